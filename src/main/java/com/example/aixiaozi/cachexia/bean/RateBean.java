package com.example.aixiaozi.cachexia.bean;

/**
 * 评价订单的返回
 */
public class RateBean extends BaseBean {
}
