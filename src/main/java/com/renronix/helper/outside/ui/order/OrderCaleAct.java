/*
 * Shows the orders of one day under two tabs, order and return lists held by fragments, above a
 * calendar that pages by week and can expand to the whole range. Calendar state lives in the
 * static CellConfig, which initCellConfig fills first: a range from three months back to three
 * months ahead, the blank cells before its first day, its row count, the current row and the
 * selected column. When the day changes by tap, swipe, picker, today button or new card filter,
 * checkedDate is updated and a MsgDate is posted on EventBus for the fragments. The week or range
 * in view is then queried with httpFindCalendar, whose response fills the calendar extras and the
 * tab counts. Card numbers come back from CardNoChoiceAct through request code 1.
 */
package com.renronix.helper.outside.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.sylaza.adapter.FragmentsPagerAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseTabLayoutActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.order.MsgDate;
import com.renronix.helper.outside.widget.TimePickerPopupView;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.widget.cale.listeners.OnExpDateClickListener;
import com.renronix.widget.cale.utils.CalendarUtil;
import com.renronix.widget.cale.utils.CellConfig;
import com.renronix.widget.cale.views.ExpCalePagerView;
import com.renronix.widget.cale.vo.CaleInfoExtra;
import com.renronix.widget.cale.vo.DateData;
import com.renronix.widget.cale.vo.DayData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述 :  订单日历
 */

public class OrderCaleAct extends BaseTabLayoutActivity implements TimePickerPopupView.OnTimeSelectListener {

    private ExpCalePagerView expCalePagerView;
    private ImageView ivArrow, ivToday;
    private TimePickerPopupView pickerView;

    /**
     * Tab labels; the count from the latest calendar response is appended in parentheses.
     */
    private final String ORDER_GOODS = "订货单";
    private final String RETURN_GOODS = "退货单";

    private DateData checkedDate;   //当前选中日期
    /**
     * Latest calendar response, one entry per fetched day; it stays null until the first response
     * and is read by both tab text methods.
     */
    private List<CaleInfoExtra> caleInfoList;
    /**
     * Card filter sent with every fetch and every MsgDate; null when Hawk holds no "cardList".
     */
    private List<String> checkedNos;

    @Override
    public int getRootLayoutId() {
        return R.layout.act_order;
    }

    @Override
    public int getContentLayoutId() {
        // Fills CellConfig before handing back the layout that holds the calendar view.
        initCellConfig();
        return R.layout.act_order_cale;
    }

    @Override
    public void initViews() {
        super.initViews();
        mToolbar = $(R.id.toolbar);
        mTitleView = $(R.id.toolbar_title);
        mMoreView = $(R.id.toolbar_more);
        ivArrow = $(R.id.ivArrow);
        ivToday = $(R.id.ivToday);

        expCalePagerView = $(R.id.caleView);
    }

