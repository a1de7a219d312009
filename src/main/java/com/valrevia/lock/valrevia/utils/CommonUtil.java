package com.valrevia.lock.valrevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.utils.StatusBarUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class CommonUtil {

    /** Lower-case hex MD5 of the UTF-8 text; signs the verification-code requests. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the permission is held; otherwise asks for it (the answer comes to the
     * Activity's onRequestPermissionsResult with this request code) and returns false.
     */
    public static boolean checkPermission(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        return false;
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Below API 23 the status bar cannot take dark icons, so a light bar would hide them: there it
     * is given a dark background.
     */
    public static void compatibilityStatusBarBg(ImmersionBar immersionBar, View titleBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.a(titleBar, android.R.color.black, android.R.color.black);
        }
    }

    /** Gives each tab of the row a side margin of dp, so the tab's indicator is that much narrower. */
    public static void setTabMargins(Activity activity, TabLayout tabLayout, float dp) {
        int margin = (int) (dp * activity.getResources().getDisplayMetrics().density);
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            strip.getChildAt(i).setLayoutParams(params);
        }
    }

    /** Six random digits: a password the user may take instead of making one up. */
    public static String randomNum() {
        return String.format("%06d", new SecureRandom().nextInt(1000000));
    }

    /** A picture of the activity's window as it shows now, without the status bar above it. */
    public static Bitmap shotActivityNoBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int bar = Math.min(StatusBarUtils.getStatusBarHeight(activity), decor.getHeight() - 1);
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight() - bar), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.translate(0, -bar);
        decor.draw(canvas);
        return shot;
    }
}
