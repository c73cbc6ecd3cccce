/*
 * Shows one contract's details in a single list and lets the user confirm or reject it. The static
 * starter stores the request parameters in Hawk and puts only the contract type in the intent.
 * initData reads both back and registers three item converters on one adapter. onProcessLogic then
 * fetches the detail and fills the list in a fixed order: the detail bean, a header placeholder,
 * then goods or daily rows. The detail converter saves the contract's modify date in Hawk, and the
 * confirm request later sends it back. A contract-count-change broadcast closes the screen.
 */
package com.wm.wmcommon.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.R;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.entity.contract.ContractBaseBean;
import com.wm.wmcommon.entity.contract.ContractDetailBean;
import com.wm.wmcommon.entity.contract.DailyBean;
import com.wm.wmcommon.entity.contract.GoodsBean;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.ConLoadingSubscriber;
import com.wm.wmcommon.util.ContractClient;
import com.wm.wmcommon.util.ContractUtils;
import com.wm.wmcommon.util.URL;
import com.wm.wmcommon.widget.ContractDetailItem;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.DrawableCenterTextView;
import com.renronix.lib.widget.WuAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合同详情
 */

public class ContractDetailAct extends BaseActivity {

    private RecyclerView mCodlRecyclerView;
    private LinearLayout mCodlBottomLay;
    private DrawableCenterTextView mCodlReject;
    private DrawableCenterTextView mCodlQueren;
    private SimplicityAdapter mSimplicityAdapter;
    private int itemType;//0-毛利补偿 1-促销合同 2-日常合同
    /**
     * Set to -1 for the outside app before the fetch, and onSuccess never overwrites -1; the
     * bottom bar needs this to equal 1 unless operateStatus is "1".
     */
    private int auditPrivilege;//审核权限
    public static final String CONTRACT_PARAM = "CONTRACT_param";
    public static final String CONTRACT_TYPE = "CONTRACT_TYPE";
    public static final String CONTRACT_MODIFY_DATE = "CONTRACT_MODIFY_DATE";
    /**
     * Request body for both the detail fetch and the confirm call; the confirm call adds
     * modifyDate to it before sending.
     */
    private Map<String, Object> mParam;

    /**
     * The parameter map goes through Hawk, so a later call replaces an earlier one; onDestroy
     * deletes it again.
     */
    public static void startContractDetailAct(Activity activity, int type, Map<String, Object> param) {
        Hawk.put(CONTRACT_PARAM, param);
        activity.startActivity(new Intent(activity, ContractDetailAct.class).putExtra(CONTRACT_TYPE, type));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_contract_detail;
    }

    @Override
    public void initViews() {
        mCodlRecyclerView = $(R.id.codl_recycler_view);
        mCodlBottomLay = $(R.id.codl_bottom_lay);
        mCodlReject = $(R.id.codl_reject);
        mCodlQueren = $(R.id.codl_queren);
    }

