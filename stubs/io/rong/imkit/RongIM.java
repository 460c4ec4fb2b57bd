// Stand-in for RongCloud IM's RongIM (chat service): no chat server is reached. connect succeeds for any
// non-empty token (user id = the current user info's id, else the token) and reports an incorrect token
// otherwise, on the main thread. startPrivateChat opens rong://<package>/conversation/private?targetId=&title=
// with ACTION_VIEW, which the app's ConversationActivity answers.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM sInstance = new RongIM();

    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;

    private UserInfo mCurrentUserInfo;
    private boolean mMessageAttachedUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                UserInfo current = sInstance.mCurrentUserInfo;
                String userId = current != null && !TextUtils.isEmpty(current.getUserId())
                        ? current.getUserId() : token;
                callback.onSuccess(userId);
            }
        });
    }

    /**
     * Provider and cache flag are only stored here and never consulted, whereas the real RongIM
     * asks the provider for user info it must display.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
    }

    /**
     * Only recorded in this stub; the real RongIM then attaches the current user's info to
     * messages it sends.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        mMessageAttachedUserInfo = attached;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder()
                .scheme("rong")
                .authority(context.getPackageName())
                .appendPath("conversation")
                .appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
