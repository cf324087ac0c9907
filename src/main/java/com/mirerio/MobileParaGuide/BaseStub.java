/*
 * Declares an abstract base class with no fields, constructors or methods.
 */
package com.mirerio.MobileParaGuide;

public abstract class BaseStub {}
