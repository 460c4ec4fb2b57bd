/*
 * Shows one car-wash order passed in through the intent, filling the address, contact, car, time
 * and remark fields and two image grids (before and after washing). It also sets the status text,
 * the bottom button, the contact row and a refund-progress strip from the order's status and
 * refund codes. initView copies those codes into mStatus, mIs_refund and mIs_rate, and onViewClick
 * reads the same fields to decide whether the bottom button applies for a refund or opens the
 * comment dialog. Refund and user-info requests go through LoginPresenter callbacks that update
 * the views. Chat goes through ChatUtils, with this activity answering RongIM's user-info lookups
 * from userIdList. Calling the order taker first needs the CALL_PHONE permission, requested with
 * code 20.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.adapter.ImgAdapter;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.Friend;
import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;
import com.example.aixiaozi.cachexia.bean.ODataStatus;
import com.example.aixiaozi.cachexia.callback.CommentSuccessCallBack;
import com.example.aixiaozi.cachexia.callback.SuccessCallBack;
import com.example.aixiaozi.cachexia.callback.UserInfoCallBack;
import com.example.aixiaozi.cachexia.chat.ChatUtils;
import com.example.aixiaozi.cachexia.dialog.CommentDialogUtils;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.MyScrollView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情
 */
public class OrderDetailActivity extends BaseActivity implements RongIM.UserInfoProvider, MyScrollView.OnScrollListener, CommentSuccessCallBack {

