/*
 * Binds the views of BleLockActivity's layout to its fields and sends taps on the lock animation
 * to the activity's onClick; reset clears the same fields. inject must run before the activity
 * uses any of these fields. Each lookup fails with its message string when the layout lacks that
 * id.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.OpenLockView;

public class BleLockActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BleLockActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.olv_anim, "field 'olv_anim' and method 'onClick'");
    target.olv_anim = (OpenLockView) view;
    // A tap on the animation goes straight to target.onClick, which acts only when no attempt is
    // running.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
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

  public static void reset(BleLockActivity target) {
    target.view_bar = null;
    target.olv_anim = null;
    target.tv_msg = null;
    target.tv_title = null;
    target.tv_room_name = null;
    target.tv_lock_time = null;
  }
}
