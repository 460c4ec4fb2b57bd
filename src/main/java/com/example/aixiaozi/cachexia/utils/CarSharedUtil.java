/*
 * Stores user, car and location fields in SharedpreferencesUtil under fixed string keys and reads
 * them back as strings. Numeric ids are turned into strings with String.valueOf. Every getter
 * passes defaultValue as its fallback for a missing key. The "city" key is written by saveUser,
 * saveCarInfo and saveLocation, so the most recent of these decides what getCurrentLocationCity
 * returns. Both clear methods also remove it.
 */
package com.example.aixiaozi.cachexia.utils;

import android.location.Address;

import com.example.aixiaozi.cachexia.bean.CarResult;
import com.example.aixiaozi.cachexia.bean.RegisterBean;
import com.example.aixiaozi.cachexia.bean.User;

public class CarSharedUtil {

    /**
     * Passed as the fallback to every getter in this class.
     */
    private static final String defaultValue = "";

    /**
     * Stores the auth token and then delegates, so a RegisterBean writes twelve keys: auth_token
     * plus the eleven written by saveUser(User).
     */
    public static void saveUser(RegisterBean data){
        SharedpreferencesUtil.getInstance().putString("auth_token",data.getAuth_token());
        saveUser(data.getUser());
    }

    public static void saveUser(User data){
        // The numeric id is stored as text; an id of 42 becomes "42" and UserId returns it as a
        // String.
        SharedpreferencesUtil.getInstance().putString("user_id",String.valueOf(data.getUser_id()));
        SharedpreferencesUtil.getInstance().putString("username",data.getUsername());
        SharedpreferencesUtil.getInstance().putString("nickname",data.getNickname());
        SharedpreferencesUtil.getInstance().putString("truename",data.getTruename());
        SharedpreferencesUtil.getInstance().putString("avatar",data.getAvatar());
        SharedpreferencesUtil.getInstance().putString("phone",data.getPhone());
        SharedpreferencesUtil.getInstance().putString("idcard",data.getIdcard());
        SharedpreferencesUtil.getInstance().putString("wallet",data.getWallet());
        SharedpreferencesUtil.getInstance().putString("alipay",data.getAlipay());
        SharedpreferencesUtil.getInstance().putString("rong_token",data.getRong_token());
        // Shares the "city" key with car and location data and overwrites whatever they stored.
        SharedpreferencesUtil.getInstance().putString("city",data.getCity());
    }

    /**
     * Removes exactly the twelve keys written by saveUser(RegisterBean). Removing "city" also
     * drops a city saved by saveLocation or saveCarInfo.
     */
    public static void clearUser(){
        SharedpreferencesUtil.getInstance().removeKey("auth_token");
        SharedpreferencesUtil.getInstance().removeKey("user_id");
        SharedpreferencesUtil.getInstance().removeKey("username");
        SharedpreferencesUtil.getInstance().removeKey("nickname");
        SharedpreferencesUtil.getInstance().removeKey("truename");
        SharedpreferencesUtil.getInstance().removeKey("avatar");
        SharedpreferencesUtil.getInstance().removeKey("phone");
        SharedpreferencesUtil.getInstance().removeKey("idcard");
        SharedpreferencesUtil.getInstance().removeKey("wallet");
        SharedpreferencesUtil.getInstance().removeKey("alipay");
        SharedpreferencesUtil.getInstance().removeKey("rong_token");
        SharedpreferencesUtil.getInstance().removeKey("city");
    }

    /**
     * Both car_type and car_id are taken from data.getId(), so carType and carID return the same
     * string.
     */
    public static void saveCarInfo(CarResult data){
        SharedpreferencesUtil.getInstance().putString("color",data.getColor());
        SharedpreferencesUtil.getInstance().putString("car_no",data.getPlate_number());
        SharedpreferencesUtil.getInstance().putString("car_person",data.getName());
        SharedpreferencesUtil.getInstance().putString("car_phone",data.getPhone());
        SharedpreferencesUtil.getInstance().putString("car_type",String.valueOf(data.getId()));
        SharedpreferencesUtil.getInstance().putString("car_image",data.getImage_url());
        SharedpreferencesUtil.getInstance().putString("car_id",String.valueOf(data.getId()));
        SharedpreferencesUtil.getInstance().putString("city",data.getCity());
    }

