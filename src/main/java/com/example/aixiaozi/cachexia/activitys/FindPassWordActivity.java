/*
 * Screen shared by sign-up and password reset, chosen by an int flag in the launching intent. All
 * three modes read the same phone, code and password fields. The get-code button sends the phone
 * through a different ParamsMaps builder per mode. On confirm, sign-up calls
 * LoginPresenter.register directly. Reset first calls verifyCode to obtain a log id, then calls
 * resetPassword with that id in place of the code. Every result comes back through an anonymous
 * callback that shows a toast, saves the user, navigates or finishes.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.RegisterBean;
import com.example.aixiaozi.cachexia.callback.RegisterCallBack;
import com.example.aixiaozi.cachexia.callback.ResetPasswordCallBack;
import com.example.aixiaozi.cachexia.callback.VerifyCodeCallBack;
import com.example.aixiaozi.cachexia.callback.YVerifyCodeCallBak;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.params.ShowActivity;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;

/**
 * 注册(flag 1)和重置密码(flag 2)共用的页面: 手机号、验证码、密码。
 * 注册成功后保存用户并进入首页; 重置成功后回到上一页(登录页, 或从侧边栏进入时的首页)。
 */
public class FindPassWordActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;
    private int mFlag;

    @Override
    public int getLayoutID() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initView() {
        // Pushed onto the same MyActivityManager stack that LoginActivity pushes itself onto, and
        // that the sign-up success path acts on through removeAllAct.
        MyActivityManager.getMyActivityManager().pushAct(this);
        // A missing extra falls back to FIND_PASSWORD_FLAG_2, so an intent without the flag opens
        // reset mode. Any value other than FLAG_1 is also treated as reset everywhere in this
        // class.
        mFlag = getIntent().getIntExtra(IntentKey.FLAG, IntentKey.FIND_PASSWORD_FLAG_2);
        initTitle(mFlag == IntentKey.FIND_PASSWORD_FLAG_1 ? "注册" : "重置密码");
        mPhoneEt = getView(R.id.phoneEt);
        mCodeEt = getView(R.id.codeEt);
        mPasswordEt = getView(R.id.passwordEt);
        // These three views share BaseActivity's single listener, so their clicks all arrive in
        // onViewClick below.
        bindViewWithClick(R.id.getCodeBtn, true);
        bindViewWithClick(R.id.confirmBtn, true);
        View protocolTv = bindViewWithClick(R.id.protocolTv, true);
        //注册协议只在注册时显示
        protocolTv.setVisibility(mFlag == IntentKey.FIND_PASSWORD_FLAG_1 ? View.VISIBLE : View.GONE);

        //从侧边栏"修改密码"进入时手机号为空, 由用户填写
        String phone = getIntent().getStringExtra(IntentKey.PHONE);
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEt.setText(phone);
        }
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
        switch (v.getId()) {
            case R.id.getCodeBtn:
                getCode();
                break;
            case R.id.confirmBtn:
                confirm();
                break;
            case R.id.protocolTv:
                startActivity(new Intent(this, ProtycalActivity.class));
                break;
        }
    }

    private void getCode() {
        // Only emptiness is checked here; the trimmed text goes as-is into the request map.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSquareTvToast(this, "请输入手机号");
            return;
        }
        VerifyCodeCallBack callBack = new VerifyCodeCallBack() {
            @Override
            public void codeResult(boolean success) {
                if (success) {
                    ToastUtils.showSquareTvToast(FindPassWordActivity.this, "验证码已发送");
                } else {
                    ToastUtils.showSquareTvToast(FindPassWordActivity.this, "验证码发送失败");
                }
            }
        };
        // The request call and callback are the same in both modes; only the parameter map builder
        // differs.
        if (mFlag == IntentKey.FIND_PASSWORD_FLAG_1) {
            LoginPresenter.getVerifyCode(ParamsMaps.codeMap(phone), callBack);
        } else {
            LoginPresenter.getVerifyCode(ParamsMaps.findPasswordGetCode(phone), callBack);
        }
    }

    private void confirm() {
        // phone and password are final because the anonymous verify callback below captures them.
        final String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString().trim();
        // Checks run in field order and stop at the first empty field, so one tap shows at most
        // one toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSquareTvToast(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showSquareTvToast(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showSquareTvToast(this, "请输入密码");
            return;
        }
        if (mFlag == IntentKey.FIND_PASSWORD_FLAG_1) {
            register(phone, code, password);
        } else {
            //先验证验证码, 拿到 log_id 再重置密码
            LoginPresenter.verifyCode(ParamsMaps.yVerifyCode(phone, code), new YVerifyCodeCallBak() {
                @Override
                public void yVerifyCodeResult(boolean success, String logId) {
                    // A null or empty log id counts as failure even when success is true, because
                    // resetPassword cannot be called without it.
                    if (success && !TextUtils.isEmpty(logId)) {
                        resetPassword(phone, logId, password);
                    } else {
                        ToastUtils.showSquareTvToast(FindPassWordActivity.this, "验证码错误");
                    }
                }
            });
        }
    }

    /**
     * Phone, code and password go out in one request; unlike reset, no separate verifyCode call is
     * made first.
     */
    private void register(String phone, String code, String password) {
        LoginPresenter.register(ParamsMaps.registerMap(phone, code, password), new RegisterCallBack() {
            @Override
            public void registerCallBack(boolean success, RegisterBean registerBean) {
                // Success with a null bean still shows the failure toast, so saveUser never
                // receives null from this path.
                if (success && registerBean != null) {
                    CarSharedUtil.saveUser(registerBean);
                    //新用户先绑定车辆, 保存后进入首页; 关闭登录页和本页
                    ShowActivity.showActivity(FindPassWordActivity.this, UserInfoActivity.class);
                    MyActivityManager.getMyActivityManager().removeAllAct();
                } else {
                    ToastUtils.showSquareTvToast(FindPassWordActivity.this, "注册失败");
                }
            }
        });
    }

    /**
     * Reached only after verifyCode returned a non-empty log id; that id is sent with the new
     * password instead of the code.
     */
    private void resetPassword(String phone, String logId, String password) {
        LoginPresenter.resetPassword(ParamsMaps.resetPassword(phone, logId, password), new ResetPasswordCallBack() {
            @Override
            public void resetPassword(boolean success) {
                if (success) {
                    ToastUtils.showSquareTvToast(FindPassWordActivity.this, "密码重置成功");
                    // Closing this screen returns to whichever screen launched it; the typed
                    // fields are discarded with the activity.
                    finish();
                } else {
                    ToastUtils.showSquareTvToast(FindPassWordActivity.this, "密码重置失败");
                }
            }
        });
    }
}
