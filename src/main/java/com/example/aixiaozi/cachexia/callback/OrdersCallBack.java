/*
 * Reports success and one page of orders as a MyOrdersBean.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.MyOrdersBean;

/**
 * 我的订单的结果
 */
public interface OrdersCallBack {
    void orderCallBack(boolean success, MyOrdersBean bean);
}
