/*
 * Holds the server's base address and the names of its remote methods as string constants, grouped
 * by user, car and order areas. Each name follows a dotted yun.area.action pattern. The area part
 * does not always follow the group headings: car and service methods live under product, and some
 * user actions sit under auth.
 */
package com.example.aixiaozi.cachexia.params;

public class UrlMethod {

    /**
     * The base ends with a slash, so anything appended to it should not start with one.
     */
    public static final String BASE = "https://www.carwash.example/rest/json/";


    //user_model
    public static final String VERIFY_CODE = "yun.auth.code"; //验证码
    public static final String Y_VERIFY_CODE = "yun.auth.verifyForget"; //找回密码验证码验证
    public static final String REGISTER = "yun.auth.register"; //注册
    public static final String LOGIN = "yun.auth.login"; //登陆
    public static final String UP_AVATAR = "yun.users.uploadAvatar"; //上传用户头像地址
    public static final String UPDATE_PASSWORD = "yun.users.changePwd"; //登陆后修改用户密码
    /**
     * The forgotten-password flow uses three auth names: codeForget to request a code,
     * verifyForget to check it, and resetForget to set the new password.
     */
    public static final String FIND_PASSWORD_GET_CODE = "yun.auth.codeForget"; //找回密码界面获取验证码
    public static final String RESET_PASSWORD= "yun.auth.resetForget"; //设置新密码
    public static final String NICK = "yun.users.editNickname"; //昵称
    public static final String BIND_PHONE = "yun.auth.bindPhone"; //重新绑定 手机号
    public static final String BIND_PHONE_CODE = "yun.auth.bindPhoneCode"; //重新绑定 手机号 验证码 验证
    public static final String LOGIN_OUT = "yun.auth.logout"; //退出登录
    public static final String OPOINT_BACK= "yun.users.submitFeedback";//意见反馈
    public static final String GET_USER_INFO = "yun.users.getProfile"; //获取用户信息
    public static final String BIND_RONG = "yun.auth.bindRong"; //绑定融云token


    //carwash_model
    public static final String TRUST_TAKER_INFO = "yun.users.bindTakerInfo"; //设置车主 托管人信息
    public static final String CAR_INFO="yun.product.createUserCars";// 完善车辆信息
    public static final String ALL_CARS_TYPE="yun.product.getCars";//汽车品牌列表
    public static final String CAR_IMG="yun.product.uploadCarImage";//上传车辆图片
    public static final String GET_CAR_INFO  = "yun.product.getUserCars"; //获取用户车辆信息
    public static final String UPDATE_CAR_INFO = "yun.product.editUserCar"; //编辑已存在的车辆信息


    //order_model
    public static final String ALL_FW_TYPE="yun.product.getProducts"; //获取所有的服务
    public static final String CREATE_ORDER="yun.order.createOrder"; //创建订单
    public static final String GET_ALL_ORDERS="yun.order.getOrders"; //获取用户所有订单
    public static final String ORDER_STATUS="yun.order.getOrderStatus";//根据订单号查询订单状态
    public static final String RATE_ORDER="yun.order.createRate"; //评价
    public static final String REFUND = "yun.order.applyRefund"; //退款
}
