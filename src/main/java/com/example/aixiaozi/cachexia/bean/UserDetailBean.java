package com.example.aixiaozi.cachexia.bean;

/**
 * 用户详情的返回
 */
public class UserDetailBean extends BaseBean {
}
