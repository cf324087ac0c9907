// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarFinalValueListener (com.crystal:crystalrangeseekbar
// 1.1.3): the library is not served on Maven Central.
package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Told the selected minimum and maximum when a thumb is released.
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
