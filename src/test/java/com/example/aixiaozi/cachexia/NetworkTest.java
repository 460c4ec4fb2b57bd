/*
 * Checks the login call and request signing without any screen. The login helper wraps
 * LoginPresenter.login in an anonymous LoginCallBack, packs its two arguments into an array, and
 * waits until that answer is set. The signing test rebuilds the signature independently: it sorts
 * every parameter except the signature by key, appends each key and value after a salt, hashes the
 * result with MD5, and compares the lowercase hex with the signature the map carries.
 */
package com.example.aixiaozi.cachexia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.aixiaozi.cachexia.bean.RegisterBean;
import com.example.aixiaozi.cachexia.callback.LoginCallBack;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Returns the holder rather than its value; callers read element 0 as the success flag and
     * element 1 as the RegisterBean.
     */
    private AtomicReference<Object[]> login(String phone, String password) {
        final AtomicReference<Object[]> answer = new AtomicReference<>();
        LoginPresenter.login(ParamsMaps.login(phone, password), new LoginCallBack() {
            @Override
            public void loginCallBack(boolean success, RegisterBean registerBean) {
                answer.set(new Object[]{success, registerBean});
            }
        });
        TestSupport.waitFor(() -> answer.get() != null);
        return answer;
    }

    @Test
    public void registeredUserLogsInAndWrongPasswordIsRefused() {
        String phone = TestSupport.loginNewUser("secret1");
        Object[] ok = login(phone, "secret1").get();
        assertTrue((Boolean) ok[0]);
        assertEquals(phone, ((RegisterBean) ok[1]).getUser().getPhone());
        assertFalse(((RegisterBean) ok[1]).getAuth_token().isEmpty());
        // A successful login also stores the phone in CarSharedUtil.
        assertEquals(phone, CarSharedUtil.UserPhone());

        Object[] refused = login(phone, "wrong").get();
        assertFalse((Boolean) refused[0]);
    }

    @Test
    public void everyCallIsSortedKeyedAndSigned() throws Exception {
        Map<String, String> signed = ParamsMaps.resetPassword("13800000000", "L1", "pw");
        assertEquals("yun.auth.resetForget", signed.get("method"));
        assertEquals("YOUR_API_KEY", signed.get(ParamsMaps.API_KEY));
        // TreeMap orders the keys by natural String order, which is the order the signature source
        // is rebuilt in.
        Map<String, String> rest = new java.util.TreeMap<>(signed);
        String sig = rest.remove(ParamsMaps.API_SIG);
        StringBuilder source = new StringBuilder("YOUR_SIGN_SALT");
        for (Map.Entry<String, String> e : rest.entrySet()) {
            source.append(e.getKey()).append(e.getValue());
        }
        // %032x pads the unsigned BigInteger to 32 hex digits, so a digest whose first byte is
        // zero still matches the stored signature.
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, digest)), sig);
    }
}
