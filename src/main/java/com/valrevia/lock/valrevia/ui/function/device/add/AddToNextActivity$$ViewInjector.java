/*
 * Binds the six view fields of AddToNextActivity by resource id through the Finder, casting each
 * one to its widget type. A missing id fails with the field name given in the message, and reset
 * sets the same six fields back to null.
 */
package com.valrevia.lock.valrevia.ui.function.device.add;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class AddToNextActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddToNextActivity target, Object source) {
    target.et_admin_pwd = (EditText) finder.findRequiredView(source, R.id.et_admin_pwd, "field 'et_admin_pwd'");
    target.et_device_name = (EditText) finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
    target.btn_add = (Button) finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.ll_nb_lock = (LinearLayout) finder.findRequiredView(source, R.id.ll_nb_lock, "field 'll_nb_lock'");
    target.tv_msg = (TextView) finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
  }

  /**
   * Must clear every field that inject assigns so the views can be released with the activity.
   */
  public static void reset(AddToNextActivity target) {
    target.et_admin_pwd = null;
    target.et_device_name = null;
    target.btn_add = null;
    target.view_bar = null;
    target.ll_nb_lock = null;
    target.tv_msg = null;
  }
}
