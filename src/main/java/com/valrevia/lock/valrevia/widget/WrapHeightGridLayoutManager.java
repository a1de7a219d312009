package com.valrevia.lock.valrevia.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid whose height wraps its rows, so it can sit in a scrolling layout.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
