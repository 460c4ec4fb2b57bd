// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout with a light background and one TextView
// that shows what its BaiduMap holds (text overlay, centre, my location); no map is drawn. A tap on it
// counts as a tap on the my-location marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final TextView mTextView;
    private final BaiduMap mBaiduMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FFEFF3EA"));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.parseColor("#FF333333"));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBaiduMap = new BaiduMap(this);
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaiduMap.performMyLocationClick();
            }
        });
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    void refresh() {
        mTextView.setText(mBaiduMap.describe());
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
