/*
 * Binds view_bar of AddResultActivity and attaches a click listener to btn_add that forwards to
 * the activity's onClick. reset clears only view_bar, because the button is never stored in a
 * field.
 */
package com.valrevia.lock.valrevia.ui.function.device.add;

import android.view.View;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class AddResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddResultActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    finder.findRequiredView(source, R.id.btn_add, "method 'onClick'")
        .setOnClickListener(
          new View.OnClickListener() {
            @Override public void onClick(
              View view
            ) {
              target.onClick(view);
            }
          });
  }

  public static void reset(AddResultActivity target) {
    target.view_bar = null;
  }
}
