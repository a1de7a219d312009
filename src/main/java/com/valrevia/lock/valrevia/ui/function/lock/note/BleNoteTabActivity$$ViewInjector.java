/*
 * ButterKnife's injector for BleNoteTabActivity: inject looks up view_bar and tv_title by id in
 * the source and assigns them, and reset sets both back to null. findRequiredView fails when an id
 * is absent and names the quoted field in its error.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class BleNoteTabActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BleNoteTabActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
    }

    public static void reset(BleNoteTabActivity target) {
        target.view_bar = null;
        target.tv_title = null;
    }
}
