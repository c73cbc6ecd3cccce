/*
 * List page of payment slips that loads a fixed mixed list of String group titles and Integer slip
 * items, then stops the refresh state. Tapping an item opens PaymentDetailAct, which reads the
 * settlement type from Hawk by itself.
 */
package com.renronix.helper.outside.ui.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.item.StaticItemConverter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.renronix.helper.outside.R;

import java.io.Serializable;
import java.util.Arrays;

public class PaymentSlipListFragment extends BaseRecyclerFragment {

    /**
     * Creates the fragment with an empty argument Bundle; the code here reads no arguments.
     */
    public static PaymentSlipListFragment newInstance() {
        Bundle args = new Bundle();
        PaymentSlipListFragment fragment = new PaymentSlipListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.group_title_appoint_order, new StaticItemConverter(String.class))
            .register(R.layout.item_payment_slip, new StaticItemConverter(Integer.class))
            .setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object obj, int position) {
                    openPaymentDetail(view, (Integer) obj, position);
                }

                // Ignores its arguments, so every tapped item opens the same PaymentDetailAct.
                public void openPaymentDetail(View view, Integer title, int position) {
                    startActivity(new Intent(mBaseActivity, PaymentDetailAct.class));
                }
            });
    }

    @Override
    protected void loadAdapterData() {
        addItems(Arrays.asList(new Serializable[]{"1", 1, "2", 2}));
        stopRefresh(true);
    }
}
