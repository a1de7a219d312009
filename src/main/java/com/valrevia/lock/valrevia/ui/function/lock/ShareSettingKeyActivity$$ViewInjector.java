/*
 * Binds ShareSettingKeyActivity's status-bar spacer, device-name and time labels, and submit
 * button to its fields by id, failing through findRequiredView when one is missing. Taps on the
 * submit button go to the activity's onClick, and reset sets the four fields to null.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class ShareSettingKeyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareSettingKeyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    // btn_submit is the only view that gets a listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(ShareSettingKeyActivity target) {
    target.view_bar = null;
    target.tv_device_name = null;
    target.tv_time = null;
    target.btn_submit = null;
  }
}
