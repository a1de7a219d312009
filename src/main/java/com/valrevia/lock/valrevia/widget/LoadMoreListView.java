package com.valrevia.lock.valrevia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A one-column list that asks its OnLoadMoreListener for the next page when scrolled to the end;
 * the same list as PLALoadMoreListView.
 */
public class LoadMoreListView extends PLALoadMoreListView {

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
