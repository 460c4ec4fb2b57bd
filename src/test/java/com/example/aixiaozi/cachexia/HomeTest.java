package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.aixiaozi.cachexia.activitys.ConversationActivity;
import com.example.aixiaozi.cachexia.activitys.FindPassWordActivity;
import com.example.aixiaozi.cachexia.activitys.HomeActivity;
import com.example.aixiaozi.cachexia.activitys.MyOrderActivity;
import com.example.aixiaozi.cachexia.activitys.OpinionActivity;
import com.example.aixiaozi.cachexia.activitys.RuleActivity;
import com.example.aixiaozi.cachexia.activitys.UserDetailActivity;
import com.example.aixiaozi.cachexia.activitys.UserInfoActivity;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.services.OrderStatusIntentService;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String DETAIL = "文三路90号3号楼";

    private HomeActivity home;
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        OrderStatusIntentService.stopTask();
    }

    private void start() {
        TestSupport.loginNewUser("pw1234");
        TestSupport.saveCar();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops the location permission request made on start
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the address dialog (null keeps the stored car's value) and confirms; returns its toast or null. */
    private String address(String detail, String name, String phone, String color, String no) {
        click(R.id.ws_detail_address);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] values = {detail, name, phone, color, no};
        int[] ids = {R.id.detail_address, R.id.call_name, R.id.call_phone, R.id.carColor, R.id.carNo};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
            }
        }
        ShadowToast.reset();
        click(dialog, R.id.confirm_btn);
        return toast();
    }

    /** Opens the car type / service dialog once Home holds both lists from the backend (no toast then). */
    private Dialog serviceDialog() {
        TestSupport.waitFor(() -> {
            ShadowToast.reset();
            click(R.id.select_car_type);
            return ShadowToast.shownToastCount() == 0;
        });
        return ShadowDialog.getLatestDialog();
    }

    private void pickTime() {
        click(R.id.select_car_time);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Dialog confirmToPayDialog() {
        click(R.id.confirm_xd_btn);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.aliPay) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Books with every field filled, pays (stand-in set to paid); returns Home's intent for the polling service. */
    private Intent payOrder() {
        assertNull(address(DETAIL, null, null, null, null));
        click(serviceDialog(), R.id.fw_type01);
        click(serviceDialog(), R.id.confirm_btn);
        pickTime();
        Dialog pay = confirmToPayDialog();
        PayTask.setPaidForTest(true);
        click(pay, R.id.aliPay);
        TestSupport.waitFor(() -> "支付成功".equals(toast()));
        return shadowOf(home).getNextStartedService();
    }

    /** Runs the polling service on Home's intent, twice on one instance; its timer asks after 10 s, Home shows the label. */
    private void poll(Intent polling, String label) throws InterruptedException {
        Robolectric.buildIntentService(OrderStatusIntentService.class, polling).create().handleIntent().handleIntent();
        Thread.sleep(9500);
        TestSupport.waitFor(() -> label.equals(text(R.id.ov_status)));
    }

    @Test
    @Config(shadows = TestSupport.Place.class)
    public void locationFixShowsAddressAndCityAndCentresTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();
        assertEquals(1, new HashSet<>(shadowOf(manager).getRequestLocationUpdateListeners()).size()); // one client
        assertEquals(View.GONE, home.findViewById(R.id.location_city).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        TestSupport.waitFor(() -> "杭州市".equals(text(R.id.location_city)));
        assertEquals(TestSupport.Place.LINE, text(R.id.locationTv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.location_city).getVisibility());
        assertEquals(TestSupport.Place.LINE, toast());
        TextView map = (TextView) ((android.view.ViewGroup) home.findViewById(R.id.bmapView)).getChildAt(0);
        assertTrue(map.getText().toString(), map.getText().toString().contains("中心: 30.27, 120.15"));
        controller.destroy();
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void bookingChecksEveryFieldThenCreatesTheOrderAndUnpaidFails() {
        start();
        click(R.id.confirm_xd_btn);
        assertEquals("请填写预定擦车的详细地址", toast());
        assertEquals("请填写洗车位置的详细地址", address("", null, null, null, null));
        // the dialog keeps what it read before refusing, so Home's own checks come next
        assertEquals("请填写联系人姓名", address(DETAIL, "", null, null, null));
        click(R.id.confirm_xd_btn);
        assertEquals("请填写称呼", toast());
        assertEquals("请填写联系人手机号", address(DETAIL, null, "", null, null));
        click(R.id.confirm_xd_btn);
        assertEquals("请填写联系用的手机号码", toast());
        assertEquals("请填写车辆颜色", address(DETAIL, null, null, "", null));
        assertEquals("请填写车辆牌号", address(DETAIL, null, null, null, ""));
        assertNull(address(DETAIL, null, null, null, null));
        assertEquals(DETAIL, text(R.id.write_location_tv));

        String carType = CarSharedUtil.carType();
        SharedpreferencesUtil.getInstance().removeKey("car_type");
        click(R.id.confirm_xd_btn);
        assertEquals("请选择车型", toast());
        SharedpreferencesUtil.getInstance().putString("car_type", carType);
        click(R.id.confirm_xd_btn);
        assertEquals("请选择服务类型", toast());

        Dialog service = serviceDialog();
        assertEquals("SUV", ((TextView) service.findViewById(R.id.suv)).getText().toString());
        assertEquals("80.0元", ((TextView) service.findViewById(R.id.type03_price)).getText().toString()); // 轿车 x 1.0
        click(service, R.id.swc);
        assertEquals("45.0元", ((TextView) service.findViewById(R.id.type01_price)).getText().toString()); // 30 x 1.5
        assertEquals("120.0元", ((TextView) service.findViewById(R.id.type03_price)).getText().toString());
        click(service, R.id.confirm_btn);
        assertEquals("请选择服务类型", toast());
        click(service, R.id.fw_type03);
        click(serviceDialog(), R.id.confirm_btn);
        assertEquals("打蜡养护120.0元", text(R.id.select_car_type));
        click(R.id.confirm_xd_btn);
        assertEquals("请选择预约时间", toast());
        pickTime();
        assertTrue(text(R.id.select_car_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));

        click(R.id.beizhu);
        click(ShadowDialog.getLatestDialog(), R.id.positiveBtn);
        assertEquals("请填写备注内容", toast());
        click(R.id.bz_right_btn);
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.beizhu_et)).setText("请洗干净");
        click(remark, R.id.positiveBtn);
        assertEquals("备注:请洗干净", text(R.id.beizhu));

        Dialog pay = confirmToPayDialog();
        assertTrue(pay.isShowing());
        click(pay, R.id.aliPay);
        TestSupport.waitFor(() -> "支付失败".equals(toast()));
        assertEquals(View.GONE, home.findViewById(R.id.orderView).getVisibility());
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    public void paidOrderIsPolledAndTheFinishedOrderIsRated() throws Exception {
        start();
        Intent polling = payOrder();
        assertEquals(View.VISIBLE, home.findViewById(R.id.orderView).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.msv).getVisibility());
        assertEquals("等待接单...", text(R.id.ov_status));
        assertEquals("详细地址:" + DETAIL, text(R.id.ov_mAddressDetail));
        assertEquals(OrderStatusIntentService.class.getName(), polling.getComponent().getClassName());

        int id = Integer.parseInt(polling.getStringExtra("orderID"));
        BackendServer.pay(id);
        BackendServer.take(id, 9001, "李师傅", "小李", "13700000000", "");
        BackendServer.finish(id);
        poll(polling, "已完成");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals("李师傅", ((TextView) rate.findViewById(R.id.workerName)).getText().toString());
        click(rate, R.id.star_04);
        click(rate, R.id.apprise_btn_01);
        String tag = ((TextView) rate.findViewById(R.id.apprise_btn_01)).getText().toString();
        click(rate, R.id.apprise_btn_confirm);
        TestSupport.waitFor(() -> "已评价".equals(text(R.id.ov_status)));
        assertFalse(rate.isShowing());
        assertEquals("4 " + tag, BackendServer.rating(id));
    }

    @Test
    public void chatAndCallAreRefusedUntilTheOrderIsTaken() throws Exception {
        start();
        Intent polling = payOrder();
        click(R.id.ov_enterPhone);
        assertEquals("接单后才可联系擦车侠", toast());
        ShadowToast.reset();
        click(R.id.ov_enterLineChat);
        TestSupport.waitFor(() -> "接单后才可联系擦车侠".equals(toast()));
        assertFalse(CarSharedUtil.RongToken().isEmpty()); // bound because it was missing
        assertNull(shadowOf(home).getNextStartedActivity());

        int id = Integer.parseInt(polling.getStringExtra("orderID"));
        BackendServer.pay(id);
        BackendServer.take(id, 9002, "王师傅", "小王", "13711112222", "");
        poll(polling, "已接单");
        click(R.id.ov_enterLineChat);
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("9002", chat.getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class.getName(),
                home.getPackageManager().resolveActivity(chat, 0).activityInfo.name);

        click(R.id.ov_enterPhone);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(20, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.ov_enterPhone);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13711112222", dial.getDataString());

        // leaving Home ends the polling and its receiver
        controller.destroy();
        assertNull(ReflectionHelpers.getStaticField(OrderStatusIntentService.class, "mTimer"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("android.broadcast.receiver.order_status")));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        start();
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("个人中心", UserDetailActivity.class);
        screens.put("车辆信息", UserInfoActivity.class);
        screens.put("我的订单", MyOrderActivity.class);
        screens.put("修改密码", FindPassWordActivity.class);
        screens.put("规则说明", RuleActivity.class);
        screens.put("意见反馈", OpinionActivity.class);
        RecyclerView menu = home.findViewById(R.id.recyclerUser);
        int opened = 0;
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            idle();
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            Class<?> screen = screens.get(((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
            row.findViewById(R.id.userItemLayout).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            if (screen != null) {
                assertEquals(screen.getName(), next.getComponent().getClassName());
                opened++;
            }
        }
        assertEquals(6, opened);
    }

    @Test
    public void logOutEndsTheSessionAndFinishesEveryScreen() {
        start();
        String token = CarSharedUtil.AuthToken();
        RuleActivity rule = Robolectric.buildActivity(RuleActivity.class).setup().get();
        click(R.id.itemLayout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, R.id.positionBtn);
        TestSupport.waitFor(() -> CarSharedUtil.AuthToken().isEmpty());
        assertEquals("", CarSharedUtil.carNo());
        assertEquals("", CarSharedUtil.UserId());
        assertTrue(home.isFinishing());
        assertTrue(rule.isFinishing());
        assertFalse(confirm.isShowing());

        // the backend ended the session too: the old token is refused
        SharedpreferencesUtil.getInstance().putString("auth_token", token);
        AtomicReference<Boolean> answer = new AtomicReference<>();
        LoginPresenter.getAllCars(ParamsMaps.getCarsType(), (success, bean) -> answer.set(success));
        TestSupport.waitFor(() -> answer.get() != null);
        assertFalse(answer.get());
    }
}
