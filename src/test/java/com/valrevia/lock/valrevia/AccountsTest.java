/*
 * Robolectric tests of the account screens, driven through their real views against a LockCloud
 * started before each test. They cover password and SMS-code login, the local refusal of a bad
 * phone number, a password reset followed by a fresh start, and a session replaced by another
 * login. The Ui helper launches activities, types, clicks, waits for a named condition and checks
 * which activity was started next. logIn only taps the button, so each test does its own waiting.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.common.utils.SpHelper;
import com.common.utils.ValidateUtils;
import com.common.widget.dialog.base.CommonDialog;
import com.valrevia.lock.valrevia.ui.activity.LoginActivity;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.activity.ResetPwdActivity;
import com.valrevia.lock.valrevia.ui.activity.SplashActivity;
import com.valrevia.lock.valrevia.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.LockCloud;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Eleven digits starting with 1, a number that validationRules shows the phone check accepts.
     */
    private static final String PHONE = "13800000001";
    private LockCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = LockCloud.start();
    }

    /**
     * Returns as soon as the login button is tapped; the outcome comes later, and the caller waits
     * for it.
     */
    private LoginActivity logIn(String phone, String pwd) {
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.type(login, R.id.et_phone, phone);
        Ui.type(login, R.id.et_password, pwd);
        Ui.click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void registeredAccountLogsInWithItsPassword() {
        Ui.register(cloud, PHONE, "secret1");
        LoginActivity login = logIn(PHONE, "secret 1"); // a space typed in the password is dropped
        Ui.waitFor("login", login::isFinishing);
        Ui.next(login, MainActivity.class);
        LockApplication app = LockApplication.getInstance();
        assertTrue(app.isLogin());
        assertEquals(PHONE, app.getUserInfo().getMobile());
        // The token in use is also the one SpHelper holds under "token", the value
        // MultipartRequest sends as its token header.
        assertEquals(app.getUserInfo().getToken(), SpHelper.getInstance().getString("token"));
        // the phone is remembered for the next login
        assertEquals(PHONE, ((EditText) Ui.launch(LoginActivity.class).findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void logInWithAnSmsCode() {
        Ui.register(cloud, PHONE, "secret1");
        LoginActivity login = Ui.launch(LoginActivity.class);
        Ui.click(login, R.id.btn_switch_login);
        Ui.type(login, R.id.et_phone, PHONE);
        // Taken before the request, so the wait below notices a newly sent code rather than one
        // left from earlier.
        String before = cloud.lastSentCode();
        Ui.click(login, R.id.tv_getValid);
        Ui.waitFor("the login code", () -> !cloud.lastSentCode().equals(before));
        Ui.type(login, R.id.et_password_valid, cloud.lastSentCode());
        Ui.click(login, R.id.btn_login);
        Ui.waitFor("login", login::isFinishing);
        assertTrue(LockApplication.getInstance().isLogin());
    }

    @Test
    public void wrongPasswordShowsTheCloudsMessageAndStays() {
        Ui.register(cloud, PHONE, "secret1");
        LoginActivity login = logIn(PHONE, "secret2");
        // The toast must show the cloud's refusal text exactly as it comes, and the screen must
        // stay open.
        Ui.waitFor("the refusal", () -> "wrong phone or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(LockApplication.getInstance().isLogin());
    }

    @Test
    public void malformedPhoneIsRefusedBeforeAnyCall() {
        // The test checks only the field error and that no activity was started.
        LoginActivity login = logIn("12345", "secret1");
        assertNotNull(((EditText) login.findViewById(R.id.et_phone)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void changedPasswordSendsSplashToLoginWhereItWorks() {
        Ui.register(cloud, PHONE, "secret1");
        Ui.waitFor("login", logIn(PHONE, "secret1")::isFinishing);
        ResetPwdActivity reset = Ui.launch(ResetPwdActivity.class);
        // The reset screen comes filled in with the phone number of the login just made.
        assertEquals(PHONE, ((EditText) reset.findViewById(R.id.et_phone)).getText().toString());
        String before = cloud.lastSentCode();
        Ui.click(reset, R.id.tv_getValid);
        Ui.waitFor("the reset code", () -> !cloud.lastSentCode().equals(before));
        Ui.type(reset, R.id.et_password_valid, cloud.lastSentCode());
        Ui.type(reset, R.id.et_password, "secret9");
        Ui.type(reset, R.id.et_password_confirm, "secret9");
        Ui.click(reset, R.id.btn_submit);
        Ui.waitFor("the reset", reset::isFinishing);

        // versionCode 1 is stored before the splash starts; the test then expects the splash to
        // finish and open LoginActivity.
        SpHelper.getInstance().put("versionCode", 1);
        SplashActivity splash = Ui.launch(SplashActivity.class);
        Ui.waitFor("the splash to route", splash::isFinishing);
        Ui.next(splash, LoginActivity.class);
        // the new password is not kept on the phone
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sp_helper", Context.MODE_PRIVATE).getAll().containsValue("secret9"));
        LoginActivity login = logIn(PHONE, "secret9");
        Ui.waitFor("login with the new password", login::isFinishing);
        Ui.next(login, MainActivity.class);
    }

    @Test
    public void aSessionReplacedElsewhereEndsWithTheDialogThatLeadsToLogin() throws Exception {
        Ui.register(cloud, PHONE, "secret1");
        Ui.waitFor("login", logIn(PHONE, "secret1")::isFinishing);
        // This is the first login's saved record; the second login below replaces its session in
        // the cloud.
        String first = SpHelper.getInstance().getString(Constants.USER);
        Ui.waitFor("a second login", logIn(PHONE, "secret1")::isFinishing);
        // Puts the first record back and stores the user info's token as the session token, so
        // Home starts with the session the cloud has replaced.
        SpHelper.getInstance().putString(Constants.USER, first);
        SpHelper.getInstance().putString("token", LockApplication.getInstance().getUserInfo().getToken());

        // Home asks the cloud for the locks with the replaced session
        Activity main = Ui.launch(MainActivity.class);
        Ui.waitFor("the session-end dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // By the time the dialog shows, the app is already logged out.
        assertFalse(LockApplication.getInstance().isLogin());
        // button1 is Android's positive-button id; tapping it must lead to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Ui.next(main, LoginActivity.class);
    }

    @Test
    public void validationRules() {
        // LoginActivity is launched only to give the EditText a context.
        Activity a = Ui.launch(LoginActivity.class);
        EditText field = new EditText(a);
        // An empty phone fails, and so do ten digits and eleven digits starting with 2. A
        // five-character password fails and a six-character one passes. An empty code fails and
        // six digits pass.
        assertFalse(ValidateUtils.checkPhone(field, ""));
        assertFalse(ValidateUtils.checkPhoneNumber(field, "1380000000"));
        assertFalse(ValidateUtils.checkPhoneNumber(field, "23800000001"));
        assertTrue(ValidateUtils.checkPhone(field, PHONE));
        assertFalse(ValidateUtils.checkPassword(field, PHONE, "12345"));
        assertTrue(ValidateUtils.checkPassword(field, PHONE, "123456"));
        assertFalse(ValidateUtils.checkVerifyCode(field, ""));
        assertTrue(ValidateUtils.checkVerifyCode(field, "123456"));
    }
}
