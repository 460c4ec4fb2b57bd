/*
 * Base of response beans, holding status text and a message. getStatus is true only for the exact
 * string ok, so null or any other value reads as failure.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 所有接口返回的基础字段: status 为 "ok" 表示成功, message 为说明
 */
public class BaseBean {

    private String status;
    private String message;

    public boolean getStatus() {
        return "ok".equals(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
