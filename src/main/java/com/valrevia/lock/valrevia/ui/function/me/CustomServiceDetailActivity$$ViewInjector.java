/*
 * Looks up the four views that CustomServiceDetailActivity uses, by id, through the ButterKnife
 * finder and stores them in the activity's fields; findRequiredView fails when an id is absent, so
 * the layout must contain all four.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

public class CustomServiceDetailActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final CustomServiceDetailActivity target, Object source)
	{
		target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_desc = (TextView) finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
		target.recyclerView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
	}

	/**
	 * Nulls the same four fields that inject set, so the activity stops holding references to
	 * those views.
	 */
	public static void reset(CustomServiceDetailActivity target)
	{
		target.tv_title = null;
		target.tv_desc = null;
		target.recyclerView = null;
		target.view_bar = null;
	}

}
