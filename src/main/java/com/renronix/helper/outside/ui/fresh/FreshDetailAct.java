/*
 * Shows one fresh-produce quotation, found by serial number, as a list with a title row built from
 * the FreshItem followed by one row per GoodsRecord, and lets the user enter a price and a
 * quantity while the status is 3. loadAdapterData fetches the detail, stores the status, goods
 * list and counts in fields, and sets mEdit or mQuoted; both row binders then read these flags.
 * Binding a goods row while editable registers its two inputs as a QuoteInput. The bottom quote
 * button turns changed inputs into submit params, checks each against its record's limits and
 * posts them, then calls onProcessLogic().
 */
package com.renronix.helper.outside.ui.fresh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.listener.ViewClickListener;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.DateUtil;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.WmApp;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.fresh.FreshItem;
import com.renronix.helper.outside.entity.fresh.GoodsRecord;
import com.renronix.helper.outside.entity.fresh.QuotationSubmitGoodsParam;
import com.renronix.helper.outside.widget.CountDownTextureView;
import com.renronix.helper.outside.widget.ViewImageText;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.ClearEditText;
import com.renronix.lib.widget.WuAlertDialog;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 详情AC
 */
@Spread(title = "生鲜报价详情", contentLayout = R.layout.act_fresh_detail)
public class FreshDetailAct extends BaseRecyclerActivity {

    /**
     * True only while the loaded status is 3; it makes the goods inputs focusable and registers
     * them for submitting.
     */
    private boolean mEdit;
    /**
     * True only when goods were loaded and the status is 6 or 7; it shows the seal on each goods
     * row.
     */
    private boolean mQuoted;
    /**
     * Number of goods rows, used in the quoted-count message and to hide the separator on the last
     * row.
     */
    private int mGoodsRecordCount = 0;
    /**
     * Status code of the last non-null detail; a null response leaves the previous value in place.
     */
    private int mStatus;
    /**
     * Goods list as loaded, kept so that submit can compare entered values against it and look up
     * each record's price limits.
     */
    private List<GoodsRecord> mGoodsParams;
    /**
     * One QuoteInput per goods row bound while editable, kept by the goods' latest binding;
     * replaced with an empty list on every load.
     */
    private List<QuoteInput> mQuoteInputs;
    private RelativeLayout mAfdQuotedLay;
    private TextView mAfdQuotedMessage;
    private TextView mAfdQuoted;
    /**
     * Counts the goods that already have both a nonzero price and a nonzero quantity; a new
     * counter is created at every load.
     */
    private AtomicInteger mQuotedCount;
    /**
     * It is never reset, so the tip dialog shows only after the first successful editable load of
     * this activity instance.
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger();

    /**
     * The serialNumber extra set here is read back by both loadAdapterData and submit.
     */
    public static void startFreshDetailAct(Activity activity, String serialNumber) {
        activity.startActivity(new Intent(activity, FreshDetailAct.class).putExtra("serialNumber", serialNumber));
    }

