/*
 * Binds the fragment's call row and question list by id through ButterKnife's Finder, and
 * findRequiredView raises an error naming the field if a view is missing.
 */
package com.valrevia.lock.valrevia.ui.function.me.custom.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

/** Injector for CustomServiceFragment */
public class CustomServiceFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final CustomServiceFragment target, Object source) {
    target.ll_call = (LinearLayout)finder.findRequiredView(source, R.id.ll_call, "field 'll_call'");
    target.recyclerView = (LoadMoreListView)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * Nulls both fields so the fragment drops its view references.
   */
  public static void reset(CustomServiceFragment target) {
    target.ll_call = null;
    target.recyclerView = null;
  }
}
