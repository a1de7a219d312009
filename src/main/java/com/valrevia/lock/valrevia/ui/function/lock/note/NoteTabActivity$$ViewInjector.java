/*
 * ButterKnife's injector for NoteTabActivity: inject finds view_bar, tv_title, mytab and viewPage
 * by id in the source and casts each to its field's type, and reset nulls all four. A missing id
 * makes findRequiredView fail with the quoted field name. A view of another class fails at the
 * cast.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class NoteTabActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NoteTabActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
        target.view_bar = view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = (TextView) view;
        view = finder.findRequiredView(source, R.id.mytab, "field 'mytab'");
        target.mytab = (TabLayout) view;
        view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
        target.viewPage = (ViewPager) view;
    }

    /**
     * reset clears every field that inject sets, so a new injected field needs a line in both
     * methods.
     */
    public static void reset(NoteTabActivity target) {
        target.view_bar = null;
        target.tv_title = null;
        target.mytab = null;
        target.viewPage = null;
    }
}
