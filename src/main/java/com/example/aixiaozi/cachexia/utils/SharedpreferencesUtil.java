package com.example.aixiaozi.cachexia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储, 所有数据存在同一个文件 "car_wash" 中; 使用前由 MyApplication 调用 init
 */
public class SharedpreferencesUtil {

    private static final String FILE_NAME = "car_wash";

    private static SharedpreferencesUtil sInstance;

    private final SharedPreferences mSp;

    private SharedpreferencesUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        sInstance = new SharedpreferencesUtil(context);
    }

    public static SharedpreferencesUtil getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SharedpreferencesUtil.init(Context) was not called");
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public void removeKey(String key) {
        mSp.edit().remove(key).apply();
    }
}
