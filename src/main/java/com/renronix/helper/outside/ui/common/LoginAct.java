/*
 * Login screen that takes a user number, a password and an area chosen from a list fetched from
 * the server. onProcessLogic fetches the areas, preselects the first one and runs an update check.
 * Tapping the area label refetches when the list is empty and opens the picker once data arrives;
 * otherwise it opens the picker directly. The chosen area number is stored in loginArea's content
 * description by setAreaVal and read from there by login. On success, login stores the auth info
 * with that area number and the password, then opens MainAct.
 */
package com.renronix.helper.outside.ui.common;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylaza.adapter.item.ItemConverter;
import com.sylaza.adapter.item.ViewHolder;
import com.sylaza.adapter.SimplicityAdapter;
import com.sylaza.adapter.listener.ItemClickListener;
import com.orhanobut.hawk.Hawk;
import com.wm.wmcommon.base.BaseActivity;
import com.wm.wmcommon.base.Spread;
import com.wm.wmcommon.helper.RxSchedulers;
import com.wm.wmcommon.util.URL;
import com.renronix.helper.outside.R;
import com.renronix.helper.outside.WmApp;
import com.renronix.helper.outside.data.ApiClient;
import com.renronix.helper.outside.entity.common.AreaBean;
import com.renronix.helper.outside.entity.user.AuthInfoBean;
import com.renronix.helper.outside.entity.user.UserAccount;
import com.renronix.helper.outside.ui.MainAct;
import com.renronix.helper.outside.util.AppUpdater;
import com.renronix.lib.common.ArrayUtils;
import com.renronix.lib.common.CommonUtils;
import com.renronix.lib.net.listener.LoadingSubscriber;
import com.renronix.lib.widget.ClearEditText;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

@Spread(contentLayout = R.layout.act_login, hiddeToolbar = true)
public class LoginAct extends BaseActivity implements ClearEditText.TextChangeListener {
    /**
     * Hawk key that holds the last entered user name, which initData puts back into the name
     * field.
     */
    public static final String USER_NAME = "USER_PHONE";
    private ClearEditText loginName, loginPwd;
    private Button loginBtn;
    private TextView loginArea;
    private PopupWindow popupWindow;
    private SimplicityAdapter adapter;
    /**
     * -1 means no area row has been tapped yet. Otherwise it holds the adapter position of the
     * chosen row.
     */
    private int lastIndex = -1;
    private List<AreaBean> areaBeens;
    /**
     * True only while a fetch started by a tap is in flight, so the picker opens when the list
     * arrives.
     */
    private boolean showDialog;

    @Override
    public boolean showErrorView() {
        return false;
    }

    @Override
    public void initViews() {
        loginName = $(R.id.login_name);
        loginPwd = $(R.id.login_pwd);
        loginBtn = $(R.id.login_btn);
        loginArea = $(R.id.login_area);
    }

    @Override
    public void initData() {
        loginName.setTextMoveCursor(Hawk.get(USER_NAME, ""));
    }

    @Override
    public void bindListener() {
        loginName.setTextChangeListener(this);
        loginPwd.setTextChangeListener(this);
        loginArea.setOnClickListener(this);
    }

    public void login(View v) {
        Map<String, Object> params = new ArrayMap<>();
        // The user number is sent in upper case, but the name stored for the next launch keeps the
        // case as typed.
        params.put("userNo", loginName.getText().toString().toUpperCase());
        params.put("userType", "2");
        params.put("password", loginPwd.getText().toString());
        params.put("areaNo", loginArea.getContentDescription().toString());
        params.put("uuid", CommonUtils.getUuid(this));
        // The name is saved before the request, so it is remembered even if login fails.
        Hawk.put(USER_NAME, loginName.getText().toString());
        ApiClient.getInstance().supplierLogin(params).compose(RxSchedulers.io2main())
                .flatMap(new Function<UserAccount, Publisher<Void>>() {
                    @Override
                    public Publisher<Void> apply(UserAccount user) throws Exception {
                        AuthInfoBean authInfo = user.getAuthInfo();
                        if (authInfo != null) {
                            // 地区代码
                            authInfo.setAreaNo(loginArea.getContentDescription().toString());
                        }
                        WmApp.getInstance().setAuthInfo(authInfo);
                        // The saved password is trimmed, while the request above sends it
                        // untrimmed.
                        Hawk.put("pwd", loginPwd.getText().toString().trim());
                        return new Publisher<Void>() {
                            @Override
                            public void subscribe(Subscriber<? super Void> s) {
                                s.onNext(null);
                                s.onComplete();
                            }
                        };
                    }
                }).subscribe(new LoadingSubscriber<Void>(this) {
            @Override
            protected void onSuccessWithNull(Void data) {
                openMain(data);
            }

            protected void openMain(Void data) {
                startActivity(new Intent(LoginAct.this, MainAct.class));
                finish();
            }
        });
    }

