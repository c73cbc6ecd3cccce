package com.renronix.helper.outside.ui.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylaza.adapter.b_2;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.renronix.helper.outside.R;

import java.io.Serializable;
import java.util.Arrays;

public class PaymentSlipListFragment extends BaseRecyclerFragment {

    /**
     * Arguments are set but empty. No caller-specific data reaches the fragment.
     */
    public static PaymentSlipListFragment newInstance() {
        Bundle args = new Bundle();
        PaymentSlipListFragment fragment = new PaymentSlipListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected b_2 getSimplicityAdapter() {
        return b_2.a().a(R.layout.group_title_appoint_order, new com.sylaza.adapter.a.b(String.class))
            .a(R.layout.item_payment_slip, new com.sylaza.adapter.a.b(Integer.class))
            .a(new com.sylaza.adapter.c.b() {
                @Override
                public void onItemClick(View view, Object obj, int position) {
                    // The cast assumes the clicked item is one of the Integer rows.
                    openPaymentDetail(view, (Integer) obj, position);
                }

                public void openPaymentDetail(View view, Integer title, int position) {
                    startActivity(new Intent(mBaseActivity, PaymentDetailAct.class));
                }
            });
    }

    @Override
    protected void loadAdapterData() {
        // These fixed sample rows are the same as in JoinAct. Strings and Integers select
        // different layouts.
        addItems(Arrays.asList(new Serializable[]{"1", 1, "2", 2}));
        stopRefresh(true);
    }
}
