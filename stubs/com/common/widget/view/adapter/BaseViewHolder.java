// Stand-in for the company library's RecyclerView holder (not served): finds its views once,
// binds an item, and reports a click on the row with that item.
package com.common.widget.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private T item;

    public BaseViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    void bind(T item) {
        this.item = item;
        bindData(item);
    }

    public abstract void initView(View convertView);

    public abstract void bindData(T item);

    public void onItemClick(T item) {
    }
}
