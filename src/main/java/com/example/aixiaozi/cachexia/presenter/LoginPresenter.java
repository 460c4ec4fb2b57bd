/*
 * Wraps each backend operation of the app as a static call that posts a caller-built parameter map
 * to one JSON endpoint and reports the outcome through a caller-supplied callback interface. Most
 * methods create a fresh DataRequest typed to a response bean, pass a NetTag to identify the
 * operation, and map the bean's status flag onto the callback. The usual pattern is: on true, the
 * callback gets the bean or part of it; on false or on onErr, it gets null. The two avatar uploads
 * skip DataRequest and parse raw JSON through AsyncHttpClient and JSONHandler. getAddress is a
 * synchronous Geocoder lookup. Nothing is stored between calls, so the methods can be called in
 * any order.
 */
package com.example.aixiaozi.cachexia.presenter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.example.aixiaozi.cachexia.bean.BaseBean;
import com.example.aixiaozi.cachexia.bean.BindRong;
import com.example.aixiaozi.cachexia.bean.CarInfo;
import com.example.aixiaozi.cachexia.bean.CarInfoBean;
import com.example.aixiaozi.cachexia.bean.CarsDataBean;
import com.example.aixiaozi.cachexia.bean.CreateOrderBean;
import com.example.aixiaozi.cachexia.bean.MyOrdersBean;
import com.example.aixiaozi.cachexia.bean.OrderStatusData;
import com.example.aixiaozi.cachexia.bean.ProductsBean;
import com.example.aixiaozi.cachexia.bean.RateBean;
import com.example.aixiaozi.cachexia.bean.RegisterBean;
import com.example.aixiaozi.cachexia.bean.UserDetailBean;
import com.example.aixiaozi.cachexia.bean.UserInfo;
import com.example.aixiaozi.cachexia.bean.YVerifyCodeBean;
import com.example.aixiaozi.cachexia.callback.AllCarsCallBack;
import com.example.aixiaozi.cachexia.callback.AllProductsCallBack;
import com.example.aixiaozi.cachexia.callback.CarInfoCallBack;
import com.example.aixiaozi.cachexia.callback.CreateOrderCallBack;
import com.example.aixiaozi.cachexia.callback.GetCarInfoCallBack;
import com.example.aixiaozi.cachexia.callback.LoginCallBack;
import com.example.aixiaozi.cachexia.callback.OrderStatusCallBack;
import com.example.aixiaozi.cachexia.callback.OrdersCallBack;
import com.example.aixiaozi.cachexia.callback.RateCallBack;
import com.example.aixiaozi.cachexia.callback.RegisterCallBack;
import com.example.aixiaozi.cachexia.callback.ResetPasswordCallBack;
import com.example.aixiaozi.cachexia.callback.RongCallBack;
import com.example.aixiaozi.cachexia.callback.SuccessCallBack;
import com.example.aixiaozi.cachexia.callback.UpAvatarCallBack;
import com.example.aixiaozi.cachexia.callback.UserDetailCallBack;
import com.example.aixiaozi.cachexia.callback.UserInfoCallBack;
import com.example.aixiaozi.cachexia.callback.VerifyCodeCallBack;
import com.example.aixiaozi.cachexia.callback.YVerifyCodeCallBak;
import com.example.aixiaozi.cachexia.net.DataRequest;
import com.example.aixiaozi.cachexia.net.JSONHandler;
import com.example.aixiaozi.cachexia.net.RequestCallback;
import com.example.aixiaozi.cachexia.params.NetTag;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {


    /**
     * 获取验证码
     */
    public static void getVerifyCode(Map<String, String> map, final VerifyCodeCallBack verifyCodeCallBack) {

        // Both branches and the onErr path forward only the bean's status flag, so the callback
        // learns success or failure and never receives a payload. On the error path the flag comes
        // from whatever bean DataRequest passes to onErr.
        new DataRequest<BaseBean>().request(NetTag.GET_CODE_TAG, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                if (baseBean.getStatus()) {
                    verifyCodeCallBack.codeResult(baseBean.getStatus()  );
                } else {
                    verifyCodeCallBack.codeResult(baseBean.getStatus());
                }

            }

            @Override
            public void onErr(BaseBean baseBean) {

                verifyCodeCallBack.codeResult(baseBean.getStatus());

            }
        });

    }

    /**
     * 验证验证码
     */
    public static void verifyCode(Map<String, String> map, final YVerifyCodeCallBak yVerifyCodeCallBak) {

        // Unlike register and login, both paths forward status together with log_id. The id
        // reaches the callback even when status is false, so the caller must check the flag before
        // relying on the id.
        new DataRequest<YVerifyCodeBean>().request(NetTag.Y_VERIFY_CODE, "https://api.backend.example/rest/json/", map, YVerifyCodeBean.class, new RequestCallback<YVerifyCodeBean>() {
            @Override
            public void onDone(YVerifyCodeBean yVerifyCodeBean) {
                yVerifyCodeCallBak.yVerifyCodeResult(yVerifyCodeBean.getStatus(), yVerifyCodeBean.getLog_id());
            }

            @Override
            public void onErr(YVerifyCodeBean yVerifyCodeBean) {

                yVerifyCodeCallBak.yVerifyCodeResult(yVerifyCodeBean.getStatus(), yVerifyCodeBean.getLog_id());

            }
        });

    }


    /**
     * 注册
     */
    public static void register(Map<String, String> map, final RegisterCallBack registerCallBack) {

        // The RegisterBean reaches the callback only when getStatus() is true. A false status or
        // an onErr call yields null, so callers must test the boolean before dereferencing the
        // bean.
        new DataRequest<RegisterBean>().request(NetTag.REGISTER, "https://api.backend.example/rest/json/", map, RegisterBean.class, new RequestCallback<RegisterBean>() {
            @Override
            public void onDone(RegisterBean registerBean) {

                if (registerBean.getStatus()) {
                    registerCallBack.registerCallBack(registerBean.getStatus(), registerBean);
                } else {
                    registerCallBack.registerCallBack(registerBean.getStatus(), null);
                }

            }

            @Override
            public void onErr(RegisterBean registerBean) {
                registerCallBack.registerCallBack(registerBean.getStatus(), null);
            }
        });

    }


    /**
     * 登录
     */
    public static void login(Map<String, String> map, final LoginCallBack loginCallBack) {

        // Login decodes into RegisterBean, the same response type as register, and follows the
        // same rule: the bean is passed only on a true status, otherwise null.
        new DataRequest<RegisterBean>().request(NetTag.LOGIN, "https://api.backend.example/rest/json/", map, RegisterBean.class, new RequestCallback<RegisterBean>() {
            @Override
            public void onDone(RegisterBean registerBean) {

                if (registerBean.getStatus()) {
                    loginCallBack.loginCallBack(registerBean.getStatus(), registerBean);
                } else {
                    loginCallBack.loginCallBack(registerBean.getStatus(), null);
                }

            }

            @Override
            public void onErr(RegisterBean registerBean) {

                loginCallBack.loginCallBack(registerBean.getStatus(), null);

            }
        });

    }


    /**
     * 重设密码
     */
    public static void resetPassword(Map<String, String> map, final ResetPasswordCallBack resetPasswordCallBack) {

        // Both outcomes collapse to the status flag alone, so a failed reset and a transport error
        // look the same to the callback.
        new DataRequest<BaseBean>().request(NetTag.RESET_PASSWORD, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                resetPasswordCallBack.resetPassword(baseBean.getStatus());

            }

            @Override
            public void onErr(BaseBean baseBean) {

                resetPasswordCallBack.resetPassword(baseBean.getStatus());

            }
        });

    }


    /**
     * 上传头像
     */
    public static void upAvatar(String method, String id, String targetPic, String picCapture, Context activity, final UpAvatarCallBack upAvatarCallBack) {

        // A new AsyncHttpClient is created for every upload. The request parameters come from
        // ParamsMaps.upAvatar1, built from the method name, the id and the two picture strings.
        // JSONHandler receives the context and a progress message shown while saving.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        asyncHttpClient.post("https://api.backend.example/rest/json/", ParamsMaps.upAvatar1(method, id, targetPic, picCapture), new JSONHandler(true, activity, "正在保存...") {
            @Override
            public void onSuccess(JSONObject response) {

                try {

                    // Success requires a non-null response whose status is exactly "ok". getString
                    // throws JSONException when status or avatar is absent, and the catch below
                    // turns that into a failure. Example: {"status":"ok","avatar":"a.png"} gives
                    // (true, "a.png"), while {"status":"no"} gives (false, null).
                    if (response != null && response.getString("status").equals("ok")) {

                        String avatar = response.getString("avatar");

                        upAvatarCallBack.upAvatarResult(true, avatar);
                    } else {
                        upAvatarCallBack.upAvatarResult(false, null);
                    }

                } catch (JSONException e) {
                    // Reporting failure inside the catch ensures the callback is still invoked
                    // once when the JSON is malformed, instead of leaving the caller waiting.
                    e.printStackTrace();
                    upAvatarCallBack.upAvatarResult(false, null);
                }

            }

            @Override
            public void onFailure(String errMsg) {
                // Transport-level failures discard errMsg and report only (false, null), so the
                // caller cannot tell them apart from a server-side "not ok".
                upAvatarCallBack.upAvatarResult(false, null);
            }

        });

    }



    /**
     * 上传车辆头像
     */
    public static void upCarAvatar(String method, String id, String targetPic, String picCapture, Context activity, final UpAvatarCallBack upAvatarCallBack) {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        // Uses the same parameter builder and handler as upAvatar, but reads the URL from a nested
        // result object and uses opt* accessors, which return defaults instead of throwing.
        asyncHttpClient.post("https://api.backend.example/rest/json/", ParamsMaps.upAvatar1(method, id, targetPic, picCapture), new JSONHandler(true, activity, "正在保存...") {
            @Override
            public void onSuccess(JSONObject response) {

                // optString returns an empty string when status is missing, so equals cannot
                // throw. The extra optJSONObject check ensures jso is non-null in the success
                // branch.
                if (response != null && response.optString("status").equals("ok") && response.optJSONObject("result") != null) {

                    JSONObject jso = response.optJSONObject("result");
                    // optString yields an empty string if image_url is absent, so a success
                    // callback can carry "" rather than null. Callers should treat an empty URL as
                    // no image.
                    String imgUrl = jso.optString("image_url");


                    Log.i("--TAG","--   上传的车辆照片aa :" + imgUrl);

                    upAvatarCallBack.upAvatarResult(true, imgUrl);

                } else {
                    upAvatarCallBack.upAvatarResult(false, null);
                }

            }

            @Override
            public void onFailure(String errMsg) {
                upAvatarCallBack.upAvatarResult(false, null);
            }


        });

    }



    /**
     * 更改昵称
     */
    public static void updateNick(Map<String, String> map, final SuccessCallBack successCallBack) {

        // The callback always receives an empty message here, so callers can only branch on the
        // boolean.
        new DataRequest<BaseBean>().request(NetTag.UPDATE_NICK, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                successCallBack.successCallBack(baseBean.getStatus(), "");
            }

            @Override
            public void onErr(BaseBean baseBean) {
                successCallBack.successCallBack(baseBean.getStatus(), "");
            }
        });
    }



    /**
     * 更改密码
     */
    public static void updatePassword(Map<String, String> map, final SuccessCallBack successCallBack) {

        // Mirrors updateNick with a different NetTag: status on both paths and an empty message.
        new DataRequest<BaseBean>().request(NetTag.UPDATE_PASSWORD, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                successCallBack.successCallBack(baseBean.getStatus(), "");
            }

            @Override
            public void onErr(BaseBean baseBean) {
                successCallBack.successCallBack(baseBean.getStatus(), "");
            }
        });
    }


    /**
     * 获取用户信息
     */
    public static void getUserMsg(Map<String, String> map, final UserDetailCallBack callBack) {

        new DataRequest<UserDetailBean>().request(NetTag.USER_DETAIL, "https://api.backend.example/rest/json/", map, UserDetailBean.class, new RequestCallback<UserDetailBean>() {
            @Override
            public void onDone(UserDetailBean userDetailBean) {

            }

            @Override
            public void onErr(UserDetailBean userDetailBean) {


            }
        });

    }


    /**
     * 创建订单
     */
    public static void createOrder(Map<String, String> map, final CreateOrderCallBack createOrderCallBack) {

        // The server message is forwarded on every path, including failures, so the UI can show
        // why an order was rejected. The bean itself is passed only when status is true.
        new DataRequest<CreateOrderBean>().request(NetTag.CREATE_ORDER, "https://api.backend.example/rest/json/", map, CreateOrderBean.class, new RequestCallback<CreateOrderBean>() {
            @Override
            public void onDone(CreateOrderBean createOrderBean) {

                if (createOrderBean.getStatus()) {

                    createOrderCallBack.createOrderCallBak(createOrderBean.getStatus(), createOrderBean, createOrderBean.getMessage());

                } else {
                    createOrderCallBack.createOrderCallBak(createOrderBean.getStatus(), null, createOrderBean.getMessage());
                }


            }

            @Override
            public void onErr(CreateOrderBean createOrderBean) {

                createOrderCallBack.createOrderCallBak(createOrderBean.getStatus(), null, createOrderBean.getMessage());

            }
        });

    }


    /**
     * 获取全部车辆
     */
    public static void getAllCars(Map<String, String> map, final AllCarsCallBack allCarsCallBack) {

        // The full CarsDataBean goes to the callback only on a true status. Otherwise the callback
        // gets null, so list-building callers must handle null rather than an empty list.
        new DataRequest<CarsDataBean>().request(NetTag.ALL_CARS, "https://api.backend.example/rest/json/", map, CarsDataBean.class, new RequestCallback<CarsDataBean>() {
            @Override
            public void onDone(CarsDataBean carsDataBean) {

                if (carsDataBean.getStatus()) {
                    allCarsCallBack.allCarCallBack(carsDataBean.getStatus(), carsDataBean);
                } else {
                    allCarsCallBack.allCarCallBack(carsDataBean.getStatus(), null);
                }

            }

            @Override
            public void onErr(CarsDataBean carsDataBean) {

                allCarsCallBack.allCarCallBack(carsDataBean.getStatus(), null);

            }
        });
    }

    /**
     * 获取全部服务
     */
    public static void getAllFw(Map<String, String> map, final AllProductsCallBack allProductsCallBack) {

        // Same status-gated pattern as getAllCars, with ProductsBean as the payload.
        new DataRequest<ProductsBean>().request(NetTag.ALL_PRODUCT, "https://api.backend.example/rest/json/", map, ProductsBean.class, new RequestCallback<ProductsBean>() {
            @Override
            public void onDone(ProductsBean productsBean) {

                if (productsBean.getStatus()) {
                    allProductsCallBack.allProductsCallBack(productsBean.getStatus(), productsBean);
                } else {
                    allProductsCallBack.allProductsCallBack(productsBean.getStatus(), null);
                }

            }

            @Override
            public void onErr(ProductsBean productsBean) {

                allProductsCallBack.allProductsCallBack(productsBean.getStatus(), null);

            }
        });

    }


    /**
     * 订单状态
     */
    public static void getOrderStatus(Map<String, String> map, final OrderStatusCallBack orderStatusCallBack) {

        // Passes literal true or false rather than re-reading getStatus, so the flag and the null
        // payload always agree.
        new DataRequest<OrderStatusData>().request(NetTag.ORDER_STATUS, "https://api.backend.example/rest/json/", map, OrderStatusData.class, new RequestCallback<OrderStatusData>() {
            @Override
            public void onDone(OrderStatusData orderStatusData) {

                if (orderStatusData.getStatus()) {
                    orderStatusCallBack.orderStatus(true, orderStatusData);
                } else {
                    orderStatusCallBack.orderStatus(false, null);
                }

            }

            @Override
            public void onErr(OrderStatusData orderStatusData) {

                orderStatusCallBack.orderStatus(false, null);

            }
        });
    }


    /**
     * 订单评论
     */
    public static void rateOrder(Map<String, String> map, final RateCallBack rateCallBack) {

        // A rating succeeds only when the RateBean's status is true. Any other outcome reports
        // (false, null).
        new DataRequest<RateBean>().request(NetTag.RATE_TAG, "https://api.backend.example/rest/json/", map, RateBean.class, new RequestCallback<RateBean>() {
            @Override
            public void onDone(RateBean rateBean) {

                if (rateBean.getStatus()) {
                    rateCallBack.rateCallBack(true, rateBean);
                } else {
                    rateCallBack.rateCallBack(false, null);
                }

            }

            @Override
            public void onErr(RateBean rateBean) {

                rateCallBack.rateCallBack(false, null);

            }
        });

    }


    /**
     * 我的订单
     */
    public static void getAllOrders(Map<String, String> map, final OrdersCallBack ordersCallBack) {

        // The MyOrdersBean is handed over only on success. A false status and a request error both
        // produce (false, null).
        new DataRequest<MyOrdersBean>().request(NetTag.MY_ORDER, "https://api.backend.example/rest/json/", map, MyOrdersBean.class, new RequestCallback<MyOrdersBean>() {
            @Override
            public void onDone(MyOrdersBean ordersBean) {

                if (ordersBean.getStatus()) {
                    ordersCallBack.orderCallBack(true, ordersBean);
                } else {
                    ordersCallBack.orderCallBack(false, null);
                }

            }

            @Override
            public void onErr(MyOrdersBean ordersBean) {

                ordersCallBack.orderCallBack(false, null);

            }
        });

    }


    /**
     * 申请成为信用接单人
     */
    public static void tkApply(Map<String, String> map, final SuccessCallBack successCallBack) {

        // Reports only the outcome with an empty message, so the screen must supply its own text.
        new DataRequest<BaseBean>().request(NetTag.TK_APPLY, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean tkApplyBean) {

                if (tkApplyBean.getStatus()) {
                    successCallBack.successCallBack(true, "");
                } else {
                    successCallBack.successCallBack(false, "");
                }

            }

            @Override
            public void onErr(BaseBean tkApplyBean) {

                successCallBack.successCallBack(false, "");

            }
        });
    }


    /**
     * 提交信用接单人信息
     */
    public static void trustTakerInfo(Map<String, String> map, final SuccessCallBack successCallBack) {

        // Unlike tkApply, the server message is forwarded on success, failure and onErr alike,
        // letting the caller display the backend's explanation.
        new DataRequest<BaseBean>().request(NetTag.TRUST_TAKER, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                if (baseBean.getStatus()) {
                    successCallBack.successCallBack(true, baseBean.getMessage());
                } else {
                    successCallBack.successCallBack(false, baseBean.getMessage());
                }

            }

            @Override
            public void onErr(BaseBean baseBean) {
                successCallBack.successCallBack(false, baseBean.getMessage());
            }
        });
    }


    /**
     * 绑定融云
     */
    public static void bindRongIM(Map<String, String> map, final RongCallBack rongCallBack) {

        // On success only the nested user object from BindRong is passed, not the whole bean.
        // Failures pass null.
        new DataRequest<BindRong>().request(NetTag.BIND_RONG, "https://api.backend.example/rest/json/", map, BindRong.class, new RequestCallback<BindRong>() {
            @Override
            public void onDone(BindRong bindRong) {

                if (bindRong.getStatus()) {
                    rongCallBack.bindRongCallBack(true, bindRong.getUser());
                } else {
                    rongCallBack.bindRongCallBack(false, null);
                }

            }

            @Override
            public void onErr(BindRong bindRong) {

                rongCallBack.bindRongCallBack(false, null);
            }
        });

    }



    /**
     * 地理编码,坐标获取位置
     */
    public static Address getAddress(Context context, double lat, double lng) {

        // Returns the first geocoded address for the coordinates, or null if the lookup throws
        // IOException, returns null, or finds nothing. Geocoder.getFromLocation blocks while
        // resolving, so callers should avoid the UI thread.
        Address address = null;

        // Locale.getDefault() makes the returned address text follow the device language.
        Geocoder ge = new Geocoder(context, Locale.getDefault());

        List<Address> result = null;

        try {

            // maxResults of 1 limits the lookup to the best match. That is why only index 0 is
            // ever read below.
            result = ge.getFromLocation(lat, lng, 1);

            if (result != null && result.size() > 0) {
                address = result.get(0);

            }

        } catch (IOException e) {
            // The exception is only printed, and address stays null, so a network or service
            // failure looks the same to the caller as "no address found".
            e.printStackTrace();
        }


        return address;

    }



    /**
     * 获得用户信息
     */
    public static void getUserInfo(Map<String, String> map, final UserInfoCallBack userInfoCallBack) {

        // UserInfo is both the response type and the payload. It is forwarded only when its status
        // is true.
        new DataRequest<UserInfo>().request(NetTag.USER_INFO, "https://api.backend.example/rest/json/", map, UserInfo.class, new RequestCallback<UserInfo>() {
            @Override
            public void onDone(UserInfo userInfo) {

                if (userInfo.getStatus()) {
                    userInfoCallBack.getUserInfoCallBack(true, userInfo);
                } else {
                    userInfoCallBack.getUserInfoCallBack(false, null);
                }

            }

            @Override
            public void onErr(UserInfo userInfo) {

                userInfoCallBack.getUserInfoCallBack(false, null);

            }
        });

    }



    /**
     * 退出登录
     */
    public static void loginOut(Map<String, String> map, final SuccessCallBack successCallBack) {

        // Logout reports only a boolean with an empty message. Clearing any local session is left
        // to the callback.
        new DataRequest<BaseBean>().request(NetTag.LOGIN_OUT, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                if (baseBean.getStatus()) {
                    successCallBack.successCallBack(true, "");
                } else {
                    successCallBack.successCallBack(false, "");
                }

            }

            @Override
            public void onErr(BaseBean baseBean) {

                successCallBack.successCallBack(false, "");

            }
        });

    }


    /**
     * 意见反馈
     */
    public static void opintBack(Map<String, String> map, final SuccessCallBack successCallBack) {

        // Instead of a server message, the callback receives a fixed success or failure string, so
        // the UI text does not depend on the response body.
        new DataRequest<BaseBean>().request(NetTag.OPINT_BACK, "https://api.backend.example/rest/json/", map, BaseBean.class, new RequestCallback<BaseBean>() {
            @Override
            public void onDone(BaseBean baseBean) {

                if (baseBean.getStatus()) {
                    successCallBack.successCallBack(true, "反馈成功");
                } else {
                    successCallBack.successCallBack(false, "反馈失败");
                }

            }

            @Override
            public void onErr(BaseBean baseBean) {

                successCallBack.successCallBack(false, "反馈失败");

            }
        });

    }


    /**
     * 车辆信息保存
     */
    public static void carInfo(Map<String,String> map, final CarInfoCallBack carInfoCallBack) {

        // Forwards getResult() rather than the whole CarInfo on success, and null otherwise. The
        // callback receives the same shape as updateCarInfo and updateCarInfo1.
        new DataRequest<CarInfo>().request(NetTag.CAR_INFO, "https://api.backend.example/rest/json/", map, CarInfo.class, new RequestCallback<CarInfo>() {
            @Override
            public void onDone(CarInfo carInfo) {

                if (carInfo.getStatus()) {
                    carInfoCallBack.carResult(true,carInfo.getResult());
                } else {
                    carInfoCallBack.carResult(false,null);
                }

            }

            @Override
            public void onErr(CarInfo carInfo) {
                carInfoCallBack.carResult(false, null);
            }
        });

    }


    /**
     * 更新车辆信息
     */
    public static void updateCarInfo(Map<String, String> map, final CarInfoCallBack carInfoCallBack) {

        // Same handling as carInfo, but sent under NetTag.UPDATE_CAR_INFO so the backend treats it
        // as an update of an existing car.
        new DataRequest<CarInfo>().request(NetTag.UPDATE_CAR_INFO, "https://api.backend.example/rest/json/", map, CarInfo.class, new RequestCallback<CarInfo>() {
            @Override
            public void onDone(CarInfo carInfo) {

                if (carInfo.getStatus()) {
                    carInfoCallBack.carResult(true, carInfo.getResult());
                } else {
                    carInfoCallBack.carResult(false, null);
                }

            }

            @Override
            public void onErr(CarInfo carInfo) {

                carInfoCallBack.carResult(false, null);
            }
        });

    }


    /**
     * 同上不过带有图片
     */
    public static void updateCarInfo1(Map<String, String> map, File file, String fileName, final CarInfoCallBack carInfoCallBack) {

        // request2 also sends the given file under fileName along with the map. Response handling
        // matches updateCarInfo, so callers can share one CarInfoCallBack across both paths.
        new DataRequest<CarInfo>().request2(NetTag.UPDATE_CAR_INFO, "https://api.backend.example/rest/json/", map, file, fileName, CarInfo.class, new RequestCallback<CarInfo>() {
            @Override
            public void onDone(CarInfo carInfo) {

                if (carInfo.getStatus()) {
                    carInfoCallBack.carResult(true, carInfo.getResult());
                } else {
                    carInfoCallBack.carResult(false, null);
                }

            }

            @Override
            public void onErr(CarInfo carInfo) {

                carInfoCallBack.carResult(false, null);
            }
        });
    }


    /**
     * 获取车辆信息
     */
    public static void getCarInfo(Map<String, String> map, final GetCarInfoCallBack carInfoCallBack) {

        // Decodes into CarInfoBean and passes its result through GetCarInfoCallBack only on a true
        // status. Errors and false statuses deliver (false, null).
        new DataRequest<CarInfoBean>().request(NetTag.UPDATE_CAR_INFO, "https://api.backend.example/rest/json/", map, CarInfoBean.class, new RequestCallback<CarInfoBean>() {
            @Override
            public void onDone(CarInfoBean carInfoBean) {

                if (carInfoBean.getStatus()) {
                    carInfoCallBack.carResultCallBack(true, carInfoBean.getResult());
                } else {
                    carInfoCallBack.carResultCallBack(false, null);
                }

            }

            @Override
            public void onErr(CarInfoBean carInfoBean) {

                carInfoCallBack.carResultCallBack(false, null);
            }
        });
    }


}
