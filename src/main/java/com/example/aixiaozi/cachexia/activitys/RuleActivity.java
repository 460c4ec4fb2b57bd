/*
 * Shows the platform rules from a static layout. It registers itself with the shared activity
 * stack manager and sets its title, and the base class hides the soft keyboard automatically. The
 * data, click and listener hooks are left empty.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.view.View;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;

public class RuleActivity extends BaseActivity {
    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle(getString(R.string.platform_rule));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onViewClick(View v) {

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
        return R.layout.activity_rule;
    }
}
