/*
 * Response listing car types under data. Each type has an id, a name and a double price factor
 * used as a multiplier: for example, a factor of 1.5 on a price of 20 gives 30.
 */
package com.example.aixiaozi.cachexia.bean;

import java.util.List;

/**
 * 车型列表, 价格系数乘以服务价格即为该车型的价格
 */
public class CarsDataBean extends BaseBean {

    private List<CarType> data;

    public List<CarType> getData() {
        return data;
    }

    public static class CarType {

        private int id;
        private String name;
        private double price_factor;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice_factor() {
            return price_factor;
        }
    }
}
