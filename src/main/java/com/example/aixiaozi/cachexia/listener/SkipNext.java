/*
 * Callback that hands on a selected order list entry with an integer status.
 */
package com.example.aixiaozi.cachexia.listener;

import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;

/**
 * 订单列表项跳转的回调
 */
public interface SkipNext {
    void skipNext(MyOrderBeanList myOrderBeanList, int status);
}
