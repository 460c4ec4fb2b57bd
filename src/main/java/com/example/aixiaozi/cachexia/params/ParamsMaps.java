/*
 * Builds signed parameter sets for the server API. Most builders start from getAuthTokenMap, add
 * their own fields and pass the map to getRequest1. getRequest1 adds method, api_key and
 * device_type, sorts the keys with MapKeyComparator and signs them. The signature is the MD5 hex
 * of a fixed salt followed by each key and value, joined in sorted key order, and it is stored
 * under api_sig. getRequest2 and getRequest3 sign the same way but also attach a file, and they
 * return empty parameter objects when the file is missing or empty.
 */
package com.example.aixiaozi.cachexia.params;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ParamsMaps {

    /**
     * Parameter key names sent to the server. They must match the server's field names exactly,
     * and their sorted order fixes the order of the signed string.
     */
    public static final String USER_NAME = "username";

    public static final String PASSWORD = "password";

    public static final String TOKEN = "token";

    public static final String LOG_ID = "log_id";

    /**
     * key：系统分配
     */
    public static final String API_KEY = "api_key";

    /**
     * 签名
     */
    public static final String API_SIG = "api_sig";

    /**
     * 手机
     */
    public static final String PHONE = "phone";

    /**
     * 验证码
     */
    public static final String CODE = "code";

    public static final String AUTH_TOKEN = "auth_token";

    public static final String AVATAR = "avatar";

    public static final String NICK_NAME = "nickname";

    public static final String OLD_PASSWORD = "oldpassword";

    public static final String ADDRESS = "address";

    public static final String ADDRESS_DETAIL = "address_details";

    /**
     * 此Key代表了用户的车辆信息
     */
    public static final String CAR_ID = "car_id";
    /**
     * 此Key代表了用户的姓名
     */
    public static final String NAME = "name";

    public static final String PRODUCT_ID = "product_id";

    public static final String REMARK = "remark";

    public static final String ORDER_ID = "order_id";

    public static final String APPOINT_TIME = "appointment_date";


    /**
     * MD5算法体系
     *
     * @param source 源字符串
     * @return 小写十六进制摘要
     */
    private static String getMD5String(String source) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A 16-byte MD5 digest becomes exactly 32 hex characters.
        byte[] bytes = md.digest();
        int i;
        StringBuffer buf = new StringBuffer();

        for (int offset = 0; offset < bytes.length; offset++) {
            i = bytes[offset];

            // Java bytes are signed, so -1 becomes 255 and then "ff". Values below 16 get a
            // leading zero so each byte gives two digits, for example 10 gives "0a".
            if (i < 0) {
                i += 256;
            }

            if (i < 16) {
                buf.append("0");
            }

            buf.append(Integer.toHexString(i));
        }

        return buf.toString();
    }


    //排序Map
    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null for empty input; every caller puts api_key in first, so its map is never
        // empty here.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // The TreeMap orders keys lexicographically, for example api_key, auth_token, device_type,
        // method; a null key would throw inside compare.
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    //签名字符串的前缀
    private final static String md5Key = "YOUR_SIGN_SALT";

    /**
     * 为参数添加api_key并按键排序后计算签名
     *
     * @return 带签名的Map
     */
    public static Map<String, String> getRequest(Map<String, String> objMap) {
        // Unlike getRequest1, this adds no method or device_type, and the caller's own map
        // receives api_key.
        if (objMap == null) {
            objMap = new ArrayMap<String, String>();
        }
        String key = "YOUR_API_KEY";
        objMap.put(API_KEY, key);
        // From here objMap is the sorted TreeMap copy; the caller's map gets api_key but not
        // api_sig.
        objMap = sortMapByKey(objMap);
        String signStr = md5Key;
        // Example: {b=2} plus api_key=K signs salt + "api_key" + K + "b2". A null value is
        // appended as the text null.
        for (String temp : objMap.keySet()
        ) {
            String objValue = objMap.get(temp);
            signStr += (temp + objValue);
        }
        // api_sig is added after the loop, so it is not part of its own signature; the returned
        // TreeMap keeps sorted order.
        objMap.put(API_SIG, getMD5String(signStr).toLowerCase());
        return objMap;
    }

    /**
     * 设置Key
     *
     * @param objMap 参数Map
     * @return 添加了api_key的Map
     */
    public static Map<String, String> setSign(Map<String, String> objMap) {
        // Adds only api_key, with no sorting, device_type or signature, so the result is unsigned.
        if (objMap == null) {
            objMap = new ArrayMap<String, String>();
        }
        String key = "YOUR_API_KEY";
        objMap.put(API_KEY, key);
        return objMap;
    }


    /**
     * @param method            方法
     * @param objMap            对象Map
     * @param filePathName      图片存放位置
     * @param picCorrespondName 图片字段名
     * @return 文件存在时带签名和文件的请求参数，否则为空参数
     */
    public static RequestParams getRequest2(String method, Map<String, String> objMap, String filePathName, String picCorrespondName) {
        String signStr = md5Key;
        if (objMap == null) {
            objMap = new HashMap<>();
        }
        // An empty method is skipped here, whereas getRequest1 and getRequest3 add any non-null
        // method, even an empty one.
        if (method != null && !method.equals("")) {
            Log.i("--TAG", "--  method  :" + method);
            objMap.put("method", method);
        }
        String key = "YOUR_API_KEY";
        objMap.put(API_KEY, key);
        objMap.put("device_type", "1");
        RequestParams requestParams = new RequestParams();
        // filePathName must not be null, because File throws on a null path.
        File uploadFile = new File(filePathName);
        // When the file is missing or empty, the returned RequestParams holds no fields at all,
        // not even the text parameters.
        if (uploadFile.exists() && uploadFile.length() > 0) {
            objMap = sortMapByKey(objMap);
            for (String temp : objMap.keySet()) {
                String objValue = objMap.get(temp);
                signStr += (temp + objValue);
            }
            String sign = getMD5String(signStr).toLowerCase();
            // The signature covers the text fields only; the file part is added afterwards under
            // picCorrespondName.
            objMap.put(API_SIG, sign);
            for (String temp : objMap.keySet()) {
                String objValue = objMap.get(temp);
                requestParams.put(temp, objValue);
            }
            try {
                Log.i("--TAG", "   img_name    :" + picCorrespondName);
                requestParams.put(picCorrespondName, uploadFile);
            } catch (FileNotFoundException e) {
                Log.e(NetTag.TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        return requestParams;
    }

    /**
     * @param method       方法
     * @param objMap       对象Map
     * @param filePathName 文件全路径名
     * @return 文件存在时带签名和车辆图片的请求参数，否则为空参数
     */
    public static HttpParams getRequest3(String method, Map<String, String> objMap, String filePathName) {
        String signStr = md5Key;
        if (objMap == null) {
            objMap = new HashMap<>();
        }
        // Adds method whenever it is non-null, even if it is empty.
        if (method != null) {
            objMap.put("method", method);
        }
        String key = "YOUR_API_KEY";
        objMap.put(API_KEY, key);
        objMap.put("device_type", "1");
        objMap = sortMapByKey(objMap);
        HttpParams httpParams = new HttpParams();
        // Same non-null path rule and empty result as getRequest2.
        File uploadFile = new File(filePathName);
        if (uploadFile.exists() && uploadFile.length() > 0) {
            objMap = sortMapByKey(objMap);
            for (String temp : objMap.keySet()) {
                String objValue = objMap.get(temp);
                signStr += (temp + objValue);
            }
            String sign = getMD5String(signStr).toLowerCase();
            objMap.put(API_SIG, sign);
            for (String temp : objMap.keySet()) {
                String objValue = objMap.get(temp);
                httpParams.put(temp, objValue);
            }
            // The file field name is fixed as car_image and is not part of the signed string.
            httpParams.put("car_image", uploadFile);
        }
        return httpParams;
    }

    /**
     * Core signer behind every map builder below. It adds method when non-null, then api_key and
     * device_type "1", signs the sorted keys and returns a HashMap copy that includes api_sig.
     */
    public static Map<String, String> getRequest1(String method, Map<String, String> objMap) {
        String signStr = md5Key;
        if (objMap == null) {
            objMap = new HashMap<>();
        }
        if (method != null) {
            objMap.put("method", method);
        }
        String key = "YOUR_API_KEY";
        objMap.put(API_KEY, key);
        // device_type is part of the signed string, so it is set before sorting.
        objMap.put("device_type", "1");

        objMap = sortMapByKey(objMap);

        // The result is a HashMap, so its iteration order need not match the signed order; callers
        // should not expect sorted order.
        Map<String, String> resultObjMap = new HashMap<>();
        for (String temp : objMap.keySet()
        ) {
            String objValue = objMap.get(temp);
            // Example: api_key=K, auth_token=T, device_type=1, method=M give salt + "api_keyK" +
            // "auth_tokenT" + "device_type1" + "methodM". A preset api_sig is included at its
            // sorted place and is then replaced by the put below.
            signStr += (temp + objValue);
        }
        String sign = getMD5String(signStr).toLowerCase();
        objMap.put(API_SIG, sign);
        for (String temp : objMap.keySet()) {
            String objValue = objMap.get(temp);
            resultObjMap.put(temp, objValue);
        }
        return resultObjMap;
    }

    /**
     * Returns a new mutable HashMap holding only auth_token, read from CarSharedUtil;
     * authenticated builders add their own fields to it.
     */
    private static Map<String, String> getAuthTokenMap() {
        Map<String, String> objMap = new HashMap<>();
        String token = CarSharedUtil.AuthToken();
        objMap.put(AUTH_TOKEN, token);
        return objMap;
    }

    /**
     * 获取注册验证码
     *
     * @param phone 手机
     */
    public static Map<String, String> codeMap(String phone) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(PHONE, phone);
        return getRequest1(UrlMethod.VERIFY_CODE, objMap);
    }

    /**
     * 找回密码时获取验证码
     *
     * @param phone 手机
     */
    public static Map<String, String> findPasswordGetCode(String phone) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(PHONE, phone);
        return getRequest1(UrlMethod.FIND_PASSWORD_GET_CODE, objMap);
    }

    /**
     * 验证验证码
     *
     * @param phone 手机
     * @param code  验证码
     * @return 返回Map
     */
    public static Map<String, String> yVerifyCode(String phone, String code) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(PHONE, phone);
        objMap.put(CODE, code);
        // The stored token goes under the key token here, not auth_token as in the other builders.
        String token = CarSharedUtil.AuthToken();
        objMap.put(TOKEN, token);
        return getRequest1(UrlMethod.Y_VERIFY_CODE, objMap);
    }

    /**
     * 注册
     *
     * @param phone    手机号
     * @param logId    验证码
     * @param password 密码
     */
    public static Map<String, String> registerMap(String phone, String logId, String password) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(PHONE, phone);
        // The logId argument is sent under the code key.
        objMap.put(CODE, logId);
        objMap.put(PASSWORD, password);
        // The preset api_sig sorts right after api_key, so its value is part of the signed string
        // before getRequest1 replaces it with the computed signature.
        objMap.put(API_SIG, "YOUR_API_SIG");
        return getRequest1(UrlMethod.REGISTER, objMap);
    }

    /**
     * 登录
     *
     * @param userName 用户名
     * @param psw      密码
     * @return 返回请求Map
     */
    public static Map<String, String> login(String userName, String psw) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(USER_NAME, userName);
        objMap.put(PASSWORD, psw);
        // As in registerMap, the preset api_sig value is signed and then overwritten.
        objMap.put(API_SIG, "YOUR_API_SIG");
        return getRequest1(UrlMethod.LOGIN, objMap);
    }

    /**
     * 重置密码
     *
     * @param phone    手机号
     * @param logId    日志号
     * @param password 新密码
     */
    public static Map<String, String> resetPassword(String phone, String logId, String password) {
        // No auth token is added; this request carries phone, log_id and the new password only.
        Map<String, String> objMap = new HashMap<>();
        objMap.put(PHONE, phone);
        objMap.put(LOG_ID, logId);
        objMap.put(PASSWORD, password);
        return getRequest1(UrlMethod.RESET_PASSWORD, objMap);
    }

    /**
     * 上传头像
     *
     * @param avatar 头像
     */
    public static Map<String, String> upAvatar(String avatar) {
        Map<String, String> objMap = new HashMap<>();
        String token = CarSharedUtil.AuthToken();
        Log.i("--TAG", "--- token:" + token);
        objMap.put(AUTH_TOKEN, token);
        objMap.put(AVATAR, avatar);
        return getRequest1(UrlMethod.UP_AVATAR, objMap);
    }

    /**
     * 上传头像1
     *
     * @param method      方法
     * @param id          ID，可为空
     * @param targetPic   目标图片位置
     * @param picCapture  图片字段名
     * @return 直接返回请求对象
     */
    public static RequestParams upAvatar1(String method, String id, String targetPic, String picCapture) {
        // Starts from the auth-token map and delegates to getRequest2, so a missing or empty
        // picture yields empty params.
        Map<String, String> objMap = getAuthTokenMap();
        Log.i("--TAG", "-- token :" + CarSharedUtil.AuthToken());
        // id is sent, and so signed, only when it is non-empty.
        if (id != null && !id.equals("")) {
            Log.i("--TAG", "-- params      id :" + id);
            objMap.put("id", id);
        }
        return getRequest2(method, objMap, targetPic, picCapture);
    }


    /**
     * 修改昵称
     *
     * @param nickName 昵称
     */
    public static Map<String, String> nick(String nickName) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(AUTH_TOKEN, CarSharedUtil.AuthToken());
        objMap.put(NICK_NAME, nickName);
        return getRequest1(UrlMethod.NICK, objMap);
    }

    /**
     *  修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return 返回字符串Map
     */
    public static Map<String, String> updatePassword(String oldPassword, String newPassword) {
        Map<String, String> objMap = new HashMap<>();
        objMap.put(AUTH_TOKEN, CarSharedUtil.AuthToken());
        objMap.put(OLD_PASSWORD, oldPassword);
        objMap.put(PASSWORD, newPassword);
        return getRequest1(UrlMethod.UPDATE_PASSWORD, objMap);
    }

    public static Map<String, String>createOrder(String address,String addressDetail,String carId,String productId,String remark,String appointTime){
        Map<String,String>objMap = getAuthTokenMap();
        objMap.put(ADDRESS,address);
        objMap.put(ADDRESS_DETAIL,addressDetail);
        objMap.put(CAR_ID,carId);
        objMap.put(PRODUCT_ID,productId);
        Log.i("--TAG","--  备注:"+remark);
        // A null or empty remark is left out entirely, so it is neither sent nor signed.
        if (!TextUtils.isEmpty(remark)){
            objMap.put(REMARK,remark);
        }
        objMap.put(APPOINT_TIME,appointTime);
        return getRequest1(UrlMethod.CREATE_ORDER,objMap);
    }

    /**
     * 获取车辆种类
     */
    public static Map<String, String>getCarsType(){
        return getRequest1(UrlMethod.ALL_CARS_TYPE, getAuthTokenMap());
    }

    /**
     * 查询服务信息
     */
    public static Map<String, String>getFWType(){
        return getRequest1(UrlMethod.ALL_FW_TYPE, getAuthTokenMap());
    }

    /**
     * 查看订单状态
     * @param orderId 订单ID
     * @return 返回请求Map
     */
    public static Map<String, String>getOrderStatus(String orderId){
        Map<String,String>objMap = getAuthTokenMap();
        objMap.put(ORDER_ID,orderId);
        return getRequest1(UrlMethod.ORDER_STATUS, objMap);
    }

    /**
     * 评价订单
     * @param rate 评价内容
     * @param orderId 订单ID
     * @param star 评分
     * @return 返回请求字符串Map
     */
    public static Map<String, String>rateOrder(String rate,String orderId,String star){
        Map<String,String>objMap = getAuthTokenMap();
        objMap.put("rate",rate);
        objMap.put(ORDER_ID,orderId);
        // star is optional in the same way: an empty value omits the key.
        if (!TextUtils.isEmpty(star)){
            objMap.put("star",star);
        }
        return getRequest1(UrlMethod.RATE_ORDER, objMap);
    }

    /**
     * 分页获取订单，每页固定10条
     * @param page 页码
     * @param perPage 未使用
     * @param status 订单状态，可为空
     */
    public static Map<String,String> getMyOrder(String page,String perPage,String status){
        Map<String,String> objMap = getAuthTokenMap();
        objMap.put("page",page);
        objMap.put("per_page","10");
        // An empty or null status omits the filter key.
        if (!TextUtils.isEmpty(status)){
            objMap.put("status",status);
        }
        return getRequest1(UrlMethod.GET_ALL_ORDERS, objMap);
    }

    /**
     * Builds the UrlMethod.REFUND request; alipay and truename are read from CarSharedUtil rather
     * than passed in.
     */
    public static Map<String, String>tkMap(String orderId){
        Map<String,String> objMap = getAuthTokenMap();
        objMap.put(ORDER_ID,orderId);
        objMap.put("alipay", CarSharedUtil.UserAliPay());
        objMap.put("truename", CarSharedUtil.UserName());
        return getRequest1(UrlMethod.REFUND, objMap);
    }

    /**
     *绑定司机（技师）相关基础信息
     * @param userName 真实姓名
     * @param userIdentify 真实身份证号
     * @param userAliPay 用户支付宝账号
     */
    public static Map<String, String>getBindTakerInfo(String userName,String userIdentify,String userAliPay){
        Map<String,String>objMap = getAuthTokenMap();
        objMap.put("truename",userName);
        objMap.put("idcard",userIdentify);
        objMap.put("alipay",userAliPay);
        return getRequest1(UrlMethod.TRUST_TAKER_INFO, objMap);
    }

    /**
     * 绑定Rong服务
     */
    public static Map<String, String>bindRong(){
        return getRequest1(UrlMethod.BIND_RONG, getAuthTokenMap());
    }

    /**
     * Needs only the auth token and is signed through getRequest1 with UrlMethod.GET_USER_INFO.
     */
    public static Map<String, String>getUserInfo(){
        return getRequest1(UrlMethod.GET_USER_INFO,getAuthTokenMap());
    }

    /**
     * 退出登陆
     */
    public static Map<String, String>loginOut(){
        return getRequest1(UrlMethod.LOGIN_OUT,getAuthTokenMap());
    }

    /**
     * 意见反馈
     * @param desc 反馈内容
     */
    public static Map<String, String>yijianBack(String desc){
        Map<String,String> objMap = getAuthTokenMap();
        objMap.put("desc",desc);
        return getRequest1(UrlMethod.OPOINT_BACK,objMap);
    }

    /**
     *  绑定车辆信息
     * @param color 颜色
     * @param plateNumber 车牌号
     * @param carType 车型
     * @param name 拥有者
     * @param phone 车的联系人电话
     * @param city 城市
     */
    public static Map<String, String>carInfo(String color,String plateNumber,String carType,String name,String phone,String city){
        Map<String,String> objMap = getAuthTokenMap();
        objMap.put("color",color);
        objMap.put("plate_number",plateNumber);
        objMap.put("car_type",carType);
        objMap.put(NAME,name);
        objMap.put(PHONE,phone);
        objMap.put("city",city);
        return getRequest1(UrlMethod.CAR_INFO,objMap);
    }

    /**
     *  修改车辆信息
     * @param id 此id代表了获取车辆信息的时候所得到的返回当中的id
     * @param color 颜色
     * @param plateNumber 车牌号
     * @param carType 车型
     * @param name 拥有者
     * @param phone 车的联系人电话
     * @param carImgUrl 未使用，car_image固定传空
     * @param city 城市
     */
    public static  Map<String, String>updateCarInfo(String id,String color,String plateNumber,String carType,String name,String phone,String carImgUrl,String city){
        Map<String,String> objMap = getAuthTokenMap();
        Log.i("--TAG","---   修改   绑定车辆信息   id "+id);
        objMap.put("id",id);
        objMap.put("color",color);
        objMap.put("plate_number",plateNumber);
        objMap.put("car_type",carType);
        objMap.put(NAME,name);
        objMap.put(PHONE,phone);
        // car_image is always sent as an empty string, and the key car_image with its empty value
        // is still part of the signature.
        objMap.put("car_image","");
        objMap.put("city",city);
        return getRequest1(UrlMethod.UPDATE_CAR_INFO,objMap);
    }

    /**
     *  修改车辆信息，没传递图片
     * @param color 颜色
     * @param plateNumber 车牌号
     * @param carType 车型
     * @param name 拥有者
     * @param phone 车的联系人电话
     * @param carImgUrl 未使用
     */
    public static  Map<String, String>updateCarInfo1(String color,String plateNumber,String carType,String name,String phone,String carImgUrl){
        // Unlike updateCarInfo, this sends no id, city or car_image.
        Map<String,String> objMap = getAuthTokenMap();
        objMap.put("color",color);
        objMap.put("plate_number",plateNumber);
        objMap.put("car_type",carType);
        objMap.put(NAME,name);
        objMap.put(PHONE,phone);
        return getRequest1(UrlMethod.UPDATE_CAR_INFO,objMap);
    }


    /**
     * 获取车辆信息
     */
    public static  Map<String, String>getCarInfo(){
        return getRequest1(UrlMethod.GET_CAR_INFO, getAuthTokenMap());
    }

}
