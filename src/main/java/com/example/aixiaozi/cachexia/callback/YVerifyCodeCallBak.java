/*
 * Reports success and the log_id; FindPassWordActivity needs both before resetting the password.
 */
package com.example.aixiaozi.cachexia.callback;

/**
 * 验证验证码的结果, 成功时带有 log_id
 */
public interface YVerifyCodeCallBak {
    void yVerifyCodeResult(boolean success, String logId);
}
