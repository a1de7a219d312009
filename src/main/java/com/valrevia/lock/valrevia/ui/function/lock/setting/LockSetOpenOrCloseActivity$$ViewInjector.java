/*
 * Binds the views of the LockSetOpenOrCloseActivity layout to that activity's fields and routes
 * view clicks to its single onClick method. inject must run after the layout exists in source. It
 * looks up each id with findRequiredView, casts the result to the field's type and stores it on
 * the target. Seven views also get a click listener that forwards the clicked view to
 * target.onClick, which tells them apart by id. reset later drops the field references.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class LockSetOpenOrCloseActivity$$ViewInjector {
  /**
   * Twelve views are stored in fields, and seven receive click listeners. Three of those seven
   * (ll_start_week, ll_end_day_time, ll_start_day_time) are looked up only to attach a listener
   * and are never stored.
   */
  public static void inject(ButterKnife.Finder finder, final LockSetOpenOrCloseActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method for that failure message. Any id removed from the layout breaks injection
    // here.
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.tv_set_open_close, "field 'tv_set_open_close'");
    target.tv_set_open_close = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_set_time, "field 'll_set_time'");
    target.ll_set_time = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_week, "field 'tv_start_week'");
    target.tv_start_week = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_day_time, "field 'tv_start_day_time'");
    target.tv_start_day_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_end_day_time, "field 'tv_end_day_time'");
    target.tv_end_day_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_start_time, "field 'll_start_time' and method 'onClick'");
    target.ll_start_time = (LinearLayout) view;
    // Every listener delegates to the same target.onClick, so adding a clickable view means adding
    // its id to the id chain in the activity's onClick as well.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time' and method 'onClick'");
    target.ll_end_time = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_set_open_close, "field 'll_set_open_close' and method 'onClick'");
    target.ll_set_open_close = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    // No field is assigned for this view because the activity declares none for it; only the click
    // routing is set up.
    view = finder.findRequiredView(source, R.id.ll_start_week, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_end_day_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_start_day_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  /**
   * Nulls the same twelve fields that inject assigned. The click listeners stay attached to the
   * views, and they still hold the target.
   */
  public static void reset(LockSetOpenOrCloseActivity target) {
    target.view_bar = null;
    target.tv_set_open_close = null;
    target.ll_set_time = null;
    target.tv_end_time = null;
    target.tv_start_time = null;
    target.tv_start_week = null;
    target.tv_start_day_time = null;
    target.tv_end_day_time = null;
    target.ll_start_time = null;
    target.ll_end_time = null;
    target.ll_set_open_close = null;
    target.btn_submit = null;
  }
}
