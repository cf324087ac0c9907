/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.mirerio.MobileParaGuide;

public abstract class AbstractTask {
}
