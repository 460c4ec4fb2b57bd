/*
 * Reports success and the full RegisterBean, which LoginActivity saves when non-null.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.RegisterBean;

/**
 * 登录的结果
 */
public interface LoginCallBack {
    void loginCallBack(boolean success, RegisterBean registerBean);
}
