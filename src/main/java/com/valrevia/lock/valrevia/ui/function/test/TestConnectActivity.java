/*
 * Measures, run by run, how long it takes to find, connect to and authorise one lock over
 * Bluetooth, and lists a row per run. refresh resets the counters, starts a shared 1 ms tick timer
 * if none runs and calls connectDevice. The tick posts to the UI thread, raising allTime and
 * copying it into the search or connect time as the static stopSearch and stopConnect flags allow,
 * while LockCommander callbacks and the connect status listener flip those flags. Each run ends in
 * time(), which adds a Bletest row; in auto mode a CountDownTimer waits autoTime ms and calls
 * refresh again until autoCount reaches 0, when success statistics are shown.
 */
package com.valrevia.lock.valrevia.ui.function.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.NumberUtil;
import com.common.utils.SpHelper;
import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.command.LockCommander;
import com.inuker.bluetooth.library.command.LockController;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TestConnectActivity extends BaseActivity {
    /**
     * Handed to the BLE client with the mac when the lock is found, and again once it is
     * authorised. Clearing stopConnect here freezes connect_Time at its last tick value.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16: connected, so the connect time stops growing and the auth starts
            if (status == 16) {
                stopConnect = false;
            }
        }
    };

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.listview)
    LoadMoreListView listview;
    @InjectView(R.id.ll_tongji)
    LinearLayout ll_tongji;
    @InjectView(R.id.btn_auto)
    Button btn_auto;
    @InjectView(R.id.tv_mac)
    TextView tv_mac;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.et_auto_count)
    EditText et_auto_count;
    @InjectView(R.id.et_auto_time)
    EditText et_auto_time;
    @InjectView(R.id.et_auto_connect_count)
    EditText et_auto_connect_count;
    @InjectView(R.id.tv_connect_time)
    TextView tv_connect_time;
    @InjectView(R.id.tv_search_time)
    TextView tv_search_time;
    @InjectView(R.id.tv_connect_power_time)
    TextView tv_connect_power_time;
    @InjectView(R.id.tv_connect_count)
    TextView tv_connect_count;
    @InjectView(R.id.tv_connect_fail)
    TextView tv_connect_fail;
    @InjectView(R.id.tv_connect_fail_time)
    TextView tv_connect_fail_time;
    @InjectView(R.id.tv_success)
    TextView tv_success;
    @InjectView(R.id.tv_success_count)
    TextView tv_success_count;
    @InjectView(R.id.tv_fail_count)
    TextView tv_fail_count;

    /**
     * Static, so every instance of this activity shares them. The tick reads them inside
     * runOnUiThread and the callbacks set them. While stopSearch is true, each tick copies allTime
     * into search_Time; while stopConnect is true, connect_Time = allTime - search_Time -
     * fail_Time.
     */
    public static boolean stopSearch = true;
    public static boolean stopConnect = false;
    int connectStatus;
    /**
     * Created together in refresh only when both are null, and cancelled and nulled together. A
     * cancelled java.util.Timer cannot be scheduled again, so nulling lets the next refresh build
     * a fresh pair.
     */
    public Timer mTickTimer;
    public TimerTask mTickTask;
    /**
     * Runs left in the series. time() lowers it by one for every finished run, manual or auto, and
     * ends the series when it reaches 0.
     */
    int autoCount = 10;
    /**
     * Wait between runs in ms, used as the length of the CountDownTimer made in time().
     */
    int autoTime = 3000;
    /**
     * Tick count of the current run, reset to 1 in refresh and shown as ms; the other times are
     * cut from it. Example: allTime 2500 with search_Time 1200 and connect_Time 800 gives
     * power_Time 500 on authorisation.
     */
    int allTime = 1;
    int search_Time;
    int connect_Time;
    int power_Time;
    int connect_count;
    int fail_count;
    int fail_Time;
    /**
     * Rows of finished runs. It is cleared when an auto series starts, so the statistics in time()
     * cover only that series plus any manual runs added since.
     */
    private ListViewDataAdapter<Bletest> mListViewAdapter = null;

    /**
     * Builds the list adapter; each holder inflates the item layout once in createView and refills
     * its texts from a Bletest in showData.
     */
    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<Bletest>() {
            @Override
            public ViewHolderBase<Bletest> createViewHolder(int type) {
                return new ViewHolderBase<Bletest>() {
                    TextView tv_id;
                    TextView tv_time;
                    TextView tv_search_time;
                    TextView tv_connect_time;
                    TextView tv_connect_power_time;
                    TextView tv_connect_count;
                    TextView tv_connect_fail;
                    TextView tv_connect_fail_time;

                    @Override
                    public View createView(LayoutInflater mInflater) {
                        View view = mInflater.inflate(R.layout.activity_test_connect_item, null);
                        tv_id = ButterKnife.findById(view, R.id.tv_id);
                        tv_time = ButterKnife.findById(view, R.id.tv_time);
                        tv_connect_time = ButterKnife.findById(view, R.id.tv_connect_time);
                        tv_search_time = ButterKnife.findById(view, R.id.tv_search_time);
                        tv_connect_power_time = ButterKnife.findById(view, R.id.tv_connect_power_time);
                        tv_connect_count = ButterKnife.findById(view, R.id.tv_connect_count);
                        tv_connect_fail = ButterKnife.findById(view, R.id.tv_connect_fail);
                        tv_connect_fail_time = ButterKnife.findById(view, R.id.tv_connect_fail_time);
                        return view;
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void showData(int position, Bletest itemData) {
                        // Connect times above 3000 are coloured red. The string parses because
                        // time() stores int counters.
                        if (Integer.parseInt(itemData.getConnectTime()) > 3000) {
                            tv_connect_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_DD4C4F));
                        } else {
                            tv_connect_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                        }
                        // A run with one failure colours its fail texts red and puts the connect
                        // time back to the normal colour, even when it passed 3000.
                        if (Integer.parseInt(itemData.getFailCount()) == 1) {
                            tv_connect_fail.setTextColor(ContextCompat.getColor(mContext, R.color.color_DD4C4F));
                            tv_connect_fail_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_DD4C4F));
                            tv_connect_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                        } else {
                            tv_connect_fail.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                            tv_connect_fail_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                        }
                        tv_id.setText(itemData.getId() + "");
                        tv_time.setText("总时长：" + itemData.getTime() + "ms");
                        tv_search_time.setText("搜索时长：" + itemData.getSearchTime() + "ms");
                        tv_connect_time.setText("连接时长：" + itemData.getConnectTime() + "ms");
                        tv_connect_count.setText("连接次数：" + itemData.getConnectCount());
                        tv_connect_power_time.setText("鉴权时长：" + itemData.getPowerTime() + "ms");
                        tv_connect_fail.setText("失败次数：" + itemData.getFailCount());
                        tv_connect_fail_time.setText("失败用时：" + itemData.getFailTime() + "ms");
                    }
                };
            }
        });
        listview.setAdapter(mListViewAdapter);
    }

    /**
     * Closes a failed run. Both flags are cleared, so the tick stops moving search and connect
     * time, and whatever the run took beyond search and connect is booked as fail time. Example:
     * allTime 4000, search_Time 1500 and connect_Time 2000 give fail_Time 500. The row is then
     * recorded through time(), the same as a success.
     */
    private void errorCallBack(int error) {
        connectStatus = -1;
        stopSearch = false;
        stopConnect = false;
        fail_count++;
        fail_Time = allTime - search_Time - connect_Time;
        tv_connect_fail.setText("失败次数：" + fail_count);
        tv_connect_fail_time.setText("失败时长：" + fail_Time + "ms");
        time();
    }

    /**
     * One run: search for the lock, connect, then auth with the cached admin password through
     * LockCommander, timing each step; the run ends in time() with its row.
     */
    private void connectDevice() {
        connectStatus = 0;
        // Lets the tick copy allTime into search_Time until the lock is found. stopConnect, set
        // true by refresh, is also on, but connect_Time stays 0 during the search, as noted at the
        // tick.
        stopSearch = true;
        connect_count++;
        tv_connect_count.setText("连接次数：" + connect_count);
        // The admin password is read from SpHelper under the MD5 hex string of the device serial.
        String adminPwd = SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(mLockInfo.getDeviceSn()));
        LockCommander.getInstance().bleCommand(this, mLockInfo.getDeviceSn(), "", adminPwd, LockCommander.OP_POWER,
                false, null, new LockCommander.Callback() {
                    @Override
                    public void onSuccess(int code, String message, String mac) {
                        // Only these two success codes are handled; any other code leaves the
                        // flags and timers as they are.
                        if (code == LockController.CODE_DEVICE_FOUND) {
                            // found: the search time stops, the connect time grows
                            stopSearch = false;
                            stopConnect = true;
                            tv_mac.setText("设备名称：" + mLockInfo.getDeviceName() + "     mac：" + mac);
                            LockCommander.getBleClient().b(mac, mConnectStatusListener);
                        } else if (code == LockController.CODE_AUTHORISED) {
                            stopConnect = false;
                            // The time left after search and connect is counted as auth time.
                            // time() then records the row and, in a series, schedules the next
                            // refresh.
                            power_Time = allTime - search_Time - connect_Time;
                            tv_connect_power_time.setText("鉴权时长：" + power_Time + "ms");
                            LockCommander.getBleClient().a(mac, mConnectStatusListener);
                            LockCommander.getInstance().closeConnect();
                            time();
                        }
                    }

                    @Override
                    public void onFail(int code, String message, String mac) {
                        errorCallBack(code);
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_test_connect;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar is sized to the status bar height, so the content below starts under the status
        // bar.
        int height = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();
        // The toolbar shows only the up arrow, and onOptionsItemSelected maps it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extras must carry a LockInfo under "LockInfo", because initViewsAndEvents and
        // connectDevice call its getters directly.
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    LockInfo mLockInfo;

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViewsAndEvents() {
        initListView();
        tv_mac.setText("设备名称：" + mLockInfo.getDeviceName() + "     mac：");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * True while an auto series runs; btn_auto toggles it.
     */
    boolean isAuto = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tick and the countdown, so no further ticks or refresh calls are scheduled
        // for this activity.
        if (mTickTimer != null && mTickTask != null) {
            mTickTimer.cancel();
            mTickTask.cancel();
            mTickTimer = null;
            mTickTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LockCommander.getBleClient().a();
    }

    @OnClick({R.id.btn_auto, R.id.btn_connect, R.id.btn_break})
    public void onClick(View view) {
        // btn_connect starts a single run outside auto mode. It still passes through time(), which
        // lowers autoCount.
        if (view.getId() == R.id.btn_connect) {
            refresh();
        } else if (view.getId() == R.id.btn_break) {
            LockCommander.getBleClient().a();
        } else if (view.getId() == R.id.btn_auto) {
            if (isAuto) {
                isAuto = false;
                // The countdown is cancelled and dropped, so the next series makes one with its own
                // interval.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (mTickTimer != null && mTickTask != null) {
                    mTickTimer.cancel();
                    mTickTask.cancel();
                    mTickTimer = null;
                    mTickTask = null;
                }
                btn_auto.setText("AUTO");
            } else {
                // An empty count box falls back to 10 runs, and an empty time box to 5000 ms.
                String count = et_auto_count.getText().toString().trim();
                if (!TextUtils.isEmpty(count)) {
                    autoCount = NumberUtil.parseInt(count, 10);
                } else {
                    autoCount = 10;
                }
                String time = et_auto_time.getText().toString().trim();
                if (!TextUtils.isEmpty(time)) {
                    autoTime = NumberUtil.parseInt(time, 10);
                } else {
                    autoTime = 5000;
                }
                // Starting a series hides the old statistics, empties the list and restarts row
                // ids at 1 before the first run.
                ll_tongji.setVisibility(View.GONE);
                mListViewAdapter.getDataList().clear();
                mListViewAdapter.notifyDataSetChanged();
                autoId = 1;
                btn_auto.setText("CANCEL(" + autoCount + ")");
                isAuto = true;
                refresh();
            }
        }
    }

    private void refresh() {
        // Resets all per-run state before every run, including connect_count and fail_count, so
        // each row holds only its own run's numbers.
        stopSearch = false;
        stopConnect = true;
        tv_connect_fail_time.setText("失败时长：");
        tv_connect_fail.setText("失败次数：");
        tv_connect_count.setText("连接次数：");
        tv_search_time.setText("搜索时长：");
        tv_connect_time.setText("连接时长：");
        tv_connect_power_time.setText("鉴权时长：");
        allTime = 1;
        search_Time = 0;
        connect_Time = 0;
        fail_Time = 0;
        power_Time = 0;
        connect_count = 0;
        fail_count = 0;
        // The tick timer is shared by all runs of a series. It is made only when none exists, and
        // it keeps running through the countdown between runs, with allTime reset to 1 above.
        if (mTickTimer == null && mTickTask == null) {
            mTickTimer = new Timer();
            mTickTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            // Ticks that arrive while the activity is finishing change nothing.
                            if (!isFinishing()) {
                                allTime++;
                                tv_time.setText("总时长：" + allTime);
                                // Search is updated before connect, so in a tick where both flags
                                // are on, connect_Time = allTime - allTime - 0 comes out 0.
                                if (stopSearch) {
                                    search_Time = allTime;
                                    tv_search_time.setText("搜索时长：" + search_Time + "ms");
                                }
                                if (stopConnect) {
                                    connect_Time = allTime - search_Time - fail_Time;
                                    tv_connect_time.setText("连接时长：" + connect_Time + "ms");
                                }
                            }
                        }
                    });
                }
            };
            // ticks every millisecond
            mTickTimer.schedule(mTickTask, 0, 1);
        }
        connectDevice();
    }

    private int autoId = 1;

    CountDownTimer timer;

    private void time() {
        // Records the finished run as a row, with the counters turned into strings, and then
        // counts down the series.
        Bletest bletest = new Bletest();
        bletest.setId(autoId++);
        bletest.setTime(allTime + "");
        bletest.setSearchTime(search_Time + "");
        bletest.setConnectTime(connect_Time + "");
        bletest.setPowerTime(power_Time + "");
        bletest.setConnectCount(connect_count + "");
        bletest.setFailCount(fail_count + "");
        bletest.setFailTime(fail_Time + "");
        mListViewAdapter.getDataList().add(bletest);
        mListViewAdapter.notifyDataSetChanged();
        autoCount--;
        // On the last run the tick timer stops, auto mode ends and the statistics are worked out
        // over every listed row.
        if (autoCount == 0) {
            if (mTickTimer != null && mTickTask != null) {
                mTickTimer.cancel();
                mTickTask.cancel();
                mTickTimer = null;
                mTickTask = null;
            }
            isAuto = false;
            timer = null;
            btn_auto.setText("AUTO");
            List<Bletest> data = mListViewAdapter.getDataList();
            String count = et_auto_connect_count.getText().toString().trim();
            // The failures a run may have and still count as a success. An empty box means 0.
            int failThreshold = 0;
            if (!TextUtils.isEmpty(count)) {
                // The box must hold a decimal integer, since Integer.parseInt reads it directly.
                failThreshold = Integer.parseInt(count);
            }
            int ok = 0;
            int fail = 0;
            // Example: 10 rows with a threshold of 0, 8 of them with failCount 0, give ok 8 and
            // fail 2, and a rate of 0.8 shown as about 80%.
            for (int i = 0; i < data.size(); i++) {
                if (Integer.parseInt(data.get(i).getFailCount()) > failThreshold) {
                    fail++;
                } else {
                    ok++;
                }
            }
            ll_tongji.setVisibility(View.VISIBLE);
            // success rate: successful runs / all runs
            float v = (float) ok / (float) data.size();
            tv_success.setText("成功率：" + (v * 100) + "%");
            tv_success_count.setText("成功次数：" + ok);
            tv_fail_count.setText("失败次数：" + fail);
        } else {
            // Later runs restart the same countdown, so its length stays the autoTime that was
            // read when it was first made.
            if (timer != null) {
                timer.start();
            } else {
                // Ticks every 1000 ms but does nothing per tick. onFinish shows the runs left on
                // the button and starts the next run.
                timer = new CountDownTimer(autoTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        timer.cancel();
                        btn_auto.setText("CANCEL(" + autoCount + ")");
                        refresh();
                    }
                }.start();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home goes back, and the item is still passed on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(com.github.obsessive.library.event.EventMessage eventMessage) {

    }
}