    @Override
    public void initData() {
        setTitleStr("合同详情");
        itemType = getIntent().getIntExtra(CONTRACT_TYPE, 0);
        // Falls back to an empty ArrayMap when nothing was stored, so the fetch then sends no
        // parameters.
        mParam = Hawk.get(CONTRACT_PARAM, new ArrayMap<>());
        mCodlRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Marking -1 here, before any response, is what stops onSuccess from taking the server's
        // privilege value.
        if (ContractUtils.isOutSideApp(this)) {
            auditPrivilege = -1;
        }
        mSimplicityAdapter = SimplicityAdapter.create();
        // The detail row's layout is chosen by getItemLayout from itemType, so the ids bound below
        // must match that layout.
        mSimplicityAdapter.register(getItemLayout(), new ItemConverter<ContractDetailBean>() {
            @Override
            public void convert(ViewHolder holder, final ContractDetailBean t, int position) {
                // Saved on every bind of the detail row; httpConfirmContract reads the last saved
                // value as modifyDate.
                Hawk.put(CONTRACT_MODIFY_DATE, t.getModifyDate());
                ContractUtils utils = ContractUtils.getUtils().bindHolder(holder);
                // Type 2 uses the rc_ ids, type 0 the mb_ ids, and every other value, including 1,
                // falls to the cx_ branch.
                if (itemType == 2) {
                    utils.setDetailRight(R.id.rc_contract_no, t.getContractNo())
                            .setDetailRight(R.id.rc_supplier_name, t.getCustSupplierName())
                            .setDetailRight(R.id.rc_discount_way, t.getDiscountWayStr());
                } else if (itemType == 0) {
                    utils.setDetailRight(R.id.mb_contract_no, t.getContractNo())
                            .setDetailRight(R.id.mb_supplier_name, t.getCustSupplierName())
                            .setDetailRight(R.id.mb_date, t.getDate())
                            .setDetailAutoHide(R.id.mb_group_shop, t.groupShopStr())
                            .setDetailAutoHide(R.id.mb_shop, t.shopStr())
                            .setDetailAutoHide(R.id.mb_out_shop, t.outShop());
                } else {
                    utils.setDetailRight(R.id.cx_contract_no, t.getContractNo())
                            .setDetailRight(R.id.cx_schedule_no, t.getScheduleNo())
                            .setDetailRight(R.id.cx_supplier_name, t.getCustSupplierName())
                            .setDetailRight(R.id.cx_discount_way, t.getDiscountWayStr())
                            .setDetailRight(R.id.cx_date, t.getDate())
                            .setDetailRight(R.id.cx_mao_way, t.saleMaoCompensateWayStr())
                            .setDetailAutoHide(R.id.cx_group_shop, t.groupShopStr())
                            .setDetailAutoHide(R.id.cx_shop_no, t.shopStr())
                            .setDetailAutoHide(R.id.cx_out_shop, t.outShop());
                    // The section, rate and unit row is only revealed when the detail says to show
                    // the compensation way.
                    if (t.showMaoCompensateWay()) {
                        holder.show(R.id.cx_section_lay).setText(R.id.cx_section, t.sectionStr())
                                .setText(R.id.cx_section_rate, t.sectionRateStr()).setText(R.id.cx_unit, t.unitStr());
                    }
                }
                // Not every detail layout need contain this view, hence the null check before use.
                View view = holder.getView(R.id.cdi_common_layout);
                if (view != null) {
                    boolean caiHide = StrUtils.isEmpty(t.getCxOperateMsg());
                    boolean gongHide = StrUtils.isEmpty(t.getVcOperateMsg());
                    // With both messages empty the row is hidden; otherwise each marker shows only
                    // if its own message is non-empty, and a tap opens ContractDialog with both.
                    if (caiHide && gongHide) {
                        view.setVisibility(View.GONE);
                    } else {
                        holder.setVisible(R.id.ex_caixiao, !caiHide).setVisible(R.id.ex_gongshang, !gongHide);
                        // The bean is kept as the view's tag so the click handler reads the data
                        // bound at that time.
                        view.setTag(t);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getTag() != null && view.getTag() instanceof ContractDetailBean) {
                                    ContractDetailBean detail = (ContractDetailBean) view.getTag();
                                    new ContractDialog().bindData(detail.getCxOperateMsg(), detail.getVcOperateMsg()).show(getSupportFragmentManager(), "ContractDialog");
                                }
                            }
                        });
                    }
                }
            }
        });
        // Types 0 and 1 list goods rows, while type 2 lists daily rows with shop number and price.
        if (itemType != 2) {
            mSimplicityAdapter.register(R.layout.item_contract_detail_maobu_buttom, new ItemConverter<GoodsBean>() {
                @Override
                public void convert(ViewHolder holder, GoodsBean t, int position) {
                    ContractUtils utils = ContractUtils.getUtils().bindHolder(holder);
                    utils.setDetail(R.id.mbitem_title, t.getName(), t.getNo());
                    if (itemType == 0) {
                        utils.setParagraphCenter(R.id.mbitem_price, t.getPrice());
                    } else {
                        // Relies on onSuccess placing the detail bean at adapter position 0.
                        ContractDetailBean detail = (ContractDetailBean) mSimplicityAdapter.getItem(0);
                        // When the detail row already shows the section row, each goods price is
                        // hidden. Otherwise the price is shown with the compensation way as its
                        // label and the way's unit after it.
                        if (detail.showMaoCompensateWay()) {
                            holder.hide(R.id.mbitem_price);
                        } else {
                            utils.setParagraph(R.id.mbitem_price, detail.saleMaoCompensateWayStr() + "：", t.getPrice(), detail.saleMaoCompensateWayUnit());
                        }
                    }
                }
            });
        } else {
            mSimplicityAdapter.register(R.layout.item_contract_detail_richang_bottom, new ItemConverter<DailyBean>() {
                @Override
                public void convert(ViewHolder holder, DailyBean t, int position) {
                    ContractUtils.getUtils().bindHolder(holder).setDetailLeft(R.id.rcitem_desc, t.getShopNo()).setParagraphCenter(R.id.rcitem_price, t.getPrice());
                }
            });
        }
        // Renders the ContractBaseBean placeholder as the column title row; for daily contracts
        // its centre title becomes "条目".
        mSimplicityAdapter.register(R.layout.item_contract_detail_title, new ItemConverter<ContractBaseBean>() {
            @Override
            public void convert(ViewHolder holder, ContractBaseBean t, int position) {
                if (itemType == 2) {
                    ((ContractDetailItem) holder.getView(R.id.cdiitem_center_title)).setLeftText("条目");
                }
            }
        }).attachTo(new RecyclerView[]{mCodlRecyclerView});
    }

    /**
     * Example: itemType 1 gives the cuxiao layout, 0 gives maobu_title, and 2 or any other value
     * gives richang_title.
     */
    private int getItemLayout() {
        return itemType == 1 ? R.layout.item_contract_detail_cuxiao : (itemType == 0 ? R.layout.item_contract_detail_maobu_title : R.layout.item_contract_detail_richang_title);
    }

    @Override
    public void bindListener() {
        bindClickListener(mCodlQueren, mCodlReject);
    }

    @Override
    public void onProcessLogic() {
        // All three contract types use the same detail endpoint with mParam as the body.
        ContractClient.getApi().findPromotionContractDetail(mParam).compose(RxSchedulers.io2main()).subscribe(new LoadingSubscriber<ContractDetailBean>(this) {
            @Override
            protected void onSuccess(ContractDetailBean detail) {
                // Keeps the -1 set for the outside app; otherwise it takes the privilege returned
                // with the detail.
                if (auditPrivilege != -1) {
                    auditPrivilege = detail.getAuditPrivilege();
                }
                // Row order matters: detail at 0 (read by the goods converter), placeholder title
                // at 1, then the item rows.
                List<Object> data = new ArrayList<>();
                data.add(detail);
                data.add(new ContractBaseBean());
                if (itemType == 2) {
                    data.addAll(detail.getDailyList());
                } else {
                    data.addAll(detail.getGoodsList());
                }
                mSimplicityAdapter.setItems(data, true);
            }

            @Override
            protected void onFinish(boolean isSuccess) {
                // Compared as a string, so both an Integer 1 and the text "1" in the parameters
                // count as status 1.
                String operateStatus = "";
                if (mParam.get("operateStatus") != null) {
                    operateStatus = mParam.get("operateStatus").toString();
                }
                if (mCodlBottomLay != null) {
                    // Example: success with privilege 0 and operateStatus "1" shows the bar; a
                    // failed load always hides it.
                    mCodlBottomLay.setVisibility(isSuccess && (auditPrivilege == 1 || TextUtils.equals("1", operateStatus)) ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    protected void onClick(View view, int id) {
        // Only the confirm and reject buttons are bound, so any other id here is the confirm
        // button.
        if (id == R.id.codl_reject) {
            ContractRejectAct.startContractRejectAct(this);
        } else {
            showChooseDialog();
        }
    }

    private void showChooseDialog() {
        // The confirm request is sent only from the dialog's positive button.
        new WuAlertDialog(this).setMsg("确认本合同？").setNegativeButton(R.color.gray).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpConfirmContract();
            }
        }).builder().show();
    }

    private void httpConfirmContract() {
        // Uses the modify date saved when the detail row was bound, defaulting to an empty string
        // if none was saved.
        mParam.put("modifyDate", Hawk.get(CONTRACT_MODIFY_DATE, ""));
        // Confirmation goes through the same call used for rejection, with the confirm URL passed
        // in.
        ContractClient.getApi().rejectedPromotionContract(URL.VC_CONFIRM_CONTRACT, mParam).compose(RxSchedulers.io2main()).subscribe(new ConLoadingSubscriber(this, this));
    }

    @Override
    protected void registerMessageReceiver(IntentFilter filter) {
        // The action is added before the parent registers the filter, so the receiver also gets
        // contract-count changes.
        filter.addAction(ACTION_CONTRACT_COUNT_CHANGE);
        super.registerMessageReceiver(filter);
    }

    @Override
    protected void disposeReceiver(Intent intent) {
        // Any other action is left to the parent class.
        if (TextUtils.equals(ACTION_CONTRACT_COUNT_CHANGE, intent.getAction())) {
            finish();
        } else {
            super.disposeReceiver(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // onFinish checks mCodlBottomLay for null, so a response arriving after this does not
        // touch the bar.
        mCodlRecyclerView = null;
        mCodlBottomLay = null;
        mCodlReject = null;
        mCodlQueren = null;
        mSimplicityAdapter = null;
        ContractUtils.getUtils().onDestroy();
        // Clears the stored parameters so a later start does not find them unless it stores new
        // ones.
        Hawk.delete(CONTRACT_PARAM);
        super.onDestroy();
    }
}
