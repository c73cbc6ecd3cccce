package com.renronix.helper.outside.ui.fee;

import android.content.Intent;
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
import com.renronix.helper.outside.entity.fee.FeePcdList;
import com.renronix.helper.outside.entity.fee.FeePcdPage;
import com.renronix.lib.common.ArrayUtils;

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
 * PCD单据列表
 */
public class FeePcdListFragment extends BaseRecyclerFragment {
    /**
     * Falls back to "tab_wait_approve" when the fragment has no arguments or no "tabType" entry.
     */
    private String tabName = "tab_wait_approve";
    /**
     * Replaced with a fresh bean only when a page has tab infos. Otherwise the previous counts are
     * passed to the activity again.
     */
    private FeeCountBean tabCount;

    private Map<String, String> searchParam;

    /**
     * The tab name is stored under "tabType", the key initData reads back.
     */
    static FeePcdListFragment newInstance(String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString("tabType", tabName);
        FeePcdListFragment fragment = new FeePcdListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabName = arguments.getString("tabType", "tab_wait_approve");
        }
        // The filter map from FeePcdFilterAct is read and deleted, so only the first fragment to
        // reach initData afterwards is filtered.
        searchParam = Hawk.get("FreePcdSearchParam", new ArrayMap<>());
        Hawk.delete("FreePcdSearchParam");
        enableLoadMore();
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_fee, new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                bindPcdItem(holder, (FeePcdList) item, position);
            }

            public void bindPcdItem(ViewHolder holder, FeePcdList list, int positon) {
                // The title reads "PCD分类:TypeName(AreaName)". The if_type view is made visible and
                // later filled with the sub-type name.
                holder.setText(R.id.if_title, String.format("PCD分类:%s(%s)", list.getPcdTypeName(), list.getBusinessAreaName()))
                        .show(R.id.if_type)
                        .setText(R.id.if_name, String.format("%s-%s", list.getSupplierName(), list.getSupplierCode()));
                ViewHelper.getInstance().bind(holder)
                        .setTwoTexts(R.id.if_fee_no, "单据编号：", list.getInvoiceNo())
                        .setTwoTexts(R.id.if_date, "月份/档期：", list.getMessage())
                        .setTwoTexts(R.id.if_manager, "创建信息：", String.format("%s(%s)", list.getCreator(), list.getCreateTimeStr()))
                        .setText(R.id.if_type, list.getSubTypeName())
                        .setTwoTexts(R.id.if_moeny, "总金额：", String.format("%s%s", "￥", FormatUtils.formatDecimal(list.getAmount())));
            }
        }).setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, Object bean, int position) {
                openPcdDetail(v, (FeePcdList) bean, position);
            }

            public void openPcdDetail(View v, FeePcdList bean, int position) {
                startActivity(new Intent(getActivity(), FeePcdDetailAct.class)
                        .putExtra("invoiceNo", bean.getInvoiceNo())
                        .putExtra("todoItem", bean.getTodoItem()));
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        Flowable.create(new FlowableOnSubscribe<Map<String, Object>>() {
            @Override
            public void subscribe(FlowableEmitter<Map<String, Object>> emitter) {
                // Keys compare by reference. The same tab name is sent under both "tab" and
                // "tabType".
                Map<String, Object> params = new IdentityHashMap<>();
                params.put("tab", tabName);
                params.putAll(searchParam);
                // Page size and number come from the base class's page delegate, so load-more
                // requests advance the page.
                params.put("pagedParam.pageSize", mPageDelegate.getPageSize());
                params.put("pagedParam.pageNum", mPageDelegate.getPageNo());
                params.put("tabType", tabName);
                FormatUtils.putCardList(params);
                // One map is emitted per load, so each load makes exactly one request.
                emitter.onNext(params);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR)
                .flatMap(new Function<Map<String, Object>, Publisher<FeePcdPage>>() {
                    @Override
                    public Publisher<FeePcdPage> apply(Map<String, Object> params) {
                        return ApiClient.getInstance().getFeePcdList(params);
                    }
                })
                .map(new Function<FeePcdPage, List<FeePcdList>>() {
                    @Override
                    public List<FeePcdList> apply(FeePcdPage page) {
                        List<FeePcdList> list;
                        if (page != null) {
                            List<FeeCountBean> infos = page.getTabInfos();
                            if (ArrayUtils.isNotEmpty(infos)) {
                                tabCount = new FeeCountBean();
                                for (FeeCountBean info : infos) {
                                    // Each tab info is folded into the same new bean through
                                    // setTabCount, which gives one object holding every tab's
                                    // count.
                                    tabCount.setTabCount(info);
                                }
                            }
                            list = page.getList();
                        } else {
                            // A null page gives an empty list and leaves tabCount unchanged.
                            list = Collections.emptyList();
                        }
                        return list;
                    }
                })
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this) {
                    @Override
                    protected void onSuccess(Object l) {
                        onListLoaded((List<FeePcdList>) l);
                    }

                    protected void onListLoaded(List<FeePcdList> list) {
                        // The base success handling runs first. The counts then go to the host
                        // only while attached, and the cast needs the host to be FeeAct.
                        super.onSuccess(list);
                        if (getActivity() != null) {
                            ((FeeAct) getActivity()).bindData(tabCount);
                        }
                    }
                });
    }
}
