/*
 * Shared constants: integer request and result codes, plus Chinese order-status labels compared as
 * exact string values.
 */
package com.example.aixiaozi.cachexia.params;

public class Codes {
    /**
     * Request codes 1, 2 and 3 are distinct, so one result or permission callback can tell these
     * requests apart.
     */
    public final static int INSTALL_PACKAGES_REQUESTCODE = 1;
    public final static int GET_UNKNOWN_APP_SOURCES = 2;
    public final static int PERMISSION_CODE = 3;
    /**
     * Written in hex, 0x004 is simply 4.
     */
    public static final int RESULT_CODE = 0x004;

    /**
     * 代表了已接单的,
     */
    public final static String STATUS_CAN_ORDERED = "已接单";

    /**
     * 代表已经委托中的
     */
    public final static String STATUS_TRUST = "委托中";

    /**
     * 代表已经完成的
     */
    public final static String STATUS_COMPLETE = "已完成";

    /**
     * 代表未支付的
     */
    public final static String STATUS_NO_PAY = "未支付";

    /**
     * 代表拒单的
     */
    public final static String STATUS_REFUSE_ORDER = "拒单";

    /**
     * 代表撤单的
     */
    public final static String STATUS_REVOKE = "撤单";
}
