/*
 * Login screen that checks phone and password locally and then sends them through
 * LoginPresenter.login. When the response succeeds and carries a bean, the screen saves the user
 * and opens home. The register link and the forgot-password link both open FindPassWordActivity
 * with the phone typed so far. Each link passes its own flag, which picks the mode on that screen.
 * The activity pushes itself onto MyActivityManager, the stack that FindPassWordActivity's sign-up
 * path acts on.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.RegisterBean;
import com.example.aixiaozi.cachexia.callback.LoginCallBack;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.params.ShowActivity;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;

/**
 * 登录页: 手机号和密码登录, 成功后保存用户并进入首页; 可跳转注册和忘记密码。
 */
public class LoginActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mPasswordEt;

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle("登录");
        // initTitle wires the back button to finish this activity; hiding the button leaves system
        // back as the only way to leave.
        getView(R.id.backBtn).setVisibility(View.GONE);
        mPhoneEt = getView(R.id.phoneEt);
        mPasswordEt = getView(R.id.passwordEt);
        bindViewWithClick(R.id.loginBtn, true);
        bindViewWithClick(R.id.registerTv, true);
        bindViewWithClick(R.id.forgetPasswordTv, true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    protected void onViewClick(View v) {
        // Read once before the switch so both link cases can pass it on. An empty value makes
        // FindPassWordActivity leave its phone field blank.
        String phone = mPhoneEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.loginBtn:
                login(phone);
                break;
            case R.id.registerTv:
                //注册, 带上已填的手机号
                ShowActivity.skipFindPassWordActivity(this, phone, IntentKey.FIND_PASSWORD_FLAG_1);
                break;
            case R.id.forgetPasswordTv:
                //忘记密码, 带上已填的手机号
                ShowActivity.skipFindPassWordActivity(this, phone, IntentKey.FIND_PASSWORD_FLAG_2);
                break;
        }
    }

    private void login(String phone) {
        String password = mPasswordEt.getText().toString().trim();
        // Phone is checked before password, so if both are empty only the phone toast appears.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSquareTvToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showSquareTvToast(this, "请输入密码");
            return;
        }
        LoginPresenter.login(ParamsMaps.login(phone, password), new LoginCallBack() {
            @Override
            public void loginCallBack(boolean success, RegisterBean registerBean) {
                // Success without a bean still falls through to the failure toast.
                if (success && registerBean != null) {
                    CarSharedUtil.saveUser(registerBean);
                    ShowActivity.skipHomeActivity(LoginActivity.this);
                    // Finishing after starting home keeps back from home from returning to this
                    // screen.
                    finish();
                } else {
                    ToastUtils.showSquareTvToast(LoginActivity.this, "登录失败，请检查手机号和密码");
                }
            }
        });
    }
}
