/*
 * Shows one fee document as a mixed-type list and lets the user approve or reject it.
 * loadAdapterData fetches the document by the intent id, flattens it into headed sections, and
 * records whether it can be audited. When loading ends, showBottomView shows or hides the
 * approve/reject bar according to that flag. Each row class is bound by the converter registered
 * for it in getSimplicityAdapter. A click on either button opens a feedback screen with the audit
 * parameters; a successful result broadcasts the list action so FeeAct rebuilds, and this screen
 * then reloads.
 */
package com.renronix.helper.outside.ui.fee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.StaticItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.fee.FeeInfo;
import com.renronix.helper.outside.entity.fee.FeeInfoPg;
import com.renronix.helper.outside.entity.fee.FeeInternal;
import com.renronix.helper.outside.entity.fee.FeeLog;
import com.renronix.helper.outside.entity.fee.FeeMessage;
import com.renronix.helper.outside.entity.fee.FeeType;
import com.renronix.helper.outside.entity.fee.FeeTypeSub;
import com.renronix.helper.outside.ui.common.FeedbackAct;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.helper.outside.util.ViewHelper;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Spread(title = "单据详情", contentLayout = R.layout.act_fee_detail)
public class FeeDetailAct extends BaseRecyclerActivity {

    /**
     * Approve and reject buttons, both inside bottomView.
     */
    private TextView mViewReject, mViewApproved;
    /**
     * Set from the fetched document inside the map step and read by showBottomView once loading
     * finishes.
     */
    private boolean auditable;
    private View bottomView;
    /**
     * Passes the fee id as an int extra; a null context starts nothing.
     */
    static void startRebateDetailAct(Context context, int id) {
        if (context != null) {
            context.startActivity(new Intent(context, FeeDetailAct.class).putExtra("id", id));
        }
    }

