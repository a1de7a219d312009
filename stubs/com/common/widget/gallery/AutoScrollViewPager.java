// Stand-in for the company library's auto-scrolling pager (not served): a ViewPager that moves to
// the next page every interval while started.
package com.common.widget.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!running || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int item = getCurrentItem() + 1;
            if (item >= adapter.getCount()) {
                item = slideBorderMode == SLIDE_BORDER_MODE_CYCLE ? 0 : adapter.getCount() - 1;
            }
            setCurrentItem(item, true);
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int mode) {
        this.slideBorderMode = mode;
    }

    public void startAutoScroll() {
        stopAutoScroll();
        running = true;
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(next);
    }
}