    /**
     * Order from the "order" parcelable extra; stays null when the intent has no extras, and then
     * only the status branch in initView runs, with mStatus at its default 0.
     */
    private MyOrderBeanList mOrder;
    /**
     * Copy of mOrder.getStatus(); initView treats 0 as unpaid, 1 as entrusted, 2 as accepted, 3 as
     * finished, 4 as cancelled and 5 as refused.
     */
    private int mStatus;
    private LinearLayout mCall_line_view;//已接单时显示的联系方式
    private Button mOrderBtn;
    /**
     * Users that getUserInfo(String) can resolve for RongIM; only the chat click in onViewClick
     * adds to it, and only the order taker.
     */
    private List<Friend> userIdList;
    /**
     * Shared comment-dialog helper; this activity registers itself as its callback, so results
     * arrive in commentCallBack.
     */
    private CommentDialogUtils mInstance;
    /**
     * 0 means the order has not been rated yet; together with mStatus 3 this makes the bottom
     * button open the comment dialog.
     */
    private int mIs_rate;
    private TextView mSum;
    /**
     * Status from the separate "order_status" extra, not from mOrder; only the chat click reads
     * it.
     */
    private int mOrder_status;
    private TextView mOrder_status_tv;
    /**
     * Refund code drawn by initView: 0 none, 1 in progress, 2 approved, 3 rejected.
     */
    private int mIs_refund;
    private LinearLayout mTui_kuan_layout;//退款的父布局
    //-----------------退款流程的
    private View circle_1;//第一步的圆圈
    /**
     * Labels under the three steps of the refund strip.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    /**
     * shape_2 and mShape_4 are the connectors between the step circles: green_01 when that step is
     * reached, black_de otherwise.
     */
    private View shape_2;
    private View circle_3;
    private View mShape_4;
    private View circle_5;
    private TextView mRefund_tip;//tip

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        // Registers this screen on the shared activity stack kept by MyActivityManager.
        MyActivityManager.getMyActivityManager().pushAct(this);
        initTitle("订单详情");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrder = extras.getParcelable("order");
            mOrder_status = extras.getInt("order_status");
        }
        // Makes this activity RongIM's user-info provider, so chat lookups come to
        // getUserInfo(String).
        RongIM.setUserInfoProvider(this, true);
        userIdList = new ArrayList<>();
        mInstance = CommentDialogUtils.getInstance();
        mInstance.setCommentCallBack(this);
        final TextView addressV = getView(R.id.addressV);
        final TextView linkMenV = getView(R.id.linkMenV);
        final TextView linkMenPhoneV = getView(R.id.linkMenPhoneV);
        final TextView carTypeV = getView(R.id.carTypeV);
        final TextView fwV = getView(R.id.fwV);
        final TextView washCarTimeV = getView(R.id.washCarTimeV);
        final TextView remarkV = getView(R.id.remarkV);
        final TextView carNoV = getView(R.id.carNoV);
        final TextView carColorV = getView(R.id.carColorV);
        MyScrollView sc = getView(R.id.sc);
        sc.setOnScrollListener(this);
        bindViewWithClick(R.id.call, true);//在线电话咨询
        mOrderBtn = bindViewWithClick(R.id.jieOrderBtn, true);
        bindViewWithClick(R.id.ov_enterLineChat, true);//联系店铺
        bindViewWithClick(R.id.ov_enterPhone, true);//拨打电话
        mCall_line_view = getView(R.id.call_line_view);
        mTui_kuan_layout = getView(R.id.tui_kuan_view);
        mSum = getView(R.id.sum);
        tv1 = getView(R.id.tv1);
        tv2 = getView(R.id.tv2);
        tv3 = getView(R.id.tv3);
        circle_1 = getView(R.id.circle_1);
        shape_2 = getView(R.id.shape_2);
        circle_3 = getView(R.id.circle_3);
        mShape_4 = getView(R.id.shape_4);
        circle_5 = getView(R.id.circle_5);
        // The refund strip starts hidden; only refund codes 1 to 3 show it again below.
        mTui_kuan_layout.setVisibility(View.GONE);
        final TextView title1 = getView(R.id.title1);
        //tag - 1
        mRefund_tip = getView(R.id.refund_tip);
        // The refund tip stays hidden until a refund application succeeds in applyTuiKuan.
        mRefund_tip.setVisibility(View.GONE);
        mOrder_status_tv = getView(R.id.order_status);
        final TextView tip1 = getView(R.id.tip1);
        final RecyclerView recycler1 = getView(R.id.car_before_img_rv);
        recycler1.setHasFixedSize(true);
        recycler1.setNestedScrollingEnabled(false);
        final LinearLayout select_view1 = getView(R.id.selectPic1);
        //tag - 2
        final TextView title2 = getView(R.id.title2);
        final TextView tip2 = getView(R.id.tip2);
        final RecyclerView recycler2 = getView(R.id.car_after_img_rv);
        recycler2.setHasFixedSize(true);
        recycler2.setNestedScrollingEnabled(false);
        final LinearLayout select_view2 = getView(R.id.selectPic2);
        //分隔线
        final View line_view_01 = getView(R.id.line_view_01);
        final View line_view_02 = getView(R.id.line_view_02);
        //--------------assign value-------------------//
        recycler1.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recycler2.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recycler1.setMinimumHeight(5);
        recycler2.setMinimumHeight(5);
        // The tip and pick-picture rows are never shown here; this screen only displays images.
        tip1.setVisibility(View.GONE);
        select_view1.setVisibility(View.GONE);
        tip2.setVisibility(View.GONE);
        select_view2.setVisibility(View.GONE);
        // Each grid cell is a third of the screen width minus 20 pixels; for example, on a 1080 px
        // wide screen, (1080 - 20) / 3 = 353 px after integer division.
        int screenW = getResources().getDisplayMetrics().widthPixels - 20;
        int itemSize = screenW / 3;
        if (mOrder != null) {
            mStatus = mOrder.getStatus();
            mIs_refund = mOrder.getIs_refund();
            if (mIs_refund == 0) {
                mTui_kuan_layout.setVisibility(View.GONE);
            } else {
                if (mIs_refund == 1) {//(退款中)
                    // Code 1 reuses tuiKuanSuccess, which draws the first two steps as reached and
                    // the result step as pending.
                    tuiKuanSuccess();
                } else if (mIs_refund == 2) {
                    //（退款通过）
                    circle_1.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                    // Approved refund: every circle uses circle_bg and both connectors are
                    // green_01, so all three steps read as reached, ending in the completed label.
                    shape_2.setBackgroundColor(getResources().getColor(R.color.green_01));//变色
                    circle_3.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                    mShape_4.setBackgroundColor(getResources().getColor(R.color.green_01));//变色
                    circle_5.setBackground(getResources().getDrawable(R.drawable.circle_bg));
                    tv1.setText("车主退款");
                    tv2.setText("后台处理中");
                    tv3.setText("退款完成");
                    mTui_kuan_layout.setVisibility(View.VISIBLE);
                } else if (mIs_refund == 3) {//（退款驳回）
                    // Rejected refund: every circle uses circle_bg_1 and both connectors are
                    // black_de, and the last label shows the rejection.
                    circle_1.setBackground(getResources().getDrawable(R.drawable.circle_bg_1));
                    shape_2.setBackgroundColor(getResources().getColor(R.color.black_de));//变色
                    circle_3.setBackground(getResources().getDrawable(R.drawable.circle_bg_1));
                    mShape_4.setBackgroundColor(getResources().getColor(R.color.black_de));//变色
                    circle_5.setBackground(getResources().getDrawable(R.drawable.circle_bg_1));
                    tv1.setText("车主退款");
                    tv2.setText("后台处理中");
                    tv3.setText("退款驳回");
                    mTui_kuan_layout.setVisibility(View.VISIBLE);
                }
            }
            mIs_rate = mOrder.getIs_rate();
            // The two address parts are joined with no separator; %s prints the text "null" for a
            // null part.
            addressV.setText(String.format("%s%s", mOrder.getAddress(), mOrder.getAddress_details()));//地址
            linkMenV.setText(mOrder.getName());//姓名
            linkMenPhoneV.setText(mOrder.getPhone());//电话
            carTypeV.setText(mOrder.getCar_name());//车
            washCarTimeV.setText(mOrder.getAppointment_date());//时间
            remarkV.setText(mOrder.getRemark());//备注
            final List<String> end_images = mOrder.getEnd_images();//洗后的图片
            final List<String> start_images = mOrder.getStart_images();//洗前的图片
            // The adapters are tagged "before" and "after" and share the cell size computed above;
            // images are added after each adapter is attached.
            final ImgAdapter adapter1 = new ImgAdapter(this, this, itemSize, "before");
            final ImgAdapter adapter2 = new ImgAdapter(this, this, itemSize, "after");
            recycler1.setAdapter(adapter1);
            recycler2.setAdapter(adapter2);
            adapter1.addImg(start_images);
            adapter2.addImg(end_images);
        }
        // Status branch; when mOrder is null, mStatus is 0, so the unpaid layout is used. A code
        // outside 0 to 5 leaves every view as the layout and the steps above set it.
        if (mStatus == 0) {
            //待支付 0
            mOrder_status_tv.setText(String.format("订单状态:%s", "未支付"));
            //隐藏下面的两个框
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
            line_view_01.setVisibility(View.GONE);
            line_view_02.setVisibility(View.GONE);
            //不显示底部的按钮
            mOrderBtn.setVisibility(View.GONE);
            //------------------------------
            mCall_line_view.setVisibility(View.GONE);
        } else if (mStatus == 1) {
            //委托中 1
            mOrder_status_tv.setText(String.format("订单状态:%s", "委托中"));
            //隐藏下面的两个框
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
            line_view_01.setVisibility(View.GONE);
            line_view_02.setVisibility(View.GONE);
            //不显示底部的按钮
            mOrderBtn.setVisibility(View.GONE);
            //------------------------------
            mCall_line_view.setVisibility(View.GONE);
        } else if (mStatus == 2) {
            //已接单 2
            mOrder_status_tv.setText(String.format("订单状态:%s", "已接单"));
            //隐藏下面的两个框
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
            line_view_01.setVisibility(View.GONE);
            line_view_02.setVisibility(View.GONE);
            //不显示底部的按钮
            mOrderBtn.setVisibility(View.GONE);
            // Only the accepted status (2) shows the contact row with the chat and phone buttons.
            mCall_line_view.setVisibility(View.VISIBLE);
        } else if (mStatus == 3) {
            //待评价(已完成) 3
            if (mIs_rate == 0) {
                mOrder_status_tv.setText(String.format("订单状态:%s", "待评价"));
                mOrderBtn.setText("待评价");//底部是评价
                mOrderBtn.setVisibility(View.VISIBLE);
            } else {
                mOrder_status_tv.setText(String.format("订单状态:%s", "已完成"));
                mOrderBtn.setText("已完成");
                mOrderBtn.setVisibility(View.GONE);
            }
            mCall_line_view.setVisibility(View.GONE);
        } else if (mStatus == 4) {
            //已撤单 4
            if (mIs_refund == 0) {
                //点击后申请退款
                mOrderBtn.setText("申请退款");
                mOrder_status_tv.setText(String.format("订单状态:%s", "已撤单"));
            } else if (mIs_refund == 1) {
                mOrderBtn.setText("退款中");
                mOrder_status_tv.setText(String.format("订单状态:%s", "退款中"));
            }
            //隐藏下面的两个框
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
            //不显示联系电话
            mCall_line_view.setVisibility(View.GONE);
            line_view_01.setVisibility(View.GONE);
            line_view_02.setVisibility(View.GONE);
            mOrderBtn.setVisibility(View.VISIBLE);//应该显示退款
        } else if (mStatus == 5) {
            //已拒单
            mOrder_status_tv.setText(String.format("订单状态:%s", "已拒单"));
            //隐藏下面的两个框
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
            //不显示联系电话
            mCall_line_view.setVisibility(View.GONE);
            line_view_01.setVisibility(View.GONE);
            line_view_02.setVisibility(View.GONE);
            mOrderBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the refund-in-progress state: the first two circles and the first connector are green,
     * the last connector and circle are grey, and the strip is shown. It is used for refund code 1
     * and after a successful application.
     */
    private void tuiKuanSuccess() {
        circle_1.setBackground(getResources().getDrawable(R.drawable.circle_bg));
        shape_2.setBackgroundColor(getResources().getColor(R.color.green_01));//变色
        circle_3.setBackground(getResources().getDrawable(R.drawable.circle_bg));
        mShape_4.setBackgroundColor(getResources().getColor(R.color.black_de));//变色
        circle_5.setBackground(getResources().getDrawable(R.drawable.circle_bg_1));
        tv1.setText("车主退款");
        tv2.setText("后台处理中");
        tv3.setText("结果待处理");
        mTui_kuan_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    @Override
    public void initData() {
        // Reads the stored user. If the id is empty it also requests the user from the server,
        // whose callback only saves it through CarSharedUtil; the RongIM user below is built from
        // the values read here.
        String userId = CarSharedUtil.UserId();
        String nickName = CarSharedUtil.NickName();
        String userAvatar = CarSharedUtil.UserAvatar();
        if (TextUtils.isEmpty(userId)) getUserInfo();
        Uri uri = Uri.parse(userAvatar);
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, nickName, uri));
        // Asks RongIM to attach the current user's info to outgoing messages.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    private void getUserInfo() {
        // On success the returned user is stored through CarSharedUtil.saveUser; on failure only a
        // toast is shown.
        LoginPresenter.getUserInfo(ParamsMaps.getUserInfo(), new UserInfoCallBack() {
            @Override
            public void getUserInfoCallBack(boolean status, com.example.aixiaozi.cachexia.bean.UserInfo userInfo) {
                if (status) {
                    CarSharedUtil.saveUser(userInfo.getUser());
                } else {
                    ToastUtils.showSingleToast(OrderDetailActivity.this, "获取用户信息失败，请检查");
                }
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.jieOrderBtn:
                //已撤单且未申请退款
                if (mStatus == 4 && mIs_refund == 0) {
                    applyTuiKuan();
                } else if (mStatus == 3 && mIs_rate == 0) {
                    //待 评 价
                    mInstance.showPicDialog(this, new ODataStatus(mOrder.getOrder_id(), mOrder.getOrder_no(), mOrder.getTaker_truename(), mOrder.getTaker_avatar()));
                }
                break;
            case R.id.ov_enterLineChat:
                //联系店铺
                if (mOrder != null) {
                    //接单之后
                    if (mOrder_status == 2) {
                        if (userIdList.size() > 1) {
                            userIdList.clear();
                        } else {
                            Log.i("--TAG", "--  用户的数量  :" + userIdList.size());
                            userIdList.add(new Friend(String.valueOf(mOrder.getTaker_id()), mOrder.getTaker_nickname(), mOrder.getTaker_avatar()));

                        }
                    }
                    ChatUtils.connect(this, null, mOrder);
                }
                break;
            case R.id.ov_enterPhone:
                //点击了拨打电话
                if (mOrder != null && !TextUtils.isEmpty(mOrder.getTaker_phone())) {
                    checkSelfPermission();
                }
                break;
        }
    }

    private void applyTuiKuan() {
        // Sends the order id as a refund request. On success it hides the button, shows the refund
        // tip and redraws the strip as in progress; on failure it only shows a toast.
        LoginPresenter.tkApply(ParamsMaps.tkMap(String.valueOf(mOrder.getOrder_id())), new SuccessCallBack() {
            @Override
            public void successCallBack(boolean status, String msg) {
                if (status) {
                    ToastUtils.showSingleToast(OrderDetailActivity.this, "退款申请成功");
                    mOrderBtn.setVisibility(View.GONE);
                    mRefund_tip.setVisibility(View.VISIBLE);
                    tuiKuanSuccess();
                } else {
                    ToastUtils.showSingleToast(OrderDetailActivity.this, "退款申请失败");
                }
            }
        });

    }

    /**
     * 申请权限
     */
    private void checkSelfPermission() {
        // Request code 20 must match the check in onRequestPermissionsResult, which finishes the
        // call once the user grants the permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 20);
        } else {
            //拨打电话
            if (mOrder != null)
                callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and result are checked; a denial or an empty result shows a
        // toast asking the user to allow phone calls.
        if (requestCode == 20) {
            //如果与申请的权限匹配
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CALL_PHONE) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //执行拨打电话的操作
                if (mOrder != null) {
                    callPhone();
                }
            } else {
                ToastUtils.showSingleToast(this, "请同意拨打电话权限");
            }
        }
    }

    private void callPhone() {
        // ACTION_CALL dials at once without a dialer step, which is why CALL_PHONE has to be
        // granted first.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mOrder.getTaker_phone()));
        startActivity(intent);
    }

    /**
     * Scroll callbacks required by MyScrollView.OnScrollListener; both are empty.
     */
    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void scrollDirectionUp(boolean status) {

    }

    @Override
    public UserInfo getUserInfo(String s) {
        //在好友列表中查找对应用户并转为融云的用户信息
        for (Friend friend : userIdList) {
            if (friend.getUserId().equals(s))
                //头像
                return new UserInfo(friend.getUserId(), friend.getUserName(), Uri.parse(friend.getPortraitUri()));
        }
        return null;
    }

    @Override
    public void commentCallBack(boolean status) {
        //评价成功
        if (status) {
            // A successful comment marks the order as rated, disables the status text and the
            // button, and returns result code 120 to the caller; a failed comment changes nothing.
            mOrder_status_tv.setText("状态: 已评价");
            mOrder_status_tv.setEnabled(false);
            mOrderBtn.setText("已评价");
            mOrderBtn.setEnabled(false);
            setResult(120);
        }
    }
}
