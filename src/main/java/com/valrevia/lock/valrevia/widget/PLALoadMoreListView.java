/*
 * A multi-column list that appends a footer with a progress bar and a message, and asks its
 * OnLoadMoreListener for more items when the user scrolls to the end. It registers itself as the
 * superclass's scroll listener and keeps any caller-supplied scroll listener in a field, passing
 * both callbacks on to it. mIsLoadingMore blocks repeat requests until onLoadMoreComplete is
 * called. Once setCanLoadMore(false) is called, reaching the end shows the footer message instead
 * of loading.
 */
package com.valrevia.lock.valrevia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.obsessive.library.pla.PLAAbsListView;
import com.github.obsessive.library.pla.PLAMultiColumnListView;
import com.valrevia.lock.valrevia.R;

/**
 * 可加载更多的listView
 *
 */

public class PLALoadMoreListView extends PLAMultiColumnListView implements PLAAbsListView.OnScrollListener {
    private LayoutInflater mInflater;
    private RelativeLayout mFooterView;
    private ProgressBar mProgressBarLoadMore;
    private TextView mLabLoadMore;

    private OnScrollListener mOnScrollListener;

    private int mCurrentScrollState;
    private boolean mIsLoadingMore = false;// 是否处于加载更多
    private boolean mCanLoadMore = true;// 是否还可以加载更多
    private OnLoadMoreListener mOnLoadMoreListener;

    public PLALoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public PLALoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PLALoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
        // The message is hidden for either value. onScroll shows it again only when loading is off
        // and the end is reached.
        mLabLoadMore.setVisibility(View.GONE);
    }

    @SuppressLint("ResourceType")
    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setSelector(R.drawable.transparent);
        this.mFooterView = (RelativeLayout) mInflater.inflate(R.layout.common_load_more_footer,
                this, false);
        mLabLoadMore = (TextView) mFooterView.findViewById(R.id.common_load_more_footer_msg);
        mProgressBarLoadMore = (ProgressBar) mFooterView
                .findViewById(R.id.common_load_more_footer_progress);
        this.addFooterView(mFooterView);
        // Calls super on purpose, because this class's own override would only store the listener
        // in mOnScrollListener.
        super.setOnScrollListener(this);
    }

    public void onLoadMore() {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onLoadMoreComplete() {
        // The loader must call this after each page. Until then mIsLoadingMore stays true and no
        // further request fires.
        mIsLoadingMore = false;
        mProgressBarLoadMore.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(PLAAbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mOnLoadMoreListener != null) {
            // When every item fits on screen, nothing is requested and the footer stays blank.
            if(visibleItemCount==totalItemCount){
                mProgressBarLoadMore.setVisibility(View.GONE);
                mLabLoadMore.setVisibility(View.GONE);
                return;
            }
            // The end is reached when the last visible position reaches the total. For example,
            // first 20 + visible 6 >= total 26 is true. A request also needs no load in flight and
            // a non-idle scroll state, so layout passes while the list is at rest never trigger
            // it.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // 0 is the idle scroll state
            if (!mIsLoadingMore && loadMore && mCurrentScrollState != 0) {
                if (!mCanLoadMore) {
                    mLabLoadMore.setVisibility(View.VISIBLE);
                    return;
                }
                mProgressBarLoadMore.setVisibility(View.VISIBLE);
                mLabLoadMore.setVisibility(View.GONE);

                // The flag is set before the callback, so further onScroll calls during the same
                // fling do not request the same page again.
                mIsLoadingMore = true;
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(PLAAbsListView view, int scrollState) {
        // Saved so that onScroll can skip loading while the list is idle.
        mCurrentScrollState = scrollState;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void setOnScrollListener(PLAAbsListView.OnScrollListener onScrollListener) {
        // The caller's listener is stored rather than registered, so this view stays the
        // superclass's listener and the caller still gets every event through the forwarding
        // above.
        this.mOnScrollListener = onScrollListener;
    }
}
