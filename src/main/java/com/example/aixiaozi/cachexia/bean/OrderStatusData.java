/*
 * Response that wraps one ODataStatus under data; null when the key is missing.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 订单状态的返回
 */
public class OrderStatusData extends BaseBean {

    private ODataStatus data;

    public ODataStatus getData() {
        return data;
    }
}