    @Override
    public void bindListener() {
        super.bindListener();
        mMoreView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        // pickerView is built by initPickerView inside initData, so this needs initData to have
        // run first.
        pickerView.setOnTimeSelectListener(this);
        ivArrow.setOnClickListener(this);
        ivToday.setOnClickListener(this);
        mTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Tab 0 gets a green indicator and selected text, tab 1 blue; unselected text
                // stays gray.
                if (tab.getPosition() == 0) {
                    mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.oca_tv_title_green)); //选择后选中色值
                    mTabLayout.setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.oca_tv_title_green));
                } else if (tab.getPosition() == 1) {
                    mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
                    mTabLayout.setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.blue));
                }
            }
        });
        //日历点击事件
        expCalePagerView.setOnDateClickListener(new OnExpDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date, int checkId) {
                super.onDateClick(view, date, checkId);
                CellConfig.checkedDate = checkedDate = date;
                changeTodayShortCut();
                EventBus.getDefault().post(new MsgDate(checkedDate, checkedNos)); //通知fragment刷新订单列表
                setTitleText();
                //点击的如果是月份自动折叠只显示一周
                if (!CellConfig.ifMonth) {
                    // In week mode only the selected column changes. The tapped column is stored
                    // and the week grid's adapter redrawn; the week itself is unchanged, so no
                    // fetch is made here.
                    CellConfig.checkPostion = checkId;
                    ((BaseAdapter) ((GridView) view.getParent()).getAdapter()).notifyDataSetChanged();
                } else {
                    // A tap in month view folds back to the tapped date's week; fold leaves
                    // ifExpand alone, so it is cleared here.
                    fold();
                    ifExpand = false;
                }
                // Uses the caleInfoList already held; after a fold, the fetch started by fold
                // finishes later and runs setTabTxtInWeek again from showCaleInfo.
                setTabTxtInWeek();
            }
        });
        expCalePagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Paging is handled only in week mode; index is the zero-based week row while
                // currentLine is one-based.
                if (!CellConfig.ifMonth) {
                    CellConfig.currentLine = index + 1;
                    // The selected column is kept across weeks, so in middle rows a swipe moves
                    // the selection by seven days.
                    ArrayList<DayData> dateCellDatas = CalendarUtil.getWeekDatedata(index, new ArrayList<DayData>());
                    if (CellConfig.currentLine == 1) { //第一周(可能包含空白)
                        // The index arithmetic treats dateCellDatas as holding real days only.
                        // With preEmptyCount 3 and column 5 the date is entry 2, while columns 0
                        // to 2 are blanks and leave the selection as it was.
                        if (CellConfig.checkPostion >= CellConfig.preEmptyCount) { //前面有空白依然刷新表头
                            CellConfig.checkedDate = checkedDate = dateCellDatas.get(CellConfig.checkPostion - CellConfig.preEmptyCount).getDate();
                            EventBus.getDefault().post(new MsgDate(checkedDate, checkedNos)); //通知fragment刷新订单列表
                            setTitleText();
                        }
                    } else if (CellConfig.currentLine == CellConfig.rangeLines) { //最后一周(可能包含空白)
                        // A column at or past the list size is a trailing blank, so the date stays
                        // as it was.
                        if (CellConfig.checkPostion < dateCellDatas.size()) { //尾部有空白不刷新表头
                            CellConfig.checkedDate = checkedDate = dateCellDatas.get(CellConfig.checkPostion).getDate();
                            EventBus.getDefault().post(new MsgDate(checkedDate, checkedNos)); //通知fragment刷新订单列表
                            setTitleText();
                        }
                    } else {
                        CellConfig.checkedDate = checkedDate = dateCellDatas.get(CellConfig.checkPostion).getDate();
                        EventBus.getDefault().post(new MsgDate(checkedDate, checkedNos)); //通知fragment刷新订单列表
                        setTitleText();
                    }
                    // Counts are fetched for every newly shown week, even when the selection
                    // stays.
                    httpFindCalendar(dateCellDatas);
                    changeTodayShortCut();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        CellConfig.checkedDate = checkedDate = CalendarUtil.getCurrentDateData();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so columns run from Sunday 0 to Saturday
        // 6.
        CellConfig.checkPostion = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; //获取今天在这一周内的索引
        // May be null, and is then sent as the card filter.
        checkedNos = Hawk.get("cardList", null);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setTitleText();
        // Both fragments get the initial checkedDate through initFra; later changes reach them as
        // MsgDate events.
        mFragmentAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), initFra(),
                new String[]{ORDER_GOODS, RETURN_GOODS});
        initPickerView();
        expCalePagerView.setRowNum(5);
        super.initData();
    }

    private void setTitleText() {
        mTitleView.setText(setTxtMultiSize(checkedDate.getDateTitleStr(), 14));
    }

    private List<Fragment> initFra() {
        List<Fragment> fragmentsList = new ArrayList<>();
        OrderListFragment fragment1 = new OrderListFragment();
        OrderListFragment2 fragment2 = new OrderListFragment2();
        Bundle bundle = new Bundle();
        // One Bundle is shared by both fragments.
        bundle.putSerializable("checkedDate", checkedDate);
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragmentsList.add(fragment1);
        fragmentsList.add(fragment2);
        return fragmentsList;
    }

    private void initPickerView() {
        pickerView = new TimePickerPopupView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pickerView.setDate(new Date());
        pickerView.setCyclic(false);
        // The picker closes on a touch outside it.
        pickerView.setOutsideTouchable(true);
        pickerView.setTitle("回到今日");
    }

    public void initCellConfig() {
        CellConfig.ifMonth = false;
        CellConfig.startCale = Calendar.getInstance();
        // The start is set to 00:00:00 and the end to 23:59:59, and daysBetween plus one counts
        // both end days.
        CellConfig.startCale.add(Calendar.MONTH, -3);
        CellConfig.startCale.set(CellConfig.startCale.get(Calendar.YEAR), CellConfig.startCale.get(Calendar.MONTH), CellConfig.startCale.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        CellConfig.endCale = Calendar.getInstance();
        CellConfig.endCale.add(Calendar.MONTH, 3);
        CellConfig.endCale.set(CellConfig.endCale.get(Calendar.YEAR), CellConfig.endCale.get(Calendar.MONTH), CellConfig.endCale.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        // Counts the blank cells before the first day in its Sunday-first row; a Wednesday start
        // gives 3.
        CellConfig.preEmptyCount = CellConfig.startCale.get(Calendar.DAY_OF_WEEK) - 1; //第一周空几个
        CellConfig.rangeDays = CalendarUtil.daysBetween(CellConfig.startCale, CellConfig.endCale) + 1;
        // Rounds (rangeDays + preEmptyCount) / 7 up to whole rows: 183 days plus 3 blanks is 186
        // cells, which is 26 full rows with 4 left over, so 27 rows.
        CellConfig.rangeLines = (CellConfig.rangeDays + CellConfig.preEmptyCount) % 7 == 0 ? (CellConfig.rangeDays + CellConfig.preEmptyCount) / 7
                : ((CellConfig.rangeDays + CellConfig.preEmptyCount) / 7 + 1);
        // One-based row holding today.
        CellConfig.currentLine = CalendarUtil.inRangeLine(Calendar.getInstance());
    }

    @Override
    public void onProcessLogic() {
        super.onProcessLogic();
        // currentLine is one-based and week indexes are zero-based, hence the minus one used by
        // every week fetch.
        ArrayList<DayData> dateCellDatas = CalendarUtil.getWeekDatedata(CellConfig.currentLine - 1, new ArrayList<DayData>()); //获取当前周数据
        httpFindCalendar(dateCellDatas);
    }

    @Override
    protected void onClick(View view, int id) {
        if (id == R.id.toolbar_more) {
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(new Intent(this, CardNoChoiceAct.class), 1);
        } else if (id == R.id.toolbar_title) {   //弹出选择时间框
            try { //控制默认的日期
                // Presets the picker to the checked date; the yyyy-M-d pattern has to match
                // getDateStr, and on a parse failure the picker keeps its previous date.
                pickerView.setDate(new SimpleDateFormat("yyyy-M-d").parse(checkedDate.getDateStr()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pickerView.show();
        } else if (id == R.id.ivArrow) {
            // ifExpand is flipped after either branch.
            if (ifExpand) {  //展开状态点击收缩
                fold();
            } else {
                CellConfig.ifMonth = true;
                expCalePagerView.expand();
                ivArrow.setImageResource(R.drawable.up);
                // null is accepted only because month mode ignores the list and queries the whole
                // range.
                httpFindCalendar(null);
            }
            ifExpand = !ifExpand;
        } else if (id == R.id.ivToday) {
            // Works the same as picking today in the picker.
            onTimeSelect(Calendar.getInstance());
        }
    }

    private void fold() {
        CellConfig.ifMonth = false;
        // Reopens the week of the checked date at its column, then fetches that week's counts.
        CellConfig.currentLine = CalendarUtil.inRangeLine(getCheckDateCale(checkedDate)); //显示选择日期所在周
        CellConfig.checkPostion = CalendarUtil.dateDataToCale(checkedDate).get(Calendar.DAY_OF_WEEK) - 1; //定位选择日期
        expCalePagerView.shrink();
        expCalePagerView.setCurrentItem(CellConfig.currentLine - 1);
        ivArrow.setImageResource(R.drawable.down);
        httpFindCalendar(CalendarUtil.getWeekDatedata(CellConfig.currentLine - 1, new ArrayList<DayData>())); //获取当前周数据
    }

    private Calendar getCheckDateCale(DateData date) {
        Calendar cale = Calendar.getInstance();
        cale.set(Calendar.YEAR, date.getYear());
        // DateData months are 1-based and Calendar months 0-based; the time fields keep the
        // current time.
        cale.set(Calendar.MONTH, date.getMonth() - 1);
        cale.set(Calendar.DAY_OF_MONTH, date.getDay());
        return cale;
    }

    @Override
    protected void onDestroy() {
        // The next time this screen opens, the card chooser loads its list again instead of
        // restoring it.
        Hawk.delete(CardNoChoiceAct.CARDNOS);
        Hawk.delete(CardNoChoiceAct.CHECKED_TAG_ARRAY);
        // Pairs with the register in initData.
        EventBus.getDefault().unregister(this);
        expCalePagerView.removeAllViews();
        super.onDestroy();
    }

    private void httpFindCalendar(ArrayList<DayData> dateCellDatas) {
        HashMap<String, Object> params = new HashMap<>();
        String startDate;
        String endDate;
        if (CellConfig.ifMonth) {
            // Month and day are written without zero padding; a month index of 2 becomes "3".
            startDate = CellConfig.startCale.get(Calendar.YEAR) + "-" + (CellConfig.startCale.get(Calendar.MONTH) + 1) + "-" + CellConfig.startCale.get(Calendar.DAY_OF_MONTH);
            endDate = CellConfig.endCale.get(Calendar.YEAR) + "-" + (CellConfig.endCale.get(Calendar.MONTH) + 1) + "-" + CellConfig.endCale.get(Calendar.DAY_OF_MONTH);
        } else {
            // Week mode needs a non-empty list; its first and last days bound the query.
            startDate = dateCellDatas.get(0).getDate().getDateStr();
            endDate = dateCellDatas.get(dateCellDatas.size() - 1).getDate().getDateStr();
        }
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // null when no filter is known.
        params.put("supplierCardNoList", checkedNos);
        ApiClient.getInstance().getCalendar(params).compose(RxSchedulers.io2main()).subscribe(new LoadingSubscriber(this, false) {
            @Override
            protected void onSuccess(Object data) {
                showCaleInfo((List<CaleInfoExtra>) data);
            }

            @SuppressWarnings("unchecked")
            protected void showCaleInfo(List<CaleInfoExtra> caleInfos) {
                caleInfoList = caleInfos;
                // Extras go to the pager, and the tab counts follow the current mode.
                expCalePagerView.bindExtraDatas(caleInfos);
                if (!CellConfig.ifMonth) {
                    setTabTxtInWeek();
                } else {
                    setTabTxtInMonth();
                }
            }
        });
    }

    /**
     * 设置Tab文字-月单日
     */
    private void setTabTxtInMonth() {
        // Looks for the entry whose date string equals the checked date; with no match the tab
        // titles keep their old text.
        for (int i = 0; i < caleInfoList.size(); i++) {
            if (checkedDate.getDateStr().equals(caleInfoList.get(i).getDate())) {
                mTabLayout.getTabAt(0).setText(ORDER_GOODS + "(" + (ArrayUtils.isEmpty(caleInfoList) ? 0 : caleInfoList.get(i).getTreatedOrderCount()) + ")");
                mTabLayout.getTabAt(1).setText(RETURN_GOODS + "(" + (ArrayUtils.isEmpty(caleInfoList) ? 0 : caleInfoList.get(i).getReturnOrderCount()) + ")");
            }
        }
    }

    /**
     * 设置Tab文字-周单日
     */
    private void setTabTxtInWeek() {
        // Turns the column into an index in caleInfoList, treated as one entry per real day of the
        // week. In the first row the blanks are subtracted: column 1 with 2 blanks gives -1, and
        // the update is skipped. In the last row, a column past the list is skipped.
        int pos = CellConfig.checkPostion;
        if (CellConfig.currentLine == 1) {
            pos = pos - CellConfig.preEmptyCount;
        } else if (CellConfig.currentLine == CellConfig.rangeLines) {
            if (pos >= caleInfoList.size()) {
                pos = -1;
            }
        }
        if (pos >= 0) {
            mTabLayout.getTabAt(0).setText(ORDER_GOODS + "(" + (ArrayUtils.isEmpty(caleInfoList) ? 0 : caleInfoList.get(pos).getTreatedOrderCount()) + ")");
            mTabLayout.getTabAt(1).setText(RETURN_GOODS + "(" + (ArrayUtils.isEmpty(caleInfoList) ? 0 : caleInfoList.get(pos).getReturnOrderCount()) + ")");
        }
    }

    @Override
    public void onTimeSelect(Calendar date) {
        // checkedDate is changed in place, so CellConfig.checkedDate, which points at the same
        // object, sees the change too.
        checkedDate.setDate(date);
        changeTodayShortCut();
        CellConfig.checkPostion = date.get(Calendar.DAY_OF_WEEK) - 1;
        setTitleText();
        // Clears the old extras before the pager jumps to another week.
        expCalePagerView.bindExtraDatas(null); //避免脏数据
        CellConfig.currentLine = CalendarUtil.inRangeLine(getCheckDateCale(checkedDate)); //显示选择日期所在周
        // When the row changes, onPageSelected in week mode also posts and fetches; the post and
        // fetch below cover the case where it does not run.
        expCalePagerView.setCurrentItem(CellConfig.currentLine - 1); //所有设置让自动调用OnPageChangeListener
        EventBus.getDefault().post(new MsgDate(checkedDate, checkedNos)); //自动刷新fragment数据
        //手动刷新
        ArrayList<DayData> dateCellDatas = CalendarUtil.getWeekDatedata(CellConfig.currentLine - 1, new ArrayList<DayData>()); //获取当前周数据
        httpFindCalendar(dateCellDatas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the card chooser started from toolbar_more; only a confirmed pick, which
        // always carries an intent, changes the filter.
        if (1 == requestCode) {
            if (resultCode == RESULT_OK) {
                checkedNos = data.getStringArrayListExtra("CheckedCarNo");
                // In month mode this fetch ignores the week list and queries the whole range.
                httpFindCalendar(CalendarUtil.getWeekDatedata(CellConfig.currentLine - 1, new ArrayList<DayData>()));
                EventBus.getDefault().post(new MsgDate(checkedDate, checkedNos));
            }
        }
    }

    private SpannableString setTxtMultiSize(String date, int textSize) {
        SpannableString ss = new SpannableString(date);
        // The text before the first space is set to 14dp; the title must contain a space, since
        // indexOf otherwise gives -1 and setSpan rejects that range.
        ss.setSpan(new AbsoluteSizeSpan(textSize, true), 0, date.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置大小
        return ss;
    }


    /**
     * 功能描述 : 接收运行在Main中的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Boolean refresh) {
        // Any Boolean posted on the default EventBus arrives here; true reloads the current week's
        // counts.
        if (refresh) {
            httpFindCalendar(CalendarUtil.getWeekDatedata(CellConfig.currentLine - 1, new ArrayList<DayData>()));
        }
    }

    private void changeTodayShortCut() {
        // The today button is hidden only while today is the checked date.
        if (CalendarUtil.caleEqules(checkedDate.getDateCale(), Calendar.getInstance())) {
            ivToday.setVisibility(View.GONE);
        } else {
            ivToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True while the calendar shows the whole range; onClick flips it, and a date tap in month
     * view clears it.
     */
    private boolean ifExpand = false;
}
