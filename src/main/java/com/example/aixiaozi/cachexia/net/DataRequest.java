/*
 * Posts form parameters with one shared AsyncHttpClient and turns the response text into a bean of
 * the caller's class with one shared Gson. request and request2 both build RequestParams from the
 * map and end in post; request2 also adds an optional file field. Each handled outcome makes one
 * callback call. Success gives onDone with the parsed bean. Any error gives onErr with a bean from
 * errBean, whose status is error and whose message names the cause. errBean needs a no-argument
 * constructor on the bean class; without one, the error path throws IllegalStateException instead
 * of calling back.
 */
package com.example.aixiaozi.cachexia.net;

import android.os.Looper;
import android.util.Log;

import com.example.aixiaozi.cachexia.bean.BaseBean;
import com.example.aixiaozi.cachexia.params.NetTag;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 表单方式提交请求, 把返回的 JSON 转成 T.
 * 请求失败或返回无法解析时, onErr 收到一个 getStatus() 为 false 的 T, getMessage() 说明原因.
 */
public class DataRequest<T extends BaseBean> {

    /**
     * Static, so every instance and every request shares one client and its settings.
     */
    private static final AsyncHttpClient mClient = new AsyncHttpClient();
    private static final Gson mGson = new Gson();

    public void request(String tag, String url, Map<String, String> params, Class<T> clazz, RequestCallback<T> callback) {
        post(tag, url, toParams(params), clazz, callback);
    }

    /**
     * 同 request, 另外把 file 作为名为 fileName 的文件字段上传(multipart)
     */
    public void request2(String tag, String url, Map<String, String> params, File file, String fileName, Class<T> clazz, RequestCallback<T> callback) {
        RequestParams requestParams = toParams(params);
        if (file != null) {
            try {
                // Adding a File makes the form multipart. A missing file is reported through onErr
                // and nothing is sent.
                requestParams.put(fileName, file);
            } catch (FileNotFoundException e) {
                callback.onErr(errBean(clazz, "文件不存在: " + file.getPath()));
                return;
            }
        }
        post(tag, url, requestParams, clazz, callback);
    }

    private RequestParams toParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        // A null map sends an empty form instead of failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        return requestParams;
    }

    private void post(final String tag, String url, RequestParams params, final Class<T> clazz, final RequestCallback<T> callback) {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                T bean;
                try {
                    // Gson matches by field name: a JSON key with no matching field is ignored,
                    // and a missing key leaves its field at the default.
                    bean = mGson.fromJson(responseString, clazz);
                } catch (JsonParseException e) {
                    Log.e(NetTag.TAG, tag + " bad json: " + responseString);
                    callback.onErr(errBean(clazz, "数据解析失败: " + e.getMessage()));
                    return;
                }
                // Gson returns null for an empty body; that case goes to onErr rather than
                // reaching onDone.
                if (bean == null) {
                    callback.onErr(errBean(clazz, "返回数据为空"));
                    return;
                }
                callback.onDone(bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Uses the exception message when there is a throwable, otherwise the body text.
                // Either can be null, which is printed as null.
                String reason = throwable != null ? throwable.getMessage() : responseString;
                Log.e(NetTag.TAG, tag + " failed: " + statusCode + " " + reason);
                callback.onErr(errBean(clazz, "网络请求失败(" + statusCode + "): " + reason));
            }
        };
        // The tag lets the client cancel requests by tag.
        handler.setTag(tag);
        // 没有 Looper 的线程(如 Timer)发起的请求, 回调在请求线程池里执行
        handler.setUsePoolThread(Looper.myLooper() == null);
        mClient.post(url, params, handler);
    }

    private T errBean(Class<T> clazz, String message) {
        T bean;
        try {
            // Requires an accessible no-argument constructor; the response beans here declare no
            // constructor, so Java's default one serves.
            bean = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
        bean.setStatus("error");
        bean.setMessage(message);
        return bean;
    }
}
