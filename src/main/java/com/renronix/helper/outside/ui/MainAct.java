/*
 * Home screen for a logged-in supplier: a three-column grid of menu items from the login call,
 * each with a badge count, plus a summed message badge. loadAdapterData fetches the menu and runs
 * loadNum, which clears the shared nums map and fires six independent count requests keyed by menu
 * id, with -1 for unread notices. Each request writes its entry on the main thread and, on
 * completion, redraws the grid and the total, so badges fill in as results arrive in any order.
 * Counts reload on each resume after the first, and on a contract push while the activity is in
 * the foreground.
 */
package com.renronix.helper.outside.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.entity.contract.ContractCount;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.ui.common.CommonWebViewAct;
import com.wm.wmcommon.ui.contract.ContractIndexAct;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.CookieUtil;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.WmApp;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.util.AppUpdater;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.util.ImageLoader;
import com.renronix.helper.outside.entity.PushReceive;
import com.renronix.helper.outside.entity.fee.FeeMergeCount;
import com.renronix.helper.outside.entity.notice.PageWithNotice;
import com.renronix.helper.outside.entity.user.MenuInfoBean;
import com.renronix.helper.outside.entity.user.UserAccount;
import com.renronix.helper.outside.ui.common.AccountSettingAct;
import com.renronix.helper.outside.ui.common.LoginAct;
import com.renronix.helper.outside.ui.fee.FeeIndexAct;
import com.renronix.helper.outside.ui.fresh.FreshQuotationAct;
import com.renronix.helper.outside.ui.notice.MsgListAct;
import com.renronix.helper.outside.ui.order.OrderIndexAct;
import com.renronix.helper.outside.ui.station.StationAppointmentAct;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.common.DLog;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.common.ToastUtils;
import com.renronix.lib.widget.GridItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @describe：首页
 */

public class MainAct extends BaseRecyclerActivity {

    private TextView tv_name;
    private TextView tv_msgNum;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always falls outside the two-second window.
     */
    private long exitTime = 0L;
    //数据源
    private Map<Integer, Integer> nums = new ArrayMap<>();

    private boolean isset_cs = false;
    /**
     * True until the first onResume, which skips loadNum because loadAdapterData also calls it.
     */
    private boolean isFirst = true;

