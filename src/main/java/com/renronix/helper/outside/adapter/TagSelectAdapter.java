/*
 * A multi-select tag list whose first row acts as a select-all switch. Selection lives in a
 * SparseBooleanArray keyed by adapter position, where missing keys read as false. setItems must
 * run before binding or clicks, since both read checkStates. Each click updates the array and then
 * notifyDataSetChanged rebinds every row from it, so the array decides what is shown.
 * getSelectedItems returns the checked tags from position 1 on, leaving out the select-all row.
 */
package com.renronix.helper.outside.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.renronix.helper.outside.R;

import java.util.ArrayList;
import java.util.List;

public class TagSelectAdapter extends SimplicityAdapter {
    /**
     * 复选框状态
     */
    private SparseBooleanArray checkStates;

    /**
     * 获取选中状态map
     */
    public SparseBooleanArray getCheckStates() {
        // Returns the live array, so a caller can keep it and pass it back to setItems to restore
        // the selection.
        return checkStates;
    }

    public ArrayList<String> getSelectedItems() {
        ArrayList<String> items = new ArrayList<>();
        // Starts at 1 so the select-all row never appears among the results.
        for (int i = 1; i < getItemCount(); i++) {
            if (checkStates.get(i)) items.add((String) getItem(i));
        }
        return items;
    }

    /**
     * 设置全部选中状态
     */
    private void selectAll(boolean isSelectAll) {
        // Includes position 0, so the select-all row takes the same value as every tag.
        for (int i = 0; i < getItemCount(); i++) {
            checkStates.put(i, isSelectAll);
        }
    }

    /**
     * 判断是否全部未选中
     */
    private boolean isNoneChecked() {
        boolean isNoneChecked = true;
        // With zero or one items there are no tag rows, so the result stays true.
        for (int i = 1; i < getItemCount(); i++) {
            if (checkStates.get(i)) isNoneChecked = false;
        }
        return isNoneChecked;
    }

    public TagSelectAdapter() {
        register(R.layout.tag_check_view, new ItemConverter() {
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        bind(holder, (String) item, position);
                    }

                    public void bind(ViewHolder holder, String item, int position) {
                        // Both the checked state and the check mark's visibility come from
                        // checkStates, not from the item.
                        holder.setText(R.id.tv_tag, item).setChecked(R.id.tv_tag, checkStates.get(position)).setVisible(R.id.iv_choise, checkStates.get(position));
                    }
                })
                .setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object item, int position) {
                        handleClick(view, (String) item, position);
                    }

                    public void handleClick(View view, String item, int position) {
                        // Tapping the select-all row checks everything when it is unchecked and
                        // clears everything when it is checked.
                        if (position == 0) {
                            if (!checkStates.get(position)) {
                                selectAll(true);
                            } else {
                                selectAll(false);
                                RelativeLayout rl = (RelativeLayout) view;
                                rl.getChildAt(0).setSelected(checkStates.get(position));
                                rl.getChildAt(1).setVisibility(View.GONE);
                            }
                        } else {
                            // For a tag row: unchecking the last checked tag also unchecks row 0,
                            // and checking any tag checks row 0. For example, with tags 1 and 2
                            // checked, tapping 1 leaves row 0 checked; tapping 2 then clears it.
                            if (checkStates.get(position)) {
                                RelativeLayout rl = (RelativeLayout) view;
                                rl.getChildAt(0).setSelected(true);
                                rl.getChildAt(1).setVisibility(View.VISIBLE);
                                checkStates.put(position, false);
                                if (isNoneChecked()) checkStates.put(0, false);
                            } else {
                                RelativeLayout rl = (RelativeLayout) view;
                                rl.getChildAt(0).setSelected(false);
                                rl.getChildAt(1).setVisibility(View.GONE);
                                checkStates.put(position, true);
                                if (!checkStates.get(0)) checkStates.put(0, true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    public void setItems(List<String> items, boolean clear, SparseBooleanArray state) {
        // A null state starts with nothing selected; a given array is used as is, not copied, so
        // later clicks also change the caller's array.
        if (state == null) {
            checkStates = new SparseBooleanArray(items.size());
        } else {
            checkStates = state;
        }
        setItems(items,  clear);
    }
}
