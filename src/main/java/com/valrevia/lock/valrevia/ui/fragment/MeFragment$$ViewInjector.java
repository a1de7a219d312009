/*
 * Binds MeFragment's view fields to the views in its inflated layout, and clears them again.
 * inject looks up each id through the ButterKnife Finder on the given source and casts the view to
 * the field's type. reset sets the same fourteen fields back to null. inject must run before
 * MeFragment.initViewsAndEvents touches these fields, and after reset any access to them fails
 * until inject runs again.
 */
package com.valrevia.lock.valrevia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.widget.layout.CommonListRow;
import com.valrevia.lock.valrevia.R;

public class MeFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted text names the field
   * in that failure. A view of the wrong class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.fragment.MeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pepole, "field 'iv_pepole'");
    target.iv_pepole = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_user, "field 'll_user'");
    target.ll_user = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_online_lock, "field 'tv_online_lock'");
    target.tv_online_lock = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_unline_lock, "field 'tv_unline_lock'");
    target.tv_unline_lock = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_no_net_lock, "field 'tv_no_net_lock'");
    target.tv_no_net_lock = (TextView) view;
    view = finder.findRequiredView(source, R.id.me_service, "field 'me_service'");
    target.me_service = (CommonListRow) view;
    view = finder.findRequiredView(source, R.id.me_key, "field 'me_key'");
    target.me_key = (CommonListRow) view;
    view = finder.findRequiredView(source, R.id.me_get_key, "field 'me_get_key'");
    target.me_get_key = (CommonListRow) view;
    view = finder.findRequiredView(source, R.id.me_msg, "field 'me_msg'");
    target.me_msg = (CommonListRow) view;
    view = finder.findRequiredView(source, R.id.me_share, "field 'me_share'");
    target.me_share = (CommonListRow) view;
    view = finder.findRequiredView(source, R.id.me_setting, "field 'me_setting'");
    target.me_setting = (CommonListRow) view;
    // view_bar stays a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
  }

  /**
   * Drops all fourteen references so the fragment no longer holds the old views; inject has to run
   * again before the fields are used.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.fragment.MeFragment target) {
    target.iv_pepole = null;
    target.ll_user = null;
    target.tv_user_name = null;
    target.tv_phone = null;
    target.tv_online_lock = null;
    target.tv_unline_lock = null;
    target.tv_no_net_lock = null;
    target.me_service = null;
    target.me_key = null;
    target.me_get_key = null;
    target.me_msg = null;
    target.me_share = null;
    target.me_setting = null;
    target.view_bar = null;
  }
}
