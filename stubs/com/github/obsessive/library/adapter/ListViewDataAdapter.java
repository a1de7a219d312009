// Stand-in for the obsessive library's list adapter (not served): rows made by the creator's
// holders from a mutable data list.
package com.github.obsessive.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListViewDataAdapter<T> extends BaseAdapter {

    private final ViewHolderCreator<T> creator;
    private final List<T> dataList = new ArrayList<>();

    public ListViewDataAdapter(ViewHolderCreator<T> creator) {
        this.creator = creator;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        if (convertView == null) {
            holder = creator.createViewHolder(position);
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
