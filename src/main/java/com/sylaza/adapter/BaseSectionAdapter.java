/*
 * Binds each RecyclerView row by passing the item for its position to a SectionViewHolder;
 * subclasses map positions to header or child data through getItem.
 */
package com.sylaza.adapter;

import android.support.v7.widget.RecyclerView;

import com.sylaza.adapter.holder.SectionViewHolder;

/**
 * 用于BaseSection
 */
abstract class BaseSectionAdapter extends RecyclerView.Adapter {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder this adapter creates must be a SectionViewHolder, or this cast throws
        // ClassCastException.
        bindItem((SectionViewHolder) viewHolder, position);
    }

    public final void bindItem(SectionViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    /**
     * 获得item数据,可能是section对应的数据,或者是sections中的的某个数据
     */
    protected abstract Object getItem(int position);


}
