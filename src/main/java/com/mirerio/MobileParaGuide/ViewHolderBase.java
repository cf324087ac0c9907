/*
 * Empty abstract base with no members, used only as a type.
 */
package com.mirerio.MobileParaGuide;

public abstract class ViewHolderBase
{
}
