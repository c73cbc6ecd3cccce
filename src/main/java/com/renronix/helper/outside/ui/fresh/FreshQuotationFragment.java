/*
 * Shows a paged, load-more list of fresh-produce quotations, where each row's icon and status
 * color depend on its status code, and rows with status 3 show a countdown to the end of quoting.
 * initData reads the tab's status from the fragment arguments and an optional filter map from the
 * host activity's intent under "freshQuotation". FreshSearchAct builds that map. loadAdapterData
 * then builds the page request from the filter and adds the status as "state" only when no filter
 * is present. Tapping a row opens the detail screen by serial number.
 */
package com.renronix.helper.outside.ui.fresh;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.DateUtil;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.fresh.FreshItem;
import com.renronix.helper.outside.widget.CountDownTextureView;
import com.renronix.lib.common.StrUtils;

import java.util.Map;

/**
 * @Description : 生鲜报价
 */
@Spread(loadMore = true)
public class FreshQuotationFragment extends BaseRecyclerFragment {
	/**
	 * State code sent as "state" when there is no filter map. It is 0 if the fragment has no
	 * arguments at all.
	 */
	private int status;
	/**
	 * Null when the intent carries no "freshQuotation" extra or when reading it fails.
	 */
	private Map<String, Object> filterParams;

	/**
	 * Keeps the status in the arguments Bundle so the fragment can be rebuilt with the same tab
	 * state.
	 */
	public static FreshQuotationFragment newInstance(int status) {
		Bundle args = new Bundle();
		args.putInt("status", status);
		FreshQuotationFragment fragment = new FreshQuotationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initData() {
		super.initData();
		if (getArguments() != null) {
			// Falls back to 1 when the arguments exist but lack the "status" key.
			status = getArguments().getInt("status", 1);
		}
		// Any exception while reading the extra, such as a wrong type or a missing activity,
		// leaves filterParams null, so the tab status is used instead.
		try {
			filterParams = (Map<String, Object>) getActivity().getIntent().getSerializableExtra("freshQuotation");
		} catch (Exception e) {
			filterParams = null;
		}
	}

	@Override
	protected SimplicityAdapter getSimplicityAdapter() {
		return SimplicityAdapter.create()
				.register(R.layout.item_fresh_quotation, new ItemConverter() {

					@Override
					public void convert(ViewHolder holder, Object o, int position) {
						bindItem(holder, (FreshItem) o, position);
					}

					public void bindItem(ViewHolder holder, FreshItem item, int position) {
						// Index 0 is the tag drawable id and index 1 is an already resolved color
						// int.
						int[] statusStyle = getStatusStyle(item.getStatus(), item.isSelected());
						holder.setText(R.id.ifq_status, item.getStage()).setText(R.id.ifq_title, item.getName())
								.setTextColor(R.id.ifq_status, statusStyle[1])
								.setText(R.id.ifq_category, StrUtils.strFormat("分类：%s", "", item.getClassifyName()))
								.setText(R.id.ifq_date, item.getDateHit()).setImageResource(R.id.ifq_icon, statusStyle[0]);
						// Rows are recycled, so rows that are not status 3 must hide both
						// countdown views explicitly or they would keep a previous row's
						// countdown.
						if (item.getStatus() == 3) {
							CountDownTextureView countDown = holder.show(R.id.ifq_count_down_hit).getView(R.id.ifq_count_down);
							countDown.setVisibility(View.VISIBLE);
							// The result is read as hours, minutes and seconds, in that order, and
							// fed to the three setters below.
							int[] timeLeft = DateUtil.obtainTimeDifference(item.getCurrentTime(), item.getEndQuotationTime());
							countDown.setTimeHour(timeLeft[0]);
							countDown.setTimeMinute(timeLeft[1]);
							countDown.setTimeSecond(timeLeft[2]);
						} else {
							holder.hide(R.id.ifq_count_down).hide(R.id.ifq_count_down_hit);
						}
					}

				})
				.setOnItemClickListener(new ItemClickListener() {
					@Override
					public void onItemClick(View view, Object o, int position) {
						openDetail(view, (FreshItem) o, position);
					}

					public void openDetail(View view, FreshItem item, int position) {
						// The detail screen is keyed only by the item's serial number.
						FreshDetailAct.startFreshDetailAct(mBaseActivity, item.getSerialNumber());
					}
				});
	}

	@Override
	protected void loadAdapterData() {
		// The tab status is added only when there is no search filter, so a filter's own "state"
		// entry, or its absence, is left as chosen in the search form.
		Map<String, Object> pageMap = getPageMap(filterParams);
		if (filterParams == null) {
			pageMap.put("state", status);
		}
		ApiClient.getInstance().getFreshList(pageMap).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this));
	}


	// 获取状态对应的样式
	private int[] getStatusStyle(int status, boolean isSelected) {
		// styles[1] starts as a color resource id and is turned into a color int at the end.
		// Statuses with no branch keep drawable 0 and red. Example: status 6 with isSelected true
		// gives the orange tag and order_yell. Unselected gives the blue tag and fresh_sype.
		int[] styles = new int[]{0, R.color.red};
		if (status == 3) {
			styles[0] = R.drawable.biaoqian_red;
		} else if (status == 7) {
			styles[0] = R.drawable.biaoqian_gray;
			styles[1] = R.color.gray;
		} else if (status == 51 || status == 52 || status == 4) {
			styles[0] = R.drawable.biaoqian_green;
			styles[1] = R.color.oca_tv_title_green;
		} else if (status == 6) {
			styles[0] = isSelected ? R.drawable.biaoqian_orange : R.drawable.biaoqian_blue;
			styles[1] = isSelected ? R.color.order_yell : R.color.fresh_sype;
		}
		// setTextColor in bindItem receives this resolved color int, not the resource id.
		styles[1] = ContextCompat.getColor(mBaseActivity, styles[1]);
		return styles;
	}


}
