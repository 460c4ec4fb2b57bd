/*
 * Reports success and the uploaded image URL as a string.
 */
package com.example.aixiaozi.cachexia.callback;

/**
 * 上传图片的结果, 成功时带有图片地址
 */
public interface UpAvatarCallBack {
    void upAvatarResult(boolean success, String url);
}
