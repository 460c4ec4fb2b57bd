/*
 * Exercises login, registration, password reset and password change end to end against
 * BackendServer, both through the screens and through LoginPresenter directly. Screen tests type
 * into fields and click buttons, then read toasts, finishing state and the next started intent.
 * Backend answers arrive asynchronously, so those outcomes are polled with TestSupport.waitFor
 * rather than asserted straight away. Verification codes are read back from
 * BackendServer.lastCode, and wrongCode derives one that is certain to differ, so each flow can
 * show a rejection before its success. Each success is confirmed by logging in again through the
 * presenter and by what CarSharedUtil then holds.
 */
package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.example.aixiaozi.cachexia.activitys.FindPassWordActivity;
import com.example.aixiaozi.cachexia.activitys.HomeActivity;
import com.example.aixiaozi.cachexia.activitys.LoginActivity;
import com.example.aixiaozi.cachexia.activitys.ProtycalActivity;
import com.example.aixiaozi.cachexia.activitys.UserInfoActivity;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Replaces the field's whole text; the view must be an EditText or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view; waits out OnceClickListener's 800 ms first, as the same view may have been clicked. */
    private static void click(Activity a, int id) throws InterruptedException {
        // 850 ms leaves a 50 ms margin over that window; a shorter pause could let a repeat click
        // on the same view be dropped.
        Thread.sleep(850);
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Picks a six-digit code that cannot match: "000000" unless that is the real code, in which
     * case "111111".
     */
    private static String wrongCode(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reports whether the presenter's login succeeded; the holder starts null, so the wait can
     * tell "no answer yet" apart from a false answer.
     */
    private static boolean login(String phone, String password) {
        final AtomicReference<Boolean> ok = new AtomicReference<>();
        LoginPresenter.login(ParamsMaps.login(phone, password), (success, bean) -> ok.set(success));
        TestSupport.waitFor(() -> ok.get() != null);
        return ok.get();
    }

    @Test
    public void loginScreenRefusesEmptyFieldsAndWrongPasswordThenOpensHome() throws Exception {
        String phone = TestSupport.loginNewUser("pw123");
        // clearUser drops the locally stored session from loginNewUser, so the screen starts
        // logged out while the phone can still be logged into.
        CarSharedUtil.clearUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty phone is checked before the empty password, and both refusals are immediate,
        // so the toast can be read straight after the click.
        click(login, R.id.loginBtn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneEt, phone);
        click(login, R.id.loginBtn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passwordEt, "wrong");
        click(login, R.id.loginBtn);
        // A wrong password needs a backend round trip, so the toast is polled; afterwards the
        // screen stays open and no token is stored.
        waitToast("登录失败，请检查手机号和密码");
        assertFalse(login.isFinishing());
        assertEquals("", CarSharedUtil.AuthToken());

        type(login, R.id.passwordEt, "pw123");
        click(login, R.id.loginBtn);
        // Success finishes the login screen, starts home, and stores a non-empty token and the
        // phone.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertFalse(CarSharedUtil.AuthToken().isEmpty());
        assertEquals(phone, CarSharedUtil.UserPhone());
    }

    @Test
    public void registerFromLoginScreenWithSentCode() throws Exception {
        String phone = TestSupport.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneEt, phone);
        // Register opens FindPassWordActivity in mode FIND_PASSWORD_FLAG_1 and carries the typed
        // phone, which prefills the phone field there.
        click(login, R.id.registerTv);
        Intent intent = next(login);
        assertEquals(IntentKey.FIND_PASSWORD_FLAG_1, intent.getIntExtra(IntentKey.FLAG, 0));
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class, intent).setup().get();
        assertEquals(phone, ((EditText) find.findViewById(R.id.phoneEt)).getText().toString());

        // The agreement link shows in this mode; the change-password test below finds it hidden.
        click(find, R.id.protocolTv);
        assertEquals(ProtycalActivity.class.getName(), next(find).getComponent().getClassName());

        click(find, R.id.getCodeBtn);
        waitToast("验证码已发送");
        String code = BackendServer.lastCode(phone);
        // With a wrong code registration fails and no token is stored; the same sent code is then
        // reused for the real attempt.
        type(find, R.id.codeEt, wrongCode(code));
        type(find, R.id.passwordEt, "pw123");
        click(find, R.id.confirmBtn);
        waitToast("注册失败");
        assertEquals("", CarSharedUtil.AuthToken());

        type(find, R.id.codeEt, code);
        click(find, R.id.confirmBtn);
        TestSupport.waitFor(find::isFinishing);
        // Registration opens the car screen with no action set, and it also closes the login
        // screen behind it.
        Intent carIntent = next(find);
        assertEquals(UserInfoActivity.class.getName(), carIntent.getComponent().getClassName());
        assertNull(carIntent.getAction());
        assertTrue("login screen closed too", login.isFinishing());
        assertEquals(phone, CarSharedUtil.UserPhone());
        assertFalse(CarSharedUtil.AuthToken().isEmpty());
        // Logging in through the presenter with the chosen password confirms the account was
        // really created.
        assertTrue(login(phone, "pw123"));

        // the new user binds a car: empty plate and no type are refused, then the car is created
        UserInfoActivity car = TestSupport.carScreen(carIntent);
        car.findViewById(R.id.save).performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        type(car, R.id.carNoV, "浙B54321");
        type(car, R.id.carColorV, "黑色");
        type(car, R.id.personV, "李四");
        type(car, R.id.phoneV, "13911112222");
        type(car, R.id.belongCityV, "宁波");
        // The plate is checked before the car type: with every text field filled but no type
        // chosen, the second refusal names the type.
        car.findViewById(R.id.save).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) car.findViewById(R.id.suv)).setChecked(true);
        car.findViewById(R.id.save).performClick();
        // Saving with a type chosen waits on the backend; on success the screen finishes, starts
        // home, and stores the plate and a non-empty car id.
        TestSupport.waitFor(car::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), next(car).getComponent().getClassName());
        assertEquals("浙B54321", CarSharedUtil.carNo());
        assertFalse(CarSharedUtil.carID().isEmpty());
    }

    @Test
    public void drawerChangePasswordResetsItWithVerifiedCode() throws Exception {
        String phone = TestSupport.loginNewUser("old123");
        // The home activity is only built, not set up, because SkipUpdatePassword is called
        // directly and only the intent it starts matters.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        // Opens the reset screen in mode FIND_PASSWORD_FLAG_2 with no phone extra, so the phone
        // field starts empty and the agreement link is hidden.
        home.SkipUpdatePassword();
        Intent intent = next(home);
        assertEquals(IntentKey.FIND_PASSWORD_FLAG_2, intent.getIntExtra(IntentKey.FLAG, 0));
        assertNull(intent.getStringExtra(IntentKey.PHONE));
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class, intent).setup().get();
        assertEquals("", ((EditText) find.findViewById(R.id.phoneEt)).getText().toString());
        assertEquals(View.GONE, find.findViewById(R.id.protocolTv).getVisibility());

        type(find, R.id.phoneEt, phone);
        click(find, R.id.getCodeBtn);
        waitToast("验证码已发送");
        String code = BackendServer.lastCode(phone);
        type(find, R.id.codeEt, wrongCode(code));
        type(find, R.id.passwordEt, "new123");
        click(find, R.id.confirmBtn);
        // In this mode a wrong code is reported as a code error rather than the generic
        // registration failure seen above.
        waitToast("验证码错误");

        type(find, R.id.codeEt, code);
        click(find, R.id.confirmBtn);
        TestSupport.waitFor(find::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // After the reset only the new password logs in.
        assertTrue(login(phone, "new123"));
        assertFalse(login(phone, "old123"));
    }

    @Test
    public void updatePasswordNeedsTheRightOldOne() {
        String phone = TestSupport.loginNewUser("old123");
        final AtomicReference<Boolean> wrong = new AtomicReference<>();
        // The first argument is the current password; with "bad" the presenter reports failure and
        // the password is unchanged.
        LoginPresenter.updatePassword(ParamsMaps.updatePassword("bad", "x"), (ok, msg) -> wrong.set(ok));
        TestSupport.waitFor(() -> wrong.get() != null);
        assertFalse(wrong.get());

        final AtomicReference<Boolean> right = new AtomicReference<>();
        LoginPresenter.updatePassword(ParamsMaps.updatePassword("old123", "new123"), (ok, msg) -> right.set(ok));
        TestSupport.waitFor(() -> right.get() != null);
        assertTrue(right.get());
        assertTrue(login(phone, "new123"));
        assertFalse(login(phone, "old123"));
    }
}
