package com.example.aixiaozi.cachexia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.example.aixiaozi.cachexia.activitys.UserInfoActivity;
import com.example.aixiaozi.cachexia.bean.CarResult;
import com.example.aixiaozi.cachexia.bean.CarsDataBean;
import com.example.aixiaozi.cachexia.bean.RegisterBean;
import com.example.aixiaozi.cachexia.callback.AllCarsCallBack;
import com.example.aixiaozi.cachexia.callback.CarInfoCallBack;
import com.example.aixiaozi.cachexia.callback.RegisterCallBack;
import com.example.aixiaozi.cachexia.callback.VerifyCodeCallBack;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in and waits for answers that arrive on loopj's threads. */
public final class TestSupport {

    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    static {
        BackendServer.start();
    }

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A phone number no other test has used. */
    public static String newPhone() {
        return String.format("138%08d", PHONES.incrementAndGet());
    }

    /** Sends a code to the phone and returns the one the backend stand-in "sent". */
    public static String sendCode(String phone) {
        final AtomicReference<Boolean> sent = new AtomicReference<>();
        LoginPresenter.getVerifyCode(ParamsMaps.codeMap(phone), new VerifyCodeCallBack() {
            @Override
            public void codeResult(boolean success) {
                sent.set(success);
            }
        });
        waitFor(() -> sent.get() != null);
        return BackendServer.lastCode(phone);
    }

    /** Registers a new user through LoginPresenter and stores it as the app does; returns the phone. */
    public static String loginNewUser(String password) {
        String phone = newPhone();
        final AtomicReference<RegisterBean> user = new AtomicReference<>();
        LoginPresenter.register(ParamsMaps.registerMap(phone, sendCode(phone), password), new RegisterCallBack() {
            @Override
            public void registerCallBack(boolean success, RegisterBean registerBean) {
                user.set(registerBean);
            }
        });
        waitFor(() -> user.get() != null);
        CarSharedUtil.saveUser(user.get());
        return phone;
    }

    /** Opens the car screen and waits for its car types, without which a picked type sets no carID. */
    public static UserInfoActivity carScreen(Intent intent) {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitFor(() -> ReflectionHelpers.getField(activity, "mCarsDataBean") != null);
        return activity;
    }

    /** Saves a car of the first car type for the logged-in user, as UserInfoActivity does. */
    public static CarResult saveCar() {
        final AtomicReference<CarsDataBean> types = new AtomicReference<>();
        LoginPresenter.getAllCars(ParamsMaps.getCarsType(), new AllCarsCallBack() {
            @Override
            public void allCarCallBack(boolean success, CarsDataBean carsDataBean) {
                types.set(carsDataBean);
            }
        });
        waitFor(() -> types.get() != null);
        String type = String.valueOf(types.get().getData().get(0).getId());
        final AtomicReference<CarResult> car = new AtomicReference<>();
        LoginPresenter.carInfo(ParamsMaps.carInfo("白色", "浙A12345", type, "张三", "13900000000", "杭州"), new CarInfoCallBack() {
            @Override
            public void carResult(boolean success, CarResult carResult) {
                car.set(carResult);
            }
        });
        waitFor(() -> car.get() != null);
        CarSharedUtil.saveCarInfo(car.get());
        return car.get();
    }

    /** Every Geocoder answers this place, and null at 0,0 (use with @Config(shadows = TestSupport.Place.class)). */
    @Implements(Geocoder.class)
    public static class Place {
        public static final String LINE = "浙江省杭州市西湖区文三路1号";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude == 0 && longitude == 0) {
                return null;
            }
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, LINE);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }
}