    @Override
    public void initViews() {
        super.initViews();
        // The bottom quote bar sits outside the list; the title binder and the click handler both
        // use these views.
        mAfdQuotedLay = $(R.id.afd_quoted_lay);
        mAfdQuotedMessage = $(R.id.afd_quoted_message);
        mAfdQuoted = $(R.id.afd_quoted);
    }

    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create()
                .register(R.layout.item_fresh_detail_title, new ItemConverter<FreshItem>() {
                    @Override
                    public void convert(ViewHolder holder, FreshItem freshItem, int i) {
                        bindTitle(holder, freshItem, i);
                    }

                    // Steps follow the status: 3 activates step one with a countdown and the quote
                    // bar, 4, 51 and 52 finish step one and activate step two, and 6 or 7 finish
                    // both and activate step three; any other status leaves all three inactive.
                    private void bindTitle(ViewHolder holder, FreshItem item, int index) {
                        holder.setText(R.id.ifdt_title, item.getName())
                                .setVisible(R.id.ifdt_seals, freshEnd(item.getStatus()))
                                .setImageResource(R.id.ifdt_seals, item.getStatus() == 6 ? R.drawable.successful_seal : R.drawable.invalid_seals)
                                .setText(R.id.ifdt_category, StrUtils.strFormat("分类：%s", "", item.getClassifyName()))
                                .setText(R.id.ifdt_date, item.getDateHit());
                        ViewImageText iftStepOne = holder.getView(R.id.ifdt_stpe_one);
                        ViewImageText iftStepTwo = holder.getView(R.id.ifdt_stpe_two);
                        ViewImageText iftStepThree = holder.getView(R.id.ifdt_stpe_three);

                        // Every step and the bar are reset first, because a reused holder may
                        // still show the state of an earlier binding.
                        mAfdQuotedLay.setVisibility(View.GONE);
                        iftStepOne.setActive(false).setImageResource(R.drawable.setp_one_blue);
                        iftStepTwo.setActive(false).setImageResource(R.drawable.setp_two_gray);
                        iftStepThree.setActive(false).setImageResource(R.drawable.setp_three_gray);
                        holder.setSelected(R.id.ifdt_stpe_oneline, false).setSelected(R.id.ifdt_stpe_twoline, false);
                        if (item.getStatus() == 3) {
                            CountDownTextureView ifdtCountDown = holder.show(R.id.ifdt_count_down_hit).getView(R.id.ifdt_count_down);
                            iftStepOne.setActive(true).setImageResource(R.drawable.setp_one_blue);
                            ifdtCountDown.setVisibility(View.VISIBLE);
                            // Entries 0, 1 and 2 of the difference between the server's current
                            // time and the end time feed the hours, minutes and seconds.
                            int[] timeds = DateUtil.obtainTimeDifference(item.getCurrentTime(), item.getEndQuotationTime());
                            ifdtCountDown.setTimeHour(timeds[0]);
                            ifdtCountDown.setTimeMinute(timeds[1]);
                            ifdtCountDown.setTimeSecond(timeds[2]);
                            mAfdQuotedLay.setVisibility(View.VISIBLE);
                            SpannableString spannableString = new SpannableString(String.format("报价 %s 品（共%s品）", mQuotedCount.get(), mGoodsRecordCount));
                            // The prefix "报价 " is three characters, so the count starts at index
                            // 3; with 12 quoted the red span covers indices 3 to 5, which are the
                            // two digits.
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, StrUtils.length("" + mQuotedCount.get()) + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            mAfdQuotedMessage.setText(spannableString);
                        } else if (item.getStatus() == 4 || item.getStatus() == 51 || item.getStatus() == 52) {
                            iftStepOne.setImageResource(R.drawable.setp_over);
                            iftStepTwo.setActive(true).setImageResource(R.drawable.setp_two_blue);
                            holder.setSelected(R.id.ifdt_stpe_oneline, true);
                        } else if (freshEnd(item.getStatus())) {
                            iftStepOne.setImageResource(R.drawable.setp_over);
                            iftStepTwo.setImageResource(R.drawable.setp_over);
                            iftStepThree.setActive(true).setImageResource(R.drawable.setp_three_blue);
                            holder.setSelected(R.id.ifdt_stpe_twoline, true).setSelected(R.id.ifdt_stpe_oneline, true);
                        }
                    }
                })
                .register(R.layout.item_fresh_detail_sub, new ItemConverter<GoodsRecord>() {
                    @Override
                    public void convert(ViewHolder holder, GoodsRecord goodsRecord, int i) {
                        bindGoods(holder, goodsRecord, i);
                    }

                    private void bindGoods(ViewHolder holder, GoodsRecord item, int index) {
                        ClearEditText ifdsPrice = holder.getView(R.id.ifds_price);
                        ClearEditText ifdsQuantity = holder.getView(R.id.ifds_quantity);
                        // Only rows bound while editable take part in a submit: one input per goods,
                        // dropping the one that an earlier binding left on this goods or this view.
                        if (mEdit) {
                            for (Iterator<QuoteInput> it = mQuoteInputs.iterator(); it.hasNext(); ) {
                                QuoteInput old = it.next();
                                if (old.priceInput == ifdsPrice || old.id.equals(item.getId()))
                                    it.remove();
                            }
                            mQuoteInputs.add(new QuoteInput(item.getId(), item.getName(), ifdsPrice, ifdsQuantity));
                        }
                        editEditable(ifdsPrice);
                        editEditable(ifdsQuantity);
                        // Both fields are filled with String.valueOf of the saved price and
                        // quantity, so rebinding a row replaces whatever text it held.
                        holder.setText(R.id.ifds_remark, item.getQualityDesc())
                                .setText(R.id.ifds_price, String.valueOf(item.getQuotationPrice()))
                                .setText(R.id.ifds_quantity, String.valueOf(item.getQuotationQuantity()))
                                .setText(R.id.ifds_standard, StrUtils.strDefFormat("规格：%skg 包装数：%s", item.getStandard(), item.getPkgNum()))
                                .setVisible(R.id.ifds_ruxuan_seal, mQuoted).setImageResource(R.id.ifds_ruxuan_seal, 0)
                                .setText(R.id.ifds_name, item.getName())
                                .setVisible(R.id.ifds_sp, index != mGoodsRecordCount);
                        // In status 6 each row's seal shows whether that goods' own status is
                        // "入选"; in other statuses the seal image stays at the 0 set just above.
                        if (mStatus == 6) {
                            holder.setImageResource(R.id.ifds_ruxuan_seal, "入选".equals(item.getStatus()) ? R.drawable.ruxuan_seal : R.drawable.weiruxuan_seal);
                        }
                    }
                });
    }

    /**
     * Magnitudes under 0.0001 count as zero, so 0.00005 reads as not quoted while 0.0001 counts as
     * quoted.
     */
    private boolean isNotZero(double value) {
        return value >= 0.0001 || value <= -0.0001;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        mAfdQuoted.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Nothing can be sent before goods are loaded, or while no row has been bound in
                // edit mode.
                if (mGoodsParams != null && !ArrayUtils.isEmpty(mQuoteInputs)) {
                    List<QuotationSubmitGoodsParam> list = new ArrayList<>();
                    for (QuoteInput quoteInput : mQuoteInputs) {
                        // Each input is matched to its record by equal toString() results.
                        QuotationSubmitGoodsParam param = quoteInput.buildParam();
                        for (GoodsRecord record : mGoodsParams) {
                            if (param.toString().equals(record.toString())) {
                                // A row whose price and quantity both equal the saved ones is
                                // skipped; for example, saved 3.5 and 10 with inputs "3.5" and
                                // "10" sends nothing for that row.
                                if (param.getQuotationPrice() == record.getQuotationPrice() && param.getQuotationQuantity() == record.getQuotationQuantity())
                                    continue;
                                // The first failing check shows a toast and abandons the whole
                                // submit; for example, a price of 2 below a minimum of 2.5 stops
                                // here and no param is sent.
                                if (param.getQuotationPrice() < record.getMinPrice()) {
                                    toastFail(record.getName() + "的价格不能低于" + record.getMinPrice());
                                    return;
                                }
                                if (param.getQuotationPrice() > record.getMaxPrice()) {
                                    toastFail(record.getName() + "的价格不能高于" + record.getMaxPrice());
                                    return;
                                }
                                // Quantity is checked only once the price lies within the record's
                                // range; an empty quantity field parses to 0 and fails here.
                                if (param.getQuotationQuantity() <= 0) {
                                    toastFail(record.getName() + "的供货量不能小于或者等于0");
                                    return;
                                }
                                list.add(param);
                            }
                        }
                    }
                    // The list is empty here when every matched row was left unchanged.
                    if (ArrayUtils.isEmpty(list)) {
                        toastFail("没有能提报的能容");
                        return;
                    }
                    submit(list);
                } else {
                    toastFail("没有能提报的能容");
                }
            }
        });
    }

    /**
     * 提交
     */
    private void submit(List<QuotationSubmitGoodsParam> list) {
        // The request body carries the serial number from the intent, the changed goods and the
        // logged-in user's number.
        Map<String, Object> objectMap = new ArrayMap<>();
        objectMap.put("serialNumber", getIntent().getStringExtra("serialNumber"));
        objectMap.put("goodsParams", list);
        objectMap.put("account", WmApp.getInstance().getAuthInfo().getUserNo());
        ApiClient.getInstance()
                .submitFresh(objectMap)
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<Void>(this) {
                    @Override
                    protected void onSuccessWithNull(Void aVoid) {
                        toastSuccess("操作成功");
                        onProcessLogic();
                    }
                });
    }

    /**
     * 编辑
     */
    private void editEditable(EditText itemView) {
        // Fields can take focus only in edit mode, and in that mode each bound field requests
        // focus in turn.
        itemView.setFocusableInTouchMode(this.mEdit);
        itemView.setFocusable(this.mEdit);
        if (mEdit)
            itemView.requestFocus();
    }

    /**
     * 是否结束
     */
    private boolean freshEnd(int status) {
        // Statuses 6 and 7 both count as ended; the title seal, the third step and mQuoted all
        // depend on this.
        return status == 6 || status == 7;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadAdapterData() {
        // State is reset before the request, so a reload starts read-only with no registered
        // inputs until the response decides otherwise.
        mEdit = false;
        mQuoted = false;
        mQuotedCount = new AtomicInteger(0);
        mQuoteInputs = new ArrayList<>();

        ApiClient.getInstance()
                .getFreshDetail(getIntent().getStringExtra("serialNumber"))
                .map(new Function<FreshItem, List<Object>>() {
                    @Override
                    public List<Object> apply(FreshItem item) throws Exception {
                        List<Object> goodsRecordList;
                        // A null detail yields an empty list, leaving the page without rows.
                        if (item == null) {
                            goodsRecordList = Collections.emptyList();
                        } else {
                            mStatus = item.getStatus();
                            goodsRecordList = new ArrayList<>();
                            goodsRecordList.add(item);
                            if (ArrayUtils.isNotEmpty(item.getGoodsRecords())) {
                                // The header FreshItem goes first, then the goods, which are also
                                // kept in mGoodsParams.
                                goodsRecordList.addAll(mGoodsParams = item.getGoodsRecords());
                                mGoodsRecordCount = item.getGoodsRecords().size();
                                item.setGoodsRecords(null);//添加头布局后清空该数据
                                // Only status 3 enables editing and counts the goods already
                                // quoted; for example, records with (3.5, 10), (0, 10) and (0, 0)
                                // give a count of 1.
                                if (item.getStatus() == 3) {
                                    mEdit = true;
                                    for (GoodsRecord record : mGoodsParams) {
                                        if (isNotZero(record.getQuotationPrice()) && isNotZero(record.getQuotationQuantity())) {
                                            mQuotedCount.getAndIncrement();
                                        }
                                    }
                                } else {
                                    // Any other status with goods is read-only, and only 6 or 7
                                    // turns the goods seals on.
                                    mQuoted = freshEnd(item.getStatus());
                                }
                            }
                        }
                        return goodsRecordList;
                    }
                })
                .compose(RxSchedulers.io2main())
                .subscribe(new ListLoadingSubscriber<Object>(this) {
                    @Override
                    protected void onFinish(boolean success) {
                        super.onFinish(success);
                        if (success && mEdit) //第一次加载才弹出
                            if (mAtomicInteger.getAndIncrement() == 0)
                                new WuAlertDialog(FreshDetailAct.this).setMsg(getResources()
                                        .getString(R.string.fresh_hit)).setTxtGravity(Gravity.START).builder()
                                        .show();
                    }
                });
    }

    /**
     * Holds one bound goods row's price and quantity fields together with its id and name; the
     * fields are read at click time, so the current text is what gets submitted.
     */
    private class QuoteInput {
        private Integer id;
        private String name;
        private ClearEditText priceInput;
        private ClearEditText quantityInput;

        QuoteInput(Integer id, String name, ClearEditText priceInput, ClearEditText quantityInput) {
            this.id = id;
            this.name = name;
            this.priceInput = priceInput;
            this.quantityInput = quantityInput;
        }

        /**
         * Builds a param from the id, the name and both parsed fields; text that does not parse
         * becomes 0.
         */
        public QuotationSubmitGoodsParam buildParam() {
            QuotationSubmitGoodsParam param = new QuotationSubmitGoodsParam();
            param.setId(id);
            param.setName(name);
            param.setQuotationPrice(parseInput(priceInput));
            param.setQuotationQuantity(parseInput(quantityInput));
            return param;
        }

        /**
         * Empty text, or text that is no number yet such as a lone ".", reads as 0.
         */
        private double parseInput(ClearEditText itemView) {
            Editable editable = itemView.getText();
            double value = 0;
            if (StrUtils.isNotEmpty(editable)) {
                try {
                    value = Double.valueOf(editable.toString());
                } catch (NumberFormatException e) {
                    value = 0;
                }
            }
            return value;
        }

    }
}
