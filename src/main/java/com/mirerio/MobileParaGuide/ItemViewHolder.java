package com.mirerio.MobileParaGuide;

import android.widget.TextView;

/**
 * Holds one row's TextView. The field stays null until a caller assigns it.
 */
public final class ItemViewHolder
{
    TextView item;

    // the argument only marks this constructor for outside callers and is not used
    public ItemViewHolder(ViewHolderBase base) {
        this();
    }

    private ItemViewHolder() {
    }
}
