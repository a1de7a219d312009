/*
 * Binds the home fragment's view fields to the views with matching resource ids in a source
 * object, and clears them again. inject runs first, once the layout exists, and casts each view to
 * its field's type; reset runs at teardown so the fragment stops holding views. Both methods cover
 * the same eighteen fields, so any field added to or removed from the fragment's @InjectView list
 * must change both.
 */
package com.valrevia.lock.valrevia.ui.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;
import com.valrevia.lock.valrevia.widget.PerfectArcView;

public class HomeFragment$$ViewInjector {
  /**
   * Each lookup passes a string naming the target field, which the finder can use in its report if
   * that id is absent from source. The fields are package-private in HomeFragment, which is why
   * this class shares its package.
   */
  public static void inject(ButterKnife.Finder finder, final com.valrevia.lock.valrevia.ui.fragment.HomeFragment target, Object source) {
    target.mListView = (PLALoadMoreListView) finder.findRequiredView(source, R.id.pla_listView, "field 'mListView'");
    target.tv_search = (TextView) finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_device_count = (TextView) finder.findRequiredView(source, R.id.tv_device_count, "field 'tv_device_count'");
    target.iv_add_device = (ImageView) finder.findRequiredView(source, R.id.iv_add_device, "field 'iv_add_device'");
    target.iv_home_scan = (ImageView) finder.findRequiredView(source, R.id.iv_home_scan, "field 'iv_home_scan'");
    target.tvUserName = (TextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvChineseDate = (TextView) finder.findRequiredView(source, R.id.tv_chinese_date, "field 'tvChineseDate'");
    target.mSwipeRefreshLayout = (XSwipeRefreshLayout) finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
    target.rl_empty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    // No cast here because view_bar is declared as a plain View; the fragment only resizes it.
    target.view_bar = finder.findRequiredView(source, R.id.view_bar, "field 'view_bar'");
    target.btn_add = (Button) finder.findRequiredView(source, R.id.btn_add, "field 'btn_add'");
    target.header_view = (PerfectArcView) finder.findRequiredView(source, R.id.header_view, "field 'header_view'");
    target.tv_city = (TextView) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.im_wea = (ImageView) finder.findRequiredView(source, R.id.im_wea, "field 'im_wea'");
    target.tv_temperature = (TextView) finder.findRequiredView(source, R.id.tv_temperature, "field 'tv_temperature'");
    target.tv_pm = (TextView) finder.findRequiredView(source, R.id.tv_pm, "field 'tv_pm'");
    target.tv_quality = (TextView) finder.findRequiredView(source, R.id.tv_quality, "field 'tv_quality'");
  }

  /**
   * Nulls exactly the fields inject assigned, in the same order, so no view outlives its layout
   * through these references.
   */
  public static void reset(com.valrevia.lock.valrevia.ui.fragment.HomeFragment target) {
    target.mListView = null;
    target.tv_search = null;
    target.tv_device_count = null;
    target.iv_add_device = null;
    target.iv_home_scan = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.tvChineseDate = null;
    target.mSwipeRefreshLayout = null;
    target.rl_empty = null;
    target.view_bar = null;
    target.btn_add = null;
    target.header_view = null;
    target.tv_city = null;
    target.im_wea = null;
    target.tv_temperature = null;
    target.tv_pm = null;
    target.tv_quality = null;
  }
}
