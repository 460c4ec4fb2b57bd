// Stand-in for the Baidu map SDK's BaiduMap: the map controller of a MapView. It keeps what is set on
// it (type, my-location configuration and data, status, overlays, listeners) and shows the centre and
// the latest text overlay in its MapView's text; nothing is drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mMapView;
    private int mMapType = MAP_TYPE_NORMAL;
    private MyLocationConfiguration mMyLocationConfiguration;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MapStatus mMapStatus;
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private OnMyLocationClickListener mOnMyLocationClickListener;
    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mMapView.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        mMapView.refresh();
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setBaiduHeatMapEnabled(boolean enabled) {
    }

    public void setIndoorEnable(boolean enabled) {
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        mOnMyLocationClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mOnMapStatusChangeListener = listener;
    }

    /**
     * Applies the new status at once (no animation) and tells the status listener.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.mStatus;
        if (mOnMapStatusChangeListener != null) {
            mOnMapStatusChangeListener.onMapStatusChangeStart(mMapStatus);
            mOnMapStatusChangeListener.onMapStatusChange(mMapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(mMapStatus);
        }
        mMapView.refresh();
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        mMapView.refresh();
    }

    /** The text shown by the MapView: latest text overlay, then the centre, then the my-location fix. */
    String describe() {
        StringBuilder sb = new StringBuilder();
        for (int i = mOverlays.size() - 1; i >= 0; i--) {
            OverlayOptions o = mOverlays.get(i);
            if (o instanceof TextOptions && ((TextOptions) o).getText() != null) {
                sb.append(((TextOptions) o).getText());
                break;
            }
        }
        if (mMapStatus != null && mMapStatus.target != null) {
            if (sb.length() > 0) sb.append('\n');
            sb.append("中心: ").append(mMapStatus.target);
        }
        if (mMyLocationEnabled && mMyLocationData != null) {
            if (sb.length() > 0) sb.append('\n');
            sb.append("我的位置: ").append(mMyLocationData.latitude).append(", ").append(mMyLocationData.longitude);
        }
        return sb.toString();
    }

    /** A tap on the MapView counts as a tap on the my-location marker once a fix is shown. */
    void performMyLocationClick() {
        if (mOnMyLocationClickListener != null && mMyLocationEnabled && mMyLocationData != null) {
            mOnMyLocationClickListener.onMyLocationClick();
        }
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }
}
