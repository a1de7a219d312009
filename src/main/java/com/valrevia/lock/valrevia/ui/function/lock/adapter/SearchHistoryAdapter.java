/*
 * Shows search-history strings in a RecyclerView, one text row each from item_search_history, and
 * passes row clicks on to a listener set by the owner. The adapter only fills the BaseViewHolder
 * hooks: initView finds the text view, bindData puts the string into it, and onItemClick forwards
 * the clicked string.
 */
package com.valrevia.lock.valrevia.ui.function.lock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerViewAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.valrevia.lock.valrevia.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerViewAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context mContext, List<String> mDataList) {
        super(mContext,mDataList);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_search_history;
    }

    @Override
    public BaseViewHolder<String> createViewHolder(View itemView) {
        // Each holder keeps its own TextView, found in initView and reused by bindData, so binding
        // a row never searches the view tree again.
        return new BaseViewHolder<String>(itemView){
            private TextView tv_title;
            @Override
            public void initView(View convertView) {
                tv_title = (TextView) convertView.findViewById(R.id.tv_dish_name);
            }
            @Override
            public void bindData(String s) {
                tv_title.setText(s);
            }
            @Override
            public void onItemClick(String s) {
                super.onItemClick(s);
                // The listener is called with no null check, so setOnItemClickListener must be
                // called before any row can be clicked.
                onItemClickListener.onItemClick(s); //点击条目时通知监听器
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
