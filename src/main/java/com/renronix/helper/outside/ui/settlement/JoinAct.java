/*
 * Shows a fixed list that mixes group titles and payment slip items under a title chosen by the
 * caller. startJoinAct puts that title in the "title" extra, and initData reads it back.
 */
package com.renronix.helper.outside.ui.settlement;

import android.app.Activity;
import android.content.Intent;

import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.item.StaticItemConverter;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.renronix.helper.outside.R;

import java.io.Serializable;
import java.util.Arrays;

public class JoinAct extends BaseRecyclerActivity {

    public static void startJoinAct(Activity activity, String title) {
        activity.startActivity(new Intent(activity, JoinAct.class).putExtra("title", title));
    }

    @Override
    public void initData() {
        super.initData();
        setTitleStr(getIntent().getStringExtra("title"));
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        // Each converter is registered with an item class: String for the group title layout and
        // Integer for the payment slip layout. These match the mixed values added in
        // loadAdapterData.
        return SimplicityAdapter.create().register(R.layout.group_title_appoint_order, new StaticItemConverter(String.class))
            .register(R.layout.item_payment_slip, new StaticItemConverter(Integer.class));
    }

    @Override
    protected void loadAdapterData() {
        addItems(Arrays.asList(new Serializable[]{"1", 1, "2", 2}));
        // The refresh state is stopped right after adding the items, since no request is made.
        stopRefresh(true);
    }

}
