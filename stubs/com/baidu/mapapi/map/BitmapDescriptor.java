// Stand-in for the Baidu map SDK's BitmapDescriptor: holds the drawable resource id of a marker.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
