/*
 * Binds the register screen's views onto a RegisterActivity. inject looks up each view id through
 * the ButterKnife finder, casts it to the field's widget type and stores it on the target. It also
 * gives three clickable views listeners that forward to the target's single onClick method. reset
 * sets the same nine fields back to null. inject must run before the activity reads any of these
 * fields, and after reset any later use of them would throw.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class RegisterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
        View view;
        // findRequiredView is given a description naming the field, which the finder can report
        // when the id is missing from source.
        target.ll_register = (RelativeLayout) finder.findRequiredView(source, R.id.ll_register, "field 'll_register'");
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.et_phone = (EditText) finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        // The shared local view keeps the untyped View so the listener can be set on it after the
        // typed field is assigned.
        view = finder.findRequiredView(source, R.id.tv_getValid, "field 'tv_getValid' and method 'onClick'");
        target.tv_getValid = (TextView) view;
        // Each listener captures the final target and passes the clicked View through, so onClick
        // tells the three views apart by id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        target.et_password_valid = (EditText) finder.findRequiredView(source, R.id.et_password_valid, "field 'et_password_valid'");
        target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password_confirm = (EditText) finder.findRequiredView(source, R.id.et_password_confirm, "field 'et_password_confirm'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
        target.btn_submit = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
        target.btn_delete = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field that inject assigned; the listeners already set on the views are not
     * removed here.
     */
    public static void reset(RegisterActivity target) {
        target.ll_register = null;
        target.view_bar = null;
        target.et_phone = null;
        target.tv_getValid = null;
        target.et_password_valid = null;
        target.et_password = null;
        target.et_password_confirm = null;
        target.btn_submit = null;
        target.btn_delete = null;
    }
}
