/*
 * Collects up to 200 characters of text and either posts it to a URL taken from the intent or
 * hands it back to the caller. Extra request parameters travel through Hawk storage:
 * startFeedbackAct stores them as JSON under "otherParam", and comm reads them back, adds the text
 * under paramKey, posts, and finishes with RESULT_OK. onDestroy deletes that stored key. An
 * approval of 1 selects approve mode, where the button is enabled at once; any other value selects
 * reject mode, where the button is enabled only while text is present.
 */
package com.renronix.helper.outside.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.NameLengthFilter;
import com.wm.wmcommon.helper.RxSchedulers;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.lib.common.StrUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.ClearEditText;

import java.util.Map;

@Spread(contentLayout = R.layout.act_feedback)
public class FeedbackAct extends BaseActivity {
    private ClearEditText mTejectContent;
    private TextView mTejectContentHit;
    private Button mTejectSubmitBtn;
    private int approval;
    private NameLengthFilter nameLengthFilter;

    /**
     * When param is null nothing is stored, and comm later falls back to "{}". That gives a map
     * holding only the content entry.
     */
    public static void startFeedbackAct(Activity activity, String title, String url, String paramKey, int approval, Map<String, Object> param) {
        if (param != null) {
            Hawk.put("otherParam", new Gson().toJson(param));
        }
        // Request code 101 lets the caller recognise this result. This starter never sets the
        // "back" extra that onClick reads.
        activity.startActivityForResult(new Intent(activity, FeedbackAct.class)
                .putExtra("title", title)
                .putExtra("approval", approval)
                .putExtra("url", url)
                .putExtra("paramKey", paramKey), 101);
    }

    @Override
    public void initViews() {
        mTejectContent = $(R.id.teject_content);
        mTejectContentHit = $(R.id.teject_content_hit);
        mTejectSubmitBtn = $(R.id.teject_submit_btn);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        // An approval value missing from the intent is read as 0, which means reject mode.
        approval = getIntent().getIntExtra("approval", 0);
        boolean isEmpty = StrUtils.isEmpty(title);
        setTitleStr(isEmpty ? "意见反馈" : title);
        // A custom title is also reused in the input hint.
        if (!isEmpty) {
            //填处理意见
            mTejectContent.setHint("请输入您的" + title);
        }
        //处理长度
        nameLengthFilter = new NameLengthFilter(200);
        InputFilter[] filters = {nameLengthFilter};
        mTejectContent.setFilters(filters);
        // 批准。
        boolean isAppro = approval == 1;
        mTejectSubmitBtn.setBackground(ContextCompat.getDrawable(this,
                isAppro ? R.drawable.btn_fastlogin_selector : R.drawable.btn_yellow_selector));
        mTejectSubmitBtn.setEnabled(isAppro);
        mTejectSubmitBtn.setText(isAppro ? "确认通过" : "确认驳回");
    }

    @Override
    public void bindListener() {
        // In approve mode no text listener is added, so the button stays enabled whether or not
        // text is present.
        if (approval != 1) {
            mTejectContent.setTextChangeListener(new ClearEditText.TextChangeListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    mTejectSubmitBtn.setEnabled(s.length() > 0);
                }
            });
        }
        mTejectSubmitBtn.setOnClickListener(this);
        // The filter reports overflow through a fail toast and otherwise passes back a string that
        // is shown in the hint view.
        nameLengthFilter.setNameLengthFilterListenter(new NameLengthFilter.NameLengthFilterListenter() {
            @Override
            public void toastFail(String message) {
                FeedbackAct.this.toastFail(message);
            }

            @Override
            public void onSuccess(String content) {
                mTejectContentHit.setText(content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String content = mTejectContent.getText().toString();
        // Any positive approval posts straight away, even with empty text. For example, approval 2
        // gives reject styling, but once text enables the button, a tap skips the suggestion
        // branches.
        if (approval > 0) {
            comm(getIntent().getStringExtra("url"));
        } else if (content.length() == 0) {
            toastFail("请输入您的建议！");
        } else {
            String url = getIntent().getStringExtra("url");
            boolean isBack = getIntent().getBooleanExtra("back", false);
            // Only isBack changes the outcome. Both other branches post to url, even when it is
            // empty.
            if (StrUtils.isEmpty(url) && !isBack) {
                // 空直接返回去请求。
                comm(url);
            } else if (isBack) {
                // 返回输入数据，
                doBack();
            } else {
                comm(url);
            }
        }
    }

    /**
     * Returns the text under the "result" extra on the original intent instead of posting it.
     */
    private void doBack() {
        Intent it = getIntent();
        it.putExtra("result", mTejectContent.getText().toString());
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    private void comm(String url) {
        // The "{}" default turns a missing key into an empty map.
        String otherParam = Hawk.get("otherParam", "{}");
        if (StrUtils.isNotEmpty(otherParam)) {
            Gson mGson = new Gson();
            Map<String, Object> param = mGson.fromJson(otherParam,
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
            String paramKey = getIntent().getStringExtra("paramKey");
            param.put(paramKey, mTejectContent.getText().toString());
            ApiClient.getInstance().postVoidToUrl(url, param).compose(RxSchedulers.io2main())
                    .subscribe(new LoadingSubscriber<Void>(this) {
                        @Override
                        protected void onSuccessWithNull(Void data) {
                            // The endpoint returns no body, so success arrives through
                            // onSuccessWithNull.
                            finishWithResult(data);
                        }

                        protected void finishWithResult(Void data) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Deleting the key stops a later launch without param from reusing an old map.
        Hawk.delete("otherParam");
        super.onDestroy();
    }
}
