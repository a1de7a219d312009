/*
 * Runs lock commands over Bluetooth by serial number, keeping per-lock data in shared preferences
 * between calls. An entry point stores the caller's callback and loading dialog in static fields.
 * It then either reuses the admin password hash cached for that serial, prompts for one, or takes
 * one from the caller for a shared key, and hands off to connectDevice. connectDevice drives the
 * inherited command flow and caches the found MAC address and the accepted password. An expired
 * key clears that cache and leads back to the password prompt; the remaining methods are hashing
 * and TOTP helpers.
 */
package com.valrevia.lock.valrevia.ble;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import common.crypto.util.CipherUtil;
import crypto.otp.util.TotpCode;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.SpHelper;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.inuker.bluetooth.library.command.LockCommander;
import com.inuker.bluetooth.library.command.LockController;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.function.lock.BleLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.CheckBlePwdActivity;
import com.valrevia.lock.valrevia.ui.function.lock.OpenLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.ShareOpenLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.BleNoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.OpenLockRecordActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingParamActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingPowerSaveActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 蓝牙工具类，根据 sn 连接门锁并执行指令
 */
public class NSBLEClient extends LockCommander {
  /**
   * Only one callback and one dialog exist at a time. Each entry call overwrites them, so a second
   * command started before the first finishes sends the first one's later results to the newer
   * callback.
   */
  private static OnNSBLEConnectCallBack onCallBack;
  private static Dialog loadingDialog;
  private static SpHelper sharedPrefs = SpHelper.getInstance();
  /**
   * Read only on ERROR_KEY_EXPIRED, where "0A" shows a toast instead of the retry dialog; nothing
   * in this class assigns it.
   */
  public static String customerCode;
  /**
   * Set by each entry point before connecting. When true, a successful authorisation leaves the
   * password cache under MD5(sn) untouched.
   */
  private static boolean isShareKey = false;

  /**
   * PAPAM，对注册密码的通用处理（SHA-1 摘要）
   */
  public static String PAPAM(String socPass) {
    // Returns the hex SHA-1 of whatever bytes CipherUtil.toBytes produces from socPass.
    return sha1Hex(CipherUtil.toBytes(socPass));
  }

  /**
   * 释放回调并关闭连接
   */
  public static void close() {
    // Clearing the callback first means a result arriving after this point is dropped by the null
    // checks in connectDevice.
    onCallBack = null;
    loadingDialog = null;
    getInstance().closeConnect();

  }

  /**
   * 连接蓝牙，该方法供给内方法回调
   */
  private static void connectDevice(Context context, String sn, String adminPwd, int op, boolean isKeepConnect, Map map) {
    // The MAC is cached under the MD5 of "mac_" + sn, apart from the password entry under the MD5
    // of sn alone. Nothing is saved for this key until a CODE_DEVICE_FOUND result stores one.
    String mac = sharedPrefs.getString(EncryptUtils.encryptMD5ToString("mac_" + sn));
    getInstance().bleCommand(context, sn, mac, adminPwd, op, isKeepConnect, map, new LockCommander.Callback() {
      @Override public void onSuccess(int code, String msg, String deviceMac) {
        if (code == LockController.CODE_DEVICE_FOUND) {//蓝牙搜索成功，获取到mac地址，保存
          sharedPrefs.putString(EncryptUtils.encryptMD5ToString("mac_" + sn), deviceMac);
          return;
        }
        if (code == LockController.CODE_AUTHORISED) {//exchange key成功，保存管理员密码
          // For a normal command, this is where a typed password hash becomes the cached one
          // reused by the next bleCommand for this sn.
          if (!isShareKey) {
            sharedPrefs.putString(EncryptUtils.encryptMD5ToString(sn), adminPwd);
          }
          return;//中间步骤不回调，结果随后到达（op 0 的结果即鉴权结果）
        }

        if (onCallBack != null) {
          onCallBack.onSuccess(code, msg);
        }
      }

      @Override public void onFail(int code, String msg, String deviceMac) {
        if (!TextUtils.isEmpty(deviceMac)) {
          LockCommander.getBleClient().a(deviceMac);//断开连接
        }
        if (onCallBack != null) {
          onCallBack.onFail(code, msg);
        }

        // The caller has already been told of the failure. The cached hash is then blanked so the
        // next bleCommand prompts, and outside "0A" the retry dialog opens at once with the same
        // op and map.
        if (code == LockController.ERROR_KEY_EXPIRED) {//密码错误，应该主动将管理员设定的密码删除，并提示
          sharedPrefs.putString(EncryptUtils.encryptMD5ToString(sn), "");
          if ("0A".equals(customerCode)) {
            ToastUtil.show("私钥已失效，请在门锁按88#后，重新进入详情页");
          } else {
            errorCallBack(context, sn, op, isKeepConnect, map);
          }
        }

      }
    });

  }

