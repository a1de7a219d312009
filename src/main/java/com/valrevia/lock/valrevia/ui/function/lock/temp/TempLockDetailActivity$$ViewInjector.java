/*
 * Looks up each view that TempLockDetailActivity annotates and stores it in the matching field,
 * then wires the share and copy buttons to the activity's single onClick, while reset clears those
 * fields again. Every lookup goes through findRequiredView, so inject must run after the
 * activity's layout is set and every id must be present in source.
 */
package com.valrevia.lock.valrevia.ui.function.lock.temp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.progress.CircleProgress;
import com.valrevia.lock.valrevia.R;

public class TempLockDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TempLockDetailActivity target, Object source) {
    target.progress = ((CircleProgress) finder.findRequiredView(source, R.id.progress, "field 'progress'"));
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_device_name = ((TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'"));
    target.tv_temp_pwd = ((TextView) finder.findRequiredView(source, R.id.tv_temp_pwd, "field 'tv_temp_pwd'"));
    target.tv_temp_time = ((TextView) finder.findRequiredView(source, R.id.tv_temp_time, "field 'tv_temp_time'"));
    View view;
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = ((Button) view);
    // Both buttons forward to target.onClick, which tells them apart by view id, so adding a
    // button means adding a branch there too.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_copy, "field 'btn_copy' and method 'onClick'");
    target.btn_copy = ((Button) view);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls every injected field so the activity keeps no view references after unbinding; any use
   * of these fields before the next inject would meet null.
   */
  public static void reset(TempLockDetailActivity target) {
    target.progress = null;
    target.view_bar = null;
    target.tv_device_name = null;
    target.tv_temp_pwd = null;
    target.tv_temp_time = null;
    target.btn_share = null;
    target.btn_copy = null;
  }
}
