/*
 * Reports success and the UserInfo response that holds the profile.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.UserInfo;

/**
 * 获取用户资料的结果
 */
public interface UserInfoCallBack {
    void getUserInfoCallBack(boolean success, UserInfo userInfo);
}
