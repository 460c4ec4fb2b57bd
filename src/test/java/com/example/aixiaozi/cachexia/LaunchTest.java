/*
 * Drives the splash screen under Robolectric and checks where it sends the user and what it stores
 * about location. The launch helper builds the splash screen from the app's launcher intent, runs
 * two seconds of scheduled main-looper work, and returns the next activity it started. Tests call
 * launch more than once, so anything stored in preferences, such as the auth token or saved
 * coordinates, carries over between calls within one test. The location test first checks that a
 * denied permission is not requested again, then grants it and feeds fixes through the shadow
 * LocationManager.
 */
package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;


import com.example.aixiaozi.cachexia.activitys.HomeActivity;
import com.example.aixiaozi.cachexia.activitys.LaunchActivity;
import com.example.aixiaozi.cachexia.activitys.LoginActivity;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds the splash activity from the launcher intent so it starts the way the app would; each
     * call creates a fresh activity over the same stored preferences.
     */
    private Intent launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.aixiaozi.cachexia");
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        // Advancing the paused main looper by two seconds runs the splash screen's delayed work;
        // without it no next activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLoginWithoutTokenAndHomeWithOne() {
        // No token is stored yet, so the first launch goes to login; once a token is put under
        // "auth_token", the next launch picks home instead.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        SharedpreferencesUtil.getInstance().putString("auth_token", "t");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    @Config(shadows = TestSupport.Place.class)
    public void savesTheLocationWhenNoCityIsStored() {
        // a denied location permission is not asked again
        LaunchActivity asking = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The request made during setup is kept so the identity check below can tell whether a
        // second request followed the denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        asking.onRequestPermissionsResult(122, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame passes only if the last recorded request is still the very same object, so
        // answering DENIED under request code 122 caused no new request.
        assertSame(asked, shadowOf(asking).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // a fix the Geocoder has no address for: only the coordinates are saved, then updates stop
        launch();
        // A Location built without coordinates reports latitude and longitude 0.0, which is the
        // value the wait below looks for.
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        TestSupport.waitFor(() -> "0.0".equals(CarSharedUtil.getLatitude()));
        assertEquals("", CarSharedUtil.getCurrentLocationCity());
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());

        // Launches again while the stored city is still empty from the first pass.
        launch();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // With the TestSupport.Place shadow active, these coordinates resolve to a city and a
        // province, and both are saved along with the latitude.
        shadowOf(manager).simulateLocation(fix);
        TestSupport.waitFor(() -> "30.27".equals(CarSharedUtil.getLatitude()));
        assertEquals("杭州市", CarSharedUtil.getCurrentLocationCity());
        assertEquals("浙江省", CarSharedUtil.getCurrentLocationAdminArea());
    }
}
