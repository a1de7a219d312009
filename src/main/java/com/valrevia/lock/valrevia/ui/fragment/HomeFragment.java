/*
 * Drives the home screen of a lock app: greeting, solar and lunar date, a weather panel, and a
 * paged list of locks that always ends with one add-device row. initViewsAndEvents builds the list
 * and asks the presenter for page 1. The presenter answers through onRefresh(List),
 * onLoadMore(List), showTotal, onWeatherMsg, showError and showException. mCurrentPage and snList
 * are shared by these paths: a refresh resets the page to 1 and clears snList, and a load-more
 * advances the page. Each device row that is drawn records its serial into snList and into the
 * "sn-list" preference.
 */
package com.valrevia.lock.valrevia.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.NumberUtil;
import com.common.utils.SpHelper;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.pla.PLAAdapterView;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.WeatherBean;
import com.valrevia.lock.valrevia.mvp.MVPBaseFragment;
import com.valrevia.lock.valrevia.presenter.HomeFragmentPresenter;
import com.valrevia.lock.valrevia.presenter.contract.HomeFragmentContract;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockNoBleDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.SearchActivity;
import com.valrevia.lock.valrevia.ui.function.qrcode.CaptureActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.utils.LunarUtil;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;
import com.valrevia.lock.valrevia.widget.PerfectArcView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFragment extends MVPBaseFragment<HomeFragmentContract.View, HomeFragmentPresenter> implements HomeFragmentContract.View, SwipeRefreshLayout.OnRefreshListener, PLALoadMoreListView.OnLoadMoreListener, PLAAdapterView.OnItemClickListener {
    /**
     * Passed as the tag argument to every presenter call made here.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Static and public, so other code can set it. onUserVisible consumes it: when the fragment is
     * shown again and the flag is true, it is reset and a full refresh runs.
     */
    public static boolean isRefresh = false;
    /**
     * Stays null until initListView runs; the presenter callbacks check for null before touching
     * it.
     */
    private ListViewDataAdapter<LockInfo> mListViewAdapter = null;

    @InjectView(R.id.pla_listView)
    PLALoadMoreListView mListView;
    @InjectView(R.id.tv_search)
    TextView tv_search;
    @InjectView(R.id.tv_device_count)
    TextView tv_device_count;

    @InjectView(R.id.iv_add_device)
    ImageView iv_add_device;

    @InjectView(R.id.iv_home_scan)
    ImageView iv_home_scan;
    @InjectView(R.id.tv_user_name)
    TextView tvUserName;

    @InjectView(R.id.tv_date)
    TextView tvDate;

    @InjectView(R.id.tv_chinese_date)
    TextView tvChineseDate;

    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.btn_add)
    Button btn_add;
    /**
     * Serials of the device rows drawn since the last refresh, kept in step with the comma-joined
     * "sn-list" preference by saveSnList and clearSnList.
     */
    private List<String> snList = new ArrayList<>();
    /**
     * One-based page index sent to the presenter. onRefresh() sets it to 1 and onLoadMore()
     * increments it before each request, so after two load-mores it is 3.
     */
    int mCurrentPage = 1;

    @InjectView(R.id.header_view)
    PerfectArcView header_view;

    @InjectView(R.id.tv_city)
    TextView tv_city;
    @InjectView(R.id.im_wea)
    ImageView im_wea;
    @InjectView(R.id.tv_temperature)
    TextView tv_temperature;
    @InjectView(R.id.tv_pm)
    TextView tv_pm;
    @InjectView(R.id.tv_quality)
    TextView tv_quality;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * Builds the adapter whose holders draw each LockInfo, then attaches the click listener, the
     * load-more listener and the adapter to the list, and colours and wires the swipe refresh. It
     * must run after the views are bound and before the first presenter reply, because
     * onRefresh(List) fills mListViewAdapter.
     */
    private void initListView() {

        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<LockInfo>() {
            @Override
            public ViewHolderBase<LockInfo> createViewHolder(int position) {
                return new ViewHolderBase<LockInfo>() {
                    // Looked up once in createView and reused each time showData binds an item to
                    // this holder.
                    LinearLayout ll_device, ll_add_device, ll_lock_state, ll_lock_power;
                    ImageView iv_lock_power, iv_lock_state, iv_lock_pic, iv_lock_star;
                    TextView tv_lock_state, tv_lock_power, tv_device_name, tv_lock_share;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View view = layoutInflater.inflate(R.layout.item_fragment_first_pla, null);
                        tv_device_name = ButterKnife.findById(view, R.id.tv_device_name);
                        iv_lock_pic = ButterKnife.findById(view, R.id.iv_lock_pic);
                        ll_lock_state = ButterKnife.findById(view, R.id.ll_lock_state);
                        iv_lock_state = ButterKnife.findById(view, R.id.iv_lock_state);
                        tv_lock_state = ButterKnife.findById(view, R.id.tv_lock_state);
                        ll_lock_power = ButterKnife.findById(view, R.id.ll_lock_power);
                        iv_lock_power = ButterKnife.findById(view, R.id.iv_lock_power);
                        tv_lock_power = ButterKnife.findById(view, R.id.tv_lock_power);
                        ll_device = ButterKnife.findById(view, R.id.ll_device);
                        iv_lock_star = ButterKnife.findById(view, R.id.iv_lock_star);

                        ll_add_device = ButterKnife.findById(view, R.id.ll_add_device);
                        tv_lock_share = ButterKnife.findById(view, R.id.tv_lock_share);
                        return view;
                    }

                    /**
                     * 设置 lock数据
                     *
                     * @param position
                     * @param data
                     */
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void showData(int position, LockInfo data) {
                        // itemId 1 marks a real device. The trailing row that onRefresh(List) and
                        // onLoadMore(List) append with itemId 0 takes the else branch and shows
                        // the add-device tile; INVISIBLE keeps that row's layout space.
                        if (data.itemId == 1) {
                            ll_device.setVisibility(View.VISIBLE);
                            ll_add_device.setVisibility(View.GONE);

                            // Runs on every bind, including rebinds while scrolling; saveSnList
                            // skips serials it already holds.
                            saveSnList(data.getDeviceSn());
                            String device_name = data.getDeviceName();
                            if (!TextUtils.isEmpty(device_name)) {
                                tv_device_name.setText(device_name);
                            } else {
                                tv_device_name.setText("");
                            }


                            // Both rows are made visible first because a reused holder may have
                            // hidden either of them; the branches below hide whichever does not
                            // apply.
                            ll_lock_power.setVisibility(View.VISIBLE);
                            ll_lock_state.setVisibility(View.VISIBLE);
                            //判断是否置顶
                            if (data.getIsTopping() == 0) {
                                //不是置顶
                                iv_lock_star.setVisibility(View.GONE);
                            } else {
                                //是置顶
                                iv_lock_star.setVisibility(View.VISIBLE);
                            }

                            int isBluetooth = data.getIsBluetooth();


                            String communicationMethod = data.getCommunicationMethod();
                            // Stays -1 when the string is empty, which sends the row to the else
                            // branch below.
                            int method = -1;
                            if (!TextUtils.isEmpty(communicationMethod)) {
                                method = NumberUtil.parseInt(communicationMethod, 0);
                            }

                            // Methods 0, 1, 2, 3 and 5 show only the battery row. Any other value,
                            // including -1, shows the fixed state label, and shows the battery row
                            // only when isBluetooth is 0.
                            if (0 == method || 1 == method || 2 == method || 3 == method || 5 == method) {
                                ll_lock_state.setVisibility(View.GONE);
                                String electric = data.getElectric();
                                if (!TextUtils.isEmpty(electric)) {
                                    // The percent sign is stripped before parsing, so "45%" gives
                                    // 45 and icon_battery_3. The bands are 0–9, 10–39, 40–59 and
                                    // 60–89 for icons 1 to 4; anything else, such as 95, falls
                                    // through to icon_battery_5.
                                    int i = Integer.parseInt(electric.replace("%", ""));
                                    if (i >= 0 && i < 10) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                    } else if (i >= 10 && i < 40) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_2);
                                    } else if (i >= 40 && i < 60) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_3);
                                    } else if (i >= 60 && i < 90) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_4);
                                    } else {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_5);
                                    }
                                    tv_lock_power.setText(electric);
                                } else {
                                    // With no electric value the lowest battery icon and "0%" are
                                    // shown.
                                    iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                    tv_lock_power.setText("0%");
                                }
                            } else {
                                ll_lock_state.setVisibility(View.VISIBLE);
                                iv_lock_state.setImageResource(R.drawable.icon_device_nonet);
                                tv_lock_state.setText("非联网");

                                // The battery row is hidden by default in this branch and shown
                                // again only for isBluetooth == 0, with the same bands as above.
                                ll_lock_power.setVisibility(View.GONE);

                                if (isBluetooth == 0) {
                                    ll_lock_power.setVisibility(View.VISIBLE);
                                    String electric = data.getElectric();
                                    if (!TextUtils.isEmpty(electric)) {
                                        int i = Integer.parseInt(electric.replace("%", ""));
                                        if (i >= 0 && i < 10) {
                                            iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                        } else if (i >= 10 && i < 40) {
                                            iv_lock_power.setImageResource(R.drawable.icon_battery_2);
                                        } else if (i >= 40 && i < 60) {
                                            iv_lock_power.setImageResource(R.drawable.icon_battery_3);
                                        } else if (i >= 60 && i < 90) {
                                            iv_lock_power.setImageResource(R.drawable.icon_battery_4);
                                        } else {
                                            iv_lock_power.setImageResource(R.drawable.icon_battery_5);
                                        }
                                        tv_lock_power.setText(electric);
                                    } else {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                        tv_lock_power.setText("0%");
                                    }

                                }
                            }


                            // A null model is treated as empty and matching is done in upper case,
                            // so "v5" selects icon_lock_v5. An empty or unmatched model falls back
                            // to icon_lock_h1.
                            String model = data.getModel() == null ? "" : data.getModel();
                            if (!TextUtils.isEmpty(model)) {
                                model = model.toUpperCase();
                            }

                            if (model.equals("F1C")) {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_f1c);
                            } else if (model.equals("F1D")) {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_f1d);
                            } else if (model.equals("V3")) {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_v3);
                            } else if (model.equals("V5")) {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_v5);
                            } else if (model.equals("V7")) {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_v7);
                            } else if (model.equals("F1")) {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_f1);
                            } else {
                                iv_lock_pic.setImageResource(R.drawable.icon_lock_h1);
                            }
                        } else {
                            ll_add_device.setVisibility(View.VISIBLE);
                            ll_device.setVisibility(View.INVISIBLE);
                        }

                        // Runs for both device rows and the add-device row: any nonzero binding
                        // type shows the share label.
                        if (data.getBindingType() != 0) {
                            tv_lock_share.setVisibility(View.VISIBLE);
                        } else {
                            tv_lock_share.setVisibility(View.GONE);
                        }

                    }

                };
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(mListViewAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.gplus_color_1),
                ContextCompat.getColor(mContext, R.color.gplus_color_2),
                ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Adds sn if it is not already held and rewrites the preference. The stored string is every
     * non-empty entry followed by a comma, then the new serial. For example, list [A, B] and sn C
     * gives "A,B,C"; sn B writes nothing. With an empty list the stored value is just sn.
     */
    private void saveSnList(String sn) {
        StringBuffer sb = new StringBuffer();
        boolean isHave = false;
        if (snList != null && snList.size() > 0) {
            for (String item : snList
                    ) {
                if (!TextUtils.isEmpty(item)) {
                    sb.append(item).append(",");
                    if (item.equals(sn)) {
                        isHave = true;
                    }
                }
            }
            if (!isHave) {
                sb.append(sn);
                snList.add(sn);
            }
        } else {
            sb.append(sn);
            snList.add(sn);
        }

        if (!isHave) {
            SpHelper.getInstance().put("sn-list", sb.toString());
        }
    }

    /**
     * Empties the in-memory list and the stored "sn-list" together, so the rows drawn after a
     * refresh rebuild both from scratch.
     */
    private void clearSnList() {
        snList.clear();
        SpHelper.getInstance().put("sn-list", "");

    }

    /**
     * The order matters: the status-bar spacer is sized, the serials are cleared, the list is
     * built before the first request so the reply finds an adapter, the dates are shown, and then
     * page 1 is requested.
     */
    @Override
    protected void initViewsAndEvents() {

        int statusHeight = StatusBarUtils.getStatusBarHeight(mContext);
        // The spacer is given the status bar's height so the header content sits below it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        view_bar.setLayoutParams(layoutParams);
        clearSnList();
        initListView();

        Date nowTime = new Date();
        // Formats the current day with its full weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        tvDate.setText(sdf.format(new Date()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowTime);
        // Built from the same instant as the solar date; its toString supplies the lunar text
        // after the prefix.
        LunarUtil lunarUtil = new LunarUtil(calendar);
        setUserData();
        tvChineseDate.setText("农历 " + lunarUtil.toString());


        // The third argument 1 is the same value onRefresh() passes; onLoadMore() passes 2.
        showLoading("");
        mPresenter.onRefresh(mContext, TAG, 1, mCurrentPage);


        // Kept hidden until onRefresh(List) receives at least one item.
        mListView.setVisibility(View.GONE);

        // Both the add button and the add icon switch the host to tab 1, which requires the host
        // activity to be a MainActivity.
        btn_add.setOnClickListener(v -> {
            ((MainActivity) mContext).selectTab(1);
        });


        // The search screen uses the same request code 0x108 as the detail screens, so its result
        // can also trigger a refresh in onActivityResult.
        tv_search.setOnClickListener(v -> readyGoForResult(SearchActivity.class, 0x108));


        iv_add_device.setOnClickListener(v -> {
            ((MainActivity) mContext).selectTab(1);
        });


        // On API 23 and above the scanner opens only if checkPermission returns true. Otherwise
        // the request code 1 reply arrives in onRequestPermissionsResult, which opens it once the
        // camera permission is granted. Older versions open it directly.
        iv_home_scan.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (CommonUtil.checkPermission(mContext, Manifest.permission.CAMERA, 1)) {
                    readyGoForResult(CaptureActivity.class, 0x100);
                }
            } else {
                readyGoForResult(CaptureActivity.class, 0x100);
            }

        });

        // Asks the presenter for weather with code 5; onUserInvisible sends code 4.
        tv_city.setOnClickListener(v -> {
            mPresenter.onWeatherMsg(mContext, TAG, 5);
        });

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
        if (isRefresh) {
            isRefresh = false;
            onRefresh();
        }
    }

    @Override
    protected void onUserInvisible() {
        mPresenter.onWeatherMsg(mContext, TAG, 4);
    }

    /**
     * Returns null; this screen's list is the PLA list view, not a RecyclerView.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
        // Clicks that report id -1 are ignored before the adapter is read.
        if (-1 == id) {
            return;
        }
        LockInfo data = (LockInfo) parent.getAdapter().getItem(position);
        // A device row opens a detail screen with the LockInfo in the bundle: isBluetooth 0 goes
        // to LockDetailActivity, any other value to LockNoBleDetailActivity. Both use 0x108 so
        // their results can refresh the list. The add-device row switches to tab 1 instead.
        if (data.itemId == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", data);
            int isBluetooth = data.getIsBluetooth();

            data.getBindingType();
            data.getCustomerCode();
            if (isBluetooth == 0) {
                readyGoForResult(LockDetailActivity.class, 0x108, bundle);
            } else {
                readyGoForResult(LockNoBleDetailActivity.class, 0x108, bundle);
            }
        } else {
            ((MainActivity) mContext).selectTab(1);
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    /**
     * Appends the next page. It ends the loading state, and a page of 10 or more items keeps
     * load-more on. The current trailing add-device row is removed and a new one is added to the
     * end of the page, so the list still ends with one. For example, rows [A…J, add] and page [K,
     * L] become [A…L, add], and load-more turns off. An empty or null page only turns load-more
     * off.
     */
    @Override
    public void onLoadMore(List<LockInfo> data) {
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        if (data != null && data.size() > 0) {
            if (mListView != null) {
                if (data.size() >= 10) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
            if (null != mListViewAdapter) {
                List<LockInfo> items = mListViewAdapter.getDataList();
                items.remove(items.size() - 1);
                LockInfo lockInfo = new LockInfo();
                lockInfo.itemId = 0;
                // This appends to the list object the presenter passed in.
                data.add(lockInfo);
                items.addAll(data);
                // 更新列表
                mListViewAdapter.notifyDataSetChanged();
            }
        } else {
            mListView.setCanLoadMore(false);
        }
    }

    /**
     * Replaces the list with page 1 and stops the spinner. A non-empty page shows the list and
     * hides the empty view, and load-more stays on only for 10 or more items. The adapter is
     * cleared, and the page plus one add-device row is added; three locks give four rows. An empty
     * or null page shows the empty view and leaves the adapter's rows as they were.
     */
    @Override
    public void onRefresh(List<LockInfo> data) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (data != null && data.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mListView != null) {
                if (data.size() >= 10) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
            if (null != mListViewAdapter) {
                mListViewAdapter.getDataList().clear();
                LockInfo lockInfo = new LockInfo();
                lockInfo.itemId = 0;
                data.add(lockInfo);

                mListViewAdapter.getDataList().addAll(data);

                mListViewAdapter.notifyDataSetChanged();
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTotal(int total) {
        // %s with an int prints the plain decimal count, such as 3.
        tv_device_count.setText(String.format("我的设备(%s)", total));
    }

    /**
     * City, PM2.5 and air level overwrite their labels only when non-empty, so earlier values stay
     * otherwise; the temperature is always written with a °C suffix. The wea code picks the icon:
     * several codes share icon_weather_lei, an unrecognised non-empty code uses icon_weather_yun,
     * and an empty code leaves the icon unchanged.
     */
    @Override
    public void onWeatherMsg(WeatherBean weatherBean) {
        LogUtils.e("WeatherBean："+weatherBean.toString());


        if(!TextUtils.isEmpty(weatherBean.getCity()))
            tv_city.setText(weatherBean.getCity());

        tv_temperature.setText(weatherBean.getTem() + "°C");

        if(!TextUtils.isEmpty(weatherBean.getAir_pm25() ))
            tv_pm.setText( weatherBean.getAir_pm25());

        if(!TextUtils.isEmpty(weatherBean.getAir_level() ))
            tv_quality.setText(weatherBean.getAir_level());


        String wea = weatherBean.getWea();
        if (!TextUtils.isEmpty(wea)) {
            if (wea.equals("xue")) {
                im_wea.setImageResource(R.drawable.icon_weather_lei);
            } else if (wea.equals("lei")) {
                im_wea.setImageResource(R.drawable.icon_weather_lei);
            } else if (wea.equals("shachen")) {
                im_wea.setImageResource(R.drawable.icon_weather_lei);
            } else if (wea.equals("bingbao")) {
                im_wea.setImageResource(R.drawable.icon_weather_lei);
            } else if (wea.equals("yun")) {
                im_wea.setImageResource(R.drawable.icon_weather_yun);
            } else if (wea.equals("yu")) {
                im_wea.setImageResource(R.drawable.icon_weather_yu);
            } else if (wea.equals("yin")) {
                im_wea.setImageResource(R.drawable.icon_weather_lei);
            } else if (wea.equals("qing")) {
                im_wea.setImageResource(R.drawable.icon_weather_qing);
            } else {
                im_wea.setImageResource(R.drawable.icon_weather_yun);
            }

        }
    }

    /**
     * Shows the logged-in user's name from the application, or a fixed default when the name is
     * empty.
     */
    public void setUserData() {
        String userName = LockApplication.getInstance().getUserInfo().getName();
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        } else {
            tvUserName.setText("小智");
        }
    }

    /**
     * Stops the swipe spinner and shows the message as a toast.
     */
    @Override
    public void showError(String msg) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ToastUtil.show(msg);
    }

    /**
     * Handled exactly like showError.
     */
    @Override
    public void showException(String msg) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ToastUtil.show(msg);
    }

    /**
     * Only request code 0x108 with RESULT_OK or result code 0x102 triggers a full refresh; other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x108 && (resultCode == Activity.RESULT_OK || resultCode == 0x102)) {
            onRefresh();
        }
    }

    /**
     * Called by the swipe gesture and directly from onUserVisible and onActivityResult. It resets
     * the page to 1 and clears the serials before the request, so the rows drawn from the reply
     * rebuild "sn-list".
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        clearSnList();
        mPresenter.onRefresh(mContext, TAG, 1, mCurrentPage);
    }


    /**
     * The page is advanced before the request, so the first load-more asks for page 2.
     */
    @Override
    public void onLoadMore() {
        mCurrentPage++;
        mPresenter.onLoadMore(mContext, TAG, 2, mCurrentPage);
    }

    /**
     * Request code 1 matches the checkPermission call in the scan handler. Only the first entry is
     * checked: a camera grant opens the scanner, and anything else shows a toast asking for the
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readyGoForResult(CaptureActivity.class, 0x100);
            } else {
                ToastUtil.show("请允许拍照权限后再试！");

            }
        }
    }

}
