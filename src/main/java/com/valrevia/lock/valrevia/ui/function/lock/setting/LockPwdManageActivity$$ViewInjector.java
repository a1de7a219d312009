/*
 * Binds the four views of LockPwdManageActivity by resource id into its fields, and clears them
 * again; inject must run after the layout exists, since each lookup goes through ButterKnife's
 * findRequiredView.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

public class LockPwdManageActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LockPwdManageActivity target, Object source) {
		target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
		target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
		target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
		target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
	}

	/**
	 * Sets every bound field back to null so the activity no longer holds its views once they are
	 * released.
	 */
	public static void reset(LockPwdManageActivity target) {
		target.mSwipeRefreshLayout = null;
		target.mListView = null;
		target.rl_empty = null;
		target.view_bar = null;
	}
}
