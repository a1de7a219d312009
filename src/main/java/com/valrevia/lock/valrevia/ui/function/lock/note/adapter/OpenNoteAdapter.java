/*
 * Shows cloud-fetched open-lock records in a RecyclerView, using the base adapter's layout and
 * view-holder hooks. For each NoteInfo the holder writes a title, the token content, the creation
 * time and a type label. The label depends on the record's type code, and for type 1 also on its
 * unlocking mode.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.widget.view.adapter.BaseRecyclerViewAdapter;
import com.common.widget.view.adapter.BaseViewHolder;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.NoteInfo;

import java.util.List;

public class OpenNoteAdapter extends BaseRecyclerViewAdapter<NoteInfo> {

    public OpenNoteAdapter(Context context, List<NoteInfo> dataList) {
        super(context, dataList);
    }


    @Override
    public int getItemLayoutId() {
        // Each row is inflated from this layout by the base adapter; the view ids looked up in
        // initView must exist in it.
        return R.layout.item_open_note;
    }

    @Override
    public BaseViewHolder<NoteInfo> createViewHolder(View itemView) {
        // The anonymous holder keeps its view references as fields, so initView must run before
        // bindData for every holder.
        return new BaseViewHolder<NoteInfo>(itemView) {
            private ImageView im_pic;
            private TextView tv_title, tv_open_time, tv_type;

            private TextView tv_pass_type;

            @Override
            public void initView(View itemView) {
                im_pic = itemView.findViewById(R.id.im_pic);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_pass_type = itemView.findViewById(R.id.tv_pass_type);
                tv_open_time = itemView.findViewById(R.id.tv_open_time);
                tv_type = itemView.findViewById(R.id.tv_type);

            }

            @Override
            public void bindData(NoteInfo openNoteInfo) {
                // A non-empty alias becomes the title; otherwise the title falls back to the
                // device-user id after a fixed prefix.
                String tokenAlias = openNoteInfo.getTokenAlias();
                if (!TextUtils.isEmpty(tokenAlias)) {
                    tv_title.setText(tokenAlias);
                } else {
                    tv_title.setText("ID：" + openNoteInfo.getDeviceUser());
                }
                // A missing unlocking mode becomes 100, which only the type-1 branch uses, to show
                // "--".
                int pwdType;
                Integer unlockingMode = openNoteInfo.getUnlockingMode();
                if (unlockingMode != null) {
                    pwdType = unlockingMode;
                } else {
                    pwdType = 100;
                }

                // Token content is shown when present. Some type-1 modes below overwrite it with
                // "--" after this point, so the order of these steps matters.
                if (!TextUtils.isEmpty(openNoteInfo.getTokenContent())) {
                    tv_pass_type.setText(openNoteInfo.getTokenContent());
                } else {
                    tv_pass_type.setText("--");
                }
                tv_open_time.setText(openNoteInfo.getCreateTime());
                // getType() is a String parsed to int, so a null or non-numeric type throws
                // NumberFormatException here and the row is not bound.
                int type = Integer.parseInt(openNoteInfo.getType());
                if (type == 0) {
                    tv_type.setText("指纹");
                } else if (1 == type) {
                    if (pwdType == 0) {
                        tv_type.setText("永久密码");
                        tv_pass_type.setText("--");
                    } else if (1 == pwdType) {
                        tv_type.setText("次数密码");
                    } else if (2 == pwdType) {
                        tv_type.setText("时效密码");
                    } else if (3 == pwdType) {
                        tv_type.setText("临时密码");
                        tv_pass_type.setText("--");
                    } else if (4 == pwdType) {
                        tv_type.setText("管理员密码");
                        tv_pass_type.setText("--");
                    } else if (100 == pwdType) {
                        tv_type.setText("--");
                    }
                } else if (2 == type) {
                    tv_type.setText("卡片");
                } else if (3 == type) {
                    tv_type.setText("APP");
                } else if (4 == type) {
                    tv_type.setText("CTID");
                } else if (5 == type) {
                    tv_type.setText("RCCID");
                } else if (6 == type) {
                    tv_type.setText("国民工卡");
                } else if (7 == type) {
                    tv_type.setText("国民RCC工卡");
                } else {
                    tv_type.setText("其他");
                }
            }
        };
    }
}
