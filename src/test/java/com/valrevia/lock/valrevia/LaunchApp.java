package com.valrevia.lock.valrevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the home screen would (the manifest's launcher Activity) under Robolectric,
 * then runs the steps of -Dlaunch.steps, printing the screen after each:
 *   click:TEXT|ID   type:ID=TEXT   item:LIST_ID:N   back   wait:MS
 *
 *   mvn -q test-compile exec:java -Dlaunch.steps='wait:3000;click:btn_start_up'
 *
 * Not named *Test, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    private Activity front;

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        front = start(intent);
        System.out.println(ScreenDump.dump(front));
        String steps = System.getProperty("launch.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println(">> " + step);
            step(step);
            follow();
            System.out.println(ScreenDump.dump(front));
        }
    }

    private void step(String step) {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View v = find(arg);
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            settle(2000);
        } else if (step.startsWith("type:")) {
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            settle(100);
        } else if (step.startsWith("item:")) {
            String[] p = arg.split(":");
            View list = find(p[0]);
            int n = Integer.parseInt(p[1]);
            if (list instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) list;
                a.performItemClick(a.getChildAt(n - a.getFirstVisiblePosition()), n, a.getItemIdAtPosition(n));
            } else {
                ((ViewGroup) list).getChildAt(n).performClick();
            }
            settle(2000);
        } else if (step.equals("back")) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                d.onBackPressed();
            } else {
                front.onBackPressed();
            }
            settle(500);
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg));
        } else {
            throw new AssertionError("unknown step " + step);
        }
    }

    /** Follows a started Activity; when the front one finished, goes back to the one below. */
    private void follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            Activity started = start(next);
            if (!front.isFinishing()) {
                started.getIntent().putExtra("launch.caller", front.getClass().getName());
            }
            front = started;
            follow();
        }
    }

    private View find(String target) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = null;
        if (d != null && d.isShowing()) {
            v = ScreenDump.find(d.getWindow().getDecorView(), target);
        }
        if (v == null) {
            v = ScreenDump.find(front.getWindow().getDecorView(), target);
        }
        if (v == null) {
            throw new AssertionError("nothing named \"" + target + "\" on screen");
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Lets time pass in 16 ms frames, letting background work (network) finish between them. */
    private void settle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            computeScroll(front.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            SystemClock.sleep(0);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void computeScroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                computeScroll(g.getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);  // Robolectric/Volley threads must not keep the JVM up
    }
}
