/*
 * Supplies a fixed list of already-inflated views to a ViewPager, one page per view, and can
 * report taps on a page by its position. Each page object is the view itself: instantiateItem adds
 * the view at a position to the container and returns it, isViewFromObject matches by identity,
 * and destroyItem removes the view again.
 */
package com.valrevia.lock.valrevia.ui.function.login;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private List<View> viewList;
    /**
     * Stays null with the one-argument constructor, and then pages get no click listener.
     */
    private OnItemClickListener listener = null;
    public GuidePageAdapter(List<View> list) {
        this.viewList = list;
    }
    public GuidePageAdapter(List<View> list, OnItemClickListener listener) {
        this.viewList = list;
        this.listener = listener;
    }

    // Item点击监听
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes by position, not by the object passed in; a null or empty list skips the
        // removal.
        if (viewList != null && viewList.size() > 0) {
            container.removeView(viewList.get(position));
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (viewList != null) {
            return viewList.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The listener is set again each time a page is created, replacing any earlier one on that
        // view and capturing this position.
        if (listener != null) {
            viewList.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(position);
                }
            });
        }
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
