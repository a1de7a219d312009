/*
 * Binds the views of PwdTypeFragment and routes its button clicks. inject looks up four views by
 * id in the source, stores them in the fragment's package-private fields, and sends clicks on the
 * two delete buttons to the fragment's onClick. reset sets those four fields back to null. Each
 * lookup uses findRequiredView, so inject only works once the layout holding these ids exists.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

/**
 * Finds views for {@link PwdTypeFragment}
 */
public class PwdTypeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PwdTypeFragment target, Object source) {
        target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
        target.mListView = (LoadMoreListView) finder.findRequiredView(source, R.id.recyclerView, "field 'mListView'");
        target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
        target.ll_delete_btn = (LinearLayout) finder.findRequiredView(source, R.id.ll_delete_btn, "field 'll_delete_btn'");
        // Both buttons forward to the same onClick, which tells them apart by the view id.
        finder.findRequiredView(source, R.id.btn_delete_all, "method 'onClick'")
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                target.onClick(view);
                            }
                        });

        finder.findRequiredView(source, R.id.btn_delete_check, "method 'onClick'")
                .setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onClick(view);
                    }
                });

    }

    /**
     * Only the four view fields are cleared; the click listeners set in inject stay on their
     * buttons.
     */
    public static void reset(PwdTypeFragment target) {
        target.mSwipeRefreshLayout = null;
        target.mListView = null;
        target.rl_empty = null;
        target.ll_delete_btn = null;
    }
}
