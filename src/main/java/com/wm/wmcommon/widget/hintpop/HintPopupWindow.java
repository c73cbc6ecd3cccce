/*
 * Builds a white, focusable popup whose vertical list of rows is rebuilt by bindData and shown
 * under an anchor view. Each row carries its own index, so the callback learns which row was
 * tapped. The callback is read at tap time, so bindCallBack may come before or after bindData. The
 * builder-style methods return this, so they can be chained before showPopupWindow.
 */
package com.wm.wmcommon.widget.hintpop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 锚点下方弹出的菜单；点击一行先关闭再回调该行位置
 */
public class HintPopupWindow {
    public interface OnHintPopItemClick {
        void onClick(View v, int pos);
    }

    private final Activity mActivity;
    private final LinearLayout mContent;
    private final PopupWindow mPopupWindow;
    private OnHintPopItemClick mCallBack;

    public HintPopupWindow(Activity activity) {
        this.mActivity = activity;
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable so it takes touches. Together with
        // outside-touchable, this lets a tap outside close it.
        mPopupWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public HintPopupWindow bindData(List<HintPopModel> models) {
        // Old rows are cleared first, so calling bindData again replaces the list instead of
        // appending to it.
        mContent.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mActivity.getResources().getDisplayMetrics());
        for (int i = 0; i < models.size(); i++) {
            // Copied into a final local so each row's anonymous listener keeps its own index.
            final int pos = i;
            TextView row = new TextView(mActivity);
            row.setText(models.get(i).getMessage());
            // An icon of 0 means the row has no left drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(models.get(i).getIcon(), 0, 0, 0);
            row.setCompoundDrawablePadding(padding / 2);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the callback runs, so a callback that opens
                    // another screen or popup starts with this one closed.
                    mPopupWindow.dismiss();
                    if (mCallBack != null) {
                        mCallBack.onClick(v, pos);
                    }
                }
            });
            mContent.addView(row);
        }
        return this;
    }

    public HintPopupWindow bindCallBack(OnHintPopItemClick callBack) {
        this.mCallBack = callBack;
        return this;
    }

    public void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }
}
