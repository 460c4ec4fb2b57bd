/*
 * Response that wraps one CarResult under the result key.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 创建或修改车辆的返回
 */
public class CarInfo extends BaseBean {

    private CarResult result;

    public CarResult getResult() {
        return result;
    }
}
