package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import com.example.aixiaozi.cachexia.activitys.HomeActivity;
import com.example.aixiaozi.cachexia.activitys.LaunchActivity;
import com.example.aixiaozi.cachexia.activitys.LoginActivity;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.aixiaozi.cachexia");
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutTokenAndHomeWithOne() {
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        SharedpreferencesUtil.getInstance().putString("auth_token", "t");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }
}
