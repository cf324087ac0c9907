package com.mirerio.MobileParaGuide;

/**
 * Has no members; this class holds no state or behaviour.
 */
public final class Placeholder {
}