  /**
   * 输入管理员密码弹窗
   */
  private static void editPwdDialog(final Context context, final String sn, final int op, final boolean isKeepConnect, final Map map) {
    // The dialog ignores back and outside touches, so the user leaves it only through confirm,
    // which connects, or cancel, which reports failure.
    final View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_edit, null);
    final EditText et_admin_pwd = (EditText) ButterKnife.findById(view, R.id.et_admin_pwd);
    SpannableString temp = new SpannableString("请确认门锁已添加管理员密码");
    // The second argument true makes 15 a dip size.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
    temp.setSpan(ass, 0, temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    et_admin_pwd.setHint(new SpannedString(temp));
    final CommonDialog mDialog = new CommonDialog(context);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setCancelable(false);
    mDialog.setCustomView(view);
    mDialog.hideTitle();
    mDialog.hideMessage();
    mDialog.setPositiveListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String adminPwd = et_admin_pwd.getText().toString();
        if (TextUtils.isEmpty(adminPwd)) {
          ToastUtil.show(R.string.activity_temp_lock_pass_hint);
          return;
        }
        if (loadingDialog != null) {
          loadingDialog.show();
        }

        // The typed text is hashed with CipherUtil.md5, and this hash is what connectDevice passes
        // on and what CODE_AUTHORISED later caches.
        String adminPwdMD5 = CipherUtil.md5(adminPwd);

        CommonUtil.hideSoftInput(context, et_admin_pwd);//输入完成后将手机键盘收起，避免阻挡提示
        connectDevice(context, sn, adminPwdMD5, op, isKeepConnect, map);

        mDialog.dismiss();
      }
    });
    mDialog.setNegativeListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CommonUtil.hideSoftInput(context, et_admin_pwd);
        // Only these activity types are finished; from any other context the screen stays open and
        // the caller just gets 1008.
        if (context instanceof OpenLockActivity) {
          ((OpenLockActivity) context).finish();
        } else if (context instanceof CheckBlePwdActivity) {
          ((CheckBlePwdActivity) context).finish();
        } else if (context instanceof ShareOpenLockActivity) {
          ((ShareOpenLockActivity) context).finish();
        } else if (context instanceof BleNoteTabActivity) {
          ((BleNoteTabActivity) context).finish();
        } else if (context instanceof LockSettingParamActivity) {
          ((LockSettingParamActivity) context).finish();
        } else if (context instanceof OpenLockRecordActivity) {
          ((OpenLockRecordActivity) context).finish();
        } else if (context instanceof BleLockActivity) {
          ((BleLockActivity) context).finish();
        } else if (context instanceof LockSettingPowerSaveActivity) {
          ((LockSettingPowerSaveActivity) context).finish();
        }
        onCallBack.onFail(1008, "未输入管理员密码");
        mDialog.dismiss();
      }
    });
    mDialog.show();
  }

  /**
   * 蓝牙进入后，发送keyex错误，密码错误，提示重新输入
   */
  private static void errorCallBack(final Context context, final String sn, final int op, final boolean isKeepConnect, final Map map) {
    // With the cancel button hidden, confirming reopens editPwdDialog with the original sn, op,
    // keep-connect flag and map.
    final CommonDialog dialog = new CommonDialog(context);
    dialog.setTitle("密码错误");
    dialog.setMessage("管理员密码错误，请重新输入");
    dialog.getViewHolder().getButtonCancel().setVisibility(View.GONE);
    dialog.setPositiveListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        editPwdDialog(context, sn, op, isKeepConnect, map);
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * 蓝牙操作入口
   *
   * @param op 指令类型
   */
  public static void bleCommand(final Context context, final String sn, final int op, final boolean isKeepConnect, Dialog loadingDialog,
                                final OnNSBLEConnectCallBack onCallBack) {
    bleCommand(context, sn, op, isKeepConnect, loadingDialog, null, onCallBack);
  }

  /**
   * 蓝牙操作入口
   *
   * @param op    指令类型
   * @param extra 其他操作参数
   */
  public static void bleCommand(final Context context, final String sn, final int op, final boolean isKeepConnect, Dialog loadingDialog,
                                final Map extra, final OnNSBLEConnectCallBack onCallBack) {
    // The 1007 failure below goes to the onCallBack parameter directly, while results from
    // connectDevice are read through this static field.
    NSBLEClient.loadingDialog = loadingDialog;
    NSBLEClient.onCallBack = onCallBack;
    isShareKey = false;

    String adminPwdMD5 = sharedPrefs.getString(EncryptUtils.encryptMD5ToString(sn));

    if (getBleClient().d()) {
      if (!TextUtils.isEmpty(adminPwdMD5)) {
        if (NSBLEClient.loadingDialog != null) {
          NSBLEClient.loadingDialog.show();
        }
        connectDevice(context, sn, adminPwdMD5, op, isKeepConnect, extra);
      } else {
        editPwdDialog(context, sn, op, isKeepConnect, extra);
      }
    } else {
      // When getBleClient().d() is false, the caller gets 1007, getBleClient().e() is called and
      // no connection is attempted.
      onCallBack.onFail(1007, "蓝牙未开启");
      getBleClient().e();
    }
  }

  /**
   * 分享钥匙蓝牙操作入口
   *
   * @param op           指令类型
   * @param extra        其他操作参数
   * @param adminPassMD5 管理员密码处理后结果
   */
  public static void shareBleCommand(final Context context, final String sn, final int op, final boolean isKeepConnect, Dialog loadingDialog,
                                     final Map extra, final String adminPassMD5, final OnNSBLEConnectCallBack onCallBack) {
    NSBLEClient.loadingDialog = loadingDialog;
    NSBLEClient.onCallBack = onCallBack;
    // The password cache is neither read nor written on this path. An empty hash only shows a
    // toast and the callback is never called.
    isShareKey = true;

    if (getBleClient().d()) {
      if (!TextUtils.isEmpty(adminPassMD5)) {
        if (NSBLEClient.loadingDialog != null) {
          NSBLEClient.loadingDialog.show();
        }
        connectDevice(context, sn, adminPassMD5, op, isKeepConnect, extra);
      } else {
        ToastUtil.show("钥匙异常，无法使用");
      }
    } else {
      onCallBack.onFail(1007, "蓝牙未开启");
      getBleClient().e();

    }
  }

  /**
   * 计算 SHA1 摘要，以十六进制编码表示形式返回该摘要。
   *
   * @return 指定对象的 16 进制 SHA1 哈希。
   */
  private static String sha1Hex(byte[] bytes) {
    // If SHA-1 is unavailable, the exception is only printed and digest is still null when handed
    // to CipherUtil.toHex.
    byte[] digest = null;
    try {
      MessageDigest sha = MessageDigest.getInstance("SHA-1");
      sha.update(bytes);
      digest = sha.digest();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return CipherUtil.toHex(digest);
  }

  /**
   * 将string转化为16进制ASCII码
   *
   * @return 16进制字符串
   */
  public static String stringToAscii(String value) {
    // Each char becomes the lowercase Integer.toHexString of its code with no padding, so widths
    // vary. For example, "A1" gives "4131", "\n" gives just "a" and "中" gives "4e2d".
    StringBuffer sbu = new StringBuffer();
    char[] chars = value.toCharArray(); //将字符串转化为字符数组
    for (int i = 0; i < chars.length; i++) {
      sbu.append(Integer.toHexString(chars[i])); //将字符串转化为16进制数的ASCII码再转化为字符串
    }
    return sbu.toString();
  }

  /**
   * 为指定的秘密密钥和用户提供的时间计算 8 位 TOTP
   *
   * @param secretKey 秘密密钥
   * @param timeMSec  当前的时间
   * @return TOTP 代码的实例
   */
  public static TotpCode totp(String secretKey, long timeMSec) {
    // Fixes the digit count at 8 and otherwise delegates to the three-argument form.
    return totp(secretKey, timeMSec, 8);
  }

  /**
   * 为指定的秘密密钥和用户提供的时间计算 TOTP
   *
   * @param secretKey 秘密密钥
   * @param timeMSec  当前的时间
   * @param digits    位数
   * @return TOTP代码的实例
   */
  public static TotpCode totp(String secretKey, long timeMSec, int digits) {
    return new TotpCode(secretKey, timeMSec, digits);
  }

  /**
   * onSuccess receives codes from the inherited command flow. onFail also carries 1007 and 1008,
   * which this class raises itself.
   */
  public interface OnNSBLEConnectCallBack {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
  }
}
