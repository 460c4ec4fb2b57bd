package com.example.aixiaozi.cachexia.params;

import android.Manifest;

/**
 * 运行时需要申请的权限组
 */
public class Elements {

    /**
     * 定位权限: 一项。LaunchActivity 每项请求一次, 请求未结束时再请求会立即回调 122 并再次进入 getLocation
     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 首页运行所需权限: 定位和存储
     */
    public static final String[] Permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 拍照和选图所需权限
     */
    public static final String[] permissions1 = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
