/*
 * Tests the order list and order detail screens against BackendServer data. createOrders logs in a
 * new user with a car, fetches the service list and creates orders with the first service,
 * returning their ids oldest first; BackendServer calls then move orders through paid, taken,
 * finished and revoked states. stored reads an order's current state back from page 1 of the order
 * list, and detail opens OrderDetailActivity for it. List checks read rows through the
 * RecyclerView after idling the main looper, and drag sends pull gestures to the refresh layout to
 * load the next page or to refresh.
 */
package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.activitys.MyOrderActivity;
import com.example.aixiaozi.cachexia.activitys.OrderDetailActivity;
import com.example.aixiaozi.cachexia.adapter.OrderedAdapter;
import com.example.aixiaozi.cachexia.bean.CreateOrderBean;
import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;
import com.example.aixiaozi.cachexia.bean.MyOrdersBean;
import com.example.aixiaozi.cachexia.bean.ProductsBean;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureExternalPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Logs a new user in with a car and creates n orders through LoginPresenter; ids oldest first. */
    private static int[] createOrders(int n) {
        TestSupport.loginNewUser("pw1234");
        TestSupport.saveCar();
        AtomicReference<ProductsBean> fw = new AtomicReference<>();
        LoginPresenter.getAllFw(ParamsMaps.getFWType(), (ok, bean) -> fw.set(bean));
        TestSupport.waitFor(() -> fw.get() != null);
        // Every order uses the id of the first service returned.
        String product = String.valueOf(fw.get().getData().get(0).getId());
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            AtomicReference<CreateOrderBean> made = new AtomicReference<>();
            // The address differs by index, so the first order's street ends in 0, which the
            // detail test checks.
            LoginPresenter.createOrder(ParamsMaps.createOrder("杭州", "文一路" + i, CarSharedUtil.carType(),
                    product, "", "1700000000"), (ok, bean, msg) -> made.set(bean));
            TestSupport.waitFor(() -> made.get() != null);
            ids[i] = made.get().getData().getOrder_id();
        }
        return ids;
    }

    /**
     * An order is paid before it is taken, and finish moves the taken order on to finished.
     */
    private static void takeAndFinish(int id, boolean finish) {
        BackendServer.pay(id);
        BackendServer.take(id, 7, "李四", "小李", "13700000000", "");
        if (finish) BackendServer.finish(id);
    }

    /** The order as the backend lists it now (page 1). */
    private static MyOrderBeanList stored(int id) {
        AtomicReference<MyOrdersBean> page = new AtomicReference<>();
        // Only page 1 is searched, so an order that is not on the first page raises the
        // AssertionError below.
        LoginPresenter.getAllOrders(ParamsMaps.getMyOrder("1", "", ""), (ok, bean) -> page.set(bean));
        TestSupport.waitFor(() -> page.get() != null);
        for (MyOrderBeanList o : page.get().getResult().getData()) {
            if (o.getOrder_id() == id) return o;
        }
        throw new AssertionError("no order " + id);
    }

    private static OrderDetailActivity detail(MyOrderBeanList order) {
        // The order goes in as a Parcelable extra and its status as a separate int, the same two
        // extras the list screen sends when a row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order", order).putExtra("order_status", order.getStatus());
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int pos) {
        // Scrolling alone does not lay the row out; idling the main looper does, after which a
        // view holder exists for pos.
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** Scrolls the list to pos, then drags a finger dy px over the refresh layout. */
    private static void drag(MyOrderActivity act, int pos, float dy) {
        row((RecyclerView) act.findViewById(R.id.myRecyclerView), pos);
        View layout = act.findViewById(R.id.refreshLayout);
        // Touches start at the layout's centre; the tests use a negative dy to drag up and load
        // more and a positive dy to drag down and refresh.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // DOWN, MOVE and UP share one down time t and are 50 ms apart, so they form one continuous
        // gesture.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void myOrdersPagesUpToTotalRefreshesAndOpensDetail() {
        // No user is logged in yet in this test, so the first list load fails with the
        // load-failure toast.
        Robolectric.buildActivity(MyOrderActivity.class).setup();
        TestSupport.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));

        // Twelve orders fill one page of ten plus two more; the five newest get distinct states,
        // so rows 0 to 4 hold ids[11] down to ids[7] in the label order asserted below.
        int[] ids = createOrders(12);
        takeAndFinish(ids[10], false);
        takeAndFinish(ids[9], true);
        BackendServer.revoke(ids[8]);
        BackendServer.pay(ids[7]);
        MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.myRecyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        String[] labels = new String[5];
        for (int i = 0; i < 5; i++) labels[i] = text(row(list, i), R.id.orderStatus);
        assertEquals(Arrays.asList("未支付", "已接单", "未评价", "已撤单", "委托中"), Arrays.asList(labels));

        // Clearing the token makes the next-page request fail; the token is then put back under
        // the same key so the retry can succeed.
        String token = CarSharedUtil.AuthToken();
        CarSharedUtil.clearAuthToken();
        ShadowToast.reset();
        drag(act, 9, -300);
        TestSupport.waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        SharedpreferencesUtil.getInstance().putString("auth_token", token);
        drag(act, 9, -300); // the failed page is asked again
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // After the second page, the oldest order, ids[0], is last at position 11.
        assertEquals(ids[0], ((OrderedAdapter) list.getAdapter()).getData().get(11).getOrder_id());
        drag(act, 11, -300);
        // A third pull finds nothing more, so only the toast appears and the count stays at 12.
        assertEquals("没暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());

        // Paying the newest order and then pulling down reloads page 1 only, so the count falls
        // back to ten and row 0 shows its new status.
        BackendServer.pay(ids[11]);
        drag(act, 0, 300);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("委托中", text(row(list, 0), R.id.orderStatus));

        // Row 1 is ids[10], the taken order; tapping it opens detail for result with request code
        // 120 and status extra 2.
        row(list, 1).performClick();
        ShadowActivity.IntentForResult next = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(120, next.requestCode);
        assertEquals(OrderDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(ids[10], ((MyOrderBeanList) next.intent.getParcelableExtra("order")).getOrder_id());
        assertEquals(2, next.intent.getIntExtra("order_status", -1));
    }

    @Test
    public void detailLayoutFollowsStatusAndRevokedOrderAsksRefundOnce() {
        // Three orders: the first taken, the second finished, the third revoked.
        int[] ids = createOrders(3);
        takeAndFinish(ids[0], false);
        takeAndFinish(ids[1], true);
        BackendServer.revoke(ids[2]);

        View taken = detail(stored(ids[0])).getWindow().getDecorView();
        assertEquals("订单状态:已接单", text(taken, R.id.order_status));
        assertEquals("杭州文一路0", text(taken, R.id.addressV));
        // The address field joins city and street, and contact, phone and car type come from the
        // saved car.
        assertEquals("张三 13900000000 轿车", text(taken, R.id.linkMenV) + " " + text(taken, R.id.linkMenPhoneV)
                + " " + text(taken, R.id.carTypeV));
        // A taken order shows the call line and no action button; the finished, unrated one below
        // shows the rating button instead.
        assertEquals(View.VISIBLE, shown(taken, R.id.call_line_view));
        assertEquals(View.GONE, shown(taken, R.id.jieOrderBtn));

        View unrated = detail(stored(ids[1])).getWindow().getDecorView();
        assertEquals("待评价", text(unrated, R.id.jieOrderBtn));
        assertEquals(View.VISIBLE, shown(unrated, R.id.jieOrderBtn));
        assertEquals(View.GONE, shown(unrated, R.id.call_line_view));

        MyOrderBeanList revoked = stored(ids[2]);
        // Two detail screens are opened from the same snapshot, so the second still shows the
        // refund button after the first has used it.
        View first = detail(revoked).getWindow().getDecorView();
        View stale = detail(revoked).getWindow().getDecorView();
        assertEquals("申请退款", text(first, R.id.jieOrderBtn));
        assertEquals(View.GONE, shown(first, R.id.tui_kuan_view));
        first.findViewById(R.id.jieOrderBtn).performClick();
        TestSupport.waitFor(() -> "退款申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shown(first, R.id.jieOrderBtn));
        assertEquals(View.VISIBLE, shown(first, R.id.refund_tip));
        assertEquals(View.VISIBLE, shown(first, R.id.tui_kuan_view));
        assertEquals("结果待处理", text(first, R.id.tv3));
        // The backend marks is_refund as 1 after the first request.
        assertEquals(1, stored(ids[2]).getIs_refund());

        // A refund has already been requested, so the stale screen's request is refused and its
        // button stays visible.
        stale.findViewById(R.id.jieOrderBtn).performClick();
        TestSupport.waitFor(() -> "退款申请失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, shown(stale, R.id.jieOrderBtn));

        // Reloaded from the backend, the same order now shows as refunding.
        View refunding = detail(stored(ids[2])).getWindow().getDecorView();
        assertEquals("订单状态:退款中", text(refunding, R.id.order_status));
        assertEquals("退款中", text(refunding, R.id.jieOrderBtn));
        assertEquals(View.VISIBLE, shown(refunding, R.id.tui_kuan_view));
    }

    @Test
    public void detailImageGridsOpenThePreviewAtTheTappedPicture() {
        // Built with Gson from lenient JSON so no backend is needed; status 3 with is_rate 1 shows
        // as completed with no action button.
        MyOrderBeanList order = new Gson().fromJson("{order_id:5,status:3,is_rate:1,"
                + "start_images:['/sdcard/b1.jpg','/sdcard/b2.jpg'],end_images:['/sdcard/a1.jpg']}", MyOrderBeanList.class);
        OrderDetailActivity act = detail(order);
        View root = act.getWindow().getDecorView();
        assertEquals("订单状态:已完成", text(root, R.id.order_status));
        assertEquals(View.GONE, shown(root, R.id.jieOrderBtn));
        RecyclerView before = act.findViewById(R.id.car_before_img_rv);
        RecyclerView after = act.findViewById(R.id.car_after_img_rv);
        assertEquals(1, after.getAdapter().getItemCount());
        // Tapping the second "before" picture opens the preview at position 1 over the full before
        // list, not the after list.
        row(before, 1).findViewById(R.id.iv).performClick();
        Intent preview = shadowOf(act).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(PictureExternalPreviewActivity.EXTRA_POSITION, -1));
        assertEquals(Arrays.asList("/sdcard/b1.jpg", "/sdcard/b2.jpg"),
                preview.getStringArrayListExtra(PictureExternalPreviewActivity.EXTRA_PATHS));
    }

    @Test
    public void ratingOnDetailSendsStarsAndTagsReturns120AndListReloads() {
        // A single finished order, so the list holds exactly one row.
        int id = createOrders(1)[0];
        takeAndFinish(id, true);
        MyOrderActivity listAct = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = listAct.findViewById(R.id.myRecyclerView);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent open = shadowOf(listAct).getNextStartedActivityForResult().intent;
        OrderDetailActivity act = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        TextView button = act.findViewById(R.id.jieOrderBtn);

        // declined first: nothing is sent
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.apprise_btn_01).performClick();
        dialog.findViewById(R.id.cancelComment).performClick();
        // Cancelling shows the ask-for-a-rating toast, and the backend still has is_rate 0.
        assertEquals("求评价...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored(id).getIs_rate());

        button.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // star_04 gives four stars, the leading 4 in the rating recorded below.
        dialog.findViewById(R.id.star_04).performClick();
        // a tag turned on and off again is not sent
        dialog.findViewById(R.id.apprise_btn_02).performClick();
        dialog.findViewById(R.id.apprise_btn_02).performClick();
        dialog.findViewById(R.id.apprise_btn_01).performClick();
        dialog.findViewById(R.id.apprise_btn_03).performClick();
        dialog.findViewById(R.id.apprise_btn_confirm).performClick();
        TestSupport.waitFor(() -> "已评价".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertFalse(dialog.isShowing());
        // Result code 120 is what the list screen answers by reloading.
        assertEquals(120, shadowOf(act).getResultCode());
        assertEquals(1, stored(id).getIs_rate());
        // The backend records the star count followed by the texts of the two tags left selected.
        assertEquals("4 服务热情洗得干净", BackendServer.rating(id));

        // Delivering 120 back to the list triggers its reload, and the one row now reads as
        // completed.
        shadowOf(listAct).receiveResult(open, 120, null);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("已完成", text(row(list, 0), R.id.orderStatus));
    }
}
