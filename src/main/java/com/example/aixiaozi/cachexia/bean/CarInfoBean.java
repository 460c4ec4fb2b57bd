/*
 * Response that wraps the user's CarResult under result, in the same shape as CarInfo.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 获取用户车辆的返回
 */
public class CarInfoBean extends BaseBean {

    private CarResult result;

    public CarResult getResult() {
        return result;
    }
}
