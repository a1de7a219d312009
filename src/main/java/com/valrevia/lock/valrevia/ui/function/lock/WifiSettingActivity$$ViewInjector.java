/*
 * Binds the five views of the WifiSettingActivity layout to the activity's fields and hooks two of
 * them to the activity's shared onClick handler. reset clears the same five fields.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class WifiSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WifiSettingActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the layout, so every
    // listed view must exist.
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.ed_wifi_ssid, "field 'ed_wifi_ssid'");
    target.ed_wifi_ssid = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    // Both clickable views call the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_change_net, "field 'tv_change_net' and method 'onClick'");
    target.tv_change_net = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops only the references that inject set; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(WifiSettingActivity target) {
    target.view_bar = null;
    target.ed_wifi_ssid = null;
    target.et_password = null;
    target.btn_submit = null;
    target.tv_change_net = null;
  }
}
