/*
 * ButterKnife's injector for OpenLockRecordActivity: inject assigns the view with id view_bar to
 * the target's field and fails with the quoted field name if it is absent, and reset sets it back
 * to null.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note;

import android.view.View;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class OpenLockRecordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OpenLockRecordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
    }

    public static void reset(OpenLockRecordActivity target) {
        target.view_bar = null;
    }
}
