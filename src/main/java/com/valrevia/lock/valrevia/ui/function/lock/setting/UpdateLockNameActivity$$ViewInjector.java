/*
 * Binds the three view fields of UpdateLockNameActivity from its layout by id, and reset sets them
 * back to null. findRequiredView takes a field description that it uses in its error when a view
 * is absent.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class UpdateLockNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.lock.setting.UpdateLockNameActivity target, Object source) {
    target.et_device_name = (EditText) finder.findRequiredView(source, R.id.et_device_name, "field 'et_device_name'");
    target.btn_update = (Button) finder.findRequiredView(source, R.id.btn_update, "field 'btn_update'");
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
  }

  /**
   * Clears the references that inject set, so the target no longer holds onto those views.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.function.lock.setting.UpdateLockNameActivity target) {
    target.et_device_name = null;
    target.btn_update = null;
    target.view_bar = null;
  }
}
