/*
 * Binds the lock-settings screen's layout to its activity. Each view is looked up by resource id
 * in the given source, cast to its field's type and stored. Each tappable row and the submit
 * button also gets a click listener that forwards to the activity's single onClick handler. inject
 * must run after the layout exists and before the activity reads any of these fields. reset clears
 * the same fourteen fields again, so the activity holds no view references afterwards.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class LockSettingParamActivity$$ViewInjector {
    /**
     * findRequiredView throws when an id is absent, and its third argument names the field or
     * method in that error. So a layout missing any of these ids stops injection instead of
     * leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, LockSettingParamActivity target, Object source) {
        // view_bar is stored as a plain View, so no cast is needed; the activity later resizes it
        // to the status bar's height.
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.tv_setting_language = (TextView) finder.findRequiredView(source, R.id.tv_setting_language, "field 'tv_setting_language'");
        target.tv_setting_voice = (TextView) finder.findRequiredView(source, R.id.tv_setting_voice, "field 'tv_setting_voice'");
        // Rows that are both fields and click targets share one local variable: the view is stored
        // first, then given its listener.
        View view = finder.findRequiredView(source, R.id.ll_setting_language, "field 'll_setting_language' and method 'onClick'");
        target.ll_setting_language = (LinearLayout) view;
        // Each listener is its own anonymous class, but every one calls the same target.onClick,
        // which tells the views apart by id.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_setting_voice, "field 'll_setting_voice' and method 'onClick'");
        target.ll_setting_voice = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // These are display-only labels: they get no listener and are filled from the lock's
        // reply.
        target.tv_open_type = (TextView) finder.findRequiredView(source, R.id.tv_open_type, "field 'tv_open_type'");
        target.tv_normally_open = (TextView) finder.findRequiredView(source, R.id.tv_normally_open, "field 'tv_normally_open'");
        target.tv_anti_prying_warm = (TextView) finder.findRequiredView(source, R.id.tv_anti_prying_warm, "field 'tv_anti_prying_warm'");
        target.tv_dynamic_pwd = (TextView) finder.findRequiredView(source, R.id.tv_dynamic_pwd, "field 'tv_dynamic_pwd'");
        target.tv_open_direction = (TextView) finder.findRequiredView(source, R.id.tv_open_direction, "field 'tv_open_direction'");
        target.tv_setting_ble = (TextView) finder.findRequiredView(source, R.id.tv_setting_ble, "field 'tv_setting_ble'");
        target.tv_setting_net = (TextView) finder.findRequiredView(source, R.id.tv_setting_net, "field 'tv_setting_net'");
        target.tv_open_time = (TextView) finder.findRequiredView(source, R.id.tv_open_time, "field 'tv_open_time'");
        // These eight rows are never stored as fields. The lookup exists only to attach the
        // listener, which is why reset does not list them.
        finder.findRequiredView(source, R.id.ll_open_type, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_normally_open, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_anti_prying_warm, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_dynamic_pwd, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_open_direction, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_setting_ble, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_setting_net, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        finder.findRequiredView(source, R.id.ll_open_time, "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls exactly the fourteen fields inject assigned. The listeners already attached to the
     * views are left in place.
     */
    public static void reset(LockSettingParamActivity target) {
        target.view_bar = null;
        target.tv_setting_language = null;
        target.tv_setting_voice = null;
        target.ll_setting_language = null;
        target.ll_setting_voice = null;
        target.btn_submit = null;
        target.tv_open_type = null;
        target.tv_normally_open = null;
        target.tv_anti_prying_warm = null;
        target.tv_dynamic_pwd = null;
        target.tv_open_direction = null;
        target.tv_setting_ble = null;
        target.tv_setting_net = null;
        target.tv_open_time = null;
    }
}
