/*
 * A bottom-aligned, single-column wheel picker over items that each supply their own label. The
 * caller chains setTitle, setCyclic, bindData and bindChooseListener, then calls showDialog, which
 * shows nothing when the list is empty. The labels are built in list order, so the wheel's
 * selected position indexes straight into mDatas. On confirm, that item goes to the listener.
 * Either button dismisses the dialog.
 */
package com.wm.wmcommon.widget.datepicker;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wm.wmcommon.R;
import com.renronix.lib.base.BaseDialog;
import com.renronix.lib.common.ArrayUtils;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description: 单列滚轮选择对话框</p>
 */
public class WheelChooseDialog<T extends WheelChooseDialog.SingleWheelChooseItem> extends BaseDialog {
    /**
     * Items implement this to give the text shown for them on the wheel.
     */
    public interface SingleWheelChooseItem {
        String obtainItemStr();
    }

    private String mTitleStr;

    // 是否需要循环滚动
    private boolean cyclic = false;

    private TextView mChooseTitle;
    private WheelView mSingleWheelView;

    private View mChooseCancel;
    private View mChooseConfirm;

    // 可选数据列表
    private List<T> mDatas;

    private OnChooseListener<T> mOnChooseListener;

    public interface OnChooseListener<T extends SingleWheelChooseItem> {
        void onChoose(T item);
    }

    @Override
    protected int loadLayoutId() {
        // Sets the inherited gravity as a side effect of supplying the layout, so the dialog sits
        // at the bottom.
        mGravity = Gravity.BOTTOM;
        return R.layout.view_single_wheel_choose_dialog;
    }

    @Override
    protected void initViews() {
        mSingleWheelView = $(R.id.single_wheel_view);
        mChooseCancel = $(R.id.choose_cancel);
        mChooseConfirm = $(R.id.choose_confirm);
        mChooseTitle = $(R.id.choose_title);
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        // Routes taps on both buttons to onClick(View, int).
        bindClickListener(mChooseCancel, mChooseConfirm);
    }

    @Override
    protected void initData() {
        mChooseTitle.setText(mTitleStr);
        mSingleWheelView.setCyclic(cyclic);
        // A missing or empty list is replaced by an empty one, so bindData can iterate without a
        // null check.
        if (ArrayUtils.isEmpty(mDatas)) {
            mDatas = new ArrayList<>(0);
        }
        mSingleWheelView.setData(Arrays.asList("1","2","sd"));
        bindData();
    }


    /**
     * Does nothing before initViews has run, for example when bindData(List) is called before
     * showing. initData binds the labels again later.
     */
    private void bindData() {
        if (mSingleWheelView != null) {
            List<String> itemTexts = new ArrayList<>();
            // List order is kept, so wheel position i labels mDatas.get(i).
            for (T item : mDatas) {
                itemTexts.add(item.obtainItemStr());
            }
            mSingleWheelView.setData(itemTexts);
        }
    }


    public WheelChooseDialog<T> setTitle(String titleStr) {
        this.mTitleStr = titleStr;
        return this;
    }

    public WheelChooseDialog<T> setCyclic(boolean isCyclic) {
        this.cyclic = isCyclic;
        return this;
    }

    /**
     * Stores the list and refreshes the wheel if it already exists.
     */
    public WheelChooseDialog<T> bindData(List<T> data) {
        this.mDatas = data;
        bindData();
        return this;
    }

    public WheelChooseDialog<T> bindChooseListener(OnChooseListener<T> onChooseListener) {
        this.mOnChooseListener = onChooseListener;
        return this;
    }

    public void showDialog(FragmentManager fm, String tag) {
        if(!dataIsEmpty()) {
            show(fm, tag);
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Only confirm delivers a choice, and only when both a listener and data are present.
        if (id == R.id.choose_confirm && mOnChooseListener != null) {
            if (!dataIsEmpty()) {
                int pos = mSingleWheelView.getSelectedItemPosition();
                mOnChooseListener.onChoose(mDatas.get(pos));
            }
        }
        // Every registered click ends here, cancel included.
        dismiss();
    }

    public boolean dataIsEmpty() {
        return ArrayUtils.isEmpty(mDatas);
    }

}
