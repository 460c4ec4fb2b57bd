package com.example.aixiaozi.cachexia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.example.aixiaozi.cachexia.listener.ArrowDirection;

/**
 * 首页下单面板的滚动控件: 滚到顶端或离开顶端时, 通过 ArrowDirection 通知箭头改变方向
 */
public class MyScrollerView extends ScrollView {

    private ArrowDirection mArrowDirection;
    private boolean mIsTop = true;

    public MyScrollerView(Context context) {
        super(context);
    }

    public MyScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        mArrowDirection = arrowDirection;
    }

    /**
     * @return 面板是否在顶端(没有向下滚动)
     */
    public boolean getIsTop() {
        return getScrollY() <= 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean isTop = t <= 0;
        // 只在到达顶端或离开顶端时通知一次
        if (isTop != mIsTop) {
            mIsTop = isTop;
            if (mArrowDirection != null) {
                mArrowDirection.arrowDirection(isTop);
            }
        }
    }
}
