/*
 * One method passing a success flag and the parsed car-type list bean.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.CarsDataBean;

/**
 * 车型列表的结果
 */
public interface AllCarsCallBack {
    void allCarCallBack(boolean success, CarsDataBean carsDataBean);
}
