/*
 * Shows and edits a lock's settings over Bluetooth. On start it sends one command to the device
 * named by the LockInfo passed in the starting intent, parses the reply into LockSettings, and
 * fills each row's label plus a matching string segment field. Each row opens a wheel picker whose
 * choice updates both the label and its segment. Submit joins the nine segments in a fixed order
 * into one "param" value and sends it with a second command. The open segment is shared by two
 * pickers, combining the open-type and normally-open choices, and the loading dialog made by the
 * first request is reused by the submit.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.common.ui.dialog.wheel.WheelPickerDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.command.LockSettings;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class LockSettingParamActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_setting_language)
    TextView tv_setting_language;
    @InjectView(R.id.tv_setting_voice)
    TextView tv_setting_voice;
    @InjectView(R.id.ll_setting_language)
    LinearLayout ll_setting_language;
    @InjectView(R.id.ll_setting_voice)
    LinearLayout ll_setting_voice;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.tv_open_type)
    TextView tv_open_type;
    @InjectView(R.id.tv_normally_open)
    TextView tv_normally_open;
    @InjectView(R.id.tv_anti_prying_warm)
    TextView tv_anti_prying_warm;
    @InjectView(R.id.tv_dynamic_pwd)
    TextView tv_dynamic_pwd;
    @InjectView(R.id.tv_open_direction)
    TextView tv_open_direction;
    @InjectView(R.id.tv_setting_ble)
    TextView tv_setting_ble;
    @InjectView(R.id.tv_setting_net)
    TextView tv_setting_net;
    @InjectView(R.id.tv_open_time)
    TextView tv_open_time;
    /**
     * Set once from the intent extras in getBundleExtras; its device serial addresses both
     * Bluetooth commands.
     */
    private LockInfo mLockInfo;

    private int getOrSet = 1;

    /**
     * Label lists for the pickers. A row's picked index is also the number stored for that
     * setting, and setData indexes these arrays with values read from the lock, so a value at or
     * beyond an array's length throws ArrayIndexOutOfBoundsException. levels_close_open is shared
     * by the five on/off rows.
     */
    String[] levels_language = {"", ""};
    String[] levels_voice = {"", "", "", ""};
    String[] levels_open_type = {"", ""};
    String[] levels_close_open = {"", ""};
    String[] levels_open_direction = {"", ""};
    String[] levels_open_time = {"", "", "", "", "", ""};

    /**
     * Kept as numbers, unlike the other settings, because the open segment is derived from both of
     * them.
     */
    int open_type;
    int normally_open;
    /**
     * One string segment per setting. updateParam joins them in the order voice, language, open,
     * anti_prying_warm, dynamic_pwd, open_direction, ble, net, open_time, so these fields, not the
     * labels, decide what is sent.
     */
    String language = "";
    String voice = "";
    String open = "";
    String anti_prying_warm = "";
    String dynamic_pwd = "";
    String open_direction = "";
    String ble = "";
    String net = "";
    String open_time = "";
    /**
     * Created in lockParam and reused by updateParam for the submit request.
     */
    private LoadingCircleDialog loadingCircleDialog;

    /**
     * Reads the current settings by passing command 6, false and a dialog that touches outside
     * cannot cancel to bleCommand. A failure shows the message and closes the screen, so no
     * unfilled form is left open. Success hands the reply text to LockSettings and on to setData.
     */
    private void lockParam() {
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        NSBLEClient.bleCommand(this, this.mLockInfo.getDeviceSn(), 6, false, this.loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int nsResultCode, String nsResultMessage) {
                ToastUtil.show(nsResultMessage);
                LockSettingParamActivity.this.loadingCircleDialog.dismiss();
                LockSettingParamActivity.this.finish();
            }

            @Override
            public void onSuccess(int nsResultCode, String nsResultMessage) {
                LockSettingParamActivity.this.loadingCircleDialog.dismiss();
                LogUtils.d("", nsResultMessage);
                // The raw reply is logged before parsing; setData reads the parsed values through
                // the LockSettings getters.
                LockSettingParamActivity.this.setData(new LockSettings(nsResultMessage));
            }
        });
    }

    /**
     * Fills each label from its label array, except open time, which is shown as its number, and
     * seeds the segment fields.
     */
    private void setData(LockSettings mLockSettings) {
        this.tv_setting_language.setText(this.levels_language[mLockSettings.getLanguage()]);
        this.tv_setting_voice.setText(this.levels_voice[mLockSettings.getVoice()]);
        this.tv_open_type.setText(this.levels_open_type[mLockSettings.getOpenType()]);
        // Stored so the open-type picker can later combine its choice with the normally-open flag,
        // and the flag picker can branch on the type.
        this.open_type = mLockSettings.getOpenType();
        this.tv_normally_open.setText(this.levels_close_open[mLockSettings.getOpenModeFlag()]);
        this.normally_open = mLockSettings.getOpenModeFlag();
        this.tv_anti_prying_warm.setText(this.levels_close_open[mLockSettings.getAntiPryingWarm()]);
        this.tv_dynamic_pwd.setText(this.levels_close_open[mLockSettings.getDynamicPwd()]);
        this.tv_open_direction.setText(this.levels_open_direction[mLockSettings.getOpenDirection()]);
        this.tv_setting_ble.setText(this.levels_close_open[mLockSettings.getBle()]);
        this.tv_setting_net.setText(this.levels_close_open[mLockSettings.getNet()]);
        this.tv_open_time.setText(mLockSettings.getOpenTime() + "");
        // Each segment starts as read, as its picker would write it, so a submit sends them all.
        this.voice = String.format("", mLockSettings.getVoice());
        this.language = String.format("", mLockSettings.getLanguage());
        // The open type is offset by 2 when the normally-open flag is set, packing both settings
        // into one segment. Type 0 or 1 with flag 0 gives "0" or "1"; with flag 1 it gives "2" or
        // "3".
        this.open = (this.normally_open == 0 ? this.open_type : this.open_type + 2) + "";
        this.anti_prying_warm = String.format("", mLockSettings.getAntiPryingWarm());
        this.dynamic_pwd = String.format("", mLockSettings.getDynamicPwd());
        this.open_direction = String.format("", mLockSettings.getOpenDirection());
        this.ble = String.format("", mLockSettings.getBle());
        this.net = String.format("", mLockSettings.getNet());
        this.open_time = String.format("", mLockSettings.getOpenTime());
    }

    /**
     * Sends the edited settings. The segments are joined with no separator and put under the key
     * "param", then sent as command 7 with true and the dialog created by lockParam.
     */
    private void updateParam() {
        // The dialog exists only after lockParam has run, so the message is set only when it is
        // present.
        if (this.loadingCircleDialog != null) {
            this.loadingCircleDialog.setMessage("");
        }
        String strParam = voice + language + open + anti_prying_warm
                + dynamic_pwd + open_direction + ble + net + open_time;
        Map paramMap = new HashMap<>();
        paramMap.put("param", strParam);
        NSBLEClient.bleCommand(this, this.mLockInfo.getDeviceSn(), 7, true, this.loadingCircleDialog, paramMap, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int nsResultCode, String nsResultMessage) {
                // Unlike a failed read, a failed write keeps the screen open with its edits, so
                // submit can be tapped again.
                ToastUtil.show(nsResultMessage);
                LockSettingParamActivity.this.loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccess(int nsResultCode, String nsResultMessage) {
                LockSettingParamActivity.this.loadingCircleDialog.dismiss();
                ToastUtil.show("");
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The starting intent must carry a serializable LockInfo under this key. Both commands
        // read its device serial, and a missing extra leaves mLockInfo null.
        this.mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_setting_param;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The spacer view_bar takes the status bar's height. The toolbar then becomes the action
        // bar with an up arrow and no title, and onOptionsItemSelected handles that arrow.
        int statusBarH = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams barparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarH);
        this.view_bar.setLayoutParams(barparams);
        this.mImmersionBar.a(this.mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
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
    protected void initViewsAndEvents() {
        // The read request starts as soon as the views are ready; the rows stay unfilled until its
        // reply arrives.
        lockParam();

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @OnClick({R.id.ll_setting_language,
            R.id.ll_setting_voice, R.id.ll_open_type, R.id.ll_normally_open, R.id.ll_anti_prying_warm,
            R.id.ll_dynamic_pwd, R.id.ll_open_direction, R.id.ll_setting_ble, R.id.ll_setting_net, R.id.ll_open_time, R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            updateParam();
        } else if (view.getId() == R.id.ll_setting_language) {
            WheelPickerDialog.show(this, this.levels_language, "", 2,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_setting_language.setText(value);
                            // The wheel's current index, not the label text, becomes the segment
                            // value; the same holds for the other index-based rows.
                            language = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_setting_voice) {
            WheelPickerDialog.show(this, this.levels_voice, "", 4,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_setting_voice.setText(value);
                            voice = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_open_type) {
            WheelPickerDialog.show(this, this.levels_open_type, "", 3,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_open_type.setText(value);
                            // The new type is combined with the stored normally-open flag in the
                            // same way as in setData: type 1 with flag 1 gives "3", and with flag
                            // 0 it gives "1".
                            open_type = wheel.getCurrentItem();
                            if (normally_open == 0) {
                                open = open_type + "";
                            } else {
                                open = (open_type + 2) + "";
                            }
                        }
                    });
        } else if (view.getId() == R.id.ll_normally_open) {
            WheelPickerDialog.show(this, this.levels_close_open, "", 3,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_normally_open.setText(value);
                            // The flag is stored for later open-type picks, and the branches below
                            // set open from the stored type and this new flag.
                            normally_open = wheel.getCurrentItem();
                            if (open_type == 0) {
                                if (normally_open == 0) {
                                    open = "";
                                } else {
                                    open = "";
                                }
                            } else {
                                if (normally_open == 0) {
                                    open = "";
                                } else {
                                    open = "";
                                }
                            }
                        }
                    });
        } else if (view.getId() == R.id.ll_anti_prying_warm) {
            WheelPickerDialog.show(this, this.levels_close_open, "", 3,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_anti_prying_warm.setText(value);
                            anti_prying_warm = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_dynamic_pwd) {
            WheelPickerDialog.show(this, this.levels_close_open, "", 3,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_dynamic_pwd.setText(value);
                            dynamic_pwd = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_open_direction) {
            WheelPickerDialog.show(this, this.levels_open_direction, "", 3,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_open_direction.setText(value);
                            open_direction = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_setting_ble) {
            WheelPickerDialog.show(this, this.levels_close_open, "", 3,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_setting_ble.setText(value);
                            ble = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_setting_net) {
            WheelPickerDialog.show(this, this.levels_close_open, "", 5,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_setting_net.setText(value);
                            net = String.format("", wheel.getCurrentItem());
                        }
                    });
        } else if (view.getId() == R.id.ll_open_time) {
            WheelPickerDialog.show(this, this.levels_open_time, "", 4,
                    new WheelPickerDialog.OnWheelSelectedListener() {
                        @Override
                        public void onClickListener(AbstractWheel wheel, String value) {
                            tv_open_time.setText(value + "");
                            // Unlike the other rows, the label text itself is parsed as an
                            // integer, so a label that is not a decimal number throws
                            // NumberFormatException inside the listener.
                            open_time = String.format("", Integer.parseInt(value));
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Bluetooth client is closed when the screen is destroyed, after the base class has
        // run its own teardown.
        NSBLEClient.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initImmersionBar acts like the back button, and the call to
        // super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
