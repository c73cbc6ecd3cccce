/*
 * A shared helper that writes text into TwoTextView rows of the list item last passed to bind,
 * stripping every "null" substring from the foot text. bind must come before the setters, which
 * cast the view to TwoTextView. release clears the shared instance, so the next getInstance starts
 * fresh.
 */
package com.renronix.helper.outside.util;

import com.sylaza.adapter.item.ViewHolder;
import com.renronix.helper.outside.widget.TwoTextView;

public class ViewHelper {
    private static ViewHelper instance;
    private ViewHolder holder;

    public static ViewHelper getInstance() {
        if (instance == null) {
            instance = new ViewHelper();
        }
        return instance;
    }

    public ViewHelper bind(ViewHolder holder) {
        this.holder = holder;
        return this;
    }

    public ViewHelper setText(int viewId, CharSequence value) {
        if (value != null) value = value.toString().replaceAll("null", "");
        ((TwoTextView) holder.getView(viewId)).setFootText(value);
        return this;
    }

    public ViewHelper setTwoTexts(int viewId, CharSequence head, CharSequence foot) {
        if (foot != null) foot = foot.toString().replaceAll("null", "");
        ((TwoTextView) holder.getView(viewId)).setFootText(foot).setHeadText(head);
        return this;
    }

    public void release() {
        instance = null;
        holder = null;
    }
}
