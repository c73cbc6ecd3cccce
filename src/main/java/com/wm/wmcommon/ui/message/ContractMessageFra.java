/*
 * Lists contract messages from one endpoint, paged with load-more, and keeps a live countdown of
 * remaining time for rows marked "1". The tab index and URL come from the newInstance arguments;
 * the index picks the joint flag sent with each request and the image level of each row. After
 * each successful load, a Handler that holds the fragment only through a weak reference starts a
 * one-second tick. Each tick calls handerCountDown, which lowers the stored seconds and redraws
 * the list. onDestroy drops pending ticks and clears the handler. Tapping a row opens either a
 * contract detail screen or the annex screen, depending on the URL.
 */
package com.wm.wmcommon.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseRecyclerFragment;
import com.wm.wmcommon.entity.contract.ContractPending;
import com.wm.wmcommon.entity.message.ContractMessage;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.ui.contract.ContractAnnexAct;
import com.wm.wmcommon.ui.contract.ContractDetailAct;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.URL;
import com.renronix.lib.common.StrUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;

public class ContractMessageFra extends BaseRecyclerFragment {
    /**
     * 0, 1 or 2 as passed by ContractMessageAct: 0 sends jointFlag "1", 2 sends "2", and 1 sends
     * none.
     */
    private int index;
    private String url;
    private int mColor;
    /**
     * Set once any marked row still has more than one second left; it gates the redraw and the
     * next tick.
     */
    private boolean isNeedCountTime = false;
    private ContractMessageFraHandler mMessageHandler;
    private SimpleDateFormat mDateFormat;

    /**
     * Delivers each tick to the fragment through a weak reference, so a queued delayed message
     * does not keep the fragment reachable, and a tick is dropped once the fragment has been
     * collected.
     */
    private static class ContractMessageFraHandler extends Handler {
        private WeakReference<ContractMessageFra> mWeakReference;

