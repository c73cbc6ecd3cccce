/*
 * Stand-in for hongyang's FlowLayout library (not served by any registry): tags from an adapter,
 * single choice. Tapping a tag selects it (and clears the other); tapping it again clears it.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> mSelected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
    }

    private void toggle(int position) {
        boolean select = !mSelected.contains(position);
        mSelected.clear();
        if (select) {
            mSelected.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }
}
