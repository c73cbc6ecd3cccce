package com.sylaza.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holder that binds whatever item the adapter hands it.
 */
public abstract class SectionViewHolder extends RecyclerView.ViewHolder {

    public SectionViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item, int position);
}