        private ContractMessageFraHandler(ContractMessageFra fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().handerCountDown();
            }
        }
    }

    public static ContractMessageFra newInstance(int index, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("url", url);
        ContractMessageFra fragment = new ContractMessageFra();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            // Without arguments, index stays 0 and url stays null.
            url = getArguments().getString("url", URL.VC_ATTENTION_YEAR_CONTRACT);
        }
        mColor = ContextCompat.getColor(getActivity(), R.color.blue);
        // Created after the arguments are read; onFinish in loadAdapterData starts ticks only
        // while this is non-null.
        mMessageHandler = new ContractMessageFraHandler(this);
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create()
                .register(R.layout.item_contract_message, new ItemConverter<ContractMessage>() {
                    @Override
                    public void convert(ViewHolder viewHolder, ContractMessage item, int position) {
                        viewHolder.setImageLevel(R.id.conm_image, index)
                                .setText(R.id.conm_connum, item.getContractNo())
                                .setVisible(R.id.conm_message, StrUtils.isNotEmpty(item.getRejectDesc()))
                                .setText(R.id.conm_message, item.getRejectDesc())
                                .setText(R.id.conm_time, timeStr(item));
                    }
                })
                .setOnItemClickListener(new ItemClickListener<ContractMessage>() {
                    @Override
                    public void onItemClick(View view, ContractMessage item, int position) {
                        // The two non-annual URLs go to ContractDetailAct with an id map, where
                        // operateStatus is "0" when the row has a reject description and "1"
                        // otherwise. Annual URLs go through a ContractPending stored under the
                        // same Hawk key that ContractYearFra uses.
                        if (TextUtils.equals(URL.VC_ATTENTION_CONTRACT, url) || TextUtils.equals(URL.VC_REJECTED_ANNUAL_CONTRACT, url)) {
                            ArrayMap<String, Object> map = new ArrayMap<>();
                            map.put("contractId", item.getContractId());
                            map.put("contractNo", item.getContractNo());
                            map.put("protoType", item.getProtoType());
                            map.put("operateStatus", StrUtils.isNotEmpty(item.getRejectDesc()) ? "0" : "1");
                            ContractDetailAct.startContractDetailAct(getActivity(), item.getSlefProtoType(), map);
                        } else {
                            ContractPending pending = new ContractPending();
                            // Here the status comes from the URL instead: "0" for the rejected
                            // annual list path, "1" otherwise.
                            pending.setOperateStatus(url.contains("cxContract/findRejectedAnnualContractLis") ? "0" : "1");
                            pending.setContractNo(item.getContractNo());
                            pending.setContractId(item.getContractId());
                            pending.setContractStatus(item.getContractStatus());
                            Hawk.put("ContractYear", pending);
                            ContractAnnexAct.startContractAnnexAct(getActivity());
                        }
                        // Records the URL and the current row count under the close-action key;
                        // for example, a list of 12 rows stores url + "MESSAGE_KEY12".
                        Hawk.put(ContractMessageAct.CLOSE_MessageAct, url + "MESSAGE_KEY" + mSimplicityAdapter.getItems().size());
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        if (!StrUtils.isEmpty(url)) {
            Map<String, Object> param = getPageMap();
            if (index != 1) {
                param.put("jointFlag", index == 0 ? "1" : "2");
            }
            ContractClient
                    .getApi()
                    .findAttentionAnnualContractList(url, param)
                    .compose(RxSchedulers.io2main())
                    .subscribe(new ListLoadingSubscriber(this) {
                        @Override
                        protected void onFinish(boolean success) {
                            super.onFinish(success);
                            // Rows have arrived: one tick chain a second, restarted on each load.
                            if (success && mMessageHandler != null) {
                                // Without this removal, each load would add another one-second
                                // chain and the countdown would run faster.
                                mMessageHandler.removeMessages(1);
                                mMessageHandler.sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                    });
        }
    }

    /**
     * Rows with a rejection time show that time as given. Otherwise, mark "2" means overdue and is
     * shown in red with the first label. Any other mark is shown in the blue from initData with
     * the second label.
     */
    private SpannableString timeStr(ContractMessage item) {
        if (StrUtils.isNotEmpty(item.getRejectedTime())) {
            return new SpannableString(item.getRejectedTime());
        }
        boolean isNeedRed = TextUtils.equals("2", item.getContractMark());
        if (mDateFormat == null) {
            // GMT keeps the seconds count from shifting by the device offset, so 3725 s formats as
            // "01:02:05". The hours are written in front of it, so they go past 24 rather than wrap:
            // 90000 s shows "25:00:00".
            mDateFormat = new SimpleDateFormat("HH:mm:ss");
            mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        String outTime;
        // Overdue times above one day show whole days: 200000 s gives 200000 / 86400 = 2, shown as
        // 2 followed by the day character.
        if (isNeedRed && item.getContractTime() > 60 * 60 * 24) {
            outTime = item.getContractTime() / (60 * 60 * 24) + "天";
        } else {
            // The hours come from integer division, and substring(2) cuts off the formatter's own
            // hour field, leaving ":mm:ss" to append.
            outTime = String.format("%02d", item.getContractTime() / 3600) + mDateFormat.format(item.getContractTime() * 1000L).substring(2);
        }
        SpannableString time = new SpannableString((isNeedRed ? "超出时间：" : "剩余时间：") + outTime);
        // Both prefixes are five characters long, so the span starting at 5 colors only the time
        // value.
        time.setSpan(new ForegroundColorSpan(isNeedRed ? 0xffFF0000 : mColor), 5, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return time;
    }

    // Decrements the remaining seconds of items with mark "1" and schedules the next tick.
    public void handerCountDown() {
        if (mSimplicityAdapter != null && !mSimplicityAdapter.isEmpty()) {
            for (int i = 0; i < mSimplicityAdapter.getItemCount(); i++) {
                ContractMessage impTask = (ContractMessage) mSimplicityAdapter.getItem(i);
                if (TextUtils.equals("1", impTask.getContractMark())) {
                    long time = impTask.getContractTime();
                    // Values of one or less go straight to 0, so the count never goes negative and
                    // such rows do not set the flag.
                    if (time > 1) {
                        isNeedCountTime = true;
                        impTask.setContractTime(time - 1);
                    } else {
                        impTask.setContractTime(0);
                    }
                }
            }
            // While the flag is unset, the chain stops here until the next successful load
            // restarts it.
            if (isNeedCountTime && mMessageHandler != null) {
                mSimplicityAdapter.notifyDataSetChanged();
                mMessageHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mMessageHandler != null) {
            // All queued messages are removed before the handler is nulled, so no tick runs after
            // destruction and handerCountDown cannot reschedule.
            mMessageHandler.removeCallbacksAndMessages(null);
        }
        mMessageHandler = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        enableLoadMore();
    }
}
