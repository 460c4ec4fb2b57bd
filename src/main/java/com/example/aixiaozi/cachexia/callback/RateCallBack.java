/*
 * Reports success and the RateBean response for a submitted order rating.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.RateBean;

/**
 * 评价订单的结果
 */
public interface RateCallBack {
    void rateCallBack(boolean success, RateBean rateBean);
}
