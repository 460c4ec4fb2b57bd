/*
 * Reports a success flag plus a message string, for requests with no other data.
 */
package com.example.aixiaozi.cachexia.callback;

/**
 * 只关心成功与否的请求结果
 */
public interface SuccessCallBack {
    void successCallBack(boolean success, String msg);
}
