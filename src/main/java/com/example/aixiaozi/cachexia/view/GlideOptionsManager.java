package com.example.aixiaozi.cachexia.view;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片的公用配置
 */
public class GlideOptionsManager {

    private static GlideOptionsManager sInstance;

    private final RequestOptions mRequestOptionsMatch;

    private GlideOptionsManager() {
        // 头像等图片裁剪成圆形
        mRequestOptionsMatch = new RequestOptions().circleCrop();
    }

    public static synchronized GlideOptionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new GlideOptionsManager();
        }
        return sInstance;
    }

    public RequestOptions getRequestOptionsMatch() {
        return mRequestOptionsMatch;
    }
}
