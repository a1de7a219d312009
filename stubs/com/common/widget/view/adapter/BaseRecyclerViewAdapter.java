// Stand-in for the company library's RecyclerView adapter (not served): one row layout, rows
// filled by the holder from the shared data list.
package com.common.widget.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context mContext;
    protected List<T> mDataList;

    public BaseRecyclerViewAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract int getItemLayoutId();

    public abstract BaseViewHolder<T> createViewHolder(View itemView);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
