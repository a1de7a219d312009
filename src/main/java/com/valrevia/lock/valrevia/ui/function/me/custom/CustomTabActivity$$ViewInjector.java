/*
 * Fills CustomTabActivity's view_bar and tv_title from the given source through ButterKnife's
 * Finder; if an id is missing, findRequiredView fails and reports the quoted field name. reset
 * sets both fields back to null.
 */
package com.valrevia.lock.valrevia.ui.function.me.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class CustomTabActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CustomTabActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
  }

  public static void reset(CustomTabActivity target) {
    target.view_bar = null;
    target.tv_title = null;
  }
}
