/*
 * Binds the seven view fields AllKeyActivity uses for its key list, counts, empty view and
 * status-bar spacer, and nulls them again. inject looks each one up by ID in source as a required
 * view, so the layout must already be in place; reset undoes the bindings field by field.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

public class AllKeyActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.me.AllKeyActivity target, Object source)
	{
        target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
        // The layout ID recyclerView is bound to mListView, so the view with that ID must be a
        // LoadMoreListView or the cast fails.
        target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
        target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.tv_count = (TextView) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_effective = (TextView) finder.findRequiredView(source, R.id.tv_effective, "field 'tv_effective'");
        target.tv_unEffective = (TextView) finder.findRequiredView(source, R.id.tv_unEffective, "field 'tv_unEffective'");
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
	}



    public static void reset(com.valrevia.lock.valrevia.ui.function.me.AllKeyActivity target)
    {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.rl_empty = null;
        target.tv_count = null;
        target.tv_effective = null;
        target.tv_unEffective = null;
        target.view_bar = null;
    }
	

}
