/*
 * Binds GuideActivity's animation image, start button, poster pager and indicator container by id
 * through ButterKnife.Finder, and reset sets them back to null. Every lookup is required, so the
 * layout must contain all four ids.
 */
package com.valrevia.lock.valrevia.ui.function.login;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.common.widget.gallery.AutoScrollViewPager;
import com.valrevia.lock.valrevia.R;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideActivity target, Object source) {
    target.iv_anim = ((ImageView) finder.findRequiredView(source, R.id.iv_anim, "field 'iv_anim'"));
    target.btn_start_up = ((Button) finder.findRequiredView(source, R.id.btn_start_up, "field 'btn_start_up'"));
    target.mPosterPager = ((AutoScrollViewPager) finder.findRequiredView(source, R.id.poster_pager, "field 'mPosterPager'"));
    target.pointsLayout = ((LinearLayout) finder.findRequiredView(source, R.id.points, "field 'pointsLayout'"));
  }

  /**
   * Drops the view references so none of them can be used after unbinding.
   */
  public static void reset(GuideActivity target) {
    target.iv_anim = null;
    target.btn_start_up = null;
    target.mPosterPager = null;
    target.pointsLayout = null;
  }
}
