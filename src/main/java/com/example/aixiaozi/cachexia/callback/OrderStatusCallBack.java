/*
 * Reports success and the whole OrderStatusData response, not just its data.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.OrderStatusData;

/**
 * 订单状态的结果
 */
public interface OrderStatusCallBack {
    void orderStatus(boolean success, OrderStatusData data);
}
