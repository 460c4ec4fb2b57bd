package com.example.aixiaozi.cachexia.callback;

/**
 * 用户详情的结果(getUserMsg 不回调)
 */
public interface UserDetailCallBack {
}
