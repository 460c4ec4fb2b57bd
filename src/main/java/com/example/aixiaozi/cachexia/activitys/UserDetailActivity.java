/*
 * Lets the user submit real-name details: true name, ID card number and Alipay account. initView
 * loads the stored avatar and fills each field from stored user data, disabling any field that
 * already has a value. Tapping commit checks that all three fields are filled and sends them
 * through LoginPresenter. On success it locks the form and calls getUserInfo, which stores the
 * refreshed user profile.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.UserInfo;
import com.example.aixiaozi.cachexia.callback.SuccessCallBack;
import com.example.aixiaozi.cachexia.callback.UserInfoCallBack;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.GlideOptionsManager;

public class UserDetailActivity extends BaseActivity {
    private EditText mTrustNameV;
    private EditText mIDCardNoV;
    private EditText mZfbNoV;
    private Button mCommitBtn;

    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle(getString(R.string.user_detail));
        // Loads the stored avatar into the picture view using the shared Glide match options.
        ImageView  mUserPic= bindViewWithClick(R.id.user_pic,true);
        Glide.with(this)
                .load(CarSharedUtil.UserAvatar())
                .apply(GlideOptionsManager.getInstance().getRequestOptionsMatch())
                .into(mUserPic);
        mTrustNameV=getView(R.id.trustNameV);
        mIDCardNoV=getView(R.id.IDCardNoV);
        mZfbNoV=getView(R.id.zfbNoV);
        mCommitBtn=bindViewWithClick(R.id.commitBtn,true);

        // Each field is filled and disabled only when its stored value is non-empty, so fields
        // still missing stay editable.
        if(!TextUtils.isEmpty(CarSharedUtil.UserTrueName())){
            mTrustNameV.setText(CarSharedUtil.UserTrueName());
            mTrustNameV.setEnabled(false);
        }
        // Only a stored ID card hides the commit button; a stored name or Alipay account alone
        // leaves it visible.
        if(!TextUtils.isEmpty(CarSharedUtil.UserIDCard())){
            mIDCardNoV.setText(CarSharedUtil.UserIDCard());
            mIDCardNoV.setEnabled(false);
            if(mCommitBtn.getVisibility()==View.VISIBLE){
                mCommitBtn.setVisibility(View.GONE);
            }
        }
        if(!TextUtils.isEmpty(CarSharedUtil.UserAliPay())){
            mZfbNoV.setText(CarSharedUtil.UserAliPay());
            mZfbNoV.setEnabled(false);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        // The commit button is the only id handled here; clicks from other views fall through and
        // do nothing.
        switch (v.getId()){
            case R.id.commitBtn:
                // The fields are checked in order: name, ID card, Alipay. The first empty one
                // shows a toast and returns before any request is sent. TextUtils.isEmpty does not
                // trim, so text made only of spaces passes.
                if(TextUtils.isEmpty(mTrustNameV.getText().toString())){
                    ToastUtils.showSingleToast(this,"请填写真实姓名");
                    return;
                }
                if(TextUtils.isEmpty(mIDCardNoV.getText().toString())){
                    ToastUtils.showSingleToast(this,"请填写身份证号");
                    return;
                }
                if(TextUtils.isEmpty(mZfbNoV.getText().toString())){
                    ToastUtils.showSingleToast(this,"请填写支付宝账号");
                    return;
                }
                Log.i("--TAG","---   执行保存  ");
                trustTakerInfo();
                break;
        }

    }

    @Override
    public void addListener() {

    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_detail;
    }

    private void trustTakerInfo(){
        // The field text is read at call time and passed to ParamsMaps.getBindTakerInfo in the
        // order name, ID card, Alipay.
        LoginPresenter.trustTakerInfo(ParamsMaps.getBindTakerInfo(mTrustNameV.getText().toString(), mIDCardNoV.getText().toString(), mZfbNoV.getText().toString()),
                new SuccessCallBack() {
            @Override
            public void successCallBack(boolean success, String msg) {
                // A successful result refreshes the stored profile and leaves the screen as
                // initView would show a verified user: fields disabled and button gone. An
                // unsuccessful result leaves the form editable.
                if(success){
                    getUserInfo();
                    ToastUtils.showSingleToast(UserDetailActivity.this,"实名认证成功");
                    mTrustNameV.setEnabled(false);
                    mIDCardNoV.setEnabled(false);
                    mZfbNoV.setEnabled(false);
                    mCommitBtn.setVisibility(View.GONE);
                }

            }
        });
    }
    private void getUserInfo(){
        LoginPresenter.getUserInfo(ParamsMaps.getUserInfo(), new UserInfoCallBack() {
            @Override
            public void getUserInfoCallBack(boolean success, UserInfo userInfo) {
                if(success){
                    // Saving the fetched user means the CarSharedUtil getters read in initView
                    // return the submitted values the next time this screen opens.
                    CarSharedUtil.saveUser(userInfo.getUser());

                }else {
                    ToastUtils.showSingleToast(UserDetailActivity.this,"获取用户信息失败，请检查");
                }
            }
        });
    }
}
