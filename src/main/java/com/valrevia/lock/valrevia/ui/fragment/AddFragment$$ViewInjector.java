/*
 * Binds AddFragment's seven view fields to views in its layout and clears them again. inject looks
 * up each layout id in source through the finder and casts the result to the field's type. reset
 * sets the same fields back to null.
 */
package com.valrevia.lock.valrevia.ui.fragment;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

// Generated code from Butter Knife. Do not modify!
public class AddFragment$$ViewInjector {
  /**
   * Each lookup is required, so every one of these ids must exist in source before the fragment
   * touches the fields.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.fragment.AddFragment target, Object source) {
    target.mSwipeRefreshLayout = (com.github.obsessive.library.widgets.XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mToolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.view_bar = (android.view.View) finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.btn_add = (android.widget.Button) finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.tv_menu = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_menu, "field 'tv_menu'");
    target.tv_wifi = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_wifi, "field 'tv_wifi'");
    target.mListView = (com.valrevia.lock.valrevia.widget.LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
  }

  /**
   * Clears exactly the fields that inject set, no others.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.fragment.AddFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.view_bar = null;
    target.btn_add = null;
    target.tv_menu = null;
    target.tv_wifi = null;
    target.mListView = null;
  }
}
