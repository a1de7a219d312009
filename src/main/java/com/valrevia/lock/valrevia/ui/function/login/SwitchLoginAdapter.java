/*
 * Pages a ViewPager through a given list of views, adding the view at a position when its page is
 * created and removing that same object when it is destroyed. Each page object is the view itself,
 * so isViewFromObject compares by identity.
 */
package com.valrevia.lock.valrevia.ui.function.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SwitchLoginAdapter extends PagerAdapter {

    private List<View> mGuids;

    /**
     * guids must not be null, because getCount reads its size directly.
     */
    public SwitchLoginAdapter(Context context, List<View> guids) {
        mGuids = guids;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mGuids.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mGuids.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
