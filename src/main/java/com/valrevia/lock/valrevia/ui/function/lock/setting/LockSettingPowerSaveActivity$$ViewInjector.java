/*
 * Wires the power-save screen's layout into its activity. inject looks up each view in source,
 * stores the bar view, the three text views and the submit button in the target's fields, and
 * gives the submit button and the three row layouts listeners that all forward to the target's
 * single onClick. reset clears the stored field references.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class LockSettingPowerSaveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingPowerSaveActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_part1 = (TextView) finder.findRequiredView(source, R.id.tv_part1, "field 'tv_part1'");
    target.tv_part2 = (TextView) finder.findRequiredView(source, R.id.tv_part2, "field 'tv_part2'");
    target.tv_part3 = (TextView) finder.findRequiredView(source, R.id.tv_part3, "field 'tv_part3'");
    View view;
    // The submit button is both a field and a click source, so its view is kept in a local
    // variable, cast once for the field, then given a listener.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The three row layouts have no fields; they are looked up only to attach listeners.
    finder.findRequiredView(source, R.id.ll_part1, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    finder.findRequiredView(source, R.id.ll_part2, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    finder.findRequiredView(source, R.id.ll_part3, "method 'onClick'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set by inject stay on the views.
   */
  public static void reset(LockSettingPowerSaveActivity target) {
    target.view_bar = null;
    target.tv_part1 = null;
    target.tv_part2 = null;
    target.tv_part3 = null;
    target.btn_submit = null;
  }
}
