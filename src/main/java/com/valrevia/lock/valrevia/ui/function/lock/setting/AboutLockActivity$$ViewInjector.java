/*
 * Butter Knife binding for AboutLockActivity. inject finds the status bar spacer, the title, the
 * four device info text views and the upgrade button in the source and assigns them to the
 * activity's fields. reset nulls the same seven fields. view_bar is kept as a plain View because
 * only its layout params are changed.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AboutLockActivity$$ViewInjector {
  /**
   * Each lookup is required, so the layout must contain every one of these ids.
   */
  public static void inject(ButterKnife.Finder finder, final AboutLockActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_device_net_type = (TextView) finder.findRequiredView(source, R.id.tv_device_net_type, "field 'tv_device_net_type'");
    target.tv_device_model = (TextView) finder.findRequiredView(source, R.id.tv_device_model, "field 'tv_device_model'");
    target.tv_device_number = (TextView) finder.findRequiredView(source, R.id.tv_device_number, "field 'tv_device_number'");
    target.tv_device_firmware = (TextView) finder.findRequiredView(source, R.id.tv_device_firmware, "field 'tv_device_firmware'");
    target.btn_upload = (Button) finder.findRequiredView(source, R.id.btn_upload, "field 'btn_upload'");
  }

  public static void reset(AboutLockActivity target) {
    target.view_bar = null;
    target.tv_title = null;
    target.tv_device_net_type = null;
    target.tv_device_model = null;
    target.tv_device_number = null;
    target.tv_device_firmware = null;
    target.btn_upload = null;
  }
}
