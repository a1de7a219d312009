/*
 * Binds the five view fields of AddDeviceActivity by looking up each required resource id in the
 * given source through the Finder and casting it to the field's widget type. The quoted field name
 * in each lookup identifies which view was not found, and reset clears the fields again.
 */
package com.valrevia.lock.valrevia.ui.function.device.add;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class AddDeviceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddDeviceActivity target, Object source) {
    target.et_device_code = (EditText) finder.findRequiredView(source, R.id.et_device_code, "field 'et_device_code'");
    target.iv_scan = (ImageView) finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
    target.btn_next = (Button) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_scan = (TextView) finder.findRequiredView(source, R.id.tv_scan, "field 'tv_scan'");
  }

  /**
   * Nulls every field that inject assigned, so the activity keeps no view references once its
   * views are released.
   */
  public static void reset(AddDeviceActivity target) {
    target.et_device_code = null;
    target.iv_scan = null;
    target.btn_next = null;
    target.view_bar = null;
    target.tv_scan = null;
  }
}
