/*
 * Reports success and the saved car's CarResult, not the wrapping response.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.CarResult;

/**
 * 保存车辆的结果
 */
public interface CarInfoCallBack {
    void carResult(boolean success, CarResult carResult);
}
