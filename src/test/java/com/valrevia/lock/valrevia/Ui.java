/*
 * Static helpers that drive the app's screens under Robolectric. launch, type and click work on
 * views and then run the main looper so that posted work is handled. waitFor alternates short
 * looper steps with real sleeps, so replies from background threads, such as network calls to the
 * LockCloud test server, can come back. register and loggedIn chain these steps into whole flows.
 * loggedIn leaves the login token in SpHelper, and call reads that token, so call needs a login
 * first.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.common.utils.SpHelper;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;
import com.valrevia.lock.valrevia.ui.activity.LoginActivity;
import com.valrevia.lock.valrevia.ui.activity.RegisterActivity;

import org.json.JSONObject;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.cloud.LockCloud;

/** Drives the app's screens in tests: launch, type, click, wait for the cloud's answer. */
final class Ui {
    private Ui() {
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /**
     * setup() takes the activity through create, start and resume. idle() then runs only tasks
     * that are already due, without advancing the clock.
     */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs whatever the click handler posted before the caller checks the
     * result.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper until the condition holds (background work such as network gets time). */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 10 seconds of real time. Each pass advances the looper 10 ms, checks the
        // condition, then sleeps 10 ms so other threads can post. A reply arriving after 200 ms is
        // seen after roughly 20 passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws, so a timeout always ends the test here.
        fail("timed out waiting for " + what);
    }

    /** Searches as the keyboard's action key does and waits for that many results. */
    static PLALoadMoreListView search(Activity search, String query, int results) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(query);
        // This calls the EditText's editor-action listener as if the keyboard's search key had
        // been pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PLALoadMoreListView list = search.findViewById(R.id.pla_listView);
        // The adapter's count includes footer rows, which are subtracted. For example, 3 results
        // plus one footer gives 4 - 1 = 3. The condition requires exactly the number asked for.
        waitFor("the results", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == results);
        return list;
    }

    /**
     * This asserts by class name and removes the intent from Robolectric's queue, so each start is
     * checked once.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Posts a call to the cloud as the logged-in app does, with its token; returns the answer. */
    static JSONObject call(String suffix, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(LockCloud.API_BASE) + "/api/" + suffix).openConnection();
        c.setDoOutput(true);
        // SpHelper.getString returns an empty string when no login has stored a token.
        c.setRequestProperty("token", SpHelper.getInstance().getString("token"));
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Asking for the output stream turns the request into a POST, and the JSON is sent as its
        // body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so such replies fail the test before the
        // code check.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body as one token. The assertion
            // then requires code 0 and shows the full answer on failure.
            JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            return answer;
        }
    }

    /** A new account, registered and logged in through the screens. */
    static void loggedIn(LockCloud cloud, String phone) {
        // The same fixed password is used to register and then to log in.
        register(cloud, phone, "secret1");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // The login screen finishing is taken as a successful login.
        waitFor("login", login::isFinishing);
    }

    /** Registers an account through the register screen, as a new user does. */
    static void register(LockCloud cloud, String phone, String pwd) {
        RegisterActivity r = launch(RegisterActivity.class);
        type(r, R.id.et_phone, phone);
        // The code shown before the click is kept so that the wait below only passes once a
        // different code has been sent.
        String before = cloud.lastSentCode();
        click(r, R.id.tv_getValid);
        waitFor("the SMS code", () -> cloud.lastSentCode() != null && !cloud.lastSentCode().equals(before));
        type(r, R.id.et_password_valid, cloud.lastSentCode());
        type(r, R.id.et_password, pwd);
        type(r, R.id.et_password_confirm, pwd);
        click(r, R.id.btn_submit);
        // The register screen finishing is taken as a successful registration.
        waitFor("registration", r::isFinishing);
    }
}
