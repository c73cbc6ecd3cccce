/*
 * Search form for fresh quotations with a free-text name, one status tag, one category tag, and
 * start and end dates. Confirming packs these into a HashMap and opens FreshQuotationAct with the
 * map under "freshQuotation". The tag options do not travel in the intent. startFreshSearchAct
 * stores them in Hawk under "statusAndClasses", and initData reads them back from there. Reset
 * clears the text fields and rebuilds both tag adapters, which drops any selection. Dates come
 * from wheel dialogs that are created on first use and then reused.
 */
package com.renronix.helper.outside.ui.fresh;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.util.FormartUtil;
import com.wm.wmcommon.widget.datepicker.WheelDateDailog;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.entity.fresh.FreshMuen;
import com.renronix.helper.outside.entity.fresh.FreshStatusAndClasses;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.widget.ClearEditText;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName:FreshSearchAct
 * @Description : 生鲜查询
 */
public class FreshSearchAct extends BaseActivity {
	private ClearEditText mAfsSearch;
	private TextView mAfsCancel;
	private TagFlowLayout mAfsStatus;
	private TagFlowLayout mAfsCategory;
	private TextView mAfsStartTime;
	private TextView mAfsEndTime;
	private AppCompatButton mAfsReset;
	private AppCompatButton mAfsSure;
	private LayoutInflater mLayoutInflater;
	private WheelDateDailog mStartTimeDialog;
	private WheelDateDailog mEndTimeDialog;
	/**
	 * Backs the category tags. A selected tag index is used directly as an index into this list.
	 */
	private List<FreshMuen> mCategorys;
	/**
	 * Tag widths in pixels, computed once in initData from 70dp and 100dp.
	 */
	private int width70;
	private int width100;
	/**
	 * Backs the status tags, indexed the same way as mCategorys.
	 */
	private List<FreshMuen> mStatus;

	public static void startFreshSearchAct(Activity activity, FreshStatusAndClasses statusAndClasses) {
		// Must be written before the activity starts, because initData reads this key.
		Hawk.put("statusAndClasses", statusAndClasses);
		activity.startActivity(new Intent(activity, FreshSearchAct.class));
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.act_fresh_search;
	}

	@Override
	public void initViews() {
		super.initViews();
		mAfsSearch = $(R.id.afs_search);
		mAfsCancel = $(R.id.afs_cancel);
		mAfsStatus = $(R.id.afs_status);
		mAfsCategory = $(R.id.afs_category);
		mAfsStartTime = $(R.id.afs_startTime);
		mAfsEndTime = $(R.id.afs__endTime);
		mAfsReset = $(R.id.afs_reset);
		mAfsSure = $(R.id.afs_sure);
	}

	@Override
	public void initData() {
		super.initData();
		hiddeToolbar();
		width70 = (int) CommonUtils.dp2px(this, 70);
		width100 = (int) CommonUtils.dp2px(this, 100);
		FreshStatusAndClasses statusAndClasses = Hawk.get("statusAndClasses");
		// When nothing is stored, no tags are shown and both option lists stay null.
		if (statusAndClasses != null) {
			mLayoutInflater = LayoutInflater.from(this);
			mStatus = statusAndClasses.getStates();
			mAfsStatus.setAdapter(createAdapter(mStatus, width70));
			mCategorys = statusAndClasses.getClasses();
			mAfsCategory.setAdapter(createAdapter(mCategorys, width100));
		}
	}

	private TagAdapter<FreshMuen> createAdapter(List<FreshMuen> muens, final int width) {
		return new TagAdapter<FreshMuen>(muens) {
			@Override
			public View getView(FlowLayout parent, int position, FreshMuen freshMuen) {
				// Every tag gets the same fixed width, 70dp for status and 100dp for category.
				final TextView tv = (TextView) mLayoutInflater.inflate(R.layout.fresh_tag_view, parent, false);
				tv.setWidth(width);
				tv.setText(freshMuen.getName());
				return tv;
			}

		};
	}

	@Override
	public void bindListener() {
		super.bindListener();
		bindClickListener(mAfsStartTime,mAfsEndTime,mAfsReset,mAfsSure,mAfsCancel);
	}

	@Override
	protected void onClick(View v, int id) {
		super.onClick(v, id);
		if (id == R.id.afs_startTime) {
			showStartTimeDialog();
		} else if (id == R.id.afs__endTime) {
			showEndTimeDialog();
		} else if (id == R.id.afs_cancel) {
			finish();
		} else if (id == R.id.afs_reset) {
			resetParam();
		} else if (id == R.id.afs_sure) {
			putParam();
		}
	}

	private void putParam() {
		// The name and both dates are always sent, even as empty strings. "state" and "clas" are
		// added only when a tag is selected.
		HashMap<String,Object> params = new HashMap<>();
		params.put("name",mAfsSearch.getText().toString());

		if(ArrayUtils.isNotEmpty(mAfsStatus.getSelectedList())){
			// The selection is copied into a list so its first index can be taken, and only that
			// one index is used. Example: picking the third status tag gives index 2, so
			// mStatus.get(2).getCode() is sent as "state".
			ArrayList<Integer> selected = new ArrayList<Integer>(mAfsStatus.getSelectedList());
			Integer index = selected.get(0);
			params.put("state",mStatus.get(index).getCode());
		}
		if(ArrayUtils.isNotEmpty(mAfsCategory.getSelectedList())){
			ArrayList<Integer> selected = new ArrayList<Integer>(mAfsCategory.getSelectedList());
			Integer index = selected.get(0);
			params.put("clas",mCategorys.get(index).getCode());
		}

		params.put("end",mAfsEndTime.getText().toString());
		params.put("start",mAfsStartTime.getText().toString());
		// HashMap is Serializable, which is how FreshQuotationFragment reads it back with
		// getSerializableExtra.
		startActivity(new Intent(this,FreshQuotationAct.class).putExtra("freshQuotation",params));

	}

	private void resetParam() {
		mAfsSearch.setText("");
		mAfsStartTime.setText("");
		mAfsEndTime.setText("");
		// New adapter instances replace the old ones, which is what clears the tag selections.
		mAfsStatus.setAdapter(createAdapter(mStatus, width70));
		mAfsCategory.setAdapter(createAdapter(mCategorys, width100));
	}

	private void showStartTimeDialog() {
		// Created on first tap only and shown again on later taps.
		if (mStartTimeDialog == null) {
			mStartTimeDialog = new WheelDateDailog(this).setDateDailogListener(
					new WheelDateDailog.WheelDateDailogListener() {
						@Override
						public void onResult(int year, int month, int day) {
							// The date is joined with "-", and the field's text is sent as-is as
							// "start".
							mAfsStartTime.setText(FormartUtil.int2Date(year, month, day,"-"));
						}
					});
		}
		mStartTimeDialog.show();
	}
	private void showEndTimeDialog() {
		if (mEndTimeDialog == null) {
			mEndTimeDialog = new WheelDateDailog(this).setDateDailogListener(
					new WheelDateDailog.WheelDateDailogListener() {
						@Override
						public void onResult(int year, int month, int day) {
							// Same formatting as the start date, sent as "end".
							mAfsEndTime.setText(FormartUtil.int2Date(year, month, day,"-"));
						}
					});
		}
		mEndTimeDialog.show();
	}
}
