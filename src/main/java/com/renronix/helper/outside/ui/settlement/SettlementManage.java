/*
 * Entry list with two rows, settlement slips and payment lists. Tapping a row stores the choice in
 * Hawk under SETTLEMENT_TYPE and opens PaymentSlipAct. Both PaymentSlipAct and PaymentDetailAct
 * read that flag for their titles.
 */
package com.renronix.helper.outside.ui.settlement;

import android.content.Intent;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.renronix.helper.outside.R;

import java.util.Arrays;

public class SettlementManage extends BaseRecyclerActivity {

    @Override
    public void initData() {
        super.initData();
        setTitleStr("结算管理");
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create().register(R.layout.item_msg_title, new ItemConverter() {
            @Override
            public void convert(ViewHolder holder, Object obj, int position) {
                String item = (String) obj;
                // Each row shows only its title string, with the icon view made invisible.
                holder.setText(R.id.msg_order_title, item).invisible(R.id.msg_order_image);
            }
        }).setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                openPayment(view, (String) obj, position);
            }

            public void openPayment(View view, String title, int position) {
                // Position 1 is "支付清单" in the list loaded below, so it stores true and
                // PaymentSlipAct shows payment titles. Position 0 stores false, which gives
                // settlement titles.
                Hawk.put("SETTLEMENT_TYPE", position == 1);
                startActivity(new Intent(SettlementManage.this, PaymentSlipAct.class));
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        // Order matters here: openPayment maps position 1 to the payment flag, so swapping these
        // two strings would swap which screen each row opens with.
        addItems(Arrays.asList(new String[]{"结算单", "支付清单"}));
        stopRefresh(true);
    }

}
