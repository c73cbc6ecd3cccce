package com.sylaza.adapter.listener;

import android.view.View;

/**
 * A click listener whose callback is named for the view that was clicked.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
