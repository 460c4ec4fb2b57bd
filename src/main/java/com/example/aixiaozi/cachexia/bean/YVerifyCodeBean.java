/*
 * Holds log_id as text; an empty value stops the password-reset flow before resetPassword.
 */
package com.example.aixiaozi.cachexia.bean;

/**
 * 验证验证码的返回, 重设密码时要带上 log_id
 */
public class YVerifyCodeBean extends BaseBean {

    private String log_id;

    public String getLog_id() {
        return log_id;
    }
}
