/*
 * One boolean method telling the caller whether the rating was submitted.
 */
package com.example.aixiaozi.cachexia.callback;

/**
 * 评价提交后的回调
 */
public interface CommentSuccessCallBack {
    void commentCallBack(boolean status);
}
