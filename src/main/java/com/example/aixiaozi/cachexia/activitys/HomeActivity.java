/*
 * Runs the booking screen for car-wash orders. It has a Baidu map that follows the device
 * location, a bottom panel whose dialogs collect address, service type, time and a note, and a
 * drawer menu for account pages. Confirming the panel validates those fields, creates an order on
 * the server, and then pays through Alipay on a worker thread; the result comes back through
 * mHandler. A successful payment registers mBroadcastReceiver and starts OrderStatusIntentService,
 * whose broadcasts update the order card and mODataStatus. mODataStatus and mCreateOrderBean
 * together decide whether chat and phone contact with the washer are allowed.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.adapter.DrawerAdapter;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.CarResult;
import com.example.aixiaozi.cachexia.bean.CarsDataBean;
import com.example.aixiaozi.cachexia.bean.CreateOrderBean;
import com.example.aixiaozi.cachexia.bean.Friend;
import com.example.aixiaozi.cachexia.bean.ODataStatus;
import com.example.aixiaozi.cachexia.bean.ProductsBean;
import com.example.aixiaozi.cachexia.bean.User;
import com.example.aixiaozi.cachexia.callback.AllCarsCallBack;
import com.example.aixiaozi.cachexia.callback.AllProductsCallBack;
import com.example.aixiaozi.cachexia.callback.CommentSuccessCallBack;
import com.example.aixiaozi.cachexia.callback.CreateOrderCallBack;
import com.example.aixiaozi.cachexia.callback.GetCarInfoCallBack;
import com.example.aixiaozi.cachexia.callback.RongCallBack;
import com.example.aixiaozi.cachexia.callback.SuccessCallBack;
import com.example.aixiaozi.cachexia.callback.UserInfoCallBack;
import com.example.aixiaozi.cachexia.chat.ChatUtils;
import com.example.aixiaozi.cachexia.dialog.CommentDialogUtils;
import com.example.aixiaozi.cachexia.event.AvatarEvent;
import com.example.aixiaozi.cachexia.event.NickEvent;
import com.example.aixiaozi.cachexia.listener.ArrowDirection;
import com.example.aixiaozi.cachexia.listener.LeftMenuItemSkip;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;
import com.example.aixiaozi.cachexia.params.Codes;
import com.example.aixiaozi.cachexia.params.Elements;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.params.ShowActivity;
import com.example.aixiaozi.cachexia.pay.AuthResult;
import com.example.aixiaozi.cachexia.pay.PayResult;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.services.OrderStatusIntentService;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.DateUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.GlideOptionsManager;
import com.example.aixiaozi.cachexia.view.MyScrollerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements LeftMenuItemSkip for the drawer items, ArrowDirection for the scroll panel,
 * RongIM.UserInfoProvider for chat profiles and CommentSuccessCallBack for the review dialog. The
 * hooks getLayoutID, initView, initData, addListener and onViewClick are overrides from
 * BaseActivity.
 */
public class HomeActivity extends BaseActivity implements LeftMenuItemSkip, ArrowDirection, RongIM.UserInfoProvider, CommentSuccessCallBack {

    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerView;
    private ImageView mArrowView;
    private MyScrollerView mMsv;
    private TextView mLocationTv;
    //显示详细地址和当前城市的控件
    private TextView mWrite_location_tv,mLocation_city;
    //显示服务类型的控件
    private TextView mSelect_car_type;
    //显示选择时间的控件
    private TextView mSelect_car_time;
    //备注
    private TextView mBeizhu;
    // 确认下单的控件
    private Button mConfirm_xd_btn;
    private ImageView mGoneViewBtn;
    private TextView mUserName;
    private ImageView mHome_roundView;
    /**
     * Order card that replaces mMsv after a successful payment; the goneViewBtn case in
     * onViewClick hides it again and brings the booking panel back.
     */
    private LinearLayout mOrderView;

    private ImageView userAvatar;
    /**
     * Rows of the order card. showOrderView fills them from the fields the dialogs collected,
     * mOv_status also changes with each status broadcast, and commentCallBack sets it after a
     * review.
     */
    private TextView mOv_status, mOv_carNo, mOv_carColor, mOv_carAddress, mOv_mAddressDetail, mOv_beizhu,mOv_carFwType;

    //下单按钮是否跟随显示订单状态
    private boolean btnStatus = false;

    //详细地址
    private String mAddressDetail;
    /**
     * Contact name and phone from the address dialog. Both must be non-empty before an order can
     * be created, but neither is passed to createOrder.
     */
    private String mCallName;
    private String mCallPhone;
    /**
     * Car colour and plate typed in the address dialog; they are only checked for being non-empty
     * and shown on the order card.
     */
    private String mCarColorV;
    private String mCarNoV;
    /**
     * Note text set by showBeizhuDialog, which refuses an empty note. It stays null if that dialog
     * is never confirmed.
     */
    private String mBeizhuText;

    /**
     * Shared comment dialog helper. This activity registers as its callback, so commentCallBack is
     * told when a review has been submitted.
     */
    private CommentDialogUtils mInstance;
    /**
     * Payment-method dialog built by payTypeDialog. The handler dismisses it only after a
     * successful payment.
     */
    private Dialog mPayDialog;

    /**
     * Server response of the latest createOrder. It supplies the order id for the status service
     * and the order string and key for Alipay. Its order id must match mODataStatus before chat or
     * calls are allowed.
     */
    private CreateOrderBean mCreateOrderBean;
    /**
     * Latest status data carried by an order-status broadcast; it stays null until the first
     * broadcast with an order_data extra arrives.
     */
    private ODataStatus mODataStatus;

    /**
     * Message codes for mHandler; payV2 posts SDK_PAY_FLAG together with the Alipay result map.
     */
    private static final int SDK_PAY_FLAG = 1;//阿里支付成功的标记
    private static final int SDK_AUTH_FLAG = 2;