    public void showPopupWindow() {
        // Does nothing while the popup is already showing. The popup is built only once.
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (popupWindow == null) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.view_choose_area, null);
                // The width matches the name field and the height fits one label height per area
                // plus 0.2. For example, 3 areas at 40 px gives 128 px. Because the popup is built
                // once, this size follows the list length at the first show.
                popupWindow = new PopupWindow(contentView, loginName.getWidth(), (int) (loginArea.getHeight() * (ArrayUtils.size(areaBeens) + 0.2)));
                RecyclerView areaRecy = contentView.findViewById(R.id.area_recy);
                areaRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                getSimplicityAdapter(areaRecy);
                adapter.setItems(areaBeens, true);
                // A background drawable plus setFocusable lets outside touches and Back dismiss
                // the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
            }
            // The popup is shifted 5 dp to the left of the area label.
            int mOffsetX = (int) CommonUtils.dp2px(this, 5);
            popupWindow.showAsDropDown(loginArea, -mOffsetX, 0);
        }
    }

    private void getSimplicityAdapter(RecyclerView recyclerView) {
        adapter = SimplicityAdapter.create().register(R.layout.item_area, new ItemConverter<AreaBean>() {
            @Override
            public void convert(ViewHolder helper, AreaBean item, int position) {
                // The divider is hidden on the first row only.
                helper.setText(R.id.ia_content, item.getAreaName())
                        .setSelected(R.id.ia_content, item.isHasChoose())
                        .setVisible(R.id.ia_line, position != 0);
            }
        }).setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int postion) {
                selectArea(view, (AreaBean) o, postion);
            }

            private void selectArea(View view, AreaBean item, int postion) {
                item.setHasChoose(true);
                // Keeps a single selection by clearing the flag on the previously chosen row,
                // unless the same row was tapped again.
                if (lastIndex != -1 && lastIndex != postion) {
                    ((AreaBean) adapter.getItem(lastIndex)).setHasChoose(false);
                }
                lastIndex = postion;
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
                setAreaVal(item);
            }
        }).attachTo(recyclerView);
    }

    private void setAreaVal(AreaBean item) {
        loginArea.setText(item.getAreaName());
        loginArea.setContentDescription(item.getAreaNo());
    }

    @Override
    public void onProcessLogic() {
        ApiClient.getInstance().fetchAreaList(URL.LOGIN_AREA_LIST).compose(RxSchedulers.io2main())
                .subscribe(new LoadingSubscriber<List<AreaBean>>(this, showDialog, showDialog) {
                    @Override
                    protected void onSuccess(List<AreaBean> data) {
                        onAreaList(data);
                    }

                    protected void onAreaList(List<AreaBean> data) {
                        areaBeens = data;
                        if (ArrayUtils.isNotEmpty(areaBeens)) {
                            setAreaVal(areaBeens.get(0));
                        }
                        // Opens the picker only for a tap-triggered fetch, then resets the flag so
                        // later fetches stay silent.
                        if (showDialog) {
                            showPopupWindow();
                        }
                        showDialog = false;
                    }
                });
        // The update check runs on every call, including refetches started by tapping the area
        // label.
        new AppUpdater(this).checkUpdate();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this listener, and the button is enabled only when neither field is
        // empty.
        loginBtn.setEnabled(loginName.getText().length() > 0 && loginPwd.getText().length() > 0);
    }

    @Override
    protected void onClick(View v, int id) {
        // The area label is the only view given this handler here. With no areas loaded, a tap
        // refetches instead of opening an empty picker.
        if (ArrayUtils.isEmpty(areaBeens)) {
            showDialog = true;
            onProcessLogic();
        } else {
            showPopupWindow();
        }
    }
}
