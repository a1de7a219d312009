// Stand-in for the obsessive library's PLA ("Pinterest-like") list (not served): a plain
// one-column list view under the PLA names the app calls.
package com.github.obsessive.library.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

public abstract class PLAAdapterView<T extends Adapter> extends ListView {

    public interface OnItemClickListener {
        void onItemClick(PLAAdapterView<?> parent, View view, int position, long id);
    }

    public PLAAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLAAdapterView.this, view, position, id);
            }
        });
    }
}
