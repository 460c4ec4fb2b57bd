/*
 * Keys and flag values for Intents and broadcasts: extra names, two find-password mode flags,
 * broadcast action strings and a permission request code.
 */
package com.example.aixiaozi.cachexia.params;

public class IntentKey {
    /**
     * Intent中用于区分状态的标记
     */
    public static final String FLAG = "flag";
    /**
     * Extra key "phone"; it has the same text as ParamsMaps.PHONE but is a separate constant.
     */
    public static final String PHONE = "phone";
    /**
     * 标识 注册
     */
    public static final int FIND_PASSWORD_FLAG_1 = 1;
    /**
     * 标识 忘记密码
     */
    public static final int FIND_PASSWORD_FLAG_2 = 2;
    /**
     * Broadcast action for order status; the sender and the receiver must use this exact string.
     */
    public final static String ORDER_STATUS = "android.broadcast.receiver.order_status";
    /**
     * 0x40 is decimal 64.
     */
    public static final int REQUEST_PERMISSION_CODE = 0x40;
    /**
     * 停止后台服务的时候使用
     */
    public static final String STOP_SV_ACTION = "android.broadcast.receiver.stop_service_action";
    public static final String STOP_ORDER_SERVICE = "android.broadcast.receiver.stop_service";
    public static final String STOP = "stop";
}
