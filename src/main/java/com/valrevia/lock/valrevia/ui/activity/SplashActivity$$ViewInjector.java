/*
 * Binds four views of the splash screen layout to fields of SplashActivity by their resource ids,
 * and clears those fields again on reset.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

public class SplashActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here, with the quoted
   * field name in the error.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.activity.SplashActivity target, Object source) {
    target.ll_splash = (LinearLayout) finder.findRequiredView(source, R.id.ll_splash, "field 'll_splash'");
    target.mVersionName = (TextView) finder.findRequiredView(source, R.id.splash_version_name, "field 'mVersionName'");
    target.mCopyright = (TextView) finder.findRequiredView(source, R.id.splash_copyright, "field 'mCopyright'");
    target.splash_image = (ImageView) finder.findRequiredView(source, R.id.splash_image, "field 'splash_image'");
  }

  /**
   * Nulling the four fields drops the activity's references to the bound views.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.activity.SplashActivity target) {
    target.ll_splash = null;
    target.mVersionName = null;
    target.mCopyright = null;
    target.splash_image = null;
  }
}
