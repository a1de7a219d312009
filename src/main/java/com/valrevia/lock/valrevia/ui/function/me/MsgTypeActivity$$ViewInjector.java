/*
 * Finds MsgTypeActivity's refresh layout, list, empty view and status bar spacer by id through the
 * ButterKnife finder and stores them in its fields; findRequiredView fails when any id is missing.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

public class MsgTypeActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final MsgTypeActivity target, Object source)
	{
		target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
		target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
		target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
		target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
	}

	/**
	 * Clears the four fields inject set, so the activity no longer references those views.
	 */
	public static void reset(MsgTypeActivity target)
	{
		target.mSwipeRefreshLayout = null;
		target.mListView = null;
		target.rl_empty = null;
		target.view_bar = null;
	}

}
