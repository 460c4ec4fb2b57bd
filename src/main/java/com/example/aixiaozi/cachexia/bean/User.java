/*
 * Read-only user profile filled by Gson and shared by the login, profile and chat-binding
 * responses. Field names equal the JSON keys. wallet is kept as a String, not a number. user_id
 * defaults to 0 when absent.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 用户信息, 登录注册、获取资料和绑定融云时返回
 */
public class User {

    private int user_id;
    private String username;
    private String nickname;
    private String truename;
    private String avatar;
    private String phone;
    private String idcard;
    private String wallet;
    private String alipay;
    private String rong_token;
    private String city;

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTruename() {
        return truename;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getWallet() {
        return wallet;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getRong_token() {
        return rong_token;
    }

    public String getCity() {
        return city;
    }
}
