/*
 * Hosts the station-appointment screen as two tabs, successful and cancelled appointments. It does
 * this by giving the base tab activity a pager adapter built before super.initData() runs.
 */
package com.renronix.helper.outside.ui.station;

import android.support.v4.app.Fragment;

import com.sylaza.adapter.FragmentsPagerAdapter;
import com.wm.wmcommon.base.BaseTabLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class StationAppointmentAct extends BaseTabLayoutActivity {

    @Override
    public void initData() {
        setTitleStr("站台预约");
        mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), initFra(),
                new String[]{"预约成功", "预约取消"});
        super.initData();
    }

    private List<Fragment> initFra() {
        // The order must match the titles array: the success fragment first, the cancelled
        // fragment second.
        List<Fragment> lstFra = new ArrayList<>();
        lstFra.add(new SuccessAppointFragment());
        lstFra.add(new CancelledAppointFragment());
        return lstFra;
    }
}
