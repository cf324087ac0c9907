/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.mirerio.MobileParaGuide;

public abstract class AbstractRegionBase {
}
