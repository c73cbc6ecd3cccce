/*
 * Shows one paged fee list tab, built from the "tabType" and "merchants" arguments plus the search
 * parameters left in Hawk under "FreeSearchParam". Each load builds one request map, fetches a
 * FeePage and turns it into the list items. It then passes the page's FeeCountBean to the hosting
 * FeeAct, so the fragment only works inside that activity. Tapping an item opens FeeDetailAct with
 * that item's id.
 */
package com.renronix.helper.outside.ui.fee;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.util.ViewHelper;
import com.renronix.helper.outside.entity.fee.FeeCountBean;
import com.renronix.helper.outside.entity.fee.FeePage;
import com.renronix.helper.outside.entity.fee.ListBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 费单列表
 */
public class FeeListFragment extends BaseRecyclerFragment {
    private String tabType;
    /**
     * Stays 1 when the fragment has no arguments or the bundle has no "merchants" entry.
     */
    private int merchants = 1;

    private Map<String, String> searchParam;
    /**
     * Written in the map step from the last non-null page and read in onListLoaded. A null page
     * leaves the earlier value, which is then passed to the activity again.
     */
    private FeeCountBean feeCount;

    /**
     * Values go into the Fragment arguments bundle and are only read back in initData.
     */
    static FeeListFragment newInstance(String tabType, int merchants) {
        Bundle bundle = new Bundle();
        bundle.putString("tabType", tabType);
        bundle.putInt("merchants", merchants);
        FeeListFragment fragment = new FeeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            merchants = arguments.getInt("merchants", 1);
            tabType = arguments.getString("tabType", "");
        }
        // The stored search map is read and then deleted, so only the first fragment to reach
        // initData after a search gets it. For example, with three tabs created together, one tab
        // is filtered and the other two get an empty map.
        searchParam = Hawk.get("FreeSearchParam", new ArrayMap<>());
        Hawk.delete("FreeSearchParam");
        enableLoadMore();
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_fee, new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                bindFeeItem(holder, (ListBean) item, position);
            }

            public void bindFeeItem(ViewHolder holder, ListBean fee, int position) {
                // The title reads "FeeTypeDesc(MandtDesc)" and the name reads
                // "SupplierName-SupplierCode", for example "Rent(North)" and "Acme-1001".
                holder.setText(R.id.if_title, String.format("%s(%s)", fee.getFeeTypeDesc(), fee.getMandtDesc()))
                        .setText(R.id.if_name, String.format("%s-%s", fee.getSupplierName(), fee.getSupplierCode()));
                ViewHelper.getInstance().bind(holder)
                        .setText(R.id.if_fee_no, fee.getServiceFeeNo())
                        .setText(R.id.if_date, FormatUtils.formatDate(fee.getCollectDate()))
                        .setText(R.id.if_manager, String.format("%s(%s)", fee.getCreateName(), fee.getCreateAccount()))
                        .setText(R.id.if_moeny, String.format("%s%s", "￥", FormatUtils.formatMoney(fee.getAmount())));
            }
        }).setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, Object bean, int position) {
                openFeeDetail(v, (ListBean) bean, position);
            }

            public void openFeeDetail(View v, ListBean bean, int position) {
                FeeDetailAct.startRebateDetailAct(getActivity(), bean.getId());
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        Flowable.create(new FlowableOnSubscribe<Map<String, Object>>() {
            @Override
            public void subscribe(FlowableEmitter<Map<String, Object>> emitter) {
                // An IdentityHashMap compares keys by reference. Literal keys such as "tabType"
                // replace earlier puts of the same literal, but an equal key held in a different
                // String object stays as a separate entry.
                Map<String, Object> params = new IdentityHashMap<>();
                // The order is search fields, then paging, then the fixed tab fields, so later
                // puts of the same key object override earlier ones.
                params.putAll(searchParam);
                params.putAll(getPageMap());
                params.put("tabType", tabType);
                // The merchants value is sent as a string, for example "1".
                params.put("merchants", "" + merchants);
                FormatUtils.putCardList(params);
                // Exactly one map is emitted and the stream then completes, so flatMap issues one
                // list request per load.
                emitter.onNext(params);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR)
                .flatMap(new Function<Map<String, Object>, Publisher<FeePage>>() {
                    @Override
                    public Publisher<FeePage> apply(Map<String, Object> params) {
                        return ApiClient.getInstance().getFeeList(params);
                    }
                })
                .map(new Function<FeePage, List<ListBean>>() {
                    @Override
                    public List<ListBean> apply(FeePage page) {
                        List<ListBean> list;
                        if (page != null) {
                            feeCount = page.getFeeCount();
                            list = page.getList();
                        } else {
                            list = Collections.emptyList();
                        }
                        return list;
                    }
                })
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this) {
                    @Override
                    protected void onSuccess(Object l) {
                        onListLoaded((List<ListBean>) l);
                    }

                    protected void onListLoaded(List<ListBean> list) {
                        // The base success handling gets the list first. The host activity is then
                        // updated only while attached, because getActivity returns null after
                        // detach.
                        super.onSuccess(list);
                        if (getActivity() != null) {
                            ((FeeAct) getActivity()).bindData(feeCount);
                        }
                    }
                });
    }
}