    public static final String RSA2_PRIVATE = "";


    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and handleMessage runs on the UI thread even though payV2 sends from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功，开始查询订单状态
                        startServiceGetOrderStatus();
                        // showOrderView sets btnStatus to false, so the true assignment below must
                        // come after it, or the receiver would stop mirroring status text onto the
                        // confirm button.
                        showOrderView();
                        btnStatus = true;
                        ToastUtils.showSquareTvToast(HomeActivity.this, "支付成功");
                        mPayDialog.dismiss();
                        // Overrides the text showOrderView put on the button; later status
                        // broadcasts replace it while btnStatus stays true.
                        mConfirm_xd_btn.setText("等待接单...");
                    } else {
                        // On any other status the pay dialog stays open, no receiver is registered
                        // and no status polling starts.
                        ToastUtils.showSquareTvToast(HomeActivity.this, "支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showSquareTvToast(HomeActivity.this,"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                       ToastUtils.showSquareTvToast(HomeActivity.this,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Map controller taken from mMapView in initView. locateOnMap, LocationListener,
     * setTextWithMap and backLocationPoint all draw through it, so it must be set before any of
     * them run.
     */
    public BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * True until the first location fix arrives. Only that fix adds the address label overlay,
     * recentres the map and shows the locType toast.
     */
    private boolean isFirstLoc = true;
    /**
     * Current location client. locateOnMap stops and replaces it on every call, and onDestroy
     * stops it.
     */
    private LocationClient mLocationClient;
    /**
     * Last fix from LocationListener, read when the my-location marker is tapped.
     */
    private BDLocation mBdLocation;
    /**
     * Id of the chosen service product as a string. The service dialog's rows set it, and it is
     * required before an order can be created.
     */
    private String mProductID;

    /**
     * Receives IntentKey.ORDER_STATUS broadcasts once startServiceGetOrderStatus has registered
     * it. The orderState extra must be present, because it is compared with equals and set on the
     * views without a null check.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String orderState = intent.getStringExtra("orderState");
            // The confirm button mirrors the status only while btnStatus is true; showOrderView
            // and the goneViewBtn case set it back to false.
            if (btnStatus) {
                mConfirm_xd_btn.setText(orderState);
            }
            mOv_status.setText(orderState);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Keeps the newest status data; a broadcast without extras leaves the previous
                // value in place.
                mODataStatus = extras.getParcelable("order_data");
            }
            // On completion a stop broadcast goes out, the review dialog opens with the final
            // status data, and the service task is stopped.
            if (orderState.equals(Codes.STATUS_COMPLETE)) {
                //通知服务停止
                Intent messageIntent = new Intent(IntentKey.STOP_ORDER_SERVICE);
                messageIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                messageIntent.setAction(IntentKey.STOP_SV_ACTION);
                sendBroadcast(messageIntent);
                mInstance.showPicDialog(HomeActivity.this,mODataStatus);
                OrderStatusIntentService.stopTask();
            }
        }
    };
    /**
     * Chosen time as yyyy-MM-dd HH:mm:ss text from showDatePicker. DateUtil.dateToStamp turns it
     * into the timestamp sent with the order.
     */
    private String appointTime;
    /**
     * Car types and service products loaded by getFwProducts. showCarFwDialog needs both, each
     * with at least three entries, before it can show names and prices.
     */
    private CarsDataBean mCarsDataBean;
    private ProductsBean mProductsBean;
    /**
     * Id of the car type checked in the service dialog's radio group.
     */
    private int mCarID;
    private RoutePlanSearch mSearch;
    /**
     * Name text and price text of the service row clicked last. The service dialog's confirm
     * button needs both, and showOrderView shows the name.
     */
    private CharSequence mFwTypePrice;
    private CharSequence mFwTypeTip;
    /**
     * Label of the checked car-type radio button.
     */
    private String mSelectText;
    /**
     * Latest fix as LatLng. It is null until the first location arrives, so the floatBtn case does
     * nothing before that.
     */
    private LatLng mLatLng;

    /**
     * Set once mBroadcastReceiver is registered, so onDestroy only unregisters a registered
     * receiver; unregistering one that was never registered throws IllegalArgumentException.
     */
    private boolean isRegister = false;

    /**
     * Registers the status receiver before starting OrderStatusIntentService so the first
     * broadcast is not missed. It passes the created order's id as the orderID string extra, which
     * requires mCreateOrderBean and its data to be non-null; on the payment path that calls it
     * this holds.
     */
    private void startServiceGetOrderStatus() {
        //开始service
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentKey.ORDER_STATUS);
        HomeActivity.this.registerReceiver(mBroadcastReceiver, intentFilter);
        isRegister = true;
        Intent orderIntent = new Intent(HomeActivity.this, OrderStatusIntentService.class);
        orderIntent.putExtra("orderID",String.valueOf(mCreateOrderBean.getData().getOrder_id()));
        HomeActivity.this.startService(orderIntent);
    }


    /**
     * Layout whose views initView looks up through getView and bindViewWithClick.
     */
    @Override
    public int getLayoutID() {
        return R.layout.activity_home;
    }

    /**
     * Builds the screen. It registers this activity with MyActivityManager and EventBus, binds
     * each clickable view to onViewClick, sets up the drawer list, starts location, and sets the
     * current chat user. onDestroy undoes the EventBus registration, and the MyActivityManager
     * entry lets loginOut close this screen along with the others.
     */
    @Override
    public void initView() {
        MyActivityManager.getMyActivityManager().pushAct(HomeActivity.this);
        EventBus.getDefault().register(this);

        initTitle(getString(R.string.app_name));
        mMapView = getView(R.id.bmapView);
        mLocation_city = getView(R.id.location_city);
        getView(R.id.backBtn).setVisibility(View.GONE);
        //融云的用户信息提供者
        RongIM.setUserInfoProvider(this,true);

        // Created here because getConnectRongIM clears and refills it and the provider method
        // getUserInfo reads it.
        userIdList = new ArrayList<>();

        mInstance = CommentDialogUtils.getInstance();
        mInstance.setCommentCallBack(this);
        mDrawerLayout = getView(R.id.drawerLayout);
        mDrawerView = getView(R.id.drawerView);
        mMsv = getView(R.id.msv);
        mMsv.setVisibility(View.VISIBLE);
        // MyScrollerView reports reaching or leaving its top through arrowDirection, which turns
        // the arrow.
        mMsv.setArrowDirection(this);

        bindViewWithClick(R.id.floatBtn, true);
        mArrowView = bindViewWithClick(R.id.arrowView, true);
        mOrderView = getView(R.id.orderView);
        mGoneViewBtn = bindViewWithClick(R.id.goneViewBtn, true);
        mOv_status = getView(R.id.ov_status);
        mOv_carAddress = getView(R.id.ov_carAddress);
        mOv_mAddressDetail = getView(R.id.ov_mAddressDetail);
        mOv_carColor = getView(R.id.ov_carColor);
        mOv_carNo = getView(R.id.ov_carNo);
        mOv_carFwType = getView(R.id.ov_carFwType);
        mOv_beizhu = getView(R.id.ov_beizhu);
        mLocationTv = getView(R.id.locationTv);
        mUserName = getView(R.id.userName);
        // Initial nickname comes from the local cache; nickEvent replaces it when a NickEvent is
        // posted.
        mUserName.setText(CarSharedUtil.NickName());

        //设置主界面左上角的圆形图像
        mHome_roundView = bindViewWithClick(R.id.home_roundView, true);
        //设置圆形的图形
        Glide.with(this).load(CarSharedUtil.UserAvatar()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mHome_roundView);
        mHome_roundView.setVisibility(View.VISIBLE);
        userAvatar = bindViewWithClick(R.id.userAvatar, true);
        //左侧菜单的加载
        Glide.with(this).load(CarSharedUtil.UserAvatar()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(userAvatar);

        mWrite_location_tv = bindViewWithClick(R.id.write_location_tv, true);
        //详细地址
        bindViewWithClick(R.id.ws_detail_address, true);
        //显示当前位置控件
        bindViewWithClick(R.id.location_right_btn, true);
        //选择服务类型
        mSelect_car_type = bindViewWithClick(R.id.select_car_type, true);
        //选择服务类型的右侧图标
        bindViewWithClick(R.id.select_fw_right_btn, true);
        //选择车辆的时间
        mSelect_car_time = bindViewWithClick(R.id.select_car_time, true);
        //选择时间的右侧图标
        bindViewWithClick(R.id.xc_right_btn, true);
        //填写备注
        mBeizhu = bindViewWithClick(R.id.beizhu, true);
        //填写备注右侧图标
        bindViewWithClick(R.id.bz_right_btn, true);
        //确认下单
        mConfirm_xd_btn = bindViewWithClick(R.id.confirm_xd_btn, true);

        //进入融云沟通
        bindViewWithClick(R.id.ov_enterLineChat,true);
        //拨打电话
        bindViewWithClick(R.id.ov_enterPhone,true);
        //退出登录
        bindViewWithClick(R.id.itemLayout,true);

        // Drawer menu items call back through LeftMenuItemSkip into the skip methods further down.
        RecyclerView mRecyclerUser = getView(R.id.recyclerUser);
        mRecyclerUser.setLayoutManager(new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.VERTICAL, false));
        DrawerAdapter mDrawerAdapter = new DrawerAdapter(HomeActivity.this);

        mDrawerAdapter.setLeftMenuItemSkip(this);
        mRecyclerUser.setAdapter(mDrawerAdapter);


        // mBaiduMap must be assigned before checkRunTimePermissionAndLocateOnTheMap, because
        // locateOnMap configures it straight away.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        checkRunTimePermissionAndLocateOnTheMap();

        //设置融云当前用户信息
        String accountID = CarSharedUtil.UserId();
        String nickName = CarSharedUtil.NickName();
        String userAvatar = CarSharedUtil.UserAvatar();
        // With no cached user id, user info is requested. The request is asynchronous, so the
        // setCurrentUserInfo call below still runs with the cached id, name and avatar as they
        // stand at this moment.
        if (TextUtils.isEmpty(accountID)){//如果为空
            getUserInfo();
        }
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(accountID, nickName, Uri.parse(userAvatar)));
        //设置消息体内是否携带用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        //1  路线规划 api使用
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        PlanNode stNode = PlanNode.withCityNameAndPlaceName("杭州", "益乐新村北区");
        PlanNode enNode = PlanNode.withCityNameAndPlaceName("杭州", "九莲新村公交站");

        mSearch.bikingSearch(new BikingRoutePlanOption().ridingType(1).from(stNode).to(enNode));
    }

    /**
     * Loads the user from the server and stores it with CarSharedUtil.saveUser. On failure only a
     * toast is shown and the cache is left as it was.
     */
    private void getUserInfo() {
        LoginPresenter.getUserInfo(ParamsMaps.getUserInfo(), new UserInfoCallBack() {
            @Override
            public void getUserInfoCallBack(boolean success, com.example.aixiaozi.cachexia.bean.UserInfo user) {
                if (success){//如果成功
                    CarSharedUtil.saveUser(user.getUser());
                }else {
                    ToastUtils.showSingleToast(HomeActivity.this,"获取用户信息失败，请检查");
                }
            }
        });
    }


    /**
     * On Android 6.0 and later, permissions are requested through EasyPermissions, and the answer
     * arrives in onRequestPermissionsResult under Codes.PERMISSION_CODE, which calls locateOnMap
     * again. The loop then calls locateOnMap once for each entry in Elements.Permissions, whatever
     * each check returns. Below 6.0 it is called once. Each call replaces the previous
     * LocationClient.
     */
    private void checkRunTimePermissionAndLocateOnTheMap() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //请求运行所需的权限,结果在onRequestPermissionsResult中处理
            EasyPermissions.requestPermissions(this, "APP正常运行需要这些权限", Codes.PERMISSION_CODE, Elements.Permissions);

            for (int i = 0; i < Elements.Permissions.length; i++) {
                int checkSelfPermission = ActivityCompat.checkSelfPermission(HomeActivity.this, Elements.Permissions[i]);
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    Log.i("--TAG", "---   经过1");
                    locateOnMap();
                } else {
                    Log.i("--TAG", "---   经过2");
                    locateOnMap();
                }
            }

        } else {
            Log.i("--TAG", "---   经过3");
            locateOnMap();
        }

    }

    /**
     * Configures the my-location layer, then creates a fresh LocationClient and has initLocation
     * set its options and start it. Only after that is LocationListener registered and the map
     * click and status listeners attached.
     */
    protected void locateOnMap() {
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        BitmapDescriptor customMarker = BitmapDescriptorFactory.fromResource(R.drawable.dingwei_icon);

        this.getResources().getColor(R.color.colorPrimary_3);
        this.getResources().getColor(R.color.buy_dialog_tv_color);

        // NORMAL mode keeps the map from following each fix, true enables the direction arrow, the
        // custom marker replaces the default dot, and the two zeros are the accuracy circle's fill
        // and stroke colours.
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(locationMode, true, customMarker, 0, 0);
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
        mBaiduMap.setMyLocationEnabled(true);

        mBaiduMap.setBuildingsEnabled(false);
        mBaiduMap.setBaiduHeatMapEnabled(false);
        mBaiduMap.setIndoorEnable(false);

        //再次定位时先停止上一个定位客户端
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());

        initLocation();

        // The listener is attached after start(); fixes then arrive about every 3000 ms, as set in
        // initLocation.
        mLocationClient.registerLocationListener(new LocationListener());
        //定位图标的点击事件
        mBaiduMap.setOnMyLocationClickListener(mapIconListener);
        // Both map listeners are set again on each locateOnMap call, so repeated calls replace
        // rather than stack them.
        mBaiduMap.setOnMapStatusChangeListener(mapChangeListener);
    }


    /**
     * Sets the options on mLocationClient and starts it, so locateOnMap must assign the new client
     * before calling this. bd09ll matches the Baidu map's coordinate system, so fixes can be
     * plotted on mBaiduMap as they are.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        //高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的定位结果坐标系
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(3000);

        //需要地址信息
        option.setIsNeedAddress(true);

        option.setOpenGps(true);

        option.setLocationNotify(true);
        //设置是否需要地址描述
        option.setIsNeedLocationDescribe(true);
        //设置是否需要POI列表
        option.setIsNeedLocationPoiList(true);
        //设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);

        option.setOpenGps(true);
        //设置是否需要过滤gps仿真结果
        option.setEnableSimulateGps(false);

        //隐藏缩放控件
        View child = mMapView.getChildAt(1);
        // Child index 1 of the MapView is treated as the built-in zoom view. It is hidden only
        // when it really is an ImageView or ZoomControls, so a different child order leaves it
        // untouched.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 设置是否显示比例尺控件
        mMapView.showScaleControl(false);
        // 设置是否显示缩放控件
        mMapView.showZoomControls(false);

        //设置是否收集CRASH信息
        option.SetIgnoreCacheException(false);

        // Options must be applied before start() so that this client runs with them.
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Loads the car binding only when no plate is cached, and the car-type and service lists every
     * time. It then repeats the chat current-user setup that initView also performs.
     */
    @Override
    public void initData() {


        // The cached plate serves as the sign that car info was already loaded; getCarInfo stores
        // a result that showAddressDialog reads back as defaults.
        if (TextUtils.isEmpty(CarSharedUtil.carNo())) {
            getCarInfo();
        }
        getFwProducts();
        //2  路线规划 api使用
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanResultListener);

        //设置融云当前用户信息
        String accountID = CarSharedUtil.UserId();
        String nickName = CarSharedUtil.NickName();
        String userAvatar = CarSharedUtil.UserAvatar();
        if (TextUtils.isEmpty(accountID)){//如果为空
            getUserDetailInfo();
        }
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(accountID, nickName, Uri.parse(userAvatar)));
        //设置消息体内是否携带用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * Asynchronous. The saved CarResult feeds the carPerson, carPhone, carColor and carNo reads in
     * showAddressDialog, which shows whatever is cached at the moment it opens.
     */
    private void getCarInfo() {
        LoginPresenter.getCarInfo(ParamsMaps.getCarInfo(), new GetCarInfoCallBack() {
            @Override
            public void carResultCallBack(boolean success, CarResult result) {
                if (success) {
                    CarSharedUtil.saveCarInfo(result);
                } else {
                    ToastUtils.showSingleToast(HomeActivity.this, "获取车辆绑定信息失败，请检查");
                }
            }
        });
    }

    /**
     * Same request and handling as getUserInfo, used from initData.
     */
    private void getUserDetailInfo() {
        LoginPresenter.getUserInfo(ParamsMaps.getUserInfo(), new UserInfoCallBack() {
            @Override
            public void getUserInfoCallBack(boolean success, com.example.aixiaozi.cachexia.bean.UserInfo user) {
                if (success){//如果成功
                    CarSharedUtil.saveUser(user.getUser());
                }else {
                    ToastUtils.showSingleToast(HomeActivity.this,"获取用户信息失败，请检查");
                }
            }
        });
    }

    /**
     * Releases what setup created: EventBus, the map view, the location client, status polling,
     * and then the receiver only if isRegister is set. mLocationClient must already exist, which
     * is the case once locateOnMap has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        //停止定位和订单状态查询, 注销订单状态广播
        mLocationClient.stop();
        OrderStatusIntentService.stopTask();
        if (isRegister) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * MapView needs these lifecycle calls forwarded so its rendering resumes and pauses with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    public void addListener() {

    }

    /**
     * Single click handler for every view bound with bindViewWithClick in initView. Each case
     * opens a dialog or runs one step of the booking flow.
     */
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.floatBtn:
                // mLatLng is null until the first fix, so the button has no effect before then.
                if (mLatLng != null){
                    backLocationPoint(mLatLng.latitude, mLatLng.longitude);
                }
                break;
            case R.id.arrowView:
                // getIsTop decides the scroll target; setArrowDirection scrolls and turns the
                // arrow.
                setArrowDirection(mMsv.getIsTop());
                break;
            case R.id.write_location_tv:
            case R.id.ws_detail_address:
            case R.id.location_right_btn:
                // mAddrStr holds the latest reverse-geocoded address, or null before the first
                // fix.
                showAddressDialog(mAddrStr);
                break;
            case R.id.select_car_type:
            case R.id.select_fw_right_btn:
                showCarFwDialog();
                break;
            case R.id.select_car_time:
            case R.id.xc_right_btn:
                showDatePicker();
                break;
            case R.id.beizhu:
            case R.id.bz_right_btn:
                showBeizhuDialog();
                break;
            case R.id.confirm_xd_btn:
                // Checks run in a fixed order and stop at the first missing value. The car type
                // comes from CarSharedUtil, not from the service dialog's radio group. Example:
                // address, name and phone are filled but no service is picked, so the service-type
                // toast appears and no request is sent.
                if (TextUtils.isEmpty(mAddressDetail)) {
                    ToastUtils.showSquareTvToast(this, "请填写预定擦车的详细地址");
                    return;
                }
                if (TextUtils.isEmpty(mCallName)) {
                    ToastUtils.showSquareTvToast(this, "请填写称呼");
                    return;
                }
                if (TextUtils.isEmpty(mCallPhone)) {
                    ToastUtils.showSquareTvToast(this, "请填写联系用的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(CarSharedUtil.carType())) {
                    ToastUtils.showSquareTvToast(this, "请选择车型");
                    return;
                }
                Log.i("--TAG", "--  productID :" + mProductID);
                if (TextUtils.isEmpty(mProductID)) {
                    ToastUtils.showSquareTvToast(this, "请选择服务类型");
                    return;
                }
                if (TextUtils.isEmpty(appointTime)) {
                    ToastUtils.showSquareTvToast(this, "请选择预约时间");
                    return;
                }
                // Converts the yyyy-MM-dd HH:mm:ss text from showDatePicker into the timestamp
                // string the order request needs.
                String timestamp = DateUtil.dateToStamp(appointTime);
                Log.i("--TAG","--   创建订单的时间  :"+timestamp);
                // Sends the located address, detail address, car type, product id, note and
                // timestamp. A success that carries a null bean stops without any message;
                // otherwise the payment-method dialog opens. A failure shows the server's message.
                LoginPresenter.createOrder(ParamsMaps.createOrder(mAddrStr, mAddressDetail, CarSharedUtil.carType(), mProductID, mBeizhuText,timestamp), new CreateOrderCallBack() {
                    @Override
                    public void createOrderCallBak(boolean success, CreateOrderBean createOrderBean, String error_msg) {
                        if (success) {
                            mCreateOrderBean = createOrderBean;
                            if (mCreateOrderBean == null) {
                                return;
                            }
                            payTypeDialog();
                        } else {
                            ToastUtils.showSingleToast(HomeActivity.this, error_msg);
                        }
                    }
                });
                break;
            case R.id.userAvatar:
                ShowActivity.skipAvatarActivity(HomeActivity.this);
                break;
            case R.id.itemLayout:

                showLoginOutDialog();
                break;
            case R.id.ov_enterLineChat:
                //判断是否绑定融云
                if (TextUtils.isEmpty(CarSharedUtil.RongToken())){
                    // No cached chat token: bindRongIM fetches one, saves the user and then
                    // connects.
                    bindRongIM();
                }else {
                    getConnectRongIM();
                }
                break;
            case R.id.ov_enterPhone:
                // Calling is allowed only when status data exists, belongs to the order created on
                // this screen, and has order_status 2. Every other case ends in a toast or a
                // silent return.
                if (mODataStatus != null){//判断是否为空
                    //首先判断订单的ID
                    if (mCreateOrderBean.getData().getOrder_id() == mODataStatus.getOrder_id()){
                    }else {
                        return;
                    }
                    if (mODataStatus.getOrder_status() == 2){//
                        // Dials at once if CALL_PHONE is granted, otherwise requests it with code
                        // 20 and dials from onRequestPermissionsResult.
                        checkSelfPermission();
                    }else if (mODataStatus.getOrder_status() != 2){
                        ToastUtils.showSingleToast(this,"接单后才可联系擦车侠");
                    }
                }else {
                    ToastUtils.showSingleToast(this,"接单后才可联系擦车侠");
                }
                break;
            case R.id.home_roundView:
                mDrawerLayout.openDrawer(mDrawerView);
                break;
            case R.id.goneViewBtn:
                // Only the labels go back to their prompts. mAddressDetail, mProductID,
                // appointTime and the other collected fields keep their values for the next order.
                if (mOrderView.getVisibility() == View.VISIBLE) {
                    mOrderView.setVisibility(View.GONE);
                    mMsv.setVisibility(View.VISIBLE);
                    mWrite_location_tv.setText("请填写详细地址:");
                    mSelect_car_type.setText("请选择服务类型:");
                    mSelect_car_time.setText("请选择预约时间:");
                    mBeizhu.setText("备注:");
                    mConfirm_xd_btn.setText("确认下单");
                    btnStatus = false;
                }
                break;
        }
    }


    /**
     * Full address of the latest fix, written by LocationListener. It is shown in the address
     * dialog and on the order card, and it is sent with createOrder.
     */
    private String mAddrStr;

    /**
     * Animates the map centre to the given point at zoom level 18. It is used for the first fix
     * and for the floatBtn recentre.
     */
    private void backLocationPoint(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    /**
     * After the server confirms, local user and car data are cleared, then every activity held by
     * MyActivityManager is removed and the dialog is dismissed. On failure the dialog stays open
     * and the server message is shown.
     */
    private void loginOut() {
        LoginPresenter.loginOut(ParamsMaps.loginOut(),new SuccessCallBack() {
            @Override
            public void successCallBack(boolean success, String error_msg) {
                if (success){
                    CarSharedUtil.clearUser();
                    CarSharedUtil.clearCarInfo();
                    //移除所有的activity
                    MyActivityManager.getMyActivityManager().removeAllAct();
                    mLoginOutDialog.dismiss();
                } else {
                    ToastUtils.showSingleToast(HomeActivity.this, error_msg);
                }
            }
        });
    }

    /**
     * Opens the dialer with the washer's number from mODataStatus; both callers check that it is
     * non-null first.
     */
    private void callPhone() {
        //拨号：
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + mODataStatus.getTaker_phone());
        intent.setData(data);
        startActivity(intent);
    }

    // 运行时获取拨打电话权限
    private void checkSelfPermission() {
        //检查是否已经有拨打电话权限
        int permission = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有对该权限进行授权
            //参数1：上下文
            //参数2：需要授权的 权限（数组）
            //参数3：requestCode
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 20);
        } else {
            //如果已经授权 就可以直接拨号
            if (mODataStatus != null) {
                callPhone();
            }
        }
    }

    /**
     * Request code 20 comes from checkSelfPermission, and Codes.PERMISSION_CODE from
     * checkRunTimePermissionAndLocateOnTheMap. For 20 only the first result is checked, since a
     * single permission was asked. For the location code, locateOnMap runs again whatever was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 20:
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权之后拨打电话
                    if (mODataStatus != null) {
                        callPhone();
                    }
                } else {
                    ToastUtils.showSingleToast(this, "请同意拨打电话权限");
                }
                break;
            case Codes.PERMISSION_CODE:
                Log.i("--TAG", "---   经过4");
                locateOnMap();
                break;
        }


    }

    /**
     * Receives the biking search started in initView. Each callback has an empty body, so the
     * route result is not used on this screen.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    /**
     * Attached to the local RoutePlanSearch in initData; like listener, each of its callbacks has
     * an empty body.
     */
    OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };


    /**
     * Tapping the location marker toasts the last fix's address; nothing is shown before the first
     * fix arrives.
     */
    BaiduMap.OnMyLocationClickListener mapIconListener = new BaiduMap.OnMyLocationClickListener() {
        @Override
        public boolean onMyLocationClick() {
            if (mBdLocation != null) {
                ToastUtils.showSquareTvToast(HomeActivity.this, mBdLocation.getAddrStr());
            }
            return false;
        }
    };


    /**
     * Sends two independent asynchronous requests. Each keeps its result only on success, so a
     * failed call leaves its field null and showCarFwDialog reports that list as empty.
     */
    private void getFwProducts() {
        //获取车型
        LoginPresenter.getAllCars(ParamsMaps.getCarsType(), new AllCarsCallBack() {
            @Override
            public void allCarCallBack(boolean success, CarsDataBean carsDataBean) {
                if (success) {
                    //保存车型数据
                    mCarsDataBean = carsDataBean;
                }
            }
        });

        //获取擦车服务类型
        LoginPresenter.getAllFw(ParamsMaps.getFWType(), new AllProductsCallBack() {
            @Override
            public void allProductsCallBack(boolean success, ProductsBean productsBean) {
                if (success) {
                    mProductsBean = productsBean;
                }
            }
        });
    }

    /**
     * Set by locateOnMap; every map status callback here has an empty body.
     */
    BaiduMap.OnMapStatusChangeListener mapChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

        }
    };


    /**
     * Contacts known to the chat profile provider. After getConnectRongIM it holds only the
     * current washer.
     */
    private List<Friend> userIdList;

    /**
     * Runs for each fix from mLocationClient. Each fix refreshes mBdLocation, mLatLng, mAddrStr,
     * the location marker and the address texts. Only the first fix also adds the map label,
     * recentres the map and toasts by locType.
     */
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mBdLocation = bdLocation;
            mLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());

            // Direction is fixed at 0, and the fix's radius sets the size of the accuracy circle.
            MyLocationData locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                    .direction(0)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locationData);

            mAddrStr = bdLocation.getAddrStr();
            String city = bdLocation.getCity();
            mLocationTv.setText(mAddrStr);//设置地址
            mLocation_city.setText(city);
            mLocation_city.setVisibility(View.VISIBLE);
            //首次定位跳转到指定的位置
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // Cleared before use so later fixes skip this block. locateOnMap does not reset it, so
            // a replacement client's first fix is not treated as the first.
            if (isFirstLoc) {
                isFirstLoc = false;
                setTextWithMap(latitude, longitude, mAddrStr);
                backLocationPoint(latitude, longitude);

                // The three success types toast the address, the three listed failure types show a
                // hint instead, and any other type shows nothing.
                int locType = bdLocation.getLocType();
                if (locType == BDLocation.TypeGpsLocation) {//61： GPS定位结果
                    ToastUtils.showSquareTvToast(HomeActivity.this, bdLocation.getAddrStr());
                } else if (locType == BDLocation.TypeNetWorkLocation) {//161： 网络定位结果
                    ToastUtils.showSquareTvToast(HomeActivity.this, bdLocation.getAddrStr());
                } else if (locType == BDLocation.TypeOffLineLocation) {//66： 离线定位结果
                    ToastUtils.showSquareTvToast(HomeActivity.this, bdLocation.getAddrStr());
                } else if (locType == BDLocation.TypeServerError) {//167： 服务端定位失败
                    showToast("服务器错误，请检查");
                } else if (locType == BDLocation.TypeNetWorkException) {//63： 网络异常导致定位失败
                    showToast("网络错误，请检查");
                } else if (locType == BDLocation.TypeCriteriaException) {//62： 无法获取有效定位依据
                    showToast("手机模式错误，请检查是否飞行模式");
                }
            }
        }

    }

    /**
     * Adds a text overlay with the address at the fix. Each call adds a new overlay and none are
     * removed here; it is called once, from the first fix.
     */
    private void setTextWithMap(double latitude, double longitude, String mAddrStr) {
        LatLng ll = new LatLng(latitude, longitude);
        TextOptions mOptions = new TextOptions()
                .bgColor(Color.parseColor("#FFf9f9f9"))
                .fontSize(50)
                .zIndex(50)
                .fontColor(Color.parseColor("#FF333333"))
                .text(mAddrStr)
                .rotate(0)
                .position(ll);
        mBaiduMap.addOverlay(mOptions);
    }

    /**
     * Bottom sheet that collects detail address, contact and car data, with fields prefilled from
     * CarSharedUtil. All five values are copied into the fields before validation, so a rejected
     * confirm still overwrites them with what was typed.
     */
    public void showAddressDialog(String data) {
        final Dialog addressDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View addressView = LayoutInflater.from(this).inflate(R.layout.location_dialog_view, null);
        addressDialog.setContentView(addressView);
        Window window = addressDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        addressDialog.setCancelable(true);
        addressDialog.setCanceledOnTouchOutside(true);

        TextView locationTv = addressView.findViewById(R.id.locationTv);
        locationTv.setText(String.format("当前位置:%s", data));

        final EditText detail_address = addressView.findViewById(R.id.detail_address);
        final EditText call_name = addressView.findViewById(R.id.call_name);
        final EditText call_phone = addressView.findViewById(R.id.call_phone);
        final EditText carColor = addressView.findViewById(R.id.carColor);
        final EditText carNo = addressView.findViewById(R.id.carNo);
        call_name.setText(CarSharedUtil.carPerson());
        call_phone.setText(CarSharedUtil.carPhone());
        carColor.setText(CarSharedUtil.carColor());
        carNo.setText(CarSharedUtil.carNo());
        Button confirm_btn = addressView.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mAddressDetail = detail_address.getText().toString().trim();
                mCallName = call_name.getText().toString().trim();
                mCallPhone = call_phone.getText().toString().trim();
                mCarColorV = carColor.getText().toString().trim();
                mCarNoV = carNo.getText().toString().trim();
                if (TextUtils.isEmpty(mAddressDetail)) {
                    ToastUtils.showSquareTvToast(HomeActivity.this, "请填写洗车位置的详细地址");
                    return;
                }
                if (TextUtils.isEmpty(mCallName)) {
                    ToastUtils.showSquareTvToast(HomeActivity.this, "请填写联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(mCallPhone)) {
                    ToastUtils.showSquareTvToast(HomeActivity.this, "请填写联系人手机号");
                    return;
                }
                if (TextUtils.isEmpty(mCarColorV)) {
                    ToastUtils.showSquareTvToast(HomeActivity.this, "请填写车辆颜色");
                    return;
                }
                if (TextUtils.isEmpty(mCarNoV)) {
                    ToastUtils.showSquareTvToast(HomeActivity.this, "请填写车辆牌号");
                    return;
                }
                // Only when all five fields are filled does the label update and the dialog close.
                mWrite_location_tv.setText(mAddressDetail);
                addressDialog.dismiss();
            }
        });
        addressDialog.show();
    }

    /**
     * Bottom sheet where a car type is picked in the radio group and one of three service rows is
     * chosen. A price is the product price times the car type's price_factor. mCarsDataBean and
     * mProductsBean must be loaded, each with at least three entries, or get throws
     * IndexOutOfBoundsException; a missing bean gives a toast instead.
     */
    public void showCarFwDialog() {

        final Dialog mCarDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View carView = LayoutInflater.from(this).inflate(R.layout.car_type_fw_dialog_view, null);
        mCarDialog.setContentView(carView);
        Window window = mCarDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        mCarDialog.setCancelable(true);
        mCarDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its views are filled, so a missing-data toast appears over
        // the empty sheet.
        mCarDialog.show();
        RadioGroup group = carView.findViewById(R.id.car_type_group);
        final RadioButton jc = carView.findViewById(R.id.jc);
        final RadioButton suv = carView.findViewById(R.id.suv);
        final RadioButton swc = carView.findViewById(R.id.swc);

        if (mCarsDataBean != null) {
            // Radio buttons jc, suv and swc take the names of the first three car types, in that
            // order.
            jc.setText(mCarsDataBean.getData().get(0).getName());
            suv.setText(mCarsDataBean.getData().get(1).getName());
            swc.setText(mCarsDataBean.getData().get(2).getName());

            final LinearLayout fw_type01 = carView.findViewById(R.id.fw_type01);
            final TextView fw_type01_tip = carView.findViewById(R.id.fw_type01_tip);
            final TextView type01_price = carView.findViewById(R.id.type01_price);
            final LinearLayout fw_type02 = carView.findViewById(R.id.fw_type02);
            final TextView fw_type02_tip = carView.findViewById(R.id.fw_type02_tip);
            final TextView type02_price = carView.findViewById(R.id.type02_price);
            final LinearLayout fw_type03 = carView.findViewById(R.id.fw_type03);
            final TextView fw_type03_tip = carView.findViewById(R.id.fw_type03_tip);
            final TextView type03_price = carView.findViewById(R.id.type03_price);

            Button confirm_btn = carView.findViewById(R.id.confirm_btn);

            if (mProductsBean != null && mCarsDataBean != null) {
                // Example: product price 30 and first-car factor 1.5 give 45.0, which is
                // concatenated in front of %s, so the row shows 45.0元; the number becomes part of
                // the format string itself.
                fw_type01_tip.setText(mProductsBean.getData().get(0).getName());
                //价格按选中的车型(默认第一个)计算, 选择车型后重新计算
                type01_price.setText(String.format(mProductsBean.getData().get(0).getPrice() * mCarsDataBean.getData().get(0).getPrice_factor() + "%s", "元"));

                fw_type02_tip.setText(mProductsBean.getData().get(1).getName());
                type02_price.setText(String.format(mProductsBean.getData().get(1).getPrice() * mCarsDataBean.getData().get(0).getPrice_factor() + "%s", "元"));

                fw_type03_tip.setText(mProductsBean.getData().get(2).getName());
                type03_price.setText(String.format(mProductsBean.getData().get(2).getPrice() * mCarsDataBean.getData().get(0).getPrice_factor() + "%s", "元"));

                // Each row click highlights that row, resets the other two, and records its name,
                // its current price text and its product id. The price text is copied at click
                // time, so changing the car type afterwards does not change mFwTypePrice until a
                // row is clicked again.
                fw_type01.setOnClickListener(new OnceClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        fw_type01.setBackgroundResource(R.drawable.selected_fw_type_shape);
                        fw_type02.setBackgroundResource(R.drawable.fw_type_shape);
                        fw_type03.setBackgroundResource(R.drawable.fw_type_shape);
                        mFwTypeTip = fw_type01_tip.getText();
                        mFwTypePrice = type01_price.getText();
                        mProductID =String.valueOf(mProductsBean.getData().get(0).getId());
                    }
                });

                fw_type02.setOnClickListener(new OnceClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        fw_type01.setBackgroundResource(R.drawable.fw_type_shape);
                        fw_type02.setBackgroundResource(R.drawable.selected_fw_type_shape);
                        fw_type03.setBackgroundResource(R.drawable.fw_type_shape);
                        mFwTypeTip = fw_type02_tip.getText();
                        mFwTypePrice = type02_price.getText();
                        mProductID = String.valueOf(mProductsBean.getData().get(1).getId());
                    }
                });
                fw_type03.setOnClickListener(new OnceClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        fw_type01.setBackgroundResource(R.drawable.fw_type_shape);
                        fw_type02.setBackgroundResource(R.drawable.fw_type_shape);
                        fw_type03.setBackgroundResource(R.drawable.selected_fw_type_shape);
                        mFwTypeTip = fw_type03_tip.getText();
                        mFwTypePrice = type03_price.getText();
                        mProductID = String.valueOf(mProductsBean.getData().get(2).getId());
                    }
                });

                // Switching the car type records its id and recomputes all three prices with that
                // type's factor.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        RadioButton car_select_button = radioGroup.findViewById(i);
                        mSelectText = car_select_button.getText().toString();
                        if (car_select_button == jc) {
                            mCarID = mCarsDataBean.getData().get(0).getId();
                        } else if (car_select_button == suv) {
                            mCarID = mCarsDataBean.getData().get(1).getId();
                        } else if (car_select_button == swc) {
                            mCarID = mCarsDataBean.getData().get(2).getId();
                        }
                        // indexOfChild assumes the three radio buttons are the group's first three
                        // children, in car-list order. Example: suv at index 1 with factor 2.0
                        // turns a price of 30 into 60.0元.
                        double factor = mCarsDataBean.getData().get(radioGroup.indexOfChild(car_select_button)).getPrice_factor();
                        type01_price.setText(String.format(mProductsBean.getData().get(0).getPrice() * factor + "%s", "元"));
                        type02_price.setText(String.format(mProductsBean.getData().get(1).getPrice() * factor + "%s", "元"));
                        type03_price.setText(String.format(mProductsBean.getData().get(2).getPrice() * factor + "%s", "元"));
                    }
                });

                //确定后显示选中的服务
                confirm_btn.setOnClickListener(new OnceClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // mFwTypeTip and mFwTypePrice persist from earlier openings of this
                        // dialog, so a row picked before still passes this check.
                        if (TextUtils.isEmpty(mFwTypeTip) || TextUtils.isEmpty(mFwTypePrice)) {
                            ToastUtils.showSquareTvToast(HomeActivity.this, "请选择服务类型");
                            return;
                        }
                        mSelect_car_type.setText(String.format("%s%s", mFwTypeTip, mFwTypePrice));
                        mCarDialog.dismiss();
                    }
                });

            } else {
                ToastUtils.showSquareTvToast(HomeActivity.this, "获取到的服务列表为空，请检查后台接口");
            }

        } else {
            ToastUtils.showSquareTvToast(HomeActivity.this, "获取到的车型列表为空，请检查后台接口");
        }
    }



    /**
     * Time picker opening on the current time within the given range. The chosen Date is formatted
     * with the full yyyy-MM-dd HH:mm:ss pattern, even though the wheels only show month, day, hour
     * and minute.
     */
    private void showDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //可选的时间范围，月份从0开始
        startDate.set(2010, 00, 01);
        endDate.set(2030, 11, 31);
        //时间选择器
        TimePickerView pvCustomTime = new TimePickerBuilder(HomeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                appointTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                mSelect_car_time.setText(appointTime);
            }
        })

                .setType(new boolean[]{false, true, true, true, true, false})// 显示月日时分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setGravity(Gravity.BOTTOM)
                .setTextColorCenter(getResources().getColor(R.color.colorPrimary_3))
                .setTitleSize(20)//标题文字大小
                .setTitleText("请选择时间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.colorPrimary_3))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.colorPrimary_3))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)// 默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvCustomTime.show();
    }

    /**
     * Note sheet. The trimmed text is stored before the empty check, so a rejected attempt leaves
     * mBeizhuText empty rather than keeping the earlier note.
     */
    public void showBeizhuDialog() {
        final Dialog beizhuDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View beizhuView = LayoutInflater.from(this).inflate(R.layout.beizhu_dialog_view, null);
        beizhuDialog.setContentView(beizhuView);
        Window window = beizhuDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        beizhuDialog.setCancelable(true);
        beizhuDialog.setCanceledOnTouchOutside(true);
        final EditText beizhu_et = beizhuView.findViewById(R.id.beizhu_et);
        Button cancelBtn = beizhuView.findViewById(R.id.cancelBtn);
        Button positiveBtn = beizhuView.findViewById(R.id.positiveBtn);

        cancelBtn.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                beizhuDialog.dismiss();
            }
        });

        positiveBtn.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                mBeizhuText = beizhu_et.getText().toString().trim();
                if (TextUtils.isEmpty(mBeizhuText)) {
                    ToastUtils.showSquareTvToast(HomeActivity.this, "请填写备注内容");
                    return;
                }
                mBeizhu.setText(String.format("备注:%s", mBeizhuText));
                beizhuDialog.dismiss();

            }
        });
        beizhuDialog.show();
    }

    /**
     * Swaps the booking panel for the order card and fills it from the fields the dialogs
     * collected and from the last fix. It sets btnStatus to false; the payment handler sets it to
     * true afterwards.
     */
    private void showOrderView() {
        mMsv.setVisibility(View.INVISIBLE);
        mOrderView.setVisibility(View.VISIBLE);
        mOv_status.setText("等待接单...");
        mOv_carAddress.setText(String.format("地址:%s", mAddrStr));
        mOv_mAddressDetail.setText(String.format("详细地址:%s", mAddressDetail));
        mOv_carNo.setText(String.format("车牌号:%s", mCarNoV));
        mOv_carColor.setText(String.format("车身颜色:%s", mCarColorV));
        mOv_beizhu.setText(String.format("备注:%s", mBeizhuText));
        mOv_carFwType.setText(String.format("服务类型:%s",mFwTypeTip));

        mConfirm_xd_btn.setText("等待接单...");
        btnStatus = false;
    }


    /**
     * Kept as a field so loginOut can dismiss it once the server replies.
     */
    private Dialog mLoginOutDialog;

    /**
     * Centred confirm dialog that cannot be cancelled by back or an outside touch; only its cancel
     * button or a successful loginOut closes it.
     */
    public void showLoginOutDialog() {
        mLoginOutDialog = new Dialog(this, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.login_out_dialog_view, null);
        mLoginOutDialog.setContentView(view);
        Window window = mLoginOutDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        mLoginOutDialog.setCancelable(false);
        mLoginOutDialog.setCanceledOnTouchOutside(false);
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        Button positionBtn = view.findViewById(R.id.positionBtn);

        cancelBtn.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mLoginOutDialog.dismiss();
            }
        });

        positionBtn.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //退出登录
                loginOut();
            }
        });

        mLoginOutDialog.show();
    }


    /**
     * Drawer item callbacks from DrawerAdapter. The ones with bodies open a screen through
     * ShowActivity or an Intent.
     */
    @Override
    public void skipMyOder() {
        ShowActivity.skipMyOrderActivity(HomeActivity.this);
    }

    @Override
    public void skipMyRule() {
        ShowActivity.skipRuleActivity(this);
    }

    @Override
    public void skipVersionNo() {

    }

    @Override
    public void skipMyOpinion() {
        ShowActivity.skipOpinionActivity(this);
    }

    @Override
    public void skipMyHelp() {

    }

    @Override
    public void skipMyWXNumber() {

    }

    @Override
    public void skipCenter() {
        ShowActivity.skipUserDetailActivity(this);
    }

    /**
     * Opens UserInfoActivity with a custom action and an IntentKey.FLAG extra, rather than through
     * ShowActivity.
     */
    @Override
    public void skipCarInfo() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.setAction("com.example.aixiaozi.cachexia.car_info");
        intent.putExtra(IntentKey.FLAG, "flag");
        startActivity(intent);
    }

    @Override
    public void SkipUpdatePassword() {
        ShowActivity.skipFindPassWordActivity(HomeActivity.this, null, IntentKey.FIND_PASSWORD_FLAG_2);
    }

    /**
     * Runs on the main thread, so Glide can load the new avatar into both the title avatar and the
     * drawer avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarEvent(AvatarEvent avatarEvent) {
        if (avatarEvent != null) {
            Glide.with(HomeActivity.this).load(avatarEvent.getAvatar()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mHome_roundView);
            mHome_roundView.setVisibility(View.VISIBLE);
            Glide.with(HomeActivity.this).load(avatarEvent.getAvatar()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(userAvatar);
        }
    }

    /**
     * Main-thread EventBus handler that puts the new nickname in the drawer header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nickEvent(NickEvent nickEvent) {
        if (nickEvent != null) {
            mUserName.setText(nickEvent.getNick());
        }
    }

    /**
     * Fetches a chat token for the user. On success it saves the returned user and connects at
     * once; on failure only a toast is shown.
     */
    private void bindRongIM() {
        LoginPresenter.bindRongIM(ParamsMaps.bindRong(), new RongCallBack() {
            @Override
            public void bindRongCallBack(boolean success, User user) {
                if (success) {//如果成功
                    CarSharedUtil.saveUser(user);
                    getConnectRongIM();
                }else {
                    ToastUtils.showSingleToast(HomeActivity.this,"获取融云token失败,请检查");
                }
            }
        });
    }

    /**
     * Same gating as the phone button: the status data must exist, match the created order and
     * have order_status 2. The washer then becomes the only entry in userIdList, so getUserInfo
     * can answer RongIM for that id, and ChatUtils.connect is called with the status data.
     */
    private void getConnectRongIM() {
        if (mODataStatus != null) {//判断是否为空
            //首先判断订单的ID
            if (mCreateOrderBean.getData().getOrder_id() == mODataStatus.getOrder_id()){
            }else {
                return;
            }
            if (mODataStatus.getOrder_status() == 2) {//
                userIdList.clear();
                String taker_id = String.valueOf(mODataStatus.getTaker_id());
                String taker_nickname = mODataStatus.getTaker_nickname();
                String taker_avatar = mODataStatus.getTaker_avatar();
                userIdList.add(new Friend(taker_id,taker_nickname,taker_avatar));
                ChatUtils.connect(this, mODataStatus,null);
            }else if (mODataStatus.getOrder_status() != 2){
                ToastUtils.showSingleToast(this,"接单后才可联系擦车侠");
            }
        }else {
            ToastUtils.showSingleToast(this,"接单后才可联系擦车侠");
        }
    }

    /**
     * Searches userIdList linearly by id. It returns null for any id not in the list, for example
     * anyone other than the current washer.
     */
    @Override
    public UserInfo getUserInfo(String userID) {
        //查找用户的ID在本地的好友列表中。获取UserInfo
        for (int i=0;i<userIdList.size();i++){
            if (userIdList.get(i).getUserId().equals(userID)){
                String img = userIdList.get(i).getPortraitUri();
                String name = userIdList.get(i).getUserName();
                return new io.rong.imlib.model.UserInfo(userIdList.get(i).getUserId(),name,Uri.parse(img));
            }
        }
        return null;
    }

    //************************************ 支付模块

    /**
     * 支付宝支付业务
     */
    public void payV2() {
        String RSA2_PRIVATE = mCreateOrderBean.getData().getPrivate_key();
        if (TextUtils.isEmpty("YOUR_ALIPAY_APP_ID") || (TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA2_PRIVATE))) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                        }
                    }).show();
            return;
        }

        // Signed order string from the createOrder response, held in a final local so the worker
        // thread can read it.
        final String orderInfo = mCreateOrderBean.getData().getOrder_string();
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs off the main thread. The
        // result map is handed to mHandler, which processes it on the UI thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(HomeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shown after a successful createOrder. The Alipay image starts payV2; the WeChat image's
     * handler has an empty body.
     */
    private void payTypeDialog() {
        mPayDialog = new Dialog(this, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.pay_dialog_view, null);
        mPayDialog.setContentView(view);
        Window window = mPayDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        mPayDialog.setCancelable(true);
        mPayDialog.setCanceledOnTouchOutside(true);
        mPayDialog.show();

        ImageView aliPay = view.findViewById(R.id.aliPay);
        ImageView weChatPay = view.findViewById(R.id.weChatPay);

        aliPay.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                payV2();
            }
        });

        weChatPay.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

    }

    /**
     * MyScrollerView 滚到顶端或离开顶端时回调, 箭头跟着转向
     */
    @Override
    public void arrowDirection(boolean isTop) {
        // 0 when the panel is at its top, 180 otherwise.
        mArrowView.setRotation(isTop ? 0 : 180);
    }

    /**
     * 点击箭头: 面板在顶端时滚到底部, 否则滚回顶端, 箭头随之转向
     */
    private void setArrowDirection(boolean isTop) {
        // Example: content 1200 px tall in a 500 px view scrolls to 700. Content shorter than the
        // view, or no child at all, scrolls to 0.
        if (isTop) {
            View child = mMsv.getChildAt(0);
            int bottom = child == null ? 0 : Math.max(0, child.getHeight() - mMsv.getHeight());
            mMsv.scrollTo(0, bottom);
        } else {
            mMsv.scrollTo(0, 0);
        }
        // The arrow is turned here directly, without waiting for MyScrollerView's own callback.
        arrowDirection(!isTop);
    }

    /**
     * 完成订单评价后的回调, 成功时订单状态和下单按钮显示已评价
     */
    @Override
    public void commentCallBack(boolean status) {
        // A false status leaves both texts unchanged.
        if (status) {
            mOv_status.setText("已评价");
            mConfirm_xd_btn.setText("已评价");
        }
    }
}
