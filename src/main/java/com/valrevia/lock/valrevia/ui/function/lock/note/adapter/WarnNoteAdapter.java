/*
 * Binds alarm records (WarmInfo) into RecyclerView rows through the base adapter's layout and
 * view-holder hooks. Each row shows the device name, creation time and event text, copied straight
 * from the bean without conversion.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerViewAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.WarmInfo;

import java.util.List;

public class WarnNoteAdapter extends BaseRecyclerViewAdapter<WarmInfo> {

    public WarnNoteAdapter(Context context, List<WarmInfo> dataList) {
        super(context,dataList);
    }

    @Override
    public int getItemLayoutId() {
        // Row layout for every item; initView expects the ids looked up below to be present in it.
        return R.layout.item_warn_note_;
    }

    @Override
    public BaseViewHolder<WarmInfo> createViewHolder(View itemView) {
        // The holder caches its views in initView once, then bindData reuses them each time the
        // row is rebound.
        return new BaseViewHolder<WarmInfo>(itemView) {
            private ImageView im_pic;
            private TextView tv_title, tv_warn_time, tv_warn_name;

            @Override
            public void initView(View itemView) {
                im_pic = itemView.findViewById(R.id.im_pic);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_warn_time = itemView.findViewById(R.id.tv_warn_time);
                tv_warn_name = itemView.findViewById(R.id.tv_warn_name);
            }
            @Override
            public void bindData(WarmInfo warmInfo) {
                tv_title.setText(warmInfo.getDeviceName());
                tv_warn_time.setText(warmInfo.getCreateTime());
                tv_warn_name.setText(warmInfo.getEvent());
            }
        };
    }

}
