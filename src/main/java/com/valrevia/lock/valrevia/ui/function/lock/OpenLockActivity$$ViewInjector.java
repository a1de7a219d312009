/*
 * Binds OpenLockActivity to its layout: inject looks up each required view from source through the
 * finder, stores ten of them in the activity's fields, and gives only btn_open a click listener,
 * which forwards to target.onClick. reset nulls those ten fields and leaves the listener on the
 * button.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.WaveView;

public class OpenLockActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OpenLockActivity target, Object source) {
    View view;
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    // These casts rely on the layout declaring a WaveView and TextViews under these ids; any other
    // widget there fails with a ClassCastException during inject.
    target.wave_view = (WaveView) finder.findRequiredView(source, R.id.wave_view, "field 'wave_view'");
    target.tv_msg = (TextView) finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_look_state = (TextView) finder.findRequiredView(source, R.id.tv_look_state, "field 'tv_look_state'");
    target.tv_lock_power = (TextView) finder.findRequiredView(source, R.id.tv_lock_power, "field 'tv_lock_power'");
    target.tv_lock_type = (TextView) finder.findRequiredView(source, R.id.tv_lock_type, "field 'tv_lock_type'");
    target.tv_open = (TextView) finder.findRequiredView(source, R.id.tv_open, "field 'tv_open'");
    target.tv_lock_open = (TextView) finder.findRequiredView(source, R.id.tv_lock_open, "field 'tv_lock_open'");
    view = finder.findRequiredView(source, R.id.btn_open, "field 'btn_open' and method 'onClick'");
    target.btn_open = (Button) view;
    // target is declared final in the signature so the anonymous listener can capture it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.tv_room_name = (TextView) finder.findRequiredView(source, R.id.tv_room_name, "field 'tv_room_name'");
  }

  public static void reset(OpenLockActivity target) {
    target.view_bar = null;
    target.wave_view = null;
    target.tv_msg = null;
    target.tv_look_state = null;
    target.tv_lock_power = null;
    target.tv_lock_type = null;
    target.tv_open = null;
    target.tv_lock_open = null;
    target.btn_open = null;
    target.tv_room_name = null;
  }
}
