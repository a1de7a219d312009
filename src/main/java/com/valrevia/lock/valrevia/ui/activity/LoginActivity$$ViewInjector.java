/*
 * Binds LoginActivity's fields to views found by id and routes four buttons' clicks to its
 * onClick. inject must run after the layout exists, because findRequiredView fails on any missing
 * id. reset nulls all twelve fields again. It does not remove the click listeners.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class LoginActivity$$ViewInjector {
    /**
     * source is whatever the finder searches for views; each description string names the field
     * used in the failure message.
     */
    public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
        View view;
        // view_bar is the only field kept as a plain View, so no cast is applied.
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.et_phone = (EditText) finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password_valid = (EditText) finder.findRequiredView(source, R.id.et_password_valid, "field 'et_password_valid'");
        target.tv_getValid = (TextView) finder.findRequiredView(source, R.id.tv_getValid, "field 'tv_getValid'");
        target.ll_recode = (LinearLayout) finder.findRequiredView(source, R.id.ll_recode, "field 'll_recode'");
        target.ll_pwd = (LinearLayout) finder.findRequiredView(source, R.id.ll_pwd, "field 'll_pwd'");
        target.tv_forget_pwd = (TextView) finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
        // The shared local view is reused for each clickable view: the cast result goes to the
        // field and the same object gets the listener.
        view = finder.findRequiredView(source, R.id.btn_switch_login, "field 'btn_switch_login' and method 'onClick'");
        target.btn_switch_login = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener forwards to the single onClick, which branches on the view id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_regishter, "field 'btn_regishter' and method 'onClick'");
        target.btn_regishter = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
        // btn_delete is cast to ImageView, so the layout must declare an ImageView-compatible view
        // for this id.
        target.btn_delete = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the references only; listeners already set on the views still point at target.
     */
    public static void reset(LoginActivity target) {
        target.view_bar = null;
        target.et_phone = null;
        target.et_password = null;
        target.et_password_valid = null;
        target.tv_getValid = null;
        target.ll_recode = null;
        target.ll_pwd = null;
        target.tv_forget_pwd = null;
        target.btn_switch_login = null;
        target.btn_regishter = null;
        target.btn_login = null;
        target.btn_delete = null;
    }
}
