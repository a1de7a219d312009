/*
 * Binds the fifteen view fields of CreateLockPwdActivity to the views found under their layout
 * ids, and later releases them. inject asks the finder for each id in turn within the given
 * source, casts the view to the field's widget type and stores it on the target. reset sets those
 * same fields back to null. The activity's form code reads these fields directly, so inject has to
 * run once the layout exists and before any of them is used.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrevia.lock.valrevia.R;

// Generated code from Butter Knife. Do not modify!
public class CreateLockPwdActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field in the
   * error raised when the id is not found in source. A cast fails with a ClassCastException if the
   * layout uses a different widget class for an id.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.function.lock.CreateLockPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    // view_bar is declared as a plain View, so it is stored without a cast.
    target.view_bar = view;
    view = finder.findRequiredView(source, R.id.iv_randow, "field 'iv_randow'");
    target.iv_randow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_eye, "field 'iv_eye'");
    target.iv_eye = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_admin_title, "field 'tv_admin_title'");
    target.tv_admin_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_temp_explain, "field 'tv_temp_explain'");
    target.tv_temp_explain = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_setting_pwd, "field 'et_setting_pwd'");
    target.et_setting_pwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_start_time, "field 'll_start_time'");
    target.ll_start_time = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time'");
    target.ll_end_time = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_pwd_type, "field 'll_pwd_type'");
    target.ll_pwd_type = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_count, "field 'et_count'");
    target.et_count = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btn_setting'");
    target.btn_setting = (Button) view;
    view = finder.findRequiredView(source, R.id.tab_pwd, "field 'tab_pwd'");
    target.tab_pwd = (TabLayout) view;
  }

  /**
   * Clears every field that inject assigned, in the same order, so the target stops holding
   * references to the old views.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.function.lock.CreateLockPwdActivity target) {
    target.view_bar = null;
    target.iv_randow = null;
    target.iv_eye = null;
    target.tv_title = null;
    target.tv_admin_title = null;
    target.tv_temp_explain = null;
    target.et_setting_pwd = null;
    target.tv_end_time = null;
    target.tv_start_time = null;
    target.ll_start_time = null;
    target.ll_end_time = null;
    target.ll_pwd_type = null;
    target.et_count = null;
    target.btn_setting = null;
    target.tab_pwd = null;
  }
}
