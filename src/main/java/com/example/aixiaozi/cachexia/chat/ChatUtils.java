/*
 * Connects the instant-messaging client with a token read from shared preferences, then opens a
 * private conversation whose target id is the taker id of an order. It also opens the phone dialer
 * for a given number.
 */
package com.example.aixiaozi.cachexia.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;
import com.example.aixiaozi.cachexia.bean.ODataStatus;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ChatUtils {

    /**
     * Opens a private chat with the order's taker after connecting with the stored token.
     * oDataStatus wins over order when both are given.
     */
    public static void connect(final Context context, ODataStatus oDataStatus, MyOrderBeanList order) {
        String rongToken = CarSharedUtil.RongToken();
        // Declared final so the anonymous callback below can capture it; when neither source is
        // given it stays -1, and the chat is then started with target id "-1".
        final int finalTaker_id;
        if (oDataStatus != null) {
            finalTaker_id = oDataStatus.getTaker_id();
        } else if (order != null) {
            finalTaker_id = order.getTaker_id();
        } else {
            finalTaker_id = -1;
        }
        // The connection is asynchronous, so this method returns before any callback runs; both
        // failure paths only show a toast.
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                ToastUtils.showSingleToast(context, "--  链接失败");
            }

            @Override
            public void onSuccess(String userId) {
                Log.i("--TAG", "---   taker_id :" + finalTaker_id);
                // The chat opens only when the server returns a non-empty user id and the IM
                // singleton exists; otherwise the success callback does nothing visible.
                if (!TextUtils.isEmpty(userId)) {
                    if (RongIM.getInstance() != null) {
                        // The taker id becomes the conversation target id as a string, for example
                        // 57 becomes "57"; the title is a fixed literal.
                        RongIM.getInstance().startPrivateChat(context, String.valueOf(finalTaker_id), "标题");
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.showSingleToast(context, "--  链接失败 errorCode:" + errorCode);
            }
        });
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }
}
