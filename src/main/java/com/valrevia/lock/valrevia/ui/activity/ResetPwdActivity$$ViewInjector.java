/*
 * Binds the reset-password screen's views to ResetPwdActivity's fields and wires up its clicks.
 * inject looks up each of ten view ids in source through the finder, casts each view to its
 * field's type and stores it on target, so it can only run once the layout holding those ids
 * exists. The three clickable views (tv_getValid, btn_submit, btn_delete) each get a listener that
 * passes the clicked view to target.onClick, which branches on the id. reset sets the same ten
 * fields to null so the activity no longer holds the views.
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

public class ResetPwdActivity$$ViewInjector {
  /**
   * Each description string names the field, and the method where there is one, for the error
   * findRequiredView raises when that id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.activity.ResetPwdActivity target, Object source) {
    target.ll_register = (RelativeLayout) finder.findRequiredView(source, R.id.ll_register, "field 'll_register'");
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.et_phone = (EditText) finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_getValid, "field 'tv_getValid' and method 'onClick'");
    target.tv_getValid = (TextView) view;
    // Passing the View on, rather than calling a handler per button, lets one onClick serve all
    // three ids.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.et_password_valid = (EditText) finder.findRequiredView(source, R.id.et_password_valid, "field 'et_password_valid'");
    target.et_password = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password_confirm = (EditText) finder.findRequiredView(source, R.id.et_password_confirm, "field 'et_password_confirm'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onClick'");
    target.btn_delete = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  public static void reset(com.valrevia.lock.valrevia.ui.activity.ResetPwdActivity target) {
    target.ll_register = null;
    target.view_bar = null;
    target.et_phone = null;
    target.tv_getValid = null;
    target.et_password_valid = null;
    target.et_password = null;
    target.et_password_confirm = null;
    target.btn_submit = null;
    target.tv_title = null;
    target.btn_delete = null;
  }
}
