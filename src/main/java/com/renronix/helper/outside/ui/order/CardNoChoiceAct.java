/*
 * Lets the user pick supplier card numbers from a four-column tag grid and returns the picks to
 * the caller under the "CheckedCarNo" extra. The list comes from the server, or from the cached
 * "cardList" in Hawk when the server sends none, and in both cases an all entry is put first. On
 * confirm the items and check states are saved in Hawk. On the next opening, onProcessLogic
 * restores them instead of loading again.
 */
package com.renronix.helper.outside.ui.order;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseBooleanArray;
import android.view.View;

import com.sylaza.adapter.SimplicityAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.adapter.TagSelectAdapter;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.lib.common.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 供应商卡号选择
 */

public class CardNoChoiceAct extends BaseRecyclerActivity {

    /**
     * Hawk key for the full item list, all entry included, saved on confirm.
     */
    public static final String CARDNOS = "CARD_NOS";
    /**
     * Hawk key for the SparseBooleanArray of check states, saved together with CARDNOS so its
     * positions line up with that list.
     */
    public static final String CHECKED_TAG_ARRAY = "CHECKED_TAG_ARRAY";
    private TagSelectAdapter mTagAdapter;

    @Override
    public void initData() {
        setTitleStr("选择卡号");
        setBlueMoreStr("确定");
        super.initData();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        mTagAdapter = new TagSelectAdapter();
        return mTagAdapter;
    }

    @Override
    protected void loadAdapterData() {
        ApiClient.getInstance().fetchSupplierCardNos().compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber<String>(this) {
            @Override
            protected void onSuccessWithNull(List<String> datas) {
                // Both branches prepend the all entry, so index 0 is the same choice whether the
                // list came from the server or from the cache.
                if(ArrayUtils.isEmpty(datas)){
                    datas = Hawk.get("cardList", new ArrayList<String>());
                    datas.add(0, "全部");
                    mTagAdapter.setItems(datas, true, null);
                }else{
                    datas.add(0, "全部");
                    mTagAdapter.setItems(datas, true, null);
                }
            }
        });
    }

    @Override
    public void bindListener() {
        super.bindListener();
        mMoreView.setOnClickListener(this);
    }

    @Override
    public void onProcessLogic() {
        // Restores only when both the list and the states were saved; if either is missing it
        // falls back to the base flow.
        if (ArrayUtils.isNotEmpty(Hawk.get(CARDNOS, new ArrayList<String>()))) {
            SparseBooleanArray arrays = Hawk.get(CHECKED_TAG_ARRAY, null);
            if (arrays != null) {
                mTagAdapter.setItems(Hawk.get(CARDNOS, new ArrayList<String>()), true, arrays);
            } else {
                super.onProcessLogic();
            }
        } else {
            super.onProcessLogic();
        }
    }

    @Override
    protected void onClick(View view, int id) {
        if (id == R.id.toolbar_more) {
            // Confirm is refused with a toast while nothing is selected, so the caller never
            // receives an empty pick.
            if (ArrayUtils.isEmpty(mTagAdapter.getSelectedItems())) {
                toastFail("请至少选择一个卡号！");
            } else {
                //保存CheckedBox状态
                Hawk.put(CHECKED_TAG_ARRAY, mTagAdapter.getCheckStates());
                Hawk.put(CARDNOS, new ArrayList<>(mTagAdapter.getItems()));
                setResult(RESULT_OK, new Intent().putExtra("CheckedCarNo", mTagAdapter.getSelectedItems()));
                finish();
            }
        }
    }
}
