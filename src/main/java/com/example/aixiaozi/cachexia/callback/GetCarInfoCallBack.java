/*
 * Reports success with the user's CarResult unwrapped from its response.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.CarResult;

/**
 * 获取车辆的结果
 */
public interface GetCarInfoCallBack {
    void carResultCallBack(boolean success, CarResult carResult);
}
