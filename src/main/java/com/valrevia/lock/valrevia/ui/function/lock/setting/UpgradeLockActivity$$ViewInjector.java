/*
 * Fills the view fields of UpgradeLockActivity from its layout through a ButterKnife Finder, and
 * clears them again later. inject has to run after the layout exists, because every lookup
 * searches source for its id. reset undoes each assignment that inject makes.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.OpenLockView;

public class UpgradeLockActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the given field description if its id is absent. A
   * layout missing any of these seven ids therefore stops injection instead of leaving a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final UpgradeLockActivity target, Object source) {
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.tv_title = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_upgrade_text = (TextView) finder.findRequiredView(source, R.id.tv_upgrade_text, "field 'tv_upgrade_text'");
    target.tv_progress = (TextView) finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.olv_anim = (OpenLockView) finder.findRequiredView(source, R.id.olv_anim, "field 'olv_anim'");
    target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_anim = (RelativeLayout) finder.findRequiredView(source, R.id.rl_anim, "field 'rl_anim'");
  }

  /**
   * Nulls the same seven fields, so the activity no longer refers to its views after it is
   * unbound.
   */
  public static void reset(UpgradeLockActivity target) {
    target.view_bar = null;
    target.tv_title = null;
    target.tv_upgrade_text = null;
    target.tv_progress = null;
    target.olv_anim = null;
    target.rl_empty = null;
    target.rl_anim = null;
  }
}
