/*
 * Row holder that binds by passing itself to the registration's converter, which fills child views
 * through the chained setters. Child views are looked up by id once and then cached. The row and
 * any chosen child views send clicks to one shared handler that reports the item at the current
 * adapter position.
 */
package com.sylaza.adapter.item;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.holder.SectionViewHolder;
import com.sylaza.adapter.listener.ItemClickListener;

/**
 * Row holder handed to converters; setters return the holder so calls chain.
 */
public class ViewHolder extends SectionViewHolder {
    /**
     * Caches findViewById results per id; an id that is not found is stored as null and searched
     * again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final ItemConverter mConverter;
    private final SimplicityAdapter mAdapter;
    private final ItemClickListener mClickListener;
    private final View.OnClickListener mRowClick = new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            // The position is read at click time, so rows moved after binding still report the
            // right item; NO_POSITION (-1), for example before relayout after a data change, drops
            // the click.
            int position = getAdapterPosition();
            if (position >= 0) {
                mClickListener.onItemClick(v, mAdapter.getItem(position), position);
            }
        }
    };

    public ViewHolder(View itemView, ItemConverter converter, SimplicityAdapter adapter, ItemClickListener listener) {
        super(itemView);
        this.mConverter = converter;
        this.mAdapter = adapter;
        this.mClickListener = listener;
        // Without a listener the row is not made clickable, and addOnClickListener does nothing.
        if (listener != null) {
            itemView.setOnClickListener(mRowClick);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bind(Object item, int position) {
        // Unchecked: the item is taken to be of the converter's type, which the adapter's type
        // lookup arranges; a raw converter receives any item.
        mConverter.convert(this, item, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to the caller's type: a wrong id shows up at use, for example setText on
        // an ImageView id throws ClassCastException, and an id missing from the row gives null.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public ViewHolder setImageLevel(int viewId, int level) {
        ((ImageView) getView(viewId)).setImageLevel(level);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Checkable views such as CheckBox are checked; any other view shows the state as selected
        // instead.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else {
            view.setSelected(checked);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // False means GONE, so the view takes no space; invisible keeps the space.
        return setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public ViewHolder show(int viewId) {
        return setVisibility(viewId, View.VISIBLE);
    }

    public ViewHolder hide(int viewId) {
        return setVisibility(viewId, View.GONE);
    }

    public ViewHolder invisible(int viewId) {
        return setVisibility(viewId, View.INVISIBLE);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * A click on this child view counts as a click on the row.
     */
    public ViewHolder addOnClickListener(int viewId) {
        // The reported view is the tapped child, together with the row's item and position.
        if (mClickListener != null) {
            getView(viewId).setOnClickListener(mRowClick);
        }
        return this;
    }
}