    @Override
    public int getRootLayoutId() {
        return R.layout.act_main_root;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initViews() {
        super.initViews();
        tv_name = $(R.id.tv_name);
        tv_msgNum = $(R.id.tv_msgNum);
    }

    @Override
    public void initData() {
        super.initData();
        ContractUtils.changeColor(this, R.color.blue);
        // initData dereferences getAuthInfo() throughout, so it needs a logged-in session. The
        // user number labels the header and also becomes the JPush alias and the Bugly user id.
        tv_name.setText(String.format("账号：%s", WmApp.getInstance().getAuthInfo().getUserNo()));
        // Push is resumed here because doLoginout stops it; without this call, push would stay
        // stopped after the user logs back in.
        if (JPushInterface.isPushStopped(WmApp.getInstance())) {
            JPushInterface.resumePush(WmApp.getInstance());
        }
        setJPushAlias(WmApp.getInstance().getAuthInfo().getUserNo());
        CrashReport.setUserId(WmApp.getInstance().getAuthInfo().getUserNo());
        CrashReport.putUserData(this, "UUID", WmApp.getInstance().getAuthInfo().getUuid());
        // Three columns match parseMenu, which pads the menu to a multiple of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridItemDecoration(this));
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        // Cells whose menu name is empty are the blank padding entries from parseMenu and get no
        // text or icon. Real items show their name, their icon and the badge stored in nums under
        // their id.
        return SimplicityAdapter.create().register(R.layout.item_main_old, new ItemConverter<MenuInfoBean>() {
            @Override
            public void convert(ViewHolder holder, MenuInfoBean mData, int position) {
                if (TextUtils.isEmpty(mData.getMenuName())) {
                    holder
                            .setText(R.id.tv_item, "")
                            .setImageDrawable(R.id.iv_item, null);
                } else {
                    holder
                            .setText(R.id.tv_item, mData.getMenuName());
                    ContractUtils.textViewNum(holder.getView(R.id.tv_item_msgNum), nums.get(mData.getId()));
                    ImageLoader.loadImage(holder.getView(R.id.iv_item), mData.getMenuIcon());
                }
            }
        }).setOnItemClickListener(new ItemClickListener<MenuInfoBean>() {
            @Override
            public void onItemClick(View view, MenuInfoBean mData, int position) {
                toPage(mData);
            }
        });
    }

    @Override
    protected void loadAdapterData() {
        // The menu fetch, the count requests and the update check run independently. Counts do not
        // wait for the menu, since each count's onComplete redraws whatever cells exist.
        httpGetMenu();
        loadNum();
        new AppUpdater(this).checkUpdate();

    }

    private void loadNum() {
        // Clearing first means a request that fails leaves its key absent, so showMsgNum skips it.
        // The keys match the menu ids in toPage: 1 contract, 2 order, 3 reservation, 8 fresh, 11
        // fee, and -1 holds unread notices.
        nums.clear();
        loadUnConfirmedOrderCount(ApiClient.getApi().getUnconfirmedOrderCount(new ArrayMap<>()));
        loadContractCount(ContractClient.getApi().getContractAuthAndCount());
        loadFreshNotesCount(ApiClient.getApi().getFreshNoteCount());
        loadFeeMergeCount(ApiClient.getApi().getFeeMergeCount(FormatUtils.buildCardParams()));
        loadReservationCount(ApiClient.getApi().getReservationCount(new ArrayMap<>()));
        loadPageWithNotice(ApiClient.getApi().getNoticeList(getPageMap()));
    }

    private void loadPageWithNotice(Flowable<PageWithNotice> source) {
        // Every loader follows this pattern: network work on io and results on the main thread, so
        // these loaders write nums on the main thread. onError is empty, and after an error
        // onComplete never runs, so that request neither stores a value nor triggers a redraw.
        source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<PageWithNotice>() {

            @Override
            public void onNext(PageWithNotice pageWithNotice) {
                updateNoticeCount(pageWithNotice);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // notifyDataSetChanged makes every cell re-read its badge from nums, and
                // showMsgNum recomputes the total from the same map.
                mSimplicityAdapter.notifyDataSetChanged();
                showMsgNum();
            }

            private void updateNoticeCount(PageWithNotice result) {
                if (result != null && result.getPage() != null) {
                    // Key -1 has no case in toPage; in showMsgNum it adds to the total like any
                    // other entry.
                    nums.put(-1, result.getPage().getUnreadCount());
                }
            }
        });
    }

    /**
     * The total beside the message icon: the unread notices (key -1) plus every count that has
     * arrived, shown again as each count request completes.
     */
    private void showMsgNum() {
        // Example: nums {-1:4, 2:3, 8:null} gives 4 + 3 = 7; the null left by a missing orderCount
        // is skipped rather than unboxed.
        int count = 0;
        for (Integer value : nums.values()) {
            if (value != null) {
                count += value;
            }
        }
        ContractUtils.textViewNum(tv_msgNum, count);
    }

    private void loadUnConfirmedOrderCount(Flowable<Map<String, Integer>> source) {
        source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<Map<String, Integer>>() {

            @Override
            public void onNext(Map<String, Integer> result) {
                updateOrderCount(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                mSimplicityAdapter.notifyDataSetChanged();
                showMsgNum();
            }

            private void updateOrderCount(Map<String, Integer> result) {
                if (result != null) {
                    // If orderCount is absent this stores null, which showMsgNum skips; the same
                    // value is cached in Hawk under unConfirmOrderCount.
                    nums.put(2, result.get("orderCount"));
                    Hawk.put("unConfirmOrderCount", result.get("orderCount"));
                }
            }
        });
    }

    private void loadReservationCount(Flowable<Map<String, String>> source) {
        source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<Map<String, String>>() {

            @Override
            public void onNext(Map<String, String> result) {
                updateReservationCount(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                mSimplicityAdapter.notifyDataSetChanged();
                showMsgNum();
            }

            private void updateReservationCount(Map<String, String> result) {
                if (result != null) {
                    try {
                        // The count arrives as a string: "5" stores 5, while null or "abc" throws
                        // NumberFormatException and stores 0.
                        nums.put(3, Integer.parseInt(result.get("count")));
                    } catch (NumberFormatException nfe) {
                        nums.put(3, 0);
                    }
                }
            }
        });
    }

