/*
 * One method passing a success flag and the parsed service list bean to the caller.
 */
package com.example.aixiaozi.cachexia.callback;

import com.example.aixiaozi.cachexia.bean.ProductsBean;

/**
 * 服务列表的结果
 */
public interface AllProductsCallBack {
    void allProductsCallBack(boolean success, ProductsBean productsBean);
}
