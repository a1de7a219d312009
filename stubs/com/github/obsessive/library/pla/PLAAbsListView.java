// Stand-in for the obsessive library's PLA list base (not served): scroll events under the PLA
// listener type.
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public abstract class PLAAbsListView extends PLAAdapterView<ListAdapter> {

    public interface OnScrollListener {
        void onScrollStateChanged(PLAAbsListView view, int scrollState);

        void onScroll(PLAAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public PLAAbsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLAAbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(PLAAbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
