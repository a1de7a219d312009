/*
 * Binds the search screen's views by resource id. `inject` fills each widget field of
 * `SearchActivity` from `source`, and `reset` clears the same fields back to null.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;

public class SearchActivity$$ViewInjector {
  /**
   * Looks up the six views in `source` through the finder and casts each one to its field type.
   * `findRequiredView` fails when an id is missing, and its description string names the field
   * that was being bound.
   */
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    target.et_search = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.tv_cancel = (TextView) finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.btn_clear_history = (Button) finder.findRequiredView(source, R.id.btn_clear_history, "field 'btn_clear_history'");
    target.rv_history = (RecyclerView) finder.findRequiredView(source, R.id.rv_history, "field 'rv_history'");
    target.mListView = (PLALoadMoreListView) finder.findRequiredView(source, R.id.pla_listView, "field 'mListView'");
    target.ll_listView = (LinearLayout) finder.findRequiredView(source, R.id.ll_listView, "field 'll_listView'");
  }

  /**
   * Nulls every field that `inject` set, so the activity no longer holds references to its views.
   */
  public static void reset(SearchActivity target) {
    target.et_search = null;
    target.tv_cancel = null;
    target.btn_clear_history = null;
    target.rv_history = null;
    target.mListView = null;
    target.ll_listView = null;
  }
}
