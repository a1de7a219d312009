/*
 * Looks up SettingActivity's seven view fields in source and assigns each with the cast its field
 * needs; reset sets the same fields back to null. No click listeners are attached here, so
 * SettingActivity wires its own in initViewsAndEvents.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.layout.CommonListRow;
import com.valrevia.lock.valrevia.R;

public class SettingActivity$$ViewInjector {
    /**
     * A missing id makes findRequiredView fail with the given description, so the layout must hold
     * all seven ids before inject is called.
     */
    public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
        target.btn_exit = (Button) view;
        view = finder.findRequiredView(source, R.id.cr_name, "field 'cr_name'");
        target.cr_name = (CommonListRow) view;
        view = finder.findRequiredView(source, R.id.cr_agreement, "field 'cr_agreement'");
        target.cr_agreement = (CommonListRow) view;
        view = finder.findRequiredView(source, R.id.cr_area, "field 'cr_area'");
        target.cr_area = (CommonListRow) view;
        view = finder.findRequiredView(source, R.id.cr_about_us, "field 'cr_about_us'");
        target.cr_about_us = (CommonListRow) view;
    }

    public static void reset(SettingActivity target) {
        target.view_bar = null;
        target.tv_title = null;
        target.btn_exit = null;
        target.cr_name = null;
        target.cr_agreement = null;
        target.cr_area = null;
        target.cr_about_us = null;
    }
}
