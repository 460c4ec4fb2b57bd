package com.example.aixiaozi.cachexia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的页面, 退出登录时一次全部关闭
 */
public class MyActivityManager {

    private static MyActivityManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    private MyActivityManager() {
    }

    public static synchronized MyActivityManager getMyActivityManager() {
        if (sInstance == null) {
            sInstance = new MyActivityManager();
        }
        return sInstance;
    }

    public void pushAct(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * 关闭所有记录的、还没关闭的页面, 然后清空记录
     */
    public void removeAllAct() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
