/*
 * Page number and total record count, both 0 when missing from the JSON.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 分页信息: 当前页和记录总数
 */
public class PagerBean {

    private int page;
    private int num_records;

    public int getPage() {
        return page;
    }

    public int getNum_records() {
        return num_records;
    }
}