    private void loadContractCount(Flowable<ContractCount> source) {
        source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<ContractCount>() {

            @Override
            public void onNext(ContractCount result) {
                updateContractCount(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                mSimplicityAdapter.notifyDataSetChanged();
                showMsgNum();
            }

            private void updateContractCount(ContractCount result) {
                if (result != null) {
                    // The value comes from ContractCount.count(); a null result leaves key 1
                    // unset.
                    nums.put(1, result.count());
                }
            }
        });
    }

    private void loadFreshNotesCount(Flowable<Integer> source) {
        source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<Integer>() {

            @Override
            public void onNext(Integer result) {
                updateFreshNotesCount(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                mSimplicityAdapter.notifyDataSetChanged();
                showMsgNum();
            }

            private void updateFreshNotesCount(Integer result) {
                // Stored under 8, the id that toPage maps to FreshQuotationAct, so the badge lands
                // on that cell.
                nums.put(8, result == null ? 0 : result);
            }
        });
    }

    private void loadFeeMergeCount(Flowable<FeeMergeCount> source) {
        source.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber<FeeMergeCount>() {

            @Override
            public void onNext(FeeMergeCount result) {
                updateFeeMergeCount(result);
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                mSimplicityAdapter.notifyDataSetChanged();
                showMsgNum();
            }

            private void updateFeeMergeCount(FeeMergeCount result) {
                if (result != null) {
                    // Stored under 11, the id that toPage maps to FeeIndexAct; the request itself
                    // is built from FormatUtils.buildCardParams().
                    nums.put(11, result.getCount());
                }
            }
        });
    }

    private void doMessage(final PageWithNotice noticeBean, final Map<String, Integer> countBean, final Map<String, String> resBean) {
        try {
            if (countBean != null) {
                nums.put(2, countBean.get("orderCount"));
                Hawk.put("unConfirmOrderCount", countBean.get("orderCount"));
            }
            if (resBean != null) {
                try {
                    nums.put(3, Integer.parseInt(resBean.get("count")));
                } catch (NumberFormatException nfe) {
                    nums.put(3, 0);
                }
            }
            if (noticeBean != null && noticeBean.getPage() != null) {
                nums.put(-1, noticeBean.getPage().getUnreadCount());
            }
        } catch (Exception e) {
            DLog.d(e);
        }
    }

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    private void setJPushAlias(String alias) {
        // The alias ties push delivery to the user number; the callback ignores the response code.
        JPushInterface.setAlias(WmApp.getInstance(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String resultAlias, Set<String> tags) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every later resume, such as returning from a screen opened by toPage, refreshes all
        // badges.
        if (!isFirst) {
            loadNum();
        }
        isFirst = false;
    }

    private void toPage(MenuInfoBean menuInfoBean) {
        // A menu URL takes priority over the id. With params the web view opens with them,
        // otherwise it opens with the extra boolean flags; only items without a URL reach the
        // switch.
        if (StrUtils.isNotEmpty(menuInfoBean.getMenuUrl())) {
            if (menuInfoBean.getMenuUrlParams() != null) {
                CommonWebViewAct.startWebViewActivity(this, menuInfoBean.getMenuUrl(), menuInfoBean.getMenuUrlParams());
            } else {
                CommonWebViewAct.startWebViewActivity(this, menuInfoBean.getMenuUrl(), null, true, false);
            }
        } else {
            // These ids are the same keys nums uses. A new native menu needs a case here and, for
            // a badge, a loader that writes that key; unknown ids show an error toast.
            switch (menuInfoBean.getId()) {
                case 1://合同管理
                    ContractIndexAct.startContractIndexAct(this);
                    break;
                case 2:
                    startActivity(new Intent(this, OrderIndexAct.class));
                    break;
                case 3://订单预约
                    startActivity(new Intent(this, StationAppointmentAct.class));
                    break;
                case 8:
                    startActivity(new Intent(this, FreshQuotationAct.class));
                    break;
                case 11:
                    startActivity(new Intent(this, FeeIndexAct.class));
                    break;
                default:
                    toastFail("无此菜单项，请与管理员联系！");
                    break;
            }
        }
    }

    /*--------------------------http请求---------------------------*/

    private void httpGetMenu() {
        HashMap<String, Object> params = new HashMap<>();
        // The login call is repeated with the password stored in Hawk under pwd and with the app
        // version name, and its response supplies the menu.
        params.put("password", Hawk.get("pwd", "123456"));
        params.put("verCode", CommonUtils.versionName(this));
        ApiClient.getApi().supplierLogin(params).map(new Function<UserAccount, List<MenuInfoBean>>() {
            @Override
            public List<MenuInfoBean> apply(UserAccount result) {
                // Besides building the menu, the response refreshes the stored card list, the user
                // name and the cookies; a null response yields an empty menu.
                if (result != null) {
                    Hawk.put("cardList", result.getLoginMandtCards());
                    Hawk.put("login_user_name", result.getUsername());
                    CookieUtil.saveCookie(result.getCookieInfo());
                    return parseMenu(result.getMenuInfo().getCid());

                }
                return Collections.emptyList();
            }
        })
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber(this));
    }

    //返回登录成功解析，主要的菜单项数量和布局所得到的数量不相等
    private List<MenuInfoBean> parseMenu(List<MenuInfoBean> mData) {
        // Example: 7 items give (3 - 1) % 3 = 2 blanks, filling a 9-cell grid; 6 items give (3 -
        // 0) % 3 = 0. The outer % 3 prevents a full row of blanks. Blanks are appended to the list
        // that was passed in.
        if (ArrayUtils.isNotEmpty(mData)) {
            int addNum = (3 - mData.size()%3)%3;
            for (int i = 0; i < addNum; i++) {
                mData.add(new MenuInfoBean());
            }
        } else {
            // A null or empty list becomes an immutable empty list.
            mData = Collections.emptyList();
        }
        return mData;
    }

    //接收器，添加
    @Override
    protected void registerMessageReceiver(IntentFilter intentFilter) {
        // Added before the filter is passed to the base class, so it covers the count-change
        // broadcast that JPushReceiver sends when a contract push is opened.
        intentFilter.addAction(ACTION_CONTRACT_COUNT_CHANGE);
        super.registerMessageReceiver(intentFilter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        // JPushReceiver rebroadcasts each received notification under this action, with the parsed
        // push under pushReceive. Only contract pushes trigger a reload, and only while the
        // activity is in the foreground; otherwise onResume reloads on return.
        if (TextUtils.equals(ACTION_NOTIFICATION_RECEIVED, intent.getAction())) {
            PushReceive pushReceive = intent.getParcelableExtra("pushReceive");
            if (pushReceive != null
                    && ("newContract".equals(pushReceive.getBusinessType()) || "updateContract".equals(pushReceive.getBusinessType()))
                    && isForeground) {
                loadNum();
            }
        } else if (TextUtils.equals(MESSAGE_USER_EXIT_ACTION, intent.getAction())) {
            doLoginout();
        }
        // Every action, whether handled here or not, is still passed to the base class.
        super.disposeReceiver(intent);
    }

    private void doLoginout() {
        // Clearing auth info makes JPushReceiver send later opened notifications to LoginAct. Push
        // stays stopped until initData resumes it on the next home screen.
        WmApp.getInstance().setAuthInfo(null);
        Intent intent = new Intent();
        intent.setClass(this, LoginAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        JPushInterface.stopPush(this);
    }

    public void set(View view) {
        startActivity(new Intent(this, AccountSettingAct.class));
    }

    public void msg(View view) {
        // Passes the order, fresh, contract and fee counts (keys 2, 8, 1 and 11), each with 0
        // given as the default for a key the requests have not stored.
        MsgListAct.startMsgListAct(this,
                FormatUtils.getOrDefault(nums, 2, 0),
                FormatUtils.getOrDefault(nums, 8, 0),
                FormatUtils.getOrDefault(nums, 1, 0),
                FormatUtils.getOrDefault(nums, 11, 0));
    }

    /**
     * 再按一次返回桌面，最小化
     */
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms send the task to the background instead of finishing the
        // activity; a slower second press just shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.textToastError(this, "再按一次，将退出程序！");
            exitTime = System.currentTimeMillis();
        } else {
            moveTaskToBack(true);
        }
    }
}
