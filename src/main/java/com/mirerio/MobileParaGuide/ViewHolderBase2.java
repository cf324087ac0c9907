/*
 * Empty abstract type; WebcamViewHolder's public constructor takes one and ignores it.
 */
package com.mirerio.MobileParaGuide;

public abstract class ViewHolderBase2 {
}
