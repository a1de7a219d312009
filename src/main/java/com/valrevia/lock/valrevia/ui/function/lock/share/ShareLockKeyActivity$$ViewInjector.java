/*
 * Binds view_bar and the three key-type rows into the fields of ShareLockKeyActivity, and gives
 * each row a listener that calls the activity's single onClick. reset nulls the same four fields.
 */
package com.valrevia.lock.valrevia.ui.function.lock.share;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class ShareLockKeyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareLockKeyActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    // One local variable is reused for each row, because each row is cast into its field and also
    // gets a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.rl_only_lock, "field 'rl_only_lock' and method 'onClick'");
    target.rl_only_lock = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // Each of the three listeners calls the same onClick, which then branches on the clicked
          // view's id.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_time_lock, "field 'rl_time_lock' and method 'onClick'");
    target.rl_time_lock = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_temp_lock, "field 'rl_temp_lock' and method 'onClick'");
    target.rl_temp_lock = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  public static void reset(ShareLockKeyActivity target) {
    target.view_bar = null;
    target.rl_only_lock = null;
    target.rl_time_lock = null;
    target.rl_temp_lock = null;
  }
}
