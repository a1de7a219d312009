/*
 * Binds OpenNoteFragment's recyclerView and rl_empty fields to views found in a source by id, and
 * reset nulls them. inject must run before the fragment reads either field.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class OpenNoteFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OpenNoteFragment target, Object source) {
    // Both views are required, so a missing id makes findRequiredView fail instead of leaving a
    // null field.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
  }

  public static void reset(OpenNoteFragment target) {
    target.recyclerView = null;
    target.rl_empty = null;
  }
}
