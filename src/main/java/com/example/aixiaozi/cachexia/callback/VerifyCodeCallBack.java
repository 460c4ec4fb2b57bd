/*
 * Reports only whether the code request succeeded; FindPassWordActivity shows a toast either way.
 */
package com.example.aixiaozi.cachexia.callback;

/**
 * 获取验证码的结果
 */
public interface VerifyCodeCallBack {
    void codeResult(boolean success);
}
