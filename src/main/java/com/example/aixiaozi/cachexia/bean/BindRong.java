package com.example.aixiaozi.cachexia.bean;

/**
 * 绑定融云的返回, user 中带有 rong_token
 */
public class BindRong extends BaseBean {

    private User user;

    public User getUser() {
        return user;
    }
}
