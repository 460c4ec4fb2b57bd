/*
 * Profile response that wraps a User under user; null when absent.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 获取用户资料的返回
 */
public class UserInfo extends BaseBean {

    private User user;

    public User getUser() {
        return user;
    }
}
