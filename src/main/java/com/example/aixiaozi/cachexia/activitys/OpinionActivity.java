/*
 * Collects free-text feedback and submits it through LoginPresenter.opintBack when the confirm
 * button is tapped, rejecting empty input with a toast. The server's message is shown with a smile
 * icon on success, after which the field is cleared, or with a cry icon on failure.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.callback.SuccessCallBack;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;

public class OpinionActivity extends BaseActivity {
    private EditText mOpinionEt;
    @Override
    public int getLayoutID() {
        return R.layout.activity_opinion;
    }

    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle(getString(R.string.opinion_freeback));
        mOpinionEt = getView(R.id.opinionEt);
        // Taps on the confirm button are handled in onViewClick below.
        bindViewWithClick(R.id.opinionConfirmBtn, true);
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.opinionConfirmBtn:
                // Trimming means input of only spaces counts as empty and is never sent.
                String opinionTxt = mOpinionEt.getText().toString().trim();
                if (TextUtils.isEmpty(opinionTxt)) {
                    ToastUtils.showSquareTvToast(OpinionActivity.this, "意见反馈不可为空");
                    return;
                }

                LoginPresenter.opintBack(ParamsMaps.yijianBack(opinionTxt), new SuccessCallBack() {
                    @Override
                    public void successCallBack(boolean state, String des) {
                        if (state) {
                            // The field is cleared only on success, so text from a failed
                            // submission stays for another try.
                            mOpinionEt.getText().clear();
                            ToastUtils.showSquareImgToast(OpinionActivity.this, des, getResources().getDrawable(R.drawable.smile_icon));
                        } else {
                            ToastUtils.showSquareImgToast(OpinionActivity.this, des, getResources().getDrawable(R.drawable.cry_icon));
                        }
                    }
                });
                break;
        }
    }
}
