/*
 * Response for one page of orders: result nests a PagerBean and the order rows, each a
 * MyOrderBeanList. Either one is null when absent from the JSON.
 */
package com.example.aixiaozi.cachexia.bean;

import java.util.List;

/**
 * 我的订单的返回: result 中是分页和当前页的订单
 */
public class MyOrdersBean extends BaseBean {

    private OrdersResult result;

    public OrdersResult getResult() {
        return result;
    }

    public static class OrdersResult {

        private PagerBean pager;
        private List<MyOrderBeanList> data;

        public PagerBean getPager() {
            return pager;
        }

        public List<MyOrderBeanList> getData() {
            return data;
        }
    }
}
