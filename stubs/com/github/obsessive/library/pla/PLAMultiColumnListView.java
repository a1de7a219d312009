// Stand-in for the obsessive library's multi-column PLA list (not served); here one column.
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;

public class PLAMultiColumnListView extends PLAAbsListView {

    public PLAMultiColumnListView(Context context) {
        this(context, null);
    }

    public PLAMultiColumnListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PLAMultiColumnListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hook for load-more subclasses: a page has been added. */
    public void onLoadMoreComplete() {
    }
}
