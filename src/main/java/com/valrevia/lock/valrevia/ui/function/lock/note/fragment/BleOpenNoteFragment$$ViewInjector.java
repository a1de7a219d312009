/*
 * Binds the three injected view fields of BleOpenNoteFragment to views found in a source by id,
 * and clears them again. inject must run before the fragment uses these fields; reset sets them
 * back to null.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.fragment;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

public class BleOpenNoteFragment$$ViewInjector {
  /**
   * findRequiredView is passed the field name, which it uses in its failure report when a required
   * id is absent from the source.
   */
  public static void inject(ButterKnife.Finder finder, final BleOpenNoteFragment target, Object source) {
    target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
    target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
  }

  /**
   * Clears only these three fields and leaves the rest of the fragment untouched.
   */
  public static void reset(BleOpenNoteFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.rl_empty = null;
  }
}
