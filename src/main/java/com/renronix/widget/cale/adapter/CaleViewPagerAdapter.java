package com.renronix.widget.cale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renronix.widget.cale.ui.MonthExpFrag;
import com.renronix.widget.cale.utils.CellConfig;
import com.renronix.widget.cale.vo.CaleInfoExtra;
import com.renronix.widget.cale.vo.DateData;

import java.util.List;

/**
 * One page per week line of the range; in month mode each page shows the whole range. Every
 * change rebuilds the pages, so the current one picks up the latest extras.
 */
public class CaleViewPagerAdapter extends FragmentStatePagerAdapter {
    private DateData date;
    private int dateCellId = -1;
    private List<CaleInfoExtra> extraDatas;

    public CaleViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CaleViewPagerAdapter setDate(DateData date) {
        this.date = date;
        return this;
    }

    public void setDateCellId(int dateCellId) {
        this.dateCellId = dateCellId;
    }

    public void bindExtraDatas(List<CaleInfoExtra> extraDatas) {
        this.extraDatas = extraDatas;
    }

    @Override
    public Fragment getItem(int position) {
        MonthExpFrag frag = new MonthExpFrag();
        frag.setData(position, dateCellId);
        frag.bindExtraDatas(extraDatas);
        return frag;
    }

    @Override
    public int getCount() {
        return CellConfig.rangeLines;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
