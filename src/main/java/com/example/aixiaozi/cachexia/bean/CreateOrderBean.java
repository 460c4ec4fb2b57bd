/*
 * Response for a new order. It nests the order id, the order string and a key under data. All
 * fields are read-only and are filled by Gson from matching JSON names.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 创建订单的返回, 带有支付宝支付用的订单串
 */
public class CreateOrderBean extends BaseBean {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {

        private int order_id;
        private String order_string;
        private String private_key;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_string() {
            return order_string;
        }

        public String getPrivate_key() {
            return private_key;
        }
    }
}
