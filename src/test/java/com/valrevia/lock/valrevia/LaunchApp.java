package com.valrevia.lock.valrevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import javax.imageio.ImageIO;

import standin.camera.PreviewCamera;
import standin.cloud.LockCloud;

/**
 * Starts the stand-in cloud, then the app as the home screen would (the manifest's launcher
 * Activity) under Robolectric, then runs the steps of -Dlaunch.steps, printing the screen after each:
 *   click:TEXT|ID   type:ID=TEXT   enter:ID   item:LIST_ID:N   back   wait:MS
 * (enter presses the keyboard's action key, e.g. Search, in that field.)
 *   camera:ID   holds the picture that ImageView shows (say a key's QR code on another phone)
 *               in front of the phone's camera
 * In a typed text, {sms} stands for the last verification code the cloud sent by SMS.
 *
 *   mvn -q test-compile exec:java -Dlaunch.steps='wait:3000;click:btn_start_up'
 *
 * Not named *Test, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LaunchApp {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Activity front;
    private LockCloud cloud;

    @Test
    public void launch() throws Exception {
        cloud = LockCloud.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent);
        System.out.println(ScreenDump.dump(front));
        String steps = System.getProperty("launch.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println(">> " + step);
            step(step);
            follow();
            System.out.println(ScreenDump.dump(front));
        }
    }

    private void step(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            View v = find(arg);
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            settle(2000);
        } else if (step.startsWith("type:")) {
            String text = arg.substring(arg.indexOf('=') + 1).replace("{sms}", String.valueOf(cloud.lastSentCode()));
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(text);
            settle(100);
        } else if (step.startsWith("enter:")) {
            EditText field = (EditText) find(arg);
            field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
            settle(2000);
        } else if (step.startsWith("camera:")) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) find(arg)).getDrawable()).getBitmap();
            BufferedImage image = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < picture.getWidth(); x++) {
                for (int y = 0; y < picture.getHeight(); y++) {
                    image.setRGB(x, y, picture.getPixel(x, y));
                }
            }
            File file = File.createTempFile("camera", ".png");
            file.deleteOnExit();
            ImageIO.write(image, "png", file);
            System.setProperty(PreviewCamera.IMAGE, file.getPath());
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

    /**
     * Follows started Activities; a finished one is closed and the one below comes back, with
     * its result when it was started for one.
     */
    private void follow() throws Exception {
        Intent next;
        // a result handed back may start another Activity (logging out starts Login): follow it too
        do {
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    allow(shadowOf(front).getLastRequestedPermission());
                } else {
                    System.out.println("(leaves the app: " + next + ")");
                }
            }
            while (stack.size() > 1 && front.isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                ActivityController<? extends Activity> below = stack.peek();
                front = below.get();
                try {
                    shadowOf(front).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // started with startActivity: no result to hand back
                }
                below.restart().resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The user allows what the app asks for. */
    private void allow(ShadowActivity.PermissionsRequest request) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        System.out.println("(allowed " + String.join(", ", request.requestedPermissions) + ")");
        // as the system's permission screen closing does: the request is over, then its result
        ReflectionHelpers.setField(Activity.class, front, "mHasCurrentPermissionsRequest", false);
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Starts the Activity on top; the one below stops, or closes if it is finishing. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause().stop();
            if (below.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        front = stack.peek().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass in 16 ms frames, letting background work (network) finish between them. */
    private void settle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            computeScroll(front.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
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
