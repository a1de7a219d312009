/*
 * Robolectric tests of start-up and of the login screen's navigation. Each test builds an activity
 * with the local launch helper, which also runs tasks posted with a delay of up to 3 seconds.
 * Clicks then fire directly on views, and Ui.next checks which activity the current one asked to
 * start. Robolectric never opens that next activity by itself, so the first test launches each
 * following screen from the intent that next returns. The last test checks that a failed check on
 * the phone field shows its reason and leaves the screen where it is.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valrevia.lock.valrevia.ui.activity.LoginActivity;
import com.valrevia.lock.valrevia.ui.activity.RegisterActivity;
import com.valrevia.lock.valrevia.ui.activity.ResetPwdActivity;
import com.valrevia.lock.valrevia.ui.function.login.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Unlike Ui.launch, which only runs tasks already due, this advances the main looper's clock
     * by 3 seconds. Tasks the activity posts with a delay up to that long therefore run before the
     * test inspects it.
     */
    private static <T extends Activity> T launch(Intent intent, Class<T> cls) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToLogin() throws Exception {
        // The launcher intent comes from the package manager, and its component's class is loaded
        // by name, so the test starts whichever activity is the launcher.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Activity splash = launch(start, (Class<Activity>) Class.forName(start.getComponent().getClassName()));
        // Ui.next asserts the splash asked for GuideActivity and hands back that intent, which is
        // launched here.
        GuideActivity guide = launch(Ui.next(splash, GuideActivity.class), GuideActivity.class);
        guide.findViewById(R.id.btn_start_up).performClick();
        // Called only for its assertions; the login intent is not launched.
        Ui.next(guide, LoginActivity.class);
    }

    @Test
    public void loginOpensRegisterAndForgottenPassword() {
        LoginActivity login = launch(new Intent(), LoginActivity.class);
        login.findViewById(R.id.btn_regishter).performClick();
        Ui.next(login, RegisterActivity.class);
        // getNextStartedActivity removes the intent it returns, so this check sees only the
        // reset-password start, not the register start again.
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Ui.next(login, ResetPwdActivity.class);
    }

    @Test
    public void codeRequestWithEmptyPhoneShowsTheReasonAndStays() {
        LoginActivity login = launch(new Intent(), LoginActivity.class);
        login.findViewById(R.id.btn_switch_login).performClick();
        login.findViewById(R.id.tv_getValid).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.et_phone)).getError());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Null means no activity was started; together with the isFinishing check, the screen
        // neither moved on nor closed.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
