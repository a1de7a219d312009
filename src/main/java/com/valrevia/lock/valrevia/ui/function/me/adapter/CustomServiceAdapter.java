/*
 * Shows help questions as a list of titles and opens CustomServiceDetailActivity for the one
 * tapped. The base adapter inflates item_custom_service for each row. Each holder finds tv_title
 * once in initView, and bindData then writes the item's title into it on every bind. A click hands
 * the whole QuestionInfo to the detail screen.
 */
package com.valrevia.lock.valrevia.ui.function.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerViewAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.QuestionInfo;
import com.valrevia.lock.valrevia.ui.function.me.CustomServiceDetailActivity;

import java.util.List;

public class CustomServiceAdapter extends BaseRecyclerViewAdapter<QuestionInfo> {
    public CustomServiceAdapter(Context context, List<QuestionInfo> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_custom_service;
    }

    @Override
    public BaseViewHolder<QuestionInfo> createViewHolder(View itemView) {
        return new BaseViewHolder<QuestionInfo>(itemView) {
            private TextView tv_title;

            @Override
            public void initView(View itemView) {
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            }

            @Override
            public void bindData(QuestionInfo info) {
                // A null title leaves the TextView empty, because TextView treats null text as an
                // empty string.
                tv_title.setText(info.getTitle());
            }

            @Override
            public void onItemClick(QuestionInfo s) {
                // The base click handling runs first, and the detail screen is launched after it.
                // The launch goes through the adapter's own context.
                super.onItemClick(s);
                Intent intent = new Intent(CustomServiceAdapter.this.getContext(), CustomServiceDetailActivity.class);
                // The detail screen reads the item under "QuestionInfo". This putExtra overload only
                // compiles if QuestionInfo is Serializable or Parcelable.
                intent.putExtra("QuestionInfo", s);
                CustomServiceAdapter.this.getContext().startActivity(intent);
            }
        };
    }

}
