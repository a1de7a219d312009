/*
 * Renders what is on screen as indented text, and finds views by their text or id name. dump
 * writes a header line for the Activity and walks its decor view. It then walks the latest
 * dialog's decor view if that dialog is showing, and ends with the newest toast text. walk prints
 * one line per shown view, indented two spaces per depth level, with class name, id name, text,
 * error and selected or disabled flags. find searches depth-first and uses the same id names from
 * idName.
 */
package com.valrevia.lock.valrevia;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text picture of what is on screen: the front Activity, a showing dialog and the newest toast. */
public final class ScreenDump {
    private ScreenDump() {
    }

    public static String dump(Activity a) {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(a.getClass().getName()).append(a.isFinishing() ? " (finishing)" : "").append('\n');
        walk(a.getWindow().getDecorView(), 0, sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("== dialog ").append(d.getClass().getSimpleName()).append('\n');
            walk(d.getWindow().getDecorView(), 0, sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("== toast \"").append(toast).append("\"\n");
        }
        return sb.toString();
    }

    private static void walk(View v, int depth, StringBuilder sb) {
        // A hidden view, or one with no area on screen, is skipped along with its whole subtree,
        // so children of a gone parent never appear.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        String name = idName(v);
        if (name != null) {
            sb.append(" #").append(name);
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(" \"").append(t).append('"');
            }
            CharSequence e = ((TextView) v).getError();
            if (e != null) {
                sb.append(" error=\"").append(e).append('"');
            }
        }
        if (v.isSelected()) {
            sb.append(" (selected)");
        }
        if (!v.isEnabled()) {
            sb.append(" (disabled)");
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                walk(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    static String idName(View v) {
        // Views without an id get no name; an id with no resource entry is printed as hex, e.g.
        // 0x7f0a0012 becomes 7f0a0012.
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return Integer.toHexString(v.getId());
        }
    }

    /** The first shown view whose text or id name is the target. */
    public static View find(View v, String target) {
        // Unlike walk, only visibility is checked here, not area on screen, so views scrolled out
        // of sight can still be found.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // && binds tighter than ||: a TextView matches on exact text, and any view matches on id
        // name. The first match in depth-first order wins, with a parent checked before its
        // children.
        if (v instanceof TextView && target.contentEquals(((TextView) v).getText()) || target.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), target);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
