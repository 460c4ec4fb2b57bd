/*
 * Checks the profile screens against BackendServer: nickname and avatar, identity details, the car
 * screen opened from the drawer, feedback, and the rules and agreement pages. The test instance
 * registers with EventBus only in the avatar test and records each NickEvent and AvatarEvent as a
 * string, so their order can be asserted; the @After method unregisters it. Backend state is read
 * back through profile and backendCar, which call LoginPresenter and wait for the answer. Failure
 * paths come from clearing the auth token, which is then put back under the "auth_token"
 * preference key.
 */
package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.aixiaozi.cachexia.activitys.AvatarActivity;
import com.example.aixiaozi.cachexia.activitys.HomeActivity;
import com.example.aixiaozi.cachexia.activitys.OpinionActivity;
import com.example.aixiaozi.cachexia.activitys.ProtycalActivity;
import com.example.aixiaozi.cachexia.activitys.RuleActivity;
import com.example.aixiaozi.cachexia.activitys.UserDetailActivity;
import com.example.aixiaozi.cachexia.activitys.UserInfoActivity;
import com.example.aixiaozi.cachexia.bean.CarResult;
import com.example.aixiaozi.cachexia.bean.User;
import com.example.aixiaozi.cachexia.event.AvatarEvent;
import com.example.aixiaozi.cachexia.event.NickEvent;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** Jobs 16-20: avatar and nickname, real-name details, car info, feedback, rules and agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Uploaded photo URLs are expected to begin with this prefix.
     */
    private static final String UPLOADS = BackendServer.BASE_URL + "/uploads/";
    /**
     * Filled by the two subscriber methods; it only gains entries in a test that registers this
     * instance.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Subscribe
    public void onNick(NickEvent event) {
        mEvents.add("nick:" + event.getNick());
    }

    @Subscribe
    public void onAvatar(AvatarEvent event) {
        mEvents.add("avatar:" + event.getAvatar());
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static User profile() {
        AtomicReference<User> user = new AtomicReference<>();
        // Only the User part of the answer is kept; the wait ends once it is non-null.
        LoginPresenter.getUserInfo(ParamsMaps.getUserInfo(), (success, info) -> user.set(info.getUser()));
        TestSupport.waitFor(() -> user.get() != null);
        return user.get();
    }

    private static CarResult backendCar() {
        AtomicReference<CarResult> car = new AtomicReference<>();
        LoginPresenter.getCarInfo(ParamsMaps.getCarInfo(), (success, result) -> car.set(result));
        TestSupport.waitFor(() -> car.get() != null);
        return car.get();
    }

    /** Taps the photo view, "从相册选择" in the sheet, and answers Android's pick with a small file. */
    private static void pickPhoto(Activity activity, int photoView) throws Exception {
        click(activity, photoView);
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker is started for result with request code 188, and the answer is delivered
        // against that same intent.
        assertEquals(188, pick.requestCode);
        // A tiny file in the cache dir gives the returned Uri real content to upload.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void avatarScreenSavesNicknameAndUploadsPickedPhoto() throws Exception {
        TestSupport.loginNewUser("pw16");
        EventBus.getDefault().register(this);
        AvatarActivity activity = Robolectric.buildActivity(AvatarActivity.class).setup().get();
        EditText nick = activity.findViewById(R.id.nickName);
        // The nickname field stays locked until its row is tapped, and it locks again after a
        // blank save is refused.
        assertFalse(nick.isEnabled());
        click(activity, R.id.ll_nick);
        assertTrue(nick.isEnabled());
        // Whitespace alone counts as empty.
        nick.setText("  ");
        click(activity, R.id.userSaveBtn);
        assertEquals("昵称修改不能为空", toast());
        assertFalse(nick.isEnabled());

        String token = CarSharedUtil.AuthToken(), stored = CarSharedUtil.NickName();
        // With the token cleared, the save fails and the stored nickname stays as it was.
        CarSharedUtil.clearAuthToken();
        nick.setText("小李");
        click(activity, R.id.userSaveBtn);
        TestSupport.waitFor(() -> "保存失败".equals(toast()));
        assertEquals(stored, CarSharedUtil.NickName()); // refused: nothing stored or posted
        SharedpreferencesUtil.getInstance().putString("auth_token", token);

        click(activity, R.id.nickName);
        nick.setText("小王");
        click(activity, R.id.userSaveBtn);
        TestSupport.waitFor(() -> "小王".equals(CarSharedUtil.NickName()));
        assertEquals("保存成功", toast());
        assertEquals("小王", profile().getNickname());

        pickPhoto(activity, R.id.userAvatar);
        // The upload returns a URL under UPLOADS, which ends up both stored locally and on the
        // backend profile.
        TestSupport.waitFor(() -> CarSharedUtil.UserAvatar().startsWith(UPLOADS));
        String avatar = CarSharedUtil.UserAvatar();
        assertEquals(avatar, profile().getAvatar());
        // Exactly two events, the nickname first and then the avatar; the refused and failed saves
        // posted none.
        assertEquals(Arrays.asList("nick:小王", "avatar:" + avatar), mEvents);
    }

    @Test
    public void userDetailChecksFieldsInOrderSubmitsAndLocks() {
        TestSupport.loginNewUser("pw17");
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // The fields are checked in order (name, ID number, Alipay account), and each refusal
        // names the first empty one.
        click(activity, R.id.commitBtn);
        assertEquals("请填写真实姓名", toast());
        fill(activity, R.id.trustNameV, "王五");
        click(activity, R.id.commitBtn);
        assertEquals("请填写身份证号", toast());
        fill(activity, R.id.IDCardNoV, "330100199001011234");
        click(activity, R.id.commitBtn);
        assertEquals("请填写支付宝账号", toast());
        fill(activity, R.id.zfbNoV, "wang5@example.com");
        click(activity, R.id.commitBtn);

        // Only the profile fetched after the submit stores these.
        TestSupport.waitFor(() -> "王五".equals(CarSharedUtil.UserTrueName()));
        assertEquals("330100199001011234", CarSharedUtil.UserIDCard());
        assertEquals("wang5@example.com", CarSharedUtil.UserAliPay());
        // After the submit the fields lock and the submit button hides.
        assertFalse(activity.findViewById(R.id.trustNameV).isEnabled());
        assertFalse(activity.findViewById(R.id.zfbNoV).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.commitBtn).getVisibility());

        // A new screen shows the stored values and opens already locked.
        UserDetailActivity again = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        assertEquals("王五", text(again, R.id.trustNameV));
        assertEquals("330100199001011234", text(again, R.id.IDCardNoV));
        assertEquals("wang5@example.com", text(again, R.id.zfbNoV));
        assertFalse(again.findViewById(R.id.IDCardNoV).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.commitBtn).getVisibility());
    }

    /**
     * Checks that the screen both started home and finished itself.
     */
    private static void assertHomeStarted(Activity activity) {
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void carScreenFromDrawerUploadsPhotoAndUpdatesStoredCar() throws Exception {
        TestSupport.loginNewUser("pw18b");
        CarResult stored = TestSupport.saveCar();
        // An intent with the car_info action and a "flag" extra opens the car screen as it is
        // reached from the drawer, prefilled with the saved car.
        Intent drawer = new Intent("com.example.aixiaozi.cachexia.car_info").putExtra("flag", "flag");
        UserInfoActivity activity = TestSupport.carScreen(drawer);
        assertEquals(stored.getPlate_number(), text(activity, R.id.carNoV));

        pickPhoto(activity, R.id.carAvatar);
        TestSupport.waitFor(() -> CarSharedUtil.carImage().startsWith(UPLOADS));
        String image = CarSharedUtil.carImage();

        ((RadioButton) activity.findViewById(R.id.swc)).setChecked(true);
        // Changing the type and plate updates the existing car: the id stays the same and the
        // uploaded image is kept.
        fill(activity, R.id.carNoV, "浙C00001");
        click(activity, R.id.save);
        TestSupport.waitFor(() -> "浙C00001".equals(CarSharedUtil.carNo()));
        assertHomeStarted(activity);
        assertEquals(String.valueOf(stored.getId()), CarSharedUtil.carID());
        CarResult car = backendCar();
        assertEquals(stored.getId(), car.getId());
        assertEquals("浙C00001", car.getPlate_number());
        assertEquals(image, car.getImage_url());
        assertEquals(image, CarSharedUtil.carImage());
    }

    @Test
    public void feedbackSentClearsTextEmptyRefusedFailureKeepsText() {
        TestSupport.loginNewUser("pw19");
        OpinionActivity activity = Robolectric.buildActivity(OpinionActivity.class).setup().get();
        EditText opinion = activity.findViewById(R.id.opinionEt);
        opinion.setText("   ");
        click(activity, R.id.opinionConfirmBtn);
        assertEquals("意见反馈不可为空", toast());

        opinion.setText("洗得很干净");
        click(activity, R.id.opinionConfirmBtn);
        TestSupport.waitFor(() -> "反馈成功".equals(toast()));
        assertEquals("", opinion.getText().toString());

        CarSharedUtil.clearAuthToken(); // the backend now refuses the call
        opinion.setText("希望更快接单");
        click(activity, R.id.opinionConfirmBtn);
        TestSupport.waitFor(() -> "反馈失败".equals(toast()));
        // On failure the text is kept for another try, unlike a success, which clears it.
        assertEquals("希望更快接单", opinion.getText().toString());
    }

    /**
     * Depth-first search for a visible TextView with exactly this text; isShown also requires
     * every ancestor to be visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void rulesAndAgreementPagesShow() {
        Activity rule = Robolectric.buildActivity(RuleActivity.class).setup().get();
        assertEquals("规则说明", text(rule, R.id.inc_title));
        // The long page text is searched for anywhere under the decor view rather than by a view
        // id.
        assertTrue(shows(rule.getWindow().getDecorView(), rule.getString(R.string.rule_text)));
        Activity agreement = Robolectric.buildActivity(ProtycalActivity.class).setup().get();
        assertEquals("注册协议", text(agreement, R.id.inc_title));
        assertTrue(shows(agreement.getWindow().getDecorView(), agreement.getString(R.string.protocol_text)));
    }
}
