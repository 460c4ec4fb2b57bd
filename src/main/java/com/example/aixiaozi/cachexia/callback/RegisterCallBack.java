/*
 * Reports success and the RegisterBean; FindPassWordActivity needs both before saving the user.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.RegisterBean;

/**
 * 注册的结果
 */
public interface RegisterCallBack {
    void registerCallBack(boolean success, RegisterBean registerBean);
}
