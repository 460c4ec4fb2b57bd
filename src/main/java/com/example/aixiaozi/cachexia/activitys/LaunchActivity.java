/*
 * Shows the launch screen for two seconds, then opens the home screen if the user is logged in, or
 * the login screen otherwise, and closes itself. While it waits, if no city has been saved yet,
 * getLocation registers one shared listener with the network and GPS providers. The first fix that
 * listener receives is turned into an address and coordinates on a background thread and stored
 * through CarSharedUtil. Location permission requests use code 122, and a grant reported to
 * onRequestPermissionsResult starts getLocation again.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.params.Codes;
import com.example.aixiaozi.cachexia.params.Elements;
import com.example.aixiaozi.cachexia.params.ShowActivity;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.ToastUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Created along with the activity on the main thread, so the delayed navigation posted in
     * skipHome runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Assigned only inside getLocation and null until then; gpsIsOpen, netWorkIsOpen and the
     * listener's removeUpdates all read it.
     */
    private LocationManager myLocationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyActivityManager.getMyActivityManager().pushAct(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < Elements.LOCATION_PERMISSIONS.length; i++) {
                checkSelfPermission(Elements.LOCATION_PERMISSIONS[i]);
            }
        }

        // Location lookup runs only when no city is stored; TextUtils.isEmpty treats null and an
        // empty string alike.
        String city = CarSharedUtil.getCurrentLocationCity();
        Log.i("--TAG", "---  city:" + city);

        if (TextUtils.isEmpty(city)) {
            getLocation();
        }

        // Scheduled whether or not a location lookup started or succeeded; the two-second timer
        // does not wait for a fix.
        skipHome();
    }

    /**
     * On Android 8.0 and later, this asks for the install-unknown-apps permission with request
     * code INSTALL_PACKAGES_REQUESTCODE. A denial is handled in onRequestPermissionsResult by
     * opening the settings page.
     */
    private void checkIsAndroidO() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                //没有权限，申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, Codes.INSTALL_PACKAGES_REQUESTCODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // INSTALL_PACKAGES_REQUESTCODE comes from checkIsAndroidO and code 122 from the
        // EasyPermissions request in getLocation. For 122, getLocation runs again only once the
        // permission is granted; a denial is not asked again.
        switch (requestCode) {
            case Codes.INSTALL_PACKAGES_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //打开未知应用安装权限的设置页面
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), Codes.GET_UNKNOWN_APP_SOURCES);
                    }
                }
                break;
            case 122:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                }
                break;
        }
    }

    private void skipHome() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The destination is chosen when the timer fires, not when onCreate runs.
                if (ShowActivity.isLogin()) {
                    ShowActivity.showActivity(LaunchActivity.this, HomeActivity.class);
                } else {
                    ShowActivity.showActivity(LaunchActivity.this, LoginActivity.class);
                }

                // Finishing removes the launch screen, so pressing Back on the next screen does
                // not return here.
                finish();
            }
        }, 2000);
    }

    /**
     * One listener serves both the network and GPS providers. The first fix it receives is saved
     * (address and coordinates), then its updates are removed.
     */
    private LocationListener locationListener = new LocationListener() {
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {
        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数
        @Override
        public void onLocationChanged(final Location location) {
            // The same listener instance was registered with both providers, so this one call
            // stops every registration at once and later fixes are not saved again.
            myLocationManager.removeUpdates(this);
            // Turning coordinates into an address is kept off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //保存地址, 没有地址时只保存经纬度
                    Address address = LoginPresenter.getAddress(LaunchActivity.this,
                            location.getLatitude(), location.getLongitude());
                    if (address != null) {
                        CarSharedUtil.saveLocation(address);
                    }
                    //保存经纬度
                    CarSharedUtil.saveLatitude(String.valueOf(location.getLatitude()));
                    CarSharedUtil.saveLongitude(String.valueOf(location.getLongitude()));
                }
            }).start();
        }
    };

    private Location getLocation() {
        // Must be assigned before the provider checks below, which read this field.
        myLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //不要求海拔
        criteria.setAltitudeRequired(false);
        //不要求方位
        criteria.setBearingRequired(false);
        //允许有花费
        criteria.setCostAllowed(true);
        //低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // With both providers disabled nothing can be registered, so the user is prompted and null
        // is returned before any permission request is made.
        if (!netWorkIsOpen() && !gpsIsOpen()) {
            ToastUtils.showSingleToast(LaunchActivity.this, "请开启移动网络或GPS");
            return null;
        }

        Location locationGPS = null;
        Location locationNet = null;

        // Below API 23 permissions are granted at install time, so the else branch registers
        // without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            // Each pass requests the whole permission array again under code 122, but providers
            // are registered only on the final index and only when that last entry's check passed;
            // earlier entries' results are not consulted. With two entries, i = 0 only requests,
            // and i = 1 registers if the second permission is granted.
            for (int i = 0; i < Elements.LOCATION_PERMISSIONS.length; i++) {
                int checkPermission = checkSelfPermission(Elements.LOCATION_PERMISSIONS[i]);

                EasyPermissions.requestPermissions(this, "需要定位权限", 122,
                        Elements.LOCATION_PERMISSIONS);

                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    if (i == Elements.LOCATION_PERMISSIONS.length - 1) {
                        // The network and GPS blocks are independent, so with both providers
                        // enabled the listener is registered twice and whichever provider reports
                        // first is the one saved.
                        if (netWorkIsOpen()) {
                            Log.i("--TAG", "---     检查权限   1");
                            //每2s 更新一次
                            myLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                    2000, 5, locationListener);
                            //从Net获取 location
                            locationNet = myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gpsIsOpen()) {
                            Log.i("--TAG", "---     检查权限   2");
                            //每2秒更新一次位置,位置至少变化5米
                            myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                    2000, 5, locationListener);
                            //从GPS获取location
                            locationGPS = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }
            }
        } else {
            // Without runtime permissions the providers are registered directly, with the same
            // 2000 ms and 5 m limits as the branch above.
            Log.i("--TAG", "---     没检查权限   ");
            if (netWorkIsOpen()) {

                //每2s 更新一次
                myLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        2000, 5, locationListener);

                //从Net获取 location
                locationNet = myLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (gpsIsOpen()) {

                //每2秒更新一次位置,位置至少变化5米
                myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        2000, 5, locationListener);
                //从GPS获取location
                locationGPS = myLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        // Neither provider had a cached fix; a fresh one can only arrive later through the
        // listener.
        if (locationGPS == null && locationNet == null) {
            return null;
        }

        // When both cached fixes exist, the newer one by getTime wins and a tie goes to GPS. GPS
        // at 1000 and network at 1500 returns network; both at 1500 returns GPS.
        if (locationGPS != null && locationNet != null) {
            if (locationGPS.getTime() < locationNet.getTime()) {
                return locationNet;
            }
            return locationGPS;
        } else {
            if (locationGPS == null) {
                return locationNet;
            }

            if (locationNet == null) {
                return locationGPS;
            }
        }

        return null;
    }

    /**
     * Depends on getLocation having set myLocationManager; calling it earlier throws a
     * NullPointerException.
     */
    private boolean gpsIsOpen() {
        return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean netWorkIsOpen() {
        return myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
