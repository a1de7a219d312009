/*
 * Binds the share-result screen's views from the inflated layout into the fields of
 * ShareDifferentTypeKeyActivity and routes clicks on the share button to the activity's onClick,
 * while reset clears the same fields again. Each lookup uses findRequiredView, so a layout that
 * lacks one of these ids fails during inject, with the quoted field name in the message.
 */
package com.valrevia.lock.valrevia.ui.function.lock.share;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class ShareDifferentTypeKeyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareDifferentTypeKeyActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_device_name = (TextView) finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_title_type = (TextView) finder.findRequiredView(source, R.id.tv_title_type, "field 'tv_title_type'");
    target.tv_status = (TextView) finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_count = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_time = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.iv_qr = (ImageView) finder.findRequiredView(source, R.id.iv_qr, "field 'iv_qr'");
    target.ll_time_count = (LinearLayout) finder.findRequiredView(source, R.id.ll_time_count, "field 'll_time_count'");
    target.ll_time = (LinearLayout) finder.findRequiredView(source, R.id.ll_time, "field 'll_time'");
    target.ll_count = (LinearLayout) finder.findRequiredView(source, R.id.ll_count, "field 'll_count'");
    View view;
    // The button is kept in a local variable so that the same instance is cast into btn_share and
    // also receives the click listener.
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'onClick'");
    target.btn_share = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // Clicks are forwarded unchanged, so the activity's onClick has to tell views apart by
          // their id.
          target.onClick(v);
        }
      });
    target.pb_loading = (ProgressBar) finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
  }

  /**
   * Nulls each of the twelve fields that inject sets; after this, any access to them in the
   * activity throws NullPointerException.
   */
  public static void reset(ShareDifferentTypeKeyActivity target) {
    target.view_bar = null;
    target.tv_device_name = null;
    target.tv_title_type = null;
    target.tv_status = null;
    target.tv_count = null;
    target.tv_time = null;
    target.iv_qr = null;
    target.ll_time_count = null;
    target.ll_time = null;
    target.ll_count = null;
    target.btn_share = null;
    target.pb_loading = null;
  }
}
