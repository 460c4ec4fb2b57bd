/*
 * Base for screens that fixes the setup order: layout first, then the views, data and listener
 * hooks, each of them abstract. Views bound through bindViewWithClick share one listener that
 * forwards to onViewClick, so a subclass handles all its clicks in one switch. dispatchTouchEvent
 * can hide the soft keyboard when a press lands outside the focused text field, comparing screen
 * coordinates.
 */
package com.example.aixiaozi.cachexia.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.utils.ToastUtils;

/**
 * 所有页面的基类: onCreate 中依次调用 getLayoutID、initView、initData、addListener。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * bindViewWithClick 绑定的控件统一交给 onViewClick 处理
     */
    private final View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView; otherwise getView searches an empty window and
        // returns null.
        setContentView(getLayoutID());
        initView();
        initData();
        addListener();
    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void addListener();

    protected abstract void onViewClick(View v);

    /**
     * 返回 true 时, 点击输入框以外的区域收起软键盘
     */
    protected abstract boolean enableAutoHideSoftKeyBoard();

    /**
     * Unchecked cast: a wrong T for the id fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    public <T extends View> T bindViewWithClick(int id, boolean clickable) {
        T view = getView(id);
        // An id missing from the layout returns null without error. Passing false for clickable
        // only looks the view up.
        if (view != null && clickable) {
            view.setOnClickListener(mViewClickListener);
        }
        return view;
    }

    /**
     * 设置标题栏文字, 返回按钮关闭当前页面
     */
    public void initTitle(String title) {
        // Both the title view and the back button are optional in a layout; each step is skipped
        // when its view is absent.
        TextView titleTv = getView(R.id.inc_title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
        View backBtn = getView(R.id.backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showToast(String msg) {
        ToastUtils.showSingleToast(this, msg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, so once per gesture, and always passes the event on so touches
        // still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && enableAutoHideSoftKeyBoard()) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText && !isTouchInView(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Bounds in screen space. Example: a field at (100, 400) sized 300x80 covers x 100 to 400
        // and y 400 to 480. A raw touch at (250, 450) falls inside, so the keyboard stays open.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
