package com.valrevia.lock.valrevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valrevia.lock.valrevia.R;

/**
 * A list that asks its listener for the next page when the user scrolls to its end, with a
 * footer showing the load in progress, or "no more" once setCanLoadMore(false) ends the paging.
 * Each load must be closed with onLoadMoreComplete before the next one is asked for.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View progress;
    private View noMore;
    private OnLoadMoreListener listener;
    private boolean loading;
    private boolean canLoadMore = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.common_load_more_footer, this, false);
        progress = footer.findViewById(R.id.common_load_more_footer_progress);
        noMore = footer.findViewById(R.id.common_load_more_footer_msg);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        noMore.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        loading = false;
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a scroll by the user that brings the end into view, on a list longer than the screen
        if (listener == null || loading || scrollState == SCROLL_STATE_IDLE
                || visibleItemCount == totalItemCount || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (!canLoadMore) {
            noMore.setVisibility(View.VISIBLE);
            return;
        }
        loading = true;
        progress.setVisibility(View.VISIBLE);
        listener.onLoadMore();
    }
}
