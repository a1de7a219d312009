/*
 * Binds AboutUsActivity's five view fields to their layout views by ID, and later clears them
 * again.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class AboutUsActivity$$ViewInjector
{
	/**
	 * Each lookup is required, so every ID must be present in source; the quoted text names the
	 * field in the failure message.
	 */
	public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.me.AboutUsActivity target, Object source)
	{
        target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_phone = (TextView) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
        target.tv_web = (TextView) finder.findRequiredView(source, R.id.tv_web, "field 'tv_web'");
        target.tv_version_name = (TextView) finder.findRequiredView(source, R.id.tv_version_name, "field 'tv_version_name'");
	}



    /**
     * Nulls the same five fields so the activity stops holding its views.
     */
    public static void reset(com.valrevia.lock.valrevia.ui.function.me.AboutUsActivity target)
    {
        target.view_bar = null;
        target.tv_title = null;
        target.tv_phone = null;
        target.tv_web = null;
        target.tv_version_name = null;
    }
	

}
