/*
 * Reports only a success flag; FindPassWordActivity finishes when it is true.
 */
package com.example.aixiaozi.cachexia.callback;

/**
 * 重设密码的结果
 */
public interface ResetPasswordCallBack {
    void resetPassword(boolean success);
}
