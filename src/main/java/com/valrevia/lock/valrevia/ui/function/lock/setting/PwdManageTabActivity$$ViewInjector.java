/*
 * Binds the password-management screen's bar view, title text, tab layout and view pager into the
 * activity's fields, each looked up as a required view; reset clears those four references.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class PwdManageTabActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.lock.setting.PwdManageTabActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.mytab = (TabLayout) finder.findRequiredView(source, R.id.mytab, "field 'mytab'");
    target.viewPage = (ViewPager) finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
  }

  /**
   * Only the field references are cleared; the views themselves are not touched.
   */
  public static void reset(PwdManageTabActivity target) {
    target.view_bar = null;
    target.tv_title = null;
    target.mytab = null;
    target.viewPage = null;
  }
}
