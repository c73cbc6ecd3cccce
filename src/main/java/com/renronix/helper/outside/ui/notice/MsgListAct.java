/*
 * Message-centre list that mixes two row kinds: five fixed category tiles with unread counts,
 * followed by paged notices. The counts arrive as intent extras from startMsgListAct. On the first
 * page, loadAdapterData puts the tiles ahead of that page's notices. Tapping a tile opens its
 * target activity, or a web news list when the tile has no target. Tapping a notice marks it read
 * locally and opens MsgDetailAct.
 */
package com.renronix.helper.outside.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.wm.wmcommon.base.BaseRecyclerActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.ListLoadingSubscriber;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.ui.common.CommonWebViewAct;
import com.wm.wmcommon.ui.message.ContractMessageAct;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.notice.Notice;
import com.renronix.helper.outside.entity.notice.NoticeTile;
import com.renronix.helper.outside.entity.notice.PageWithNotice;
import com.renronix.helper.outside.ui.fee.FeeIndexAct;
import com.renronix.helper.outside.ui.fresh.FreshRemindAct;
import com.renronix.helper.outside.ui.order.OrderWraningListAct;
import com.renronix.helper.outside.util.FormatUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@Spread(loadMore = true,title = "消息")
public class MsgListAct extends BaseRecyclerActivity {
    /**
     * The four counts are stored as extras and read back in loadAdapterData when the first page
     * builds the tiles.
     */
    public static void startMsgListAct(Activity activity, int orderNum, int freshNum, int contractCount, int feeNum) {
        activity.startActivity(new Intent(activity, MsgListAct.class)
                .putExtra("orderNum",orderNum).putExtra("freshNum",freshNum)
                .putExtra("feeNum",feeNum).putExtra("contractCount",contractCount));
    }
    @Override
    protected SimplicityAdapter getSimplicityAdapter() {
        return SimplicityAdapter
                .create().register(R.layout.item_msg_title, new ItemConverter(NoticeTile.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindTile(holder,(NoticeTile)o,position);
                    }

                    public void bindTile(ViewHolder holder, NoticeTile noticeTile, int postion) {
                        // The count badge is shown only when the count is above 0, so a missing
                        // extra (0) hides it.
                        holder.setText(R.id.msg_order_title, noticeTile.getTitle()).setText(R.id.msg_order_num, String.valueOf(noticeTile.getNum())).setImageResource(R.id.msg_order_image, noticeTile.getResId()).setVisible(R.id.msg_order_num, noticeTile.getNum() > 0);
                    }

                }).setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object o, int position) {
                        onTileClick(view,(NoticeTile)o,position);
                    }

                    public void onTileClick(View view, NoticeTile noticeTile, int postion) {
                        Intent intent = null;
                        // A tile built with a null target opens the news-list URL in
                        // CommonWebViewAct instead of an activity of its own.
                        if (noticeTile.getTarget() == null) {
                            intent = new Intent(MsgListAct.this, CommonWebViewAct.class).putExtra("tag_url", FormatUtils.getNewsListUrl()).putExtra("tag_bar", false).putExtra("tag_portrait", true);
                        } else {
                            intent = new Intent(MsgListAct.this, noticeTile.getTarget());
                        }
                        startActivity(intent);
                    }

                }).register(R.layout.item_msg, new ItemConverter(Notice.class) {
                    @Override
                    public void convert(ViewHolder holder, Object o, int position) {
                        bindNotice(holder, (Notice) o, position);
                    }

                    public void bindNotice(ViewHolder holder, Notice notice, int postion) {
                        // The unread mark shows only while readFlag is 0.
                        holder.setText(R.id.tv_msgTitle, notice.getTitle())
                                .setText(R.id.tv_time, notice.getPubDate())
                                .setVisible(R.id.iv_markIsRead, notice.getReadFlag() == 0);
                    }

                }).setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object o, int position) {
                        onNoticeClick(view, (Notice) o, position);
                    }

                    public void onNoticeClick(View view, Notice notice, int postion) {
                        // Only the local item and its row change, so the unread mark disappears
                        // without a reload.
                        notice.setReadFlag(1);
                        mSimplicityAdapter.notifyItemChanged(postion);
                        // The id is passed under "noticeId", the key MsgDetailAct reads.
                        startActivity(new Intent(MsgListAct.this, MsgDetailAct.class).putExtra("noticeId", notice.getId()));
                    }

                });
    }

    @Override
    protected void loadAdapterData() {
        ApiClient.getInstance()
                .getNoticeList(getPageMap()).map(new Function<PageWithNotice, List<Object>>() {

            @Override
            public List<Object> apply(PageWithNotice pageWithNotice) {
                List<Object> objects = new ArrayList<>();
                // Tiles are added only for the first page, so later pages append notices alone.
                // Example: a first page with 10 notices yields 15 items, and page 2 with 10 yields
                // 10.
                if (mPageDelegate.isFirstPage()) {
                    objects.add(new NoticeTile("合同消息", getIntent().getIntExtra("contractCount", 0), R.drawable.msg_nianduhetong, ContractMessageAct.class));
                    objects.add(new NoticeTile("订单消息", getIntent().getIntExtra("orderNum",0), R.drawable.msg_tixing, OrderWraningListAct.class));
                    // This tile always has count 0 and a null target, so it never shows a badge
                    // and always opens the web list.
                    objects.add(new NoticeTile("融资消息", 0, R.drawable.rongzixiaoxi, null));
                    objects.add(new NoticeTile("生鲜报价提醒", getIntent().getIntExtra("freshNum",0), R.drawable.shengxianbaojia, FreshRemindAct.class));
                    objects.add(new NoticeTile("费单管理审批提醒", getIntent().getIntExtra("feeNum",0), R.drawable.danjuguanli, FeeIndexAct.class));
                }

                // A null page or a null list still returns the five tiles on the first page, and
                // an empty list on later pages.
                if (pageWithNotice != null && pageWithNotice.getNoticeList() != null)
                    objects.addAll(pageWithNotice.getNoticeList());
                return objects;
            }

        }).compose(RxSchedulers.io2main()).subscribe(new ListLoadingSubscriber(this));
    }

}
