package com.example.aixiaozi.cachexia.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的加载框, 同一时间只显示一个
 */
public class ShowOrHideProgressDialog {

    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Context context, Activity activity, String message) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        disMissProgressDialog();
        sProgressDialog = new ProgressDialog(activity != null ? activity : context);
        sProgressDialog.setMessage(message);
        sProgressDialog.setCanceledOnTouchOutside(false);
        sProgressDialog.show();
    }

    /**
     * 没有显示加载框时调用也是安全的
     */
    public static void disMissProgressDialog() {
        if (sProgressDialog != null) {
            try {
                if (sProgressDialog.isShowing()) {
                    sProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所属页面已经销毁
                e.printStackTrace();
            }
            sProgressDialog = null;
        }
    }
}
