/*
 * Shows a paged, load-more list of annual contracts fetched through ContractClient, with the
 * endpoint and request fields chosen from the fragment's page type argument. The request map is
 * built once, from a map stored in Hawk plus a page tag. After that only its page fields are
 * renewed on each load, while the joint flag is re-read from Hawk every time. The fragment
 * registers with EventBus in initData and unregisters in onDestroy, and in between two event
 * handlers can change the page tag and reload. Tapping a row stores it in Hawk under CONTRACT_YEAR
 * before opening ContractAnnexAct.
 */
package com.wm.wmcommon.ui.contract;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.entity.contract.ContractPending;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.URL;
import com.renronix.lib.common.ArrayUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractYearFra extends BaseRecyclerFragment {
    public static final String CONTRACT_YEAR = "ContractYear";
    public static final String PAGE_TYPE = "pageType";
    /**
     * Default endpoint. getParam replaces it for page type 6 when ContractUtils.isOutSideApp is
     * true, and the replacement is then kept for every later load of this instance.
     */
    private String url = URL.VC_YEAER_CONTRACT_LIST;
    /**
     * Request map reused across loads; it is null until the first loadAdapterData call builds it.
     */
    private Map<String, Object> mParam;

    public static ContractYearFra newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(PAGE_TYPE, type);
        ContractYearFra fragment = new ContractYearFra();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks a badge for three fixed area names; any other name, null included, gets the generic
     * circle drawable.
     */
    private int getImageRes(String areaName) {
        return TextUtils.equals("华东", areaName) ? R.drawable.huadong : TextUtils.equals("华北", areaName) ? R.drawable.huabei : TextUtils.equals("西北", areaName) ? R.drawable.xibei : R.drawable.text_circle;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        super.initData();
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        // Both values are read once when the adapter is created, so a later change to the stored
        // contract type does not change the icon this adapter binds. Type "1" gets one icon and
        // anything else gets the other.
        final boolean isOutSideApp = ContractUtils.isOutSideApp(getActivity());
        final int iconRes = TextUtils.equals("1", Hawk.<String>get("choose_contract_type", "")) ? R.drawable.nianduhetong : R.drawable.lianying;
        return SimplicityAdapter.create()
                .register(R.layout.item_contract_pending, new ItemConverter<ContractPending>() {
                    @Override
                    public void convert(ViewHolder holder, ContractPending item, int position) {
                        // The update-state image level is read from a different field depending on
                        // isOutSideApp.
                        holder.setText(R.id.conp_cnum, item.getContractNo())
                                .setText(R.id.conp_company, item.getSupplierName())
                                .setText(R.id.conp_textView, item.getSupplierCardNo())
                                .setText(R.id.conp_zubie, item.getPurchaseGroupNo())
                                .setText(R.id.conp_genxin, item.genxin())
                                .setImageResource(R.id.conp_icon, iconRes)
                                .setImageLevel(R.id.conp_type, isOutSideApp ? item.getUpdateFlag() : item.getUpdateFlagHelp())
                                .setText(R.id.conp_status, item.getContractStatusName())
                                .setText(R.id.conp_date, item.getDate())
                                .setImageResource(R.id.conp_area, getImageRes(item.getAreaName()))
                                .setText(R.id.conp_pname, item.getPurchaseManagerNameNo());
                    }
                })
                .setOnItemClickListener(new ItemClickListener<ContractPending>() {
                    @Override
                    public void onItemClick(View v, ContractPending item, int position) {
                        // The tapped row is stored in Hawk before the next screen starts.
                        Hawk.put(CONTRACT_YEAR, item);
                        ContractAnnexAct.startContractAnnexAct(getActivity());
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // Parameters are built only once, so getParam's url switch runs only on the first load;
        // the page number is refreshed on every load.
        mParam = ArrayUtils.isEmpty(mParam) ? getParam() : getPageMap(mParam);
        // Re-read on every load so that a changed contract type choice is sent even though mParam
        // is reused.
        mParam.put("jointFlag", Hawk.<String>get("choose_contract_type", ""));
        ContractClient
                .getApi()
                .findAnnualContractList(url, mParam)
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this));
    }

    /**
     * Handles a map event. Only when currentItem is "2" and the current page type is not a
     * substring of "126" (so not 1, 2, 6, 12 or 26) is the new page type written to both the
     * arguments and mParam, after which the list reloads. Example: with page type "3", an event
     * carrying pageType "4" switches the tag to "4".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(Map<String, String> map) {
        if (ArrayUtils.isNotEmpty(map)) {
            if (getArguments() != null) {
                if (TextUtils.equals("2", map.get("currentItem"))
                        && !"126".contains(getArguments().getString(PAGE_TYPE, ""))) {
                    getArguments().putString(PAGE_TYPE, map.get(PAGE_TYPE));
                    mParam.put("pageTag", map.get(PAGE_TYPE));
                    onProcessLogic();
                }
            }
        }
    }

    /**
     * Any String event reloads pages whose type is a substring of "26" (2, 6 or 26); the string's
     * content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String str) {
        if (getArguments() != null && "26".contains(getArguments().getString(PAGE_TYPE, ""))) {
            onProcessLogic();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Starts from the map stored under IS_RESULT, or from a new ArrayMap if none is stored. Page
     * type 6 is sent as tag "2" with approveFlag "1" and may switch the endpoint; every other type
     * is sent as its own tag. The result is then passed through getPageMap.
     */
    public Map<String, Object> getParam() {
        Map<String, Object> param = Hawk.get("IS_RESULT", new ArrayMap<String, Object>());
        if (getArguments() != null) {
            String pageType = getArguments().getString(PAGE_TYPE, "");
            if (TextUtils.equals("6", pageType)) {
                param.put("approveFlag", "1");
                pageType = "2";
                if (ContractUtils.isOutSideApp(getActivity())) {
                    url = URL.VC_YEAER_UNCONFIRM_CONLIST;
                }
            }
            param.put("pageTag", pageType);
        }
        return getPageMap(param);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        enableLoadMore();
    }
}