    /**
     * Removes the eight keys written by saveCarInfo, plus admin_area, longitude and latitude.
     * Clearing car info therefore also clears the saved location.
     */
    public static  void clearCarInfo(){
        SharedpreferencesUtil.getInstance().removeKey("color");
        SharedpreferencesUtil.getInstance().removeKey("car_no");
        SharedpreferencesUtil.getInstance().removeKey("car_person");
        SharedpreferencesUtil.getInstance().removeKey("car_phone");
        SharedpreferencesUtil.getInstance().removeKey("car_type");
        SharedpreferencesUtil.getInstance().removeKey("car_id");
        SharedpreferencesUtil.getInstance().removeKey("car_image");
        SharedpreferencesUtil.getInstance().removeKey("admin_area");
        SharedpreferencesUtil.getInstance().removeKey("city");
        SharedpreferencesUtil.getInstance().removeKey("longitude");
        SharedpreferencesUtil.getInstance().removeKey("latitude");
    }

    /**
     * The caller's string is stored as given; nothing here parses or checks it as a number.
     */
    public static void saveLongitude(String data){
        SharedpreferencesUtil.getInstance().putString("longitude",data);
    }

    public static void saveLatitude(String data){
        SharedpreferencesUtil.getInstance().putString("latitude",data);
    }

    public static String getLatitude(){
        return SharedpreferencesUtil.getInstance().getString("latitude",defaultValue);
    }

    public static String getLongitude(){
        return SharedpreferencesUtil.getInstance().getString("longitude",defaultValue);
    }

    /**
     * Keeps only the admin area and the locality from the Address; the locality goes into the
     * shared "city" key.
     */
    public static void saveLocation(Address address){
        SharedpreferencesUtil.getInstance().putString("admin_area",address.getAdminArea());
        SharedpreferencesUtil.getInstance().putString("city",address.getLocality());
    }

    public static String getCurrentLocationAdminArea(){
        return SharedpreferencesUtil.getInstance().getString("admin_area",defaultValue);
    }

    public static String getCurrentLocationCity(){
        return SharedpreferencesUtil.getInstance().getString("city",defaultValue);
    }

    public static String carColor(){
        return SharedpreferencesUtil.getInstance().getString("color",defaultValue);
    }

    public static String carNo(){
        return SharedpreferencesUtil.getInstance().getString("car_no",defaultValue);
    }

    public static String carPerson(){
        return SharedpreferencesUtil.getInstance().getString("car_person",defaultValue);
    }

    public static String carPhone(){
        return SharedpreferencesUtil.getInstance().getString("car_phone",defaultValue);
    }

    public static String carType(){
        return SharedpreferencesUtil.getInstance().getString("car_type",defaultValue);
    }

    public static String carImage(){
        return SharedpreferencesUtil.getInstance().getString("car_image",defaultValue);
    }

    public static String carID(){
        return SharedpreferencesUtil.getInstance().getString("car_id",defaultValue);
    }

    /**
     * Removes only the token and leaves every other user field in place.
     */
    public static void clearAuthToken(){
        SharedpreferencesUtil.getInstance().removeKey("auth_token");
    }

    public static String AuthToken(){
        return SharedpreferencesUtil.getInstance().getString("auth_token",defaultValue);
    }

    public static String UserId(){
        return SharedpreferencesUtil.getInstance().getString("user_id",defaultValue);
    }

    public static String UserName(){
        return SharedpreferencesUtil.getInstance().getString("username",defaultValue);
    }

    public static String UserPhone(){
        return SharedpreferencesUtil.getInstance().getString("phone",defaultValue);
    }

    public static String UserAvatar(){
        return SharedpreferencesUtil.getInstance().getString("avatar",defaultValue);
    }

    /**
     * No method in this class writes "mpay", and clearUser does not remove it.
     */
    public static String UserMpay(){
        return SharedpreferencesUtil.getInstance().getString("mpay",defaultValue);
    }

    public static String NickName(){
        return SharedpreferencesUtil.getInstance().getString("nickname",defaultValue);
    }

    public static String UserIDCard(){
        return SharedpreferencesUtil.getInstance().getString("idcard",defaultValue);
    }

    public static String UserWallet(){
        return SharedpreferencesUtil.getInstance().getString("wallet",defaultValue);
    }

    public static String UserAliPay(){
        return SharedpreferencesUtil.getInstance().getString("alipay",defaultValue);
    }

    public static String UserTrueName(){
        return SharedpreferencesUtil.getInstance().getString("truename",defaultValue);
    }

    /**
     * Reads the rong_token stored by saveUser(User).
     */
    public static String RongToken(){
        return SharedpreferencesUtil.getInstance().getString("rong_token",defaultValue);
    }
}
