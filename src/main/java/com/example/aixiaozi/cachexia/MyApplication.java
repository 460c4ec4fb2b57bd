/*
 * Application subclass that hands its context to SharedpreferencesUtil once, when the process
 * starts.
 */
package com.example.aixiaozi.cachexia;

import android.app.Application;

import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;

/**
 * 应用入口: 初始化静态访问的本地存储
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedpreferencesUtil.init(this);
    }
}
