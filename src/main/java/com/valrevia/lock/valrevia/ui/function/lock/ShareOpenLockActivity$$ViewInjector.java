/*
 * Binds the views of ShareOpenLockActivity's layout to its fields and sends taps on the lock
 * animation view to the activity's onClick. reset clears the same six fields. inject looks up each
 * view by id with findRequiredView, which fails with the given description when the id is missing,
 * then casts the view to the field's type.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.OpenLockView;

public class ShareOpenLockActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareOpenLockActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.olv_anim, "field 'olv_anim' and method 'onClick'");
    target.olv_anim = (OpenLockView) view;
    // olv_anim is the only view that gets a listener. It passes the tapped view on so that onClick
    // can check its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_room_name'");
    target.tv_room_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lock_time, "field 'tv_lock_time'");
    target.tv_lock_time = (TextView) view;
  }

  /**
   * Sets to null every field that inject filled, in the same order.
   */
  public static void reset(ShareOpenLockActivity target) {
    target.view_bar = null;
    target.olv_anim = null;
    target.tv_msg = null;
    target.tv_title = null;
    target.tv_room_name = null;
    target.tv_lock_time = null;
  }
}
