/*
 * Binds PersonalInformationActivity's view fields to the views found in source. It routes clicks
 * on the head-image row, the name, sex and area rows and the submit button to the activity's
 * single onClick(View), which tells them apart by view id. inject needs the layout to exist
 * already so every lookup succeeds, and reset later clears the same seven fields. Both methods are
 * static and keep no state of their own, so all state lives in the target.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.layout.CommonListRow;
import com.valrevia.lock.valrevia.R;

public class PersonalInformationActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails with its description string when the id is absent, so a
     * layout lacking any of these ids stops injection at that view. target is final so the
     * anonymous listeners can call back into it.
     */
    public static void inject(ButterKnife.Finder finder, final PersonalInformationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_head_image, "field 'll_head_image' and method 'onClick'");
        target.ll_head_image = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = (ImageView) view;
        view = finder.findRequiredView(source, R.id.cr_name, "field 'cr_name' and method 'onClick'");
        target.cr_name = (CommonListRow) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.cr_sex, "field 'cr_sex' and method 'onClick'");
        target.cr_sex = (CommonListRow) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.cr_area, "field 'cr_area' and method 'onClick'");
        target.cr_area = (CommonListRow) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
        // The submit button is looked up only to attach its listener; it has no field, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Only the fields are nulled; listeners already set on the views stay attached.
     */
    public static void reset(PersonalInformationActivity target) {
        target.view_bar = null;
        target.tv_title = null;
        target.ll_head_image = null;
        target.iv_head = null;
        target.cr_name = null;
        target.cr_sex = null;
        target.cr_area = null;
    }
}
