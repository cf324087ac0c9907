// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (com.crystal:crystalrangeseekbar
// 1.1.3): the library is not served on Maven Central.
package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Told the selected minimum and maximum while a thumb moves.
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
