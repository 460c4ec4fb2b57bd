// Stand-in for RongCloud IM's RongIMClient: only the connect callback and its error codes.
package io.rong.imlib;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN
    }
}
