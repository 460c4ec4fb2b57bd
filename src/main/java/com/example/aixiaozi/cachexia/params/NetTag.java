/*
 * Holds a shared log tag and one request tag string per network call, such as codes, login,
 * orders, profile, car info, refunds and feedback. Each tag value is a distinct string.
 */
package com.example.aixiaozi.cachexia.params;

public class NetTag {
    /**
     * Common log tag; ParamsMaps logs file-attach failures under it.
     */
    public final static String TAG = "**--ca_che_xia--**";
    /**
     * 标记一下获取验证码
     */
    public static final String GET_CODE_TAG = "get_tag";
    /**
     * 验证验证码TAG
     */
    public static final String Y_VERIFY_CODE = "y_verify_code";
    /**
     * 注册
     */
    public static final String REGISTER = "register";
    /**
     * 登录
     */
    public static final String LOGIN = "login";

    /**
     * 查询订单
     */
    public static final String MY_ORDER = "my_order";

    /**
     * Tags for password reset, avatar, nickname change and password change; each value differs
     * from every other tag in this class.
     */
    public static final String RESET_PASSWORD = "reset_password";
    public static final String AVATAR = "avatar";
    public static final String UPDATE_NICK = "update_nick";
    public static final String UPDATE_PASSWORD = "update_password";
    /**
     * 创建订单
     */
    public static final String CREATE_ORDER = "create_order";
    /**
     * 查询服务类型
     */
    public static final String ALL_PRODUCT = "all_product";
    /**
     * 查询订单状态
     */
    public static final String ORDER_STATUS = "order_status";
    /**
     * 评论信息
     */
    public static final String RATE_TAG = "rate";
    /**
     * Tag for the Rong binding call, the same call that ParamsMaps.bindRong builds.
     */
    public static final String BIND_RONG = "bind_rong";
    /**
     * 获取用户信息
     */
    public static final String USER_INFO = "user_info";
    /**
     * 退出登陆
     */
    public static final String LOGIN_OUT = "login_out";
    /**
     * 意见反馈
     */
    public static final String OPINT_BACK = "opint_back";
    /**
     * Tag for user detail, kept separate from USER_INFO.
     */
    public static final String USER_DETAIL = "user_detail";

    /**
     * 绑定车辆信息
     */
    public static final String CAR_INFO = "car_info";

    /**
     * 修改车辆信息
     */
    public static final String UPDATE_CAR_INFO = "update_car_info";


    /**
     * 车辆信息
     */
    public static final String ALL_CARS = "all_cars";

    /**
     * Tag for the tk_apply request.
     */
    public static final String TK_APPLY = "tk_apply";

    /**
     *代表了认证
     */
    public static final String TRUST_TAKER = "trust_tsker";


}
