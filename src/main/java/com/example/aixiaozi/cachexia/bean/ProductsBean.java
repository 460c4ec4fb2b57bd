/*
 * Response listing services under data. Each Product holds an id, a name and an int price, and is
 * read-only once Gson fills it.
 */
package com.example.aixiaozi.cachexia.bean;

import java.util.List;

/**
 * 擦车服务列表
 */
public class ProductsBean extends BaseBean {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }

    public static class Product {

        private int id;
        private String name;
        private int price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }
}
