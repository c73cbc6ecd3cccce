/*
 * Lists fresh quotation reminders fetched with getFreshNotes and marks each as running or about to
 * start. Tapping a row opens FreshDetailAct for that quotation's serial number.
 */
package com.renronix.helper.outside.ui.fresh;

import android.view.View;

import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.fresh.FreshItem;

public class FreshRemindAct extends BaseRecyclerActivity {

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        setTitleStr("生鲜报价提醒");
        return SimplicityAdapter.create()
                .register(R.layout.item_fresh_remind, new ItemConverter<FreshItem>() {
                    @Override
                    public void convert(ViewHolder holder, FreshItem item, int i) {
                        bindItem(holder, item, i);
                    }

                    private void bindItem(ViewHolder holder, FreshItem item, int index) {
                        // A quotation counts as ongoing once its start time lies before the
                        // server's current time, and only then are the quote button and the
                        // selected status shown; for example, a start of 1000 with a current time
                        // of 2000 shows "正在报价" with the button.
                        boolean isOngoing = item.getStartQuotationTime() < item.getCurrentTime();//正在报价中
                        holder.setText(R.id.ifr_status, isOngoing ? "正在报价" : "即将开始")
                                .setText(R.id.ifr_title, item.getName())
                                .setText(R.id.ifr_date, item.getDateQuotationHit())
                                .setSelected(R.id.ifr_status, isOngoing).setVisible(R.id.ifr_quote, isOngoing)
                                .addOnClickListener(R.id.ifr_quote);
                    }
                })
                .setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        // FreshItem is the only registered row type, and the cast relies on that.
                        FreshDetailAct.startFreshDetailAct(FreshRemindAct.this, ((FreshItem) mSimplicityAdapter.getItem(i)).getSerialNumber());
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // The response goes straight to a ListLoadingSubscriber bound to this activity, with no
        // mapping step.
        ApiClient.getInstance()
                .getFreshNotes()
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this));
    }
}
