/*
 * Binds the views of TestConnectActivity's layout into its fields and routes the clicks of three
 * buttons to its single onClick. inject looks up each id in source through the ButterKnife Finder,
 * casts the view to the field's type and assigns it, so it must run after the layout is set and
 * before any of those fields is read. reset nulls the same fields again. btn_connect and btn_break
 * get only a click listener and no field.
 */
package com.valrevia.lock.valrevia.ui.function.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

public class TestConnectActivity$$ViewInjector {
  /**
   * The third argument of each findRequiredView call is the description ButterKnife puts in its
   * error when the id is missing, so a layout without one of these ids fails here rather than
   * later with a null field. A view of another type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.test.TestConnectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (LoadMoreListView) view;
    view = finder.findRequiredView(source, R.id.ll_tongji, "field 'll_tongji'");
    target.ll_tongji = (LinearLayout) view;
    // btn_auto is both stored and given a listener, so the activity can change its label while its
    // clicks still reach onClick.
    view = finder.findRequiredView(source, R.id.btn_auto, "field 'btn_auto' and method 'onClick'");
    target.btn_auto = (Button) view;
    // Each listener forwards the clicked view to the one shared target.onClick, which tells the
    // buttons apart by getId.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mac, "field 'tv_mac'");
    target.tv_mac = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_auto_count, "field 'et_auto_count'");
    target.et_auto_count = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_auto_time, "field 'et_auto_time'");
    target.et_auto_time = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_auto_connect_count, "field 'et_auto_connect_count'");
    target.et_auto_connect_count = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_connect_time, "field 'tv_connect_time'");
    target.tv_connect_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_search_time, "field 'tv_search_time'");
    target.tv_search_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_connect_power_time, "field 'tv_connect_power_time'");
    target.tv_connect_power_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_connect_count, "field 'tv_connect_count'");
    target.tv_connect_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_connect_fail, "field 'tv_connect_fail'");
    target.tv_connect_fail = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_connect_fail_time, "field 'tv_connect_fail_time'");
    target.tv_connect_fail_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_success, "field 'tv_success'");
    target.tv_success = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_success_count, "field 'tv_success_count'");
    target.tv_success_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_fail_count, "field 'tv_fail_count'");
    target.tv_fail_count = (TextView) view;
    // Only a listener is attached here; the activity keeps no field for this button.
    view = finder.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_break, "method 'onClick'");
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
   * Clears only the fields that inject set; the click listeners stay on the views and still hold
   * target.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.function.test.TestConnectActivity target) {
    target.view_bar = null;
    target.listview = null;
    target.ll_tongji = null;
    target.btn_auto = null;
    target.tv_mac = null;
    target.tv_time = null;
    target.tv_count = null;
    target.et_auto_count = null;
    target.et_auto_time = null;
    target.et_auto_connect_count = null;
    target.tv_connect_time = null;
    target.tv_search_time = null;
    target.tv_connect_power_time = null;
    target.tv_connect_count = null;
    target.tv_connect_fail = null;
    target.tv_connect_fail_time = null;
    target.tv_success = null;
    target.tv_success_count = null;
    target.tv_fail_count = null;
  }
}
