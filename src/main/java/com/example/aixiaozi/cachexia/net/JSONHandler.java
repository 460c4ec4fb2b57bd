package com.example.aixiaozi.cachexia.net;

import android.app.Activity;
import android.content.Context;

import com.example.aixiaozi.cachexia.view.ShowOrHideProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 返回 JSON 对象的请求处理: 请求期间可显示加载框, 结束时关闭.
 * 成功得到 JSON 对象时调用 onSuccess(JSONObject), 其余情况调用 onFailure(String).
 */
public abstract class JSONHandler extends JsonHttpResponseHandler {

    private boolean mShowDialog;

    public JSONHandler(boolean showDialog, Context context, String message) {
        mShowDialog = showDialog;
        if (showDialog && context != null) {
            ShowOrHideProgressDialog.showProgressDialog(context, context instanceof Activity ? (Activity) context : null, message);
        }
    }

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(String errMsg);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onFailure("返回的不是JSON对象");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onFailure("返回的不是JSON对象: " + responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure("网络请求失败(" + statusCode + "): " + (throwable != null ? throwable.getMessage() : ""));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onFailure("网络请求失败(" + statusCode + "): " + (throwable != null ? throwable.getMessage() : ""));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure("网络请求失败(" + statusCode + "): " + (throwable != null ? throwable.getMessage() : responseString));
    }

    @Override
    public void onFinish() {
        if (mShowDialog) {
            ShowOrHideProgressDialog.disMissProgressDialog();
        }
    }
}
