/*
 * Static helpers that open the app's screens and check whether a user is logged in. isLogin
 * reports true whenever the stored auth token is neither null nor empty. Each screen-specific skip
 * method builds the extras it needs and passes them to showActivity or showActivityForResult.
 * Those wrap the extras in an explicit Intent and hand it to the matching StartActivity overload.
 * The Context overload adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting a screen
 * from outside an Activity.
 */
package com.example.aixiaozi.cachexia.params;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.aixiaozi.cachexia.activitys.AvatarActivity;
import com.example.aixiaozi.cachexia.activitys.FindPassWordActivity;
import com.example.aixiaozi.cachexia.activitys.HomeActivity;
import com.example.aixiaozi.cachexia.activitys.MyOrderActivity;
import com.example.aixiaozi.cachexia.activitys.OpinionActivity;
import com.example.aixiaozi.cachexia.activitys.OrderDetailActivity;
import com.example.aixiaozi.cachexia.activitys.RuleActivity;
import com.example.aixiaozi.cachexia.activitys.UserDetailActivity;
import com.example.aixiaozi.cachexia.bean.MyOrderBeanList;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;

public class ShowActivity {

    /**
     * Written only by showActivity(Context, Class), so each call replaces the previous Intent.
     */
    private static Intent intent;


    // 是否登录
    public static boolean isLogin() {
        boolean isStutas = false;
        // 判断是否填充了Auth信息
        if (!TextUtils.isEmpty(CarSharedUtil.AuthToken())) {
            isStutas = true;
        } else {
            isStutas = false;
        }
        return isStutas;
    }

    // 跳转Activity
    //没有回调的activity
    public static void StartActivity(Activity act, Intent intent) {
        act.startActivity(intent);
    }
    //带返回的activity
    public static void StartActivityForResult(Activity act, Intent intent, int requestCode) {
        act.startActivityForResult(intent, requestCode);
    }

    // 跳转Activity
    public static void StartActivity(Context act, Intent intent) {
        // Without this flag, starting from a non-Activity Context such as the application throws;
        // with an Activity it starts the screen in a new task if needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }

    // 跳转Activity
    public static void showActivity(Context context, Class<?> clazz) {
        intent = new Intent(context, clazz);
        // Because context is typed Context here, overload resolution always picks the NEW_TASK
        // variant, even when an Activity is passed.
        StartActivity(context, intent);
    }
 // 跳转Activity
    public static void showActivity(Activity aty, Bundle bundel, Class<?> clazz) {
        Intent intent = new Intent(aty, clazz);
        // A null bundle just starts the screen with no extras.
        if (bundel != null) {
            intent.putExtras(bundel);
        }
        // aty is typed Activity, so the plain overload runs and no task flag is added.
        StartActivity(aty, intent);
    }

    public static void showActivityForResult(Activity aty, Bundle bundel, Class<?> clazz, int requestCode) {
        Intent intent = new Intent(aty, clazz);
        if (bundel != null) {
            intent.putExtras(bundel);
        }
        StartActivityForResult(aty, intent, requestCode);
    }


    @SuppressLint("ShowToast")
    public static void skipFindPassWordActivity(Activity activity, String phone,int flag) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.PHONE, phone);
        bundle.putInt(IntentKey.FLAG,flag);
        showActivity(activity, bundle, FindPassWordActivity.class);
    }

    public static void skipHomeActivity(Activity activity) {
        // Goes through the Context path, so HomeActivity is started with FLAG_ACTIVITY_NEW_TASK.
        showActivity(activity,HomeActivity.class);
    }

    public static void skipUserDetailActivity(Activity activity) {
        showActivity(activity,new Bundle(),UserDetailActivity.class);
    }

    public static void skipOpinionActivity(Activity activity) {
        showActivity(activity,new Bundle(),OpinionActivity.class);
    }



    public static void skipRuleActivity(Activity activity) {
        showActivity(activity,new Bundle(),RuleActivity.class);
    }

    public static void skipAvatarActivity(Activity activity) {
        showActivity(activity,new Bundle(),AvatarActivity.class);
    }
    public static void skipMyOrderActivity(Activity activity) {
        showActivity(activity,new Bundle(),MyOrderActivity.class);
    }

    public static void skipOrderDetail(Activity mActivity, MyOrderBeanList orderBeanList, int status) {
        Bundle bundle = new Bundle();
        // The "order" and "order_status" keys must match what the receiving screen reads, and
        // MyOrderBeanList must be Parcelable.
        bundle.putParcelable("order",orderBeanList);
        bundle.putInt("order_status",status);
        // The calling Activity's onActivityResult must check request code 120 to recognise the
        // reply.
        showActivityForResult(mActivity, bundle, OrderDetailActivity.class,120);
    }
}
