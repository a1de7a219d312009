/*
 * Binds the status bar spacer and the three option rows of ChangeLockPwTypeActivity's layout to
 * its fields; reset clears them.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class ChangeLockPwTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ChangeLockPwTypeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.ll_device_time_pwd, "field 'll_device_time_pwd'");
    target.ll_device_time_pwd = (LinearLayout) view;
    // The view id ends in pw while the field ends in pwd; the message string names the field, so a
    // missing view is reported by field name.
    view = finder.findRequiredView(source, R.id.ll_device_count_pw, "field 'll_device_count_pwd'");
    target.ll_device_count_pwd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_device_temp_pw, "field 'll_device_temp_pwd'");
    target.ll_device_temp_pwd = (LinearLayout) view;
  }

  public static void reset(ChangeLockPwTypeActivity target) {
    target.view_bar = null;
    target.ll_device_time_pwd = null;
    target.ll_device_count_pwd = null;
    target.ll_device_temp_pwd = null;
  }
}
