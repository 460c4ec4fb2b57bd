/*
 * Reports success and the User carrying rong_token, unwrapped from BindRong.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.User;

/**
 * 绑定融云的结果, 成功时带有用户(含 rong_token)
 */
public interface RongCallBack {
    void bindRongCallBack(boolean success, User user);
}
