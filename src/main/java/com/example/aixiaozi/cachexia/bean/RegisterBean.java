/*
 * Token and user stay null when the response omits them; callers pass the whole bean to saveUser.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 注册和登录的返回: 令牌和用户
 */
public class RegisterBean extends BaseBean {

    private String auth_token;
    private User user;

    public String getAuth_token() {
        return auth_token;
    }

    public User getUser() {
        return user;
    }
}
