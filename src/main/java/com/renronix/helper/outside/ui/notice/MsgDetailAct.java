/*
 * Shows one notice in full. onProcessLogic reads the "noticeId" int extra, fetches the notice, and
 * fills the title, the publish time and the HTML body. initData sets zoom and scale on the web
 * view before the content is loaded.
 */
package com.renronix.helper.outside.ui.notice;

import android.widget.TextView;

import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.notice.Notice;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.WuWebView;

import java.util.HashMap;

public class MsgDetailAct extends BaseActivity {
    private WuWebView wv_content;
    private TextView tv_noticeTitle,tv_pubTime;

    @Override
    public int getContentLayoutId() {
        return R.layout.msg_detail_act;
    }

    @Override
    public void initViews() {
        wv_content = $(R.id.wv_content);
        tv_noticeTitle = $(R.id.tv_noticeTitle);
        tv_pubTime = $(R.id.tv_pubTime);
    }

    @Override
    public void initData() {
        setTitleStr("消息详情");
        wv_content.getSettings().setSupportZoom(true);
        wv_content.getSettings().setBuiltInZoomControls(true);
        wv_content.getSettings().setUseWideViewPort(true);
        // The argument is a percentage, so content starts at 150% scale.
        wv_content.setInitialScale(150);
    }

    @Override
    public void onProcessLogic() {
        HashMap<String,Object> params = new HashMap<>();
        // Defaults to 0 when the extra is missing. MsgListAct supplies it from Notice.getId().
        params.put("id",getIntent().getIntExtra("noticeId",0));
        ApiClient.getInstance().getNoticeDetail(params).compose(RxSchedulers.io2main()).subscribe(new LoadingSubscriber(this){
            @Override
            protected void onSuccess(Object res) {
                showNotice((Notice)res);
            }

            protected void showNotice(Notice notice){
                tv_noticeTitle.setText(notice.getTitle());
                tv_pubTime.setText(notice.getPubDate());
                // The content is rendered as an HTML string in UTF-8 with no base or history URL,
                // not loaded from an address.
                wv_content.loadDataWithBaseURL(null,notice.getContent(),"text/html","utf-8",null);
            }
        });

    }
}
