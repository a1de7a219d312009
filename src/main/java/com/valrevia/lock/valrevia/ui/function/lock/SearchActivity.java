/*
 * Searches the user's locks by device name and remembers past queries. Past queries load from
 * `SpHelper` into a three-column grid. Submitting a query from the keyboard, or tapping a past
 * query, posts it to the device-list service and shows the matches in a load-more list. Clearing
 * the box switches back to the history grid. Tapping a result opens a detail screen with request
 * code 0x108. When that screen returns OK, the search is run again and OK is passed back to the
 * caller.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.common.utils.GsonUtil;
import com.common.utils.NumberUtil;
import com.common.utils.SpHelper;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.pla.PLAAdapterView;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.adapter.SearchHistoryAdapter;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;
import com.valrevia.lock.valrevia.widget.WrapHeightGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements PLAAdapterView.OnItemClickListener {

    private static final String TAG = SearchActivity.class.getSimpleName();

    @InjectView(R.id.et_search)
    EditText et_search;
    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;
    @InjectView(R.id.btn_clear_history)
    Button btn_clear_history;
    @InjectView(R.id.rv_history)
    RecyclerView rv_history;
    @InjectView(R.id.pla_listView)
    PLALoadMoreListView mListView;
    @InjectView(R.id.ll_listView)
    LinearLayout ll_listView;

    /**
     * Holds the history entries. `SearchHistoryAdapter` receives this same list, so it must be
     * changed in place and followed by `notifyDataSetChanged`.
     */
    private ArrayList<String> list_history;
    private SpHelper spUtil;

    /**
     * Adapter for the result list. It is built in `initListView`, refilled by each search response
     * and emptied when the search box becomes blank.
     */
    private ListViewDataAdapter<LockInfo> mListViewAdapter = null;
    private SearchHistoryAdapter historySearchAdapter;

    /**
     * Preference key under which the history is saved as a string set.
     */
    private String spSearchHistoryKey = "SEARCH_HISTORY_KEY";


    /**
     * Builds the result adapter, whose holders inflate `item_fragment_first_pla` and bind one
     * `LockInfo` per row, then attaches it to the list. It runs first in `initViewsAndEvents`, so
     * the adapter exists before the text watcher or a search callback uses it.
     */
    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<LockInfo>(new ViewHolderCreator<LockInfo>() {
            @Override
            public ViewHolderBase<LockInfo> createViewHolder(int position) {
                return new ViewHolderBase<LockInfo>() {
                    TextView tv_device_name;
                    ImageView iv_lock_pic;
                    LinearLayout ll_lock_state;
                    ImageView iv_lock_state;
                    TextView tv_lock_state;
                    LinearLayout ll_lock_power;
                    ImageView iv_lock_power;
                    TextView tv_lock_power;
                    ImageView iv_lock_star;
                    TextView tv_lock_share;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        final View view = inflater.inflate(R.layout.item_fragment_first_pla, null);
                        tv_device_name = (TextView) ButterKnife.findById(view, R.id.tv_device_name);
                        iv_lock_pic = (ImageView) ButterKnife.findById(view, R.id.iv_lock_pic);
                        ll_lock_state = (LinearLayout) ButterKnife.findById(view, R.id.ll_lock_state);
                        iv_lock_state = (ImageView) ButterKnife.findById(view, R.id.iv_lock_state);
                        tv_lock_state = (TextView) ButterKnife.findById(view, R.id.tv_lock_state);
                        ll_lock_power = (LinearLayout) ButterKnife.findById(view, R.id.ll_lock_power);
                        iv_lock_power = (ImageView) ButterKnife.findById(view, R.id.iv_lock_power);
                        tv_lock_power = (TextView) ButterKnife.findById(view, R.id.tv_lock_power);
                        iv_lock_star = (ImageView) ButterKnife.findById(view, R.id.iv_lock_star);
                        tv_lock_share = (TextView) ButterKnife.findById(view, R.id.tv_lock_share);
                        return view;
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void showData(int position, LockInfo itemData) {
                        // An empty or null name sets empty text explicitly instead of leaving
                        // whatever text the row already held.
                        String deviceName = itemData.getDeviceName();
                        if (!TextUtils.isEmpty(deviceName))
                            tv_device_name.setText(deviceName);
                        else
                            tv_device_name.setText("");

                        // Both rows start visible so that every row begins from the same state.
                        // The branches below then hide whichever row does not apply.
                        ll_lock_power.setVisibility(View.VISIBLE);
                        ll_lock_state.setVisibility(View.VISIBLE);

                        if (itemData.getIsTopping() == 0)
                            iv_lock_star.setVisibility(View.GONE);
                        else
                            // 设备置顶
                            iv_lock_star.setVisibility(View.VISIBLE);

                        int isBluetooth = itemData.getIsBluetooth();
                        String communicationMethod = itemData.getCommunicationMethod();
                        // Stays -1 when the method string is empty, which sends the row into the
                        // non-networked branch.
                        int commMethod = -1;
                        // 通信方式为 0、1、2、3、5 时视为联网设备
                        if (!TextUtils.isEmpty(communicationMethod))
                            commMethod = NumberUtil.parseInt(communicationMethod, 0);

                        // Methods 0, 1, 2, 3 and 5 count as networked: the state row is hidden and
                        // the battery row is shown. Any other value, such as 4 or -1, shows the
                        // "non-networked" label instead.
                        if (commMethod == 0 || commMethod == 1 || commMethod == 2 || commMethod == 3 || commMethod == 5) {
                            // 联网
                            ll_lock_state.setVisibility(View.GONE);

                            String electric = itemData.getElectric();
                            if (!TextUtils.isEmpty(electric)) {
                                // Strips the percent sign before parsing, so "85%" becomes 85 and
                                // gets `icon_battery_4`. The tiers are half-open: 9 gives 1, 10
                                // gives 2, 40 gives 3, 60 gives 4, and 90 or 100 gives 5.
                                int percent = Integer.parseInt(electric.replace("%", ""));
                                if (percent >= 0 && percent < 10) {
                                    iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                } else if (percent >= 10 && percent < 40) {
                                    iv_lock_power.setImageResource(R.drawable.icon_battery_2);
                                } else if (percent >= 40 && percent < 60) {
                                    iv_lock_power.setImageResource(R.drawable.icon_battery_3);
                                } else if (percent >= 60 && percent < 90) {
                                    iv_lock_power.setImageResource(R.drawable.icon_battery_4);
                                } else {
                                    iv_lock_power.setImageResource(R.drawable.icon_battery_5);
                                }
                                tv_lock_power.setText(electric);
                            } else {
                                // A missing level shows the lowest icon with the text "0%".
                                iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                tv_lock_power.setText("0%");
                            }
                        } else {
                            ll_lock_state.setVisibility(View.VISIBLE);
                            iv_lock_state.setImageResource(R.drawable.icon_device_nonet);
                            tv_lock_state.setText("非联网");

                            // Non-networked rows hide the battery row unless `isBluetooth` is 0,
                            // in which case the row is shown again below.
                            ll_lock_power.setVisibility(View.GONE);

                            if (isBluetooth == 0) {
                                //蓝牙状态：0-没蓝牙
                                ll_lock_power.setVisibility(View.VISIBLE);
                                String electric = itemData.getElectric();
                                if (!TextUtils.isEmpty(electric)) {
                                    // Uses the same tiers as the networked branch above: for
                                    // example "35%" gives `icon_battery_2`.
                                    int percent = Integer.parseInt(electric.replace("%", ""));
                                    if (percent >= 0 && percent < 10) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_1);
                                    } else if (percent >= 10 && percent < 40) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_2);
                                    } else if (percent >= 40 && percent < 60) {
                                        iv_lock_power.setImageResource(R.drawable.icon_battery_3);
                                    } else if (percent >= 60 && percent < 90) {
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

                        // A null model is treated as empty, and the model is upper-cased so that
                        // "v5" matches "V5". Any model not listed, including an empty one, gets
                        // the `icon_lock_h1` picture.
                        String model = itemData.getModel() == null ? "" : itemData.getModel();
                        if (!TextUtils.isEmpty(model))
                            model = model.toUpperCase();

                        if (model.equals("F1C"))
                            iv_lock_pic.setImageResource(R.drawable.icon_lock_f1c);
                        else if (model.equals("F1D"))
                            iv_lock_pic.setImageResource(R.drawable.icon_lock_f1d);
                        else if (model.equals("V3"))
                            iv_lock_pic.setImageResource(R.drawable.icon_lock_v3);
                        else if (model.equals("V5"))
                            iv_lock_pic.setImageResource(R.drawable.icon_lock_v5);
                        else if (model.equals("V7"))
                            iv_lock_pic.setImageResource(R.drawable.icon_lock_v7);
                        else
                            iv_lock_pic.setImageResource(R.drawable.icon_lock_h1);

                        // Any nonzero `bindingType` shows the share label. `onItemClick` tests the
                        // same value when picking a detail screen.
                        if (itemData.getBindingType() != 0)
                            tv_lock_share.setVisibility(View.VISIBLE);
                        else
                            tv_lock_share.setVisibility(View.GONE);
                    }
                };
            }
        });

        // The activity itself handles row taps, in `onItemClick`.
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mListViewAdapter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        CommonUtil.compatibilityStatusBarBg(mImmersionBar, null);
        mImmersionBar 
                .a(mToolbar, R.color.white, R.color.white)
                .h(true)
                .a(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        initListView();

        // Gives the history code below a shared-preferences helper for reading and writing the
        // saved queries.
        spUtil = SpHelper.getInstance();

        // Null means nothing is saved, which includes after a clear. The saved set is copied into
        // a list whose order follows the set's iteration, not the order in which queries were
        // typed.
        Set<String> stringSet = spUtil.getStringSet(spSearchHistoryKey);
        if (stringSet == null)
            list_history = new ArrayList<>();
        else
            list_history = new ArrayList<>(stringSet);

        // The clear button is shown only when at least one past query exists.
        if (list_history.size() > 0)
            btn_clear_history.setVisibility(View.VISIBLE);
        else
            btn_clear_history.setVisibility(View.GONE);

        // The screen opens on the history grid, with the result list hidden.
        ll_listView.setVisibility(View.GONE);
        WrapHeightGridLayoutManager layoutManager = new WrapHeightGridLayoutManager(mContext, 3);
        rv_history.setLayoutManager(layoutManager);
        rv_history.setAdapter(historySearchAdapter = new SearchHistoryAdapter(this, list_history));

        historySearchAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String history) {
                CommonUtil.hideSoftInput(SearchActivity.this, et_search);
                et_search.setText(history);
                lockListFromWeb(history);
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Any other action returns
                // false and keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box shows a toast asking for a device name. Text made only of
                    // spaces still counts as non-empty and is searched.
                    if(et_search.getText().length()!=0){
                        String search = et_search.getText().toString();
                        // The search is sent before the duplicate check, so a repeated query still
                        // runs.
                        lockListFromWeb(search);
                        // The duplicate check ignores case. Typing "V5" when "v5" is stored
                        // searches, then returns false, and leaves the history and its saved copy
                        // unchanged.
                        for (String str: list_history) {
                            if (str.equalsIgnoreCase(search))
                                return false;
                        }
                        list_history.add(search);

                        // The history is saved as a `HashSet`, so the saved copy does not keep the
                        // order in which queries were added.
                        Set<String> set = new HashSet<>(list_history);
                        spUtil.editor.putStringSet(spSearchHistoryKey, set);    // 保存历史数据
                        // `commit` writes the change synchronously before the grid is refreshed.
                        spUtil.editor.commit();

                        // The first saved query makes the clear button appear.
                        if (btn_clear_history.getVisibility() == View.GONE)
                            btn_clear_history.setVisibility(View.VISIBLE);

                        historySearchAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.show("请输入设备名称");
                    }
                    return true;
                }
                return false;
            }
        });

        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_clear_history.setVisibility(View.GONE);
                // Puts null under the history key to wipe the saved history. The shared list is
                // then emptied in place so that the grid adapter, which holds the same list, shows
                // nothing.
                spUtil.editor.putStringSet(spSearchHistoryKey, null);    // 保存空数据
                spUtil.editor.commit();
                list_history.clear();
                historySearchAdapter.notifyDataSetChanged();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before closing the screen.
                CommonUtil.hideSoftInput(mContext, et_search);
                finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only box returns to the history grid and empties the
                // result list, so old matches are not left behind.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    rv_history.setVisibility(View.VISIBLE);
                    ll_listView.setVisibility(View.GONE);
                    mListViewAdapter.getDataList().clear();
                    mListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 按设备名称搜索锁列表
    public void lockListFromWeb(String deviceName) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", LockApplication.getInstance().getUserInfo().getMobile());
        map.put("page", 1);
        map.put("limit", 100);
        map.put("deviceName", deviceName);

        CalReqWrapper crw = new CalReqWrapper(this, Request.Method.POST, "https://smart-lock.example/lock/api/applet/device/getDeviceList", map, TAG_LOG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects the devices under `results.data`. If either is missing, a
                    // `JSONException` is caught and printed, and the screen stays as it was.
                    JSONObject results = jsonObject.getJSONObject("results");
                    JSONArray jsonArray = results.getJSONArray("data");
                    List<LockInfo> list = GsonUtil.fromJson(jsonArray.toString(), new TypeToken<ArrayList<LockInfo>>() {
                    }.getType());

                    // Matches show the list and hide the history. No matches bring the history
                    // back with a "device not found" toast.
                    if (list != null && list.size() > 0) {
                        rv_history.setVisibility(View.GONE);
                        ll_listView.setVisibility(View.VISIBLE);
                    } else {
                        ll_listView.setVisibility(View.GONE);
                        rv_history.setVisibility(View.VISIBLE);
                        ToastUtil.show("未搜索到该设备，请重新搜索");
                    }

                    // Replaces the old results with the new ones rather than appending to them.
                    mListViewAdapter.getDataList().clear();
                    mListViewAdapter.getDataList().addAll(list);
                    mListViewAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(String flg, String msg) {
                // Shows the server's own error message.
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                // Any exception shows a generic network-error toast.
                ToastUtil.show("网络异常");
            }
        });

        // The request is sent only once it is added to the queue.
        crw.add2Queue();
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_lock;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x108 is the request code that `onItemClick` uses. An OK result is passed on to this
        // screen's caller, and the search is rerun with the current box text.
        if (requestCode == 0x108 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            lockListFromWeb(et_search.getText().toString());
        }
    }

    @Override
    public void onItemClick(PLAAdapterView<?> adapterView, View view, int position, long id) {
        // Reads the tapped `LockInfo` from the adapter view's own adapter at the tapped position
        // and passes it on as a serializable extra.
        LockInfo lockInfo = (LockInfo) adapterView.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LockInfo", lockInfo);

        // Locks with `isBluetooth` of 0 go to `LockDetailActivity` only when `bindingType` is 0; a
        // nonzero `bindingType` sends them to `LockNoBleDetailActivity`. All other locks go to
        // `LockNoBleDetailActivity`.
        if(lockInfo.getIsBluetooth() == 0) {
            // 蓝牙状态：0-没蓝牙
            if(lockInfo.getBindingType() != 0)
                readyGoForResult(LockNoBleDetailActivity.class, 0x108, bundle);
            else
                readyGoForResult(LockDetailActivity.class, 0x108, bundle);
        } else {
            readyGoForResult(LockNoBleDetailActivity.class, 0x108, bundle);
        }
    }
}
