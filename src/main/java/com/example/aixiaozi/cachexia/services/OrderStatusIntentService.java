/*
 * Polls a server for the status of one order and broadcasts each successful answer. Each handled
 * intent registers the stop receiver if it is not already registered, cancels the shared static
 * Timer, builds a new one, and schedules a task that first runs after 10 seconds and then every 30
 * seconds. Each run passes parameters built from mOrderID to LoginPresenter. The callback maps the
 * numeric order_status to a Codes string and broadcasts it with the order data under
 * IntentKey.ORDER_STATUS. A STOP_SV_ACTION broadcast cancels the timer and stops the service, and
 * onDestroy unregisters the receiver.
 */
package com.example.aixiaozi.cachexia.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.aixiaozi.cachexia.bean.OrderStatusData;
import com.example.aixiaozi.cachexia.callback.OrderStatusCallBack;
import com.example.aixiaozi.cachexia.params.Codes;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An {@link IntentService} subclass that periodically polls the status of an order
 * and broadcasts the result.
 */
public class OrderStatusIntentService extends IntentService {
    /**
     * These actions and extras are set only by the two start helpers below; onHandleIntent reads
     * neither the action nor these extras, only the "orderID" extra.
     */
    private static final String ACTION_FOO = "com.example.aixiaozi.xichexia.services.action.FOO";
    private static final String ACTION_BAZ = "com.example.aixiaozi.xichexia.services.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.example.aixiaozi.xichexia.services.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.example.aixiaozi.xichexia.services.extra.PARAM2";

    /**
     * Written by each handled intent and read at every poll, not captured when the task is built.
     */
    private String mOrderID;

    /**
     * Keeps mReceiver from being registered twice; reset to false when the stop broadcast arrives
     * or the service is destroyed.
     */
    private boolean isRegister = false;

    /**
     * Static, so stopTask can cancel polling without a service instance. A cancelled Timer accepts
     * no new tasks, which is why it is set to null and rebuilt.
     */
    private static Timer mTimer;

    /**
     * The task polling the latest order; a TimerTask can be scheduled only once, so each handled
     * intent makes a new one.
     */
    private TimerTask mTimerTask;

    /**
     * IntentService uses this name for its worker thread.
     */
    public OrderStatusIntentService() {
        super("OrderStatusIntentService");
    }

    public static void startActionFoo(Context context, String param1, String param2) {
        Intent intent = new Intent(context, OrderStatusIntentService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, OrderStatusIntentService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (!isRegister){
            // The filter matches two actions, but the receiver acts only on STOP_SV_ACTION.
            IntentFilter intentFilter = new IntentFilter(IntentKey.STOP_ORDER_SERVICE);
            intentFilter.addAction(IntentKey.STOP_SV_ACTION);
            Log.i("--TAG","--    注册广播  ");
            //注册监听
            registerReceiver(mReceiver, intentFilter);
            isRegister = true;
        }
        // A new order replaces the one polled before.
        stopTask();
        // stopTask has just nulled mTimer, so a fresh Timer is created here on every call.
        if(mTimer == null){
            mTimer = new Timer();
        }
        mOrderID = intent.getStringExtra("orderID");

        // With a missing or empty orderID, the timer is created but nothing is scheduled.
        if (!TextUtils.isEmpty(mOrderID) && mTimer != null){
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    getOrderStatus();
                }
            };
            //延迟10秒后启动，之后每30秒查询一次
            mTimer.schedule(mTimerTask,10000, 30 * 1000);
        }
    }

    /**
     * Timer.cancel drops every scheduled task, though a poll already running finishes. The null
     * check makes repeated calls do nothing.
     */
    public static void stopTask(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer thread. Each poll creates a new callback, so orderState starts empty every
     * time.
     */
    private void getOrderStatus(){
        LoginPresenter.getOrderStatus(ParamsMaps.getOrderStatus(mOrderID), new OrderStatusCallBack() {

            String orderState = "";

            @Override
            public void orderStatus(boolean success, OrderStatusData data) {
                // On failure, nothing is broadcast, and the next tick simply polls again.
                if (success){
                    // Maps codes 0–5 to Codes constants; for example, 3 gives STATUS_COMPLETE. Any
                    // other code leaves orderState as it started.
                    int order_status = data.getData().getOrder_status();
                    if (order_status == 0){
                        orderState = Codes.STATUS_NO_PAY;
                    } else if (order_status == 1){
                        orderState = Codes.STATUS_TRUST;
                    } else if (order_status == 2){
                        orderState = Codes.STATUS_CAN_ORDERED;
                    } else if (order_status == 3){
                        orderState = Codes.STATUS_COMPLETE;
                    } else if (order_status == 4){
                        orderState = Codes.STATUS_REVOKE;
                    } else if (order_status == 5){
                        orderState = Codes.STATUS_REFUSE_ORDER;
                    }
                    Log.i("--TAG","---    订单状态  :" + orderState);
                    Intent intent = new Intent(IntentKey.ORDER_STATUS);
                    // setPackage limits delivery to receivers in this app.
                    intent.setPackage(getPackageName());
                    Bundle bundle = new Bundle();

                    // putExtras merges the bundle into the intent, so "order_data" and
                    // "orderState" are both top-level extras.
                    bundle.putParcelable("order_data",data.getData());
                    intent.putExtra("orderState",orderState);
                    intent.putExtras(bundle);

                    sendBroadcast(intent);
                }
            }
        });
    }


    //广播接收者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A STOP_ORDER_SERVICE broadcast also reaches this receiver but falls through and is
            // ignored.
            if (intent.getAction().equals(IntentKey.STOP_SV_ACTION)){
                stopTask();
                OrderStatusIntentService.this.stopSelf();
                Log.i("--TAG","---   接受广播  停止了服务  :");
                isRegister = false;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束时刻取消注册广播监听者
        unregisterReceiver(mReceiver);
        isRegister = false;
        stopSelf();
    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
