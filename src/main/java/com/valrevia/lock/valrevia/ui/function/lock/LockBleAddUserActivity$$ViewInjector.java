/*
 * Binds LockBleAddUserActivity's five view fields (the status-bar spacer and four option rows) to
 * the views under their layout ids, and reset clears them. inject looks up each id in source
 * through findRequiredView, casts all but view_bar to LinearLayout and stores them on the target.
 * reset nulls the same five fields.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

// Generated code from Butter Knife. Do not modify!
public class LockBleAddUserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.lock.LockBleAddUserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.ll_device_admin, "field 'll_device_admin'");
    target.ll_device_admin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_device_user, "field 'll_device_user'");
    target.ll_device_user = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_device_cycle, "field 'll_device_cycle'");
    target.ll_device_cycle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_device_wram, "field 'll_device_wram'");
    target.ll_device_wram = (LinearLayout) view;
  }

  /**
   * Call this once the views are no longer needed, so the target drops its references to them.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.function.lock.LockBleAddUserActivity target) {
    target.view_bar = null;
    target.ll_device_admin = null;
    target.ll_device_user = null;
    target.ll_device_cycle = null;
    target.ll_device_wram = null;
  }
}
