/*
 * Shows the static registration-agreement screen, using the activity_protycal layout with its
 * title, and registers it with MyActivityManager; it loads no data and handles no listeners or
 * clicks.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.view.View;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;

public class ProtycalActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_protycal;
    }

    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle("注册协议");
    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
    }

    @Override
    protected void onViewClick(View v) {

    }
}
