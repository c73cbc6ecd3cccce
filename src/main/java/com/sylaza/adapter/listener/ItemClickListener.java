package com.sylaza.adapter.listener;

import android.view.View;

/**
 * Row click: override the form that needs the item, or the one that needs only the position.
 */
public abstract class ItemClickListener<T> {

    public void onItemClick(View view, T item, int position) {
        onItemClick(view, position);
    }

    public void onItemClick(View view, int position) {
    }
}
