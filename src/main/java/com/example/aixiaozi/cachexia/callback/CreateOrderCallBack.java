/*
 * Reports success, the order bean with its payment data, and an error message text.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.CreateOrderBean;

/**
 * 创建订单的结果
 */
public interface CreateOrderCallBack {
    void createOrderCallBak(boolean success, CreateOrderBean createOrderBean, String error_msg);
}
