/*
 * Butter Knife binding for WarnNoteFragment: inject looks up the list view and the empty-state
 * layout in the given source and assigns them to the fragment's fields, and reset nulls both
 * fields again.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class WarnNoteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WarnNoteFragment target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
  }

  /**
   * Clears the same two fields that inject sets, so the fragment holds no views after its layout
   * is torn down.
   */
  public static void reset(WarnNoteFragment target) {
    target.recyclerView = null;
    target.rl_empty = null;
  }
}
