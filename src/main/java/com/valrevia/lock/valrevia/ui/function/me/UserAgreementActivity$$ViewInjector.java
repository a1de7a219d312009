/*
 * Binds three views of UserAgreementActivity by resource id and clears them again. inject must run
 * before the activity reads tv_content, tv_title or view_bar, and reset sets all three back to
 * null.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class UserAgreementActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.me.UserAgreementActivity target, Object source) {
        View view;
        // The string names the field, so a missing id can be reported against it; view_bar is kept
        // as a plain View, with no cast.
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
    }

    public static void reset(com.valrevia.lock.valrevia.ui.function.me.UserAgreementActivity target) {
        target.tv_content = null;
        target.tv_title = null;
        target.view_bar = null;
    }
}
