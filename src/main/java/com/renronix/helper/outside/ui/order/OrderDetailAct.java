/*
 * Shows one order or return order and, when confirmation is allowed, lets the user set delivered
 * quantities and submit them. The query parameters travel through Hawk under ORDER_KEY:
 * startOrderDetailAct writes them, httpFindOrderDetail and httpConfirmOrder read them, and
 * onDestroy deletes them. The server reply fills goodsList and a parallel deliverGoodsList, and
 * both lists share one index per goods line. Counter changes update both lists, recheck that line
 * against lackRate, and refresh the shortage count and total. On submit, the order is either
 * confirmed directly or, when any line falls short, sent to the reason screen first.
 */
package com.renronix.helper.outside.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.widget.JiaJianView;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.order.DeliverGoods;
import com.renronix.helper.outside.entity.order.Goods;
import com.renronix.helper.outside.entity.order.Order;
import com.renronix.helper.outside.entity.order.Order2;
import com.renronix.helper.outside.entity.order.OrderMissingReason;
import com.renronix.helper.outside.util.FormatUtils;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.WuAlertDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class OrderDetailAct extends BaseRecyclerActivity {

    private TextView tv_totalPrice;
    private TextView tv_que;
    /**
     * Shortage threshold from the server. A line counts as short when its unfilled fraction of the
     * ordered amount is above this value.
     */
    private BigDecimal lackRate;
    private LinearLayout llSumbit;
    /**
     * ORDER_GOODS or RETURN_GOODS. initData overwrites it from the intent, where a missing extra
     * falls back to ORDER_GOODS.
     */
    private int orderProp = 1;
    /**
     * Copied from the order's confirmFlag. 1 means quantities are editable and the order can be
     * submitted; 2 shows the delivery note number in the header.
     */
    private int deliveryFlag;
    private List<Goods> goodsList;
    /**
     * Same order and length as goodsList, holding the quantity each line will submit.
     */
    private List<DeliverGoods> deliverGoodsList;
    /**
     * Keys are goodsList indexes of short lines. Its size is the shortage count shown in tv_que.
     */
    private Map<Integer, Boolean> mMissingItems;

    public static final String ORDER_KEY = "ORDER_KEY";
    public static final String ORDER_PARAM = "ORDER_PARAM";

    public static final String ORDER_MISSING = "Order_Missing";
    public static final int ORDER_GOODS = 0x0, RETURN_GOODS = 0x1;

    /**
     * The order's area and number are stored in Hawk rather than in the intent; the intent only
     * carries the order/return flag.
     */
    public static void startOrderDetailAct(Activity mContext, Order mOrder, int mOrderFlag) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("areaNo", mOrder.getAreaNo());
        params.put("orderNo", mOrder.getOrderNo());
        Hawk.put(ORDER_KEY, params);
        mContext.startActivity(new Intent(mContext, OrderDetailAct.class).putExtra(ORDER_KEY, mOrderFlag));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_order_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        llSumbit = $(R.id.llSumbit);
        tv_totalPrice = $(R.id.tv_totalPrice);
        tv_que = $(R.id.tv_que);
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before the list binds, since every item converter branches on orderProp.
        orderProp = getIntent().getIntExtra(ORDER_KEY, ORDER_GOODS);
        setTitleStr(orderProp == ORDER_GOODS ? "订单详情" : "退单详情");
        setBlueMoreStr("查看审核");
        mMissingItems = new ArrayMap<>();
        // Runs before any data has loaded, so getTotalPrice returns 0 here because goodsList is
        // still empty.
        setQueNUm();
    }

    /**
     * 商品信息
     */
    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter.create()
                .register(R.layout.item_order_goods, new ItemConverter<Goods>() {
                    @Override
                    public void convert(ViewHolder holder, Goods goods, final int position) {
                        bindGoodsItem(holder, goods, position);
                    }

                    /**
                     * 商品信息
                     * @param mViewHolder 父布局
                     * @param mGoods      商品信息
                     * @param position    位置
                     */
                    public void bindGoodsItem(final ViewHolder mViewHolder, final Goods mGoods, final int position) {
                        mViewHolder.setText(R.id.tv_goodsName, mGoods.getGoodsName())
                                .setText(R.id.tv_goodsCode, mGoods.getGoodsCode())
                                .setText(R.id.tv_productionPlace, mGoods.getProductionPlace())
                                .setText(R.id.tv_countryCode, mGoods.getCountryCode())
                                .setText(R.id.tv_stockPlace, mGoods.getStockPlace())
                                .setText(R.id.tv_promotionCode,mGoods.getPromotionCode())
                                .setText(R.id.tv_tax_info, "￥ "+ FormatUtils.formatDifference(mGoods.getTaxInclusivePrice(),mGoods.getTaxExclusivePrice(),4))
                                .setText(R.id.taxInclusivePrice, "￥ "+ FormatUtils.formatMoney(mGoods.getTaxExclusivePrice(),4))
                                .setVisible(R.id.tvNew, mGoods.getIsUpdate() == 1);
                        // Order lines show the ordered amount in green; return lines fall to the
                        // else branch and hide the delivery area.
                        if (orderProp == ORDER_GOODS) {
                            // 订货
                            TextView tv_num = mViewHolder.getView(R.id.tv_orderAmount);
                            tv_num.setText(setOrderGoodsTxtColor(mGoods.getOrderAmount() + " " + mGoods.getOrderUnit(), R.color.oca_tv_title_green));
                            if (deliveryFlag == 1) {
                                mViewHolder.hide(R.id.tv_deliveryAmount);
                                // 需要编辑
                                JiaJianView jjv = mViewHolder.getView(R.id.jjv);
                                jjv.setVisibility(View.VISIBLE);
                                // The counter is capped at the ordered amount and starts at the
                                // current delivery amount.
                                jjv.setMaxNum(mGoods.getOrderAmount());
                                jjv.setDefNum(mGoods.getDeliveryAmount());
                                // Stores the adapter position, which is one more than the goods
                                // index because the order header sits at position 0.
                                jjv.setTag(position);
                                jjv.setChangeListener(new JiaJianView.JiaJianChangeListener() {
                                    @Override
                                    public void onChange(JiaJianView v, boolean IsAdd) {
                                        // 实际送货数量
                                        int pos = Integer.valueOf(v.getTag().toString());
                                        int deliveryCount = v.getJiaJianVal();
                                        // pos - 1 turns the adapter position into the
                                        // goodsList/deliverGoodsList index, e.g. the first goods
                                        // line at position 1 maps to index 0.
                                        deliverGoodsList.get(pos - 1).setDeliverGoodsCount(deliveryCount);
                                        Goods x = (Goods) mSimplicityAdapter.getItem(pos);
                                        x.setDeliveryAmount(deliveryCount);
                                        // 缺品判断
                                        bindQueVal(pos - 1, true);
                                    }
                                });
                            } else {
                                // Not editable: the delivery amount is shown read-only with its
                                // unit, and the counter is hidden.
                                TextView tv_dNum = mViewHolder.getView(R.id.tv_deliveryAmount);
                                tv_dNum.setText(String.format("%s %s", mGoods.getDeliveryAmount(), mGoods.getOrderUnit()));
                                tv_dNum.setVisibility(View.VISIBLE);
                                mViewHolder.setVisibility(R.id.jjv, View.GONE);
                            }
                            // 超出送货范围
                            mViewHolder.setVisible(R.id.tv_over_delete, TextUtils.equals("0", mGoods.getOperateStatus()));
                        } else {
                            // 退货
                            mViewHolder.setText(R.id.tvOrderGoods, "退货:")
                                    .setText(R.id.tv_orderAmount, setOrderGoodsTxtColor(mGoods.getOrderAmount() + " " + mGoods.getOrderUnit(), R.color.oca_tv_blue))
                                    .setVisibility(R.id.llSendGoods, View.INVISIBLE);
                        }
                    }
                })
                // 头布局
                .register(R.layout.item_order_goods_title, new ItemConverter<Order2>() {
                    @Override
                    public void convert(ViewHolder holder, Order2 mOrderBase, final int position) {
                        bindOrderTitle(holder, mOrderBase, position);
                    }

                    public void bindOrderTitle(final ViewHolder mViewHolder, final Order2 mOrderBase, int position) {
                        // 标题Item
                        mViewHolder.setText(R.id.tv_purchaseGroup, "[" + mOrderBase.getPurchaseGroupCode() + "]" + mOrderBase.getPurchaseGroupName())
                                .setText(R.id.tv_supplierCode, mOrderBase.getSupplierCode())
                                .setText(R.id.tv_orderNo, mOrderBase.getOrderNo())
                                .setText(R.id.tv_orderTypeName, mOrderBase.getOrderType());
                        // Only status 2 shows the delivery note number; every other status hides
                        // the view.
                        if (deliveryFlag == 2) {
                            mViewHolder.show(R.id.tv_deliveryNo)
                                    .setText(R.id.tv_deliveryNo, StrUtils.strFormat("送货单：%s", "", mOrderBase.getDeliveryNo()));
                        } else {
                            mViewHolder.hide(R.id.tv_deliveryNo);
                        }
                        if (orderProp == ORDER_GOODS) {
                            // 订货
                            mViewHolder.setText(R.id.tv_orderGoodsPlace, "订货地：" + mOrderBase.getOrderGoodsPlace())
                                    .setText(R.id.tv_receiveAddress, "收货地：" + mOrderBase.getReceiveAddress());
                            // The submit bar and total appear only while the order can be
                            // confirmed. The total is recomputed each time the header binds.
                            if ( mOrderBase.getConfirmFlag() == 1 ) {
                                llSumbit.setVisibility(View.VISIBLE);
                                // 计算价格
                                tv_totalPrice.setText(setTotalTxtColorAndSize("合计: ¥" + getTotalPrice(), R.color.black));
                            } else {
                                llSumbit.setVisibility(View.GONE);
                            }
                        } else {
                            // 退货
                            mViewHolder.setText(R.id.tv_orderGoodsPlace, "发起地：" + mOrderBase.getOrderGoodsPlace())
                                    .setText(R.id.tv_receiveAddress, "取货地：" + mOrderBase.getReceiveAddress());
                        }
                    }
                });
    }

    @Override
    protected void loadAdapterData() {
        // Shortage entries are rebuilt from scratch by handleOrder, so stale indexes from the last
        // load must not survive a refresh.
        if (mMissingItems != null)
            mMissingItems.clear();
        httpFindOrderDetail();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // 右上角操作
        mMoreView.setOnClickListener(this);
    }

    /**
     * 设置缺交文字
     */
    private void setQueNUm() {
        if (mMissingItems != null) {
            // "缺交: " is four characters, so a span from 3 to length-1 colours the space, the count
            // and the space after it. For example, with 2 items the text has length 8 and the span
            // covers 3 to 7.
            SpannableString spannableString = new SpannableString("缺交: " + mMissingItems.size() + " 品");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources()
                    .getColor(R.color.red));
            spannableString.setSpan(redSpan, 3, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_que.setText(spannableString);
        }
        tv_totalPrice.setText(setTotalTxtColorAndSize("合计: ¥" + getTotalPrice(), R.color.black));
    }

    /**
     * true 是否缺交,false没有
     */
    private void bindQueVal(int item_pos, boolean IsChange) {
        // item_pos is a goodsList index, not an adapter position.
        Goods mGoods = goodsList.get(item_pos);
        // 订货 - 交货 / 购买数量
        BigDecimal lackRatio = div(sub(mGoods.getOrderAmount(), mGoods.getDeliveryAmount()),
                mGoods.getOrderAmount());
        // 阈值判断
        if (mMissingItems != null) {
            boolean isMissing = lackRatio.compareTo(lackRate) > 0;
            // The same flag is written onto the delivery line, so a line leaves the map again once
            // its ratio drops back to or below the threshold.
            deliverGoodsList.get(item_pos).setEdit(isMissing);
            if (isMissing) {
                mMissingItems.put(item_pos, true);
            } else if (mMissingItems.containsKey(item_pos)) {
                mMissingItems.remove(item_pos);
            }
            // Lets a batch of checks redraw the count and total only once, at the end.
            if (IsChange)
                setQueNUm();
        }
    }

    /**
     * Each float goes through the BigDecimal(double) constructor, so the result carries the
     * float's binary value, not a rounded decimal.
     */
    private BigDecimal sub(float a, float b) {
        return new BigDecimal(a).subtract(new BigDecimal(b));
    }

    private BigDecimal div(BigDecimal a, float b) {
        // An ordered amount of 0 yields a ratio of 0 instead of dividing by zero. Otherwise the
        // quotient keeps 8 decimals, rounded half up.
        return b == 0 ? new BigDecimal(0) : new BigDecimal(1).multiply(a).divide(new BigDecimal(b), 8, RoundingMode.HALF_UP);
    }

    /**
     * 设置订单商品字体颜色
     */
    private SpannableString setOrderGoodsTxtColor(String str, int color) {
        SpannableString mSpannableString = new SpannableString(str);
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(color));
        // Colours only the text before the first space. For example, "12 箱" colours "12".
        mSpannableString.setSpan(mForegroundColorSpan, 0, str.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    /**
     * 设置合计字体颜色和大小比例
     */
    private SpannableString setTotalTxtColorAndSize(String str, int color) {
        SpannableString mTotalProSpan = setOrderGoodsTxtColor(str, color);
        // Uses 19 dip on the same range as the colour span, so for "合计: ¥18.0" only "合计:" is
        // enlarged and coloured.
        AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan(19, true);
        mTotalProSpan.setSpan(mAbsoluteSizeSpan, 0, str.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mTotalProSpan;
    }

    /**
     * 显示计算价格
     */
    private synchronized float getTotalPrice() {
        // Returns 0 when nothing has loaded or the order has no lines.
        if (ArrayUtils.isEmpty(goodsList)) return 0f;
        BigDecimal taxExclusivePrice;
        BigDecimal totalPrice = new BigDecimal(0);

        for (int i = 0; i < goodsList.size(); i++) {
            taxExclusivePrice = goodsList.get(i).getTaxExclusivePrice();
            // Relies on deliverGoodsList being index-aligned with goodsList; counts start at the
            // server's delivery amount.
            int n = deliverGoodsList.get(i).getDeliverGoodsCount();
            /*不含税单价*数量*/
            n = n * goodsList.get(i).getEaNumerator();
            // Line amount is the tax-exclusive unit price times (delivery count × eaNumerator).
            // For example, price 1.5, count 2 and eaNumerator 6 give n = 12 and a line amount of
            // 18.
            totalPrice = totalPrice.add(FormatUtils.multiplyAmount(taxExclusivePrice, new BigDecimal(n)));
        }
        // The sum is rounded half up to 2 decimals and returned as a float, so the label shows it
        // in float form, e.g. 18.0.
        return totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 查询订货详情
     */
    @SuppressWarnings("unchecked")
    private void httpFindOrderDetail() {
        // Falls back to an empty map when no parameters were stored.
        ApiClient.getInstance().getOrderDetail(Hawk.get(ORDER_KEY, new ArrayMap<>()))
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<Order2>(OrderDetailAct.this, false) {

                    @Override
                    protected void onSuccess(Order2 mOrder) {
                        handleOrder(mOrder);
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        stopRefresh(isSuccess);
                    }

                    @SuppressWarnings("unchecked")
                    protected void handleOrder(Order2 mOrder) {
                        // Order of steps matters: deliverGoodsList must exist before addItems
                        // binds the header, because that binding computes the total from it.
                        // lackRate must be set before the shortage loop below.
                        deliveryFlag = mOrder.getConfirmFlag();
                        goodsList = mOrder.getItemList();
                        initDeliverGoodsList(goodsList);
                        lackRate = mOrder.getLackRate();
                        // Row 0 is the Order2 header and the goods follow it, which gives the
                        // position-to-index offset of one used by the counters.
                        List datas = new ArrayList();
                        datas.add(mOrder);
                        if (goodsList != null)
                            datas.addAll(goodsList);
                        addItems(datas);

                        // 添加缺交总额
                        if (orderProp == ORDER_GOODS && deliveryFlag == 1 && ArrayUtils.isNotEmpty(mOrder.getItemList())) {
                            int size = mOrder.getItemList().size();
                            for (int i = 0; i < mOrder.getItemList().size(); i++) {
                                bindQueVal(i, i == size - 1);
                            }
                        }
                    }
                });
    }

    /**
     * Reuses the existing list object, emptying it before refilling it from the goods.
     */
    private void initDeliverGoodsList(List<Goods> data) {
        if (deliverGoodsList == null) {
            deliverGoodsList = new ArrayList<>();
        } else {
            deliverGoodsList.clear();
        }
        // An order without an item list leaves the delivery list empty.
        if (data == null)
            return;
        for (Goods goods : data) {
            DeliverGoods deliverGoods = new DeliverGoods();
            deliverGoods.setItemNo(goods.getItemNo());
            // Delivery count starts at the server's delivery amount, as the counter shows it.
            deliverGoods.setDeliverGoodsCount(goods.getDeliveryAmount());
            deliverGoodsList.add(deliverGoods);
        }
    }

    /**
     * Opens the reason screen with flag 1, whereas the submit path stages its data in Hawk and
     * uses flag 0.
     */
    @Override
    protected void onClick(View v, int position) {
        OrderMissingReasonAct.startOrderMissingReasonAct(this, 1);
    }

    /**
     * 确认提交
     */
    public void tvSubmit(View view) {
        String str = "确认提交?";
        // A total of 0 across all lines, including an empty delivery list, swaps the prompt for a
        // zero-delivery warning.
        if (getAllDeliverGoodsNum() <= 0)
            str = "确认发货量为0？";
        new WuAlertDialog(this).setMsg(str)
                .setNegativeButton(R.color.gray)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果没有缺少数据 则直接提交
                        if (ArrayUtils.isEmpty(mMissingItems)) {
                            // 选择提交商品
                            httpConfirmOrder();
                        } else {
                            OrderDetailAct.this.gotoOrderMissingReasonAct();
                        }
                    }
                }).builder().show();
    }

    /**
     * Hands every goods line to the reason screen, not only the short ones. The delivery amount is
     * passed as the lack amount, and the delivery list is passed alongside it through Hawk.
     */
    private void gotoOrderMissingReasonAct() {
        if (goodsList != null) {
            List<OrderMissingReason> orderMissingReasons = new ArrayList<>();
            for (Goods goods : goodsList) {
                OrderMissingReason orderMissingReason = new OrderMissingReason();
                orderMissingReason.setGoodsCode(goods.getGoodsCode());
                orderMissingReason.setOrderAmount(String.valueOf(goods.getOrderAmount()));
                orderMissingReason.setOrderUnit(goods.getOrderUnit());
                orderMissingReason.setGoodsName(goods.getGoodsName());
                orderMissingReason.setLackUnit(goods.getOrderUnit());
                orderMissingReason.setLackAmount(String.valueOf(goods.getDeliveryAmount()));
                orderMissingReason.setOperateStatus(goods.getOperateStatus());
                orderMissingReasons.add(orderMissingReason);
            }
            Hawk.put(ORDER_MISSING, orderMissingReasons);
            Hawk.put(ORDER_PARAM, deliverGoodsList);
            OrderMissingReasonAct.startOrderMissingReasonAct(this, 0);
        }
    }

    /**
     * Adds up the counts that will be submitted, not the goods' delivery amounts.
     */
    private int getAllDeliverGoodsNum() {
        int sum = 0;
        for (DeliverGoods object : deliverGoodsList) {
            sum += object.getDeliverGoodsCount();
        }
        return sum;
    }

    /**
     * 提交订货
     */
    private void httpConfirmOrder() {
        // Removes non-"1" lines from deliverGoodsList in place, so after this it no longer aligns
        // with goodsList until a failed submit rebuilds it.
        doChoose();
        // The request body is the order query map with the delivery lines added under itemList.
        Map<String, Object> params = Hawk.get(ORDER_KEY, new ArrayMap<>());
        params.put("itemList", deliverGoodsList);
        ApiClient.getInstance().confirmOrder(params)
                .compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<Void>(this) {
                    @Override
                    protected void onSuccessWithNull(Void bean) {
                        handleConfirmSuccess(bean);
                    }

                    protected void handleConfirmSuccess(Void bean) {
                        // On success the screen closes through notifyMsg after the toast.
                        toastSuccess("您已成功提交订单");
                        notifyMsg();
                    }

                    @Override
                    protected void onError(String code) {
                        // An error code of "202" closes the screen as on success; other errors
                        // leave it open, with the delivery list rebuilt to match the goods again.
                        if (TextUtils.equals("202", code))
                            notifyMsg();
                        else
                            initDeliverGoodsList(goodsList);
                    }
                });
    }

    /**
     * Closes this screen and posts true on the default EventBus.
     */
    private void notifyMsg() {
        finish();
        EventBus.getDefault().post(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a RESULT_OK from the next screen, shortage entries are cleared before the base
        // processing reruns, and true is posted on the EventBus.
        if (resultCode == Activity.RESULT_OK) {
            if (mSimplicityAdapter != null) {
                if (mMissingItems != null) {
                    mMissingItems.clear();
                }
                onProcessLogic();
                EventBus.getDefault().post(true);
            }
        }
    }

    private void doChoose() {
        // Does nothing if either list is missing or the two are out of step. A second call after
        // lines have been removed therefore changes nothing.
        if (goodsList == null || deliverGoodsList == null || goodsList.size() != deliverGoodsList.size()) {
            return;
        }
        // 倒序删除，保证下标与商品列表对应
        for (int i = goodsList.size() - 1; i >= 0; i--) {
            // Only lines with operateStatus "1" are kept. For example, statuses [1, 0, 1] remove
            // index 1 and keep 0 and 2.
            if (!TextUtils.equals("1", goodsList.get(i).getOperateStatus())) {
                deliverGoodsList.remove(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the stored query parameters so a later screen cannot pick them up.
        Hawk.delete(ORDER_KEY);
        super.onDestroy();
    }
}
