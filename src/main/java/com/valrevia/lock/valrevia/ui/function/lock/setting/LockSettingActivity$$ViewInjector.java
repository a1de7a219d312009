/*
 * Wires the views of the lock settings screen into a LockSettingActivity instance and undoes that
 * wiring. inject looks up each view by resource id in the source, casts it to the field's type and
 * stores it on the target. For every clickable row and the unbind button it also installs a
 * listener that forwards the click to the single target.onClick method. reset only clears what
 * inject stored; the click listeners stay on the views themselves.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.zcw.togglebutton.XZToggleButton;

/**
 * Holds no state. Both methods are static and act only on the target passed in.
 */
public class LockSettingActivity$$ViewInjector {
    /**
     * Runs the lookups in a fixed order and stops at the first failure. findRequiredView raises an
     * error carrying the quoted description when an id is absent from the source, so a layout
     * missing any of these ids fails here rather than later with a null field.
     */
    public static void inject(ButterKnife.Finder finder, final LockSettingActivity target, Object source) {
        // view_bar gets no listener; the activity later resizes it to the status bar height.
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        // One local is reused for every clickable view, because each needs both a cast for the
        // field and the uncast View for setOnClickListener.
        View view;
        view = finder.findRequiredView(source, R.id.ll_device_name, "field 'll_device_name' and method 'onClick'");
        target.ll_device_name = (LinearLayout) view;
        // Each anonymous listener captures the final target and passes along the clicked View
        // itself, so target.onClick has to branch on view.getId() to tell the rows apart.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_operate_note, "field 'll_operate_note' and method 'onClick'");
        target.ll_operate_note = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_pwd, "field 'll_device_pwd' and method 'onClick'");
        target.ll_device_pwd = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_share, "field 'll_device_share' and method 'onClick'");
        target.ll_device_share = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_check, "field 'll_device_check' and method 'onClick'");
        target.ll_device_check = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_electric, "field 'll_device_electric' and method 'onClick'");
        target.ll_device_electric = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_time, "field 'll_device_time' and method 'onClick'");
        target.ll_device_time = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_setting, "field 'll_device_setting' and method 'onClick'");
        target.ll_device_setting = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_about_lock, "field 'll_about_lock' and method 'onClick'");
        target.ll_about_lock = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_set_net, "field 'll_set_net' and method 'onClick'");
        target.ll_set_net = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_power_save, "field 'll_power_save' and method 'onClick'");
        target.ll_power_save = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_restore_factory, "field 'll_restore_factory' and method 'onClick'");
        target.ll_restore_factory = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_open_close, "field 'll_device_open_close' and method 'onClick'");
        target.ll_device_open_close = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // The text views get no listeners. Each cast fails with a ClassCastException if the layout
        // declares a different widget type for that id.
        target.tv_device_name = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
        target.tv_device_pwd = (TextView) finder.findRequiredView(source, R.id.tv_device_pwd, "field 'tv_device_pwd'");
        target.tv_device_share = (TextView) finder.findRequiredView(source, R.id.tv_device_share, "field 'tv_device_share'");
        target.tv_device_electric = (TextView) finder.findRequiredView(source, R.id.tv_device_electric, "field 'tv_device_electric'");
        target.tv_device_electric_title = (TextView) finder.findRequiredView(source, R.id.tv_device_electric_title, "field 'tv_device_electric_title'");
        target.tv_device_time = (TextView) finder.findRequiredView(source, R.id.tv_device_time, "field 'tv_device_time'");
        target.tv_device_setting = (TextView) finder.findRequiredView(source, R.id.tv_device_setting, "field 'tv_device_setting'");
        // The unbind button is the one Button bound here; its click goes to the same onClick
        // method as the rows.
        view = finder.findRequiredView(source, R.id.btn_unbind, "field 'btn_unbind' and method 'onClick'");
        target.btn_unbind = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // tbSpock is bound without a listener here; the activity attaches its own click listener
        // to it after loading the lock data.
        target.tbSpock = (XZToggleButton) finder.findRequiredView(source, R.id.tbSpock, "field 'tbSpock'");
        view = finder.findRequiredView(source, R.id.ll_device_net_status, "field 'll_device_net_status' and method 'onClick'");
        target.ll_device_net_status = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // ll_upload_data gets a listener but no field, so the activity can react to it only by id,
        // and reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_upload_data, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field that inject assigned, which drops the activity's references to the views.
     * It does not remove the listeners, which still point at the target.
     */
    public static void reset(LockSettingActivity target) {
        target.view_bar = null;
        target.ll_device_name = null;
        target.ll_operate_note = null;
        target.ll_device_pwd = null;
        target.ll_device_share = null;
        target.ll_device_check = null;
        target.ll_device_net_status = null;
        target.ll_device_electric = null;
        target.ll_device_time = null;
        target.ll_device_setting = null;
        target.ll_about_lock = null;
        target.ll_set_net = null;
        target.ll_power_save = null;
        target.ll_restore_factory = null;
        target.ll_device_open_close = null;
        target.tv_device_name = null;
        target.tv_device_pwd = null;
        target.tv_device_share = null;
        target.tv_device_electric = null;
        target.tv_device_electric_title = null;
        target.tv_device_time = null;
        target.tv_device_setting = null;
        target.btn_unbind = null;
        target.tbSpock = null;
    }
}
