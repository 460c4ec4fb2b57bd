// Stand-in for SmartRefreshLayout 1.x: a FrameLayout around one content view (a RecyclerView). A vertical
// drag of more than DRAG_THRESHOLD_PX pixels down while the content can't scroll up calls onRefresh; a
// drag up while it can't scroll down calls onLoadMore. While either is running no new one starts until
// finishRefresh()/finishLoadMore(). The content follows the finger by half the drag; no header is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far (in pixels) a drag must go to refresh or load more. */
    public static final int DRAG_THRESHOLD_PX = 100;

    private final int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        return this;
    }

    /**
     * Only the flag is cleared; in the library this also animates the header closed, which has no
     * counterpart here because the content already snapped back when the finger lifted.
     */
    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canDragDown() {
        View content = getContent();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean canDragUp() {
        View content = getContent();
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canDragDown()) || (dy < -mTouchSlop && canDragUp())) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(dragOffset(ev.getY() - mDownY) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (content != null) {
                    content.setTranslationY(0);
                }
                mDragging = false;
                onDragEnd(ev.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Only the directions the content allows move it. */
    private float dragOffset(float dy) {
        if (dy > 0 && canDragDown()) return dy;
        if (dy < 0 && canDragUp()) return dy;
        return 0;
    }

    /**
     * Loading more here needs a drag up past the threshold once the content is at its end; the
     * library by default also starts it by itself when the list scrolls to its end.
     */
    private void onDragEnd(float dy) {
        if (mRefreshing || mLoading) {
            return;
        }
        if (dy > DRAG_THRESHOLD_PX && canDragDown()) {
            if (mOnRefreshListener != null) {
                mRefreshing = true;
                mOnRefreshListener.onRefresh(this);
            }
        } else if (dy < -DRAG_THRESHOLD_PX && canDragUp()) {
            if (mOnLoadMoreListener != null) {
                mLoading = true;
                mOnLoadMoreListener.onLoadMore(this);
            }
        }
    }
}