    @Override
    public int getContentLayoutId() {
        // Same layout as the Spread annotation's contentLayout.
        return R.layout.act_fee_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        mViewReject = $(R.id.view_reject);
        mViewApproved = $(R.id.view_approved);
        bottomView = $(R.id.view_app_layout);
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        // Read once when the adapter is created; the promotion type row is shown only for type 1.
        boolean isMerchants = Hawk.get("merchants", 1) == 1;
        return SimplicityAdapter.create()
                .register(R.layout.item_fee_detail_one, new ItemConverter(FeeType.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindType(holder, (FeeType) o, position);
                    }

                    public void bindType(ViewHolder holder, FeeType type, int position) {
                        holder.setText(R.id.ifdo_name, type.getName()).setText(R.id.ifdo_status, type.getStatus());
                    }
                })
                .register(R.layout.item_fee_detail_two, new ItemConverter(FeeInfo.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindInfo(holder, (FeeInfo) o, position);
                    }

                    public void bindInfo(ViewHolder holder, FeeInfo info, int position) {
                        // Hidden for types 2 and 3.
                        holder.setVisible(R.id.tfdt_promotion_type_lay, isMerchants);
                        ViewHelper.getInstance()
                                .bind(holder)
                                .setText(R.id.tfdt_mandt, info.getMandt())
                                .setText(R.id.tfdt_type, info.getFeeTypeDesc())
                                .setText(R.id.tfdt_money, FormatUtils.formatMoney(info.getAmount()))
                                .setText(R.id.tfdt_month, info.getMonth())
                                .setText(R.id.tfdt_pay_type, info.getPayMethodDesc())
                                .setText(R.id.tfdt_erp_no, info.getErpNo())
                                .setText(R.id.tfdt_status, info.getAuditStatusDesc())
                                .setText(R.id.tfdt_no, info.getServiceFeeNo())
                                .setText(R.id.tfdt_number, info.getInvProNo())
                                .setText(R.id.tfdt_promotion_type, info.getPromoTypeDesc());
                    }
                })
                .register(R.layout.item_fee_detail_three, new ItemConverter(FeeMessage.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindMessage(holder, (FeeMessage) o, position);
                    }

                    public void bindMessage(ViewHolder holder, FeeMessage message, int position) {
                        ViewHelper.getInstance()
                                .bind(holder)
                                .setTwoTexts(R.id.ifdtx_name, message.getTtile1(), message.getName())
                                .setTwoTexts(R.id.ifdtx_manager, message.getTtile2(), message.getExpand());
                    }
                })
                .register(R.layout.item_fee_detail_four, new StaticItemConverter(FeeTypeSub.class))
                .register(R.layout.item_fee_detail_five, new ItemConverter(FeeLog.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindLog(holder, (FeeLog) o, position);
                    }

                    public void bindLog(ViewHolder holder, FeeLog log, int position) {
                        holder.setText(R.id.irdf_name, FormatUtils.formatWithoutNull("%s", log.getOptName()));
                        ViewHelper.getInstance()
                                .bind(holder).setText(R.id.irdf_date, log.getOptDate())
                                .setText(R.id.irdf_operat, log.getNodeName())
                                .setText(R.id.irdf_opinion, log.getOpinion());
                    }
                })
                .register(R.layout.item_fee_detail_six, new ItemConverter(FeeInternal.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindInternal(holder, (FeeInternal) o, position);
                    }

                    public void bindInternal(ViewHolder holder, FeeInternal internal, int position) {
                        ViewHelper.getInstance()
                                .bind(holder)
                                .setText(R.id.tfdt_dept_name, StrUtils.strFormat("%s%s", "", internal.getDept(), internal.getDeptName()))
                                .setText(R.id.tfdt_source, internal.getSource())
                                .setText(R.id.tfdt_mc, internal.getMc())
                                .setText(R.id.tfdt_area_name, internal.getAreaName())
                                .setText(R.id.tfdt_uk, StrUtils.strFormat("%s%s", "", internal.getPuunit(), internal.getPuunitName()))
                                .setText(R.id.tfdt_status, internal.getHangStatus());
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // Cleared first so that a reload of a document that is no longer auditable, or an empty
        // response, cannot keep an earlier true value.
        auditable = false;
        // A missing extra falls back to id 1, and onClick uses the same default.
        int id = getIntent().getIntExtra("id", 1);
        // The map step turns the FeeInfoPg response into the flat row list the adapter shows.
        ApiClient.getInstance().fetchFeeInfo(id).map(new Function<FeeInfoPg, List<Object>>() {
            @Override
            public List<Object> apply(FeeInfoPg bean) throws Exception {
                // Example for a document with two logs: 基本信息 heading, the FeeInfo, 甲方信息 heading,
                // settlement/creator message, 乙方信息 heading, supplier message, 内部信息 heading,
                // FeeInternal, 操作日志 heading, then both FeeLog rows, ten rows in all. Without a
                // FeeInfo the list stays empty.
                List<Object> list = new ArrayList<>();
                if (bean != null && bean.getFeeInfo() != null) {
                    FeeInfo info = bean.getFeeInfo();
                    auditable = info.isAuditable();
                    list.add(new FeeType("基本信息"));
                    list.add(info);
                    list.add(new FeeType("甲方信息"));
                    list.add(new FeeMessage(String.format("%s%s", info.getSettleName(), info.getSettleAdd()),
                            String.format("%s(%s)", info.getCreateName(), info.getCreateAccount()), 0));
                    list.add(new FeeType("乙方信息"));
                    list.add(new FeeMessage(info.getSupplierName(), info.getSupplierCode(), 1));
                    list.add(new FeeType("内部信息"));
                    list.add(new FeeInternal(info));
                    // The log heading is added only when logs exist, so no empty section appears.
                    if (ArrayUtils.isNotEmpty(bean.getLogs())) {
                        list.add(new FeeType("操作日志"));
                        list.addAll(bean.getLogs());
                    }
                }
                return list;
            }
        }).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber<Object>(this) {
            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // Runs on success and failure alike. After a failure auditable is false, so the bar is
                // hidden.
                showBottomView();
            }
        });
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // Both buttons route to onClick below.
        bindClickListener(mViewReject, mViewApproved);
    }

    /**
     * Null check keeps the loading callback from touching a view that initViews has not found.
     */
    private void showBottomView() {
        if (bottomView != null) {
            bottomView.setVisibility(auditable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onClick(View v, int vId) {
        super.onClick(v, vId);
        // Reject sends 2; approve, and any other id that reaches here, sends 1.
        int state = vId == R.id.view_reject ? 2 : 1;
        Map<String, Object> params = new ArrayMap<>();
        params.put("isAgree", state);
        params.put("userName", Hawk.get("login_user_name", ""));
        // The single id goes as a one-element set, read from the same intent extra with default 1.
        params.put("ids", Collections.singleton(getIntent().getIntExtra("id", 1)));
        // The stored card list, or an empty list when none is stored.
        params.put("cardList", Hawk.get("cardList", new ArrayList<>()));
        // The audit path, the opinion field name, the state and the parameter map are all handed
        // to FeedbackAct, whose result comes back through onActivityResult.
        FeedbackAct.startFeedbackAct(this, "审批意见", "fee/audit", "opinion", state, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // FeeAct registers this action and reruns its initData, so its list pages rebuild
            // after an audit.
            sendBroadcast(new Intent("https://server.example/app-server/fee/list"));
            // Then re-runs onProcessLogic for this screen.
            onProcessLogic();
        }
    }
}
