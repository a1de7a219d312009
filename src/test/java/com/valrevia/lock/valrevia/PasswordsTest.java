/*
 * Covers lock passwords from end to end: counted and time-limited passwords created on the cloud
 * through CreateLockPwdActivity, listed in the tabbed manager and the older single list, renamed
 * and deleted in edit mode, users deleted over Bluetooth on an F1 lock, and temporary codes worked
 * out on the phone by ValreviaTotp. lock() reads a lock from the cloud's device list as a
 * LockInfo, and with() builds the extras the detail screen passes to the screens below it. Tokens
 * are set up by direct cloud calls and read back with tokens() to check what the screens sent,
 * while page() turns the pager and waits for a given row count.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.inuker.bluetooth.library.command.LockCommander;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.PwdManageInfo;
import com.valrevia.lock.valrevia.ui.function.lock.BleLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.ChangeLockPwTypeActivity;
import com.valrevia.lock.valrevia.ui.function.lock.CreateLockPwdActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockNoBleDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockPwdDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockPwdManageActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.PwdManageTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockDetailActivity;
import com.valrevia.lock.valrevia.utils.ValreviaTotp;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.cloud.LockCloud;

/** Lock passwords: created on the cloud, listed, renamed, deleted; temporary passwords worked out on the phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    private static final String OFFICE = "NB00000000000001";
    /**
     * The serial also keys the F1 temporary codes tested below.
     */
    private static final String GATE = "VL20240001"; // the stand-in Bluetooth lock

    @Before
    public void logIn() throws Exception {
        Ui.loggedIn(LockCloud.start(), "13800000001");
    }

    /** The lock as the cloud lists it to Home, which hands it to the detail screen. */
    private static LockInfo lock(String sn) throws Exception {
        // Converting the matching row with Gson yields the LockInfo the screens receive as an
        // extra.
        JSONArray rows = Ui.call("applet/device/getDeviceList", "{}").getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("deviceSn").equals(sn)) {
                return new Gson().fromJson(rows.getJSONObject(i).toString(), LockInfo.class);
            }
        }
        // Fails naming the serial when the account has no such lock.
        throw new AssertionError(sn);
    }

    private static LockInfo office() throws Exception {
        // Checking the admin password under a name puts the networked lock on this account.
        // 12345678 is the password the cloud accepts, as ManualAddTest also shows.
        Ui.call("applet/device/checkManagerPwd", "{\"deviceSn\":\"" + OFFICE + "\",\"deviceName\":\"Office\",\"managerPwd\":\"12345678\"}");
        return lock(OFFICE);
    }

    /** The extras the detail screen gives the screens below it. */
    private static Intent with(LockInfo lock) {
        // The screens read the whole LockInfo and the serial as separate extras, so both are set.
        return new Intent().putExtra("LockInfo", lock).putExtra("deviceSn", lock.getDeviceSn());
    }

    private static void setCounted(String sn, String pwd) throws Exception {
        // validityPeriodType 1 with effectiveTimes 3 makes a password good for three uses. The
        // time-limited one created below carries type 2.
        Ui.call("applet/token/setToken", "{\"deviceSn\":\"" + sn + "\",\"password\":\"" + pwd + "\",\"validityPeriodType\":1,\"effectiveTimes\":3}");
    }

    private static JSONArray tokens(String sn) throws Exception {
        // Page 1 with a limit of 100 returns every token these tests create, in one call.
        return Ui.call("applet/token/pwdMng", "{\"deviceSn\":\"" + sn + "\",\"page\":1,\"limit\":100}").getJSONArray("data");
    }

    /** The list of the page that shows this kind ("" all, "1" passwords, "2" cards), turned to and loaded. */
    private static LoadMoreListView page(PwdManageTabActivity tab, String type, int rows) {
        ((ViewPager) tab.findViewById(R.id.viewPage)).setCurrentItem(Arrays.asList("", "1", "2", "0").indexOf(type));
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                LoadMoreListView list = f.getView().findViewById(R.id.recyclerView);
                View empty = f.getView().findViewById(R.id.rl_empty);
                Ui.waitFor(rows + " rows", () -> rows == 0 ? empty.getVisibility() == View.VISIBLE : count(list) == rows);
                return list;
            }
        }
        throw new AssertionError(type);
    }

    private static int count(LoadMoreListView list) {
        ListAdapter a = list.getAdapter();
        // Before the first load the list may have no adapter; that counts as no rows.
        return a == null ? 0 : a.getCount() - list.getFooterViewsCount();
    }

    private static View row(LoadMoreListView list, int n) {
        // Passing no convertView makes the adapter build a fresh row from the current item.
        return list.getAdapter().getView(n, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the OK of the showing dialog. */
    private static Dialog confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(android.R.id.button1).performClick();
        Ui.waitFor("the dialog's work", () -> true);
        return d;
    }

    /** Picks a date and time on the picker the row opens. */
    private static void pick(Activity a, int row, int year, int month, int day, int hour, int minute) {
        Ui.click(a, row);
        // The pickers are found through the OK button's parent: its first child is the date picker
        // and its second the time picker.
        ViewGroup pickers = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).getParent();
        DatePicker date = (DatePicker) pickers.getChildAt(0);
        TimePicker time = (TimePicker) pickers.getChildAt(1);
        // DatePicker months start at 0, so (2030, 0, 1) is 1 January 2030.
        date.updateDate(year, month, day);
        time.setHour(hour);
        time.setMinute(minute);
        confirm();
    }

    @Test
    public void aCountedPasswordIsCreatedAndListed() throws Exception {
        LockInfo office = office();
        ChangeLockPwTypeActivity kinds = Ui.launch(ChangeLockPwTypeActivity.class, with(office));
        // The counted kind opens the creation screen on its second tab, with the count field
        // showing.
        Ui.click(kinds, R.id.ll_device_count_pw);
        CreateLockPwdActivity create = Ui.launch(CreateLockPwdActivity.class, Ui.next(kinds, CreateLockPwdActivity.class));
        assertEquals(1, ((TabLayout) create.findViewById(R.id.tab_pwd)).getSelectedTabPosition());
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_count_container).getVisibility());

        // Five digits leave the button disabled and eight enable it, but with no count set the
        // screen refuses with a toast.
        Ui.type(create, R.id.et_setting_pwd, "20242");
        assertFalse(create.findViewById(R.id.btn_setting).isEnabled());
        Ui.type(create, R.id.et_setting_pwd, "20242024");
        Ui.click(create, R.id.btn_setting);
        assertEquals("请设置次数，并且次数大于0", ShadowToast.getTextOfLatestToast());
        Ui.type(create, R.id.et_count, "5");
        Ui.click(create, R.id.btn_setting);
        Ui.waitFor("the cloud", create::isFinishing);

        LockPwdDetailActivity detail = Ui.launch(LockPwdDetailActivity.class, Ui.next(create, LockPwdDetailActivity.class));
        assertEquals("Office", text(detail.getWindow().getDecorView(), R.id.tv_device_name));
        assertEquals("20242024", text(detail.getWindow().getDecorView(), R.id.tv_pwd));
        // For a counted password the validity line shows the count itself.
        assertEquals("5", text(detail.getWindow().getDecorView(), R.id.tv_validity));

        PwdManageTabActivity tab = Ui.launch(PwdManageTabActivity.class, with(office));
        View row = row(page(tab, "", 1), 0);
        assertEquals("开锁密码：20242024", text(row, R.id.tv_lock_pwd));
        // The row shows the remaining and the total uses, which start equal.
        assertEquals("剩余次数：5/5", text(row, R.id.tv_count_or_time));
        // Delete buttons stay hidden until edit mode is turned on.
        assertEquals(View.GONE, row.findViewById(R.id.btn_delete).getVisibility());
        page(tab, "1", 1);
        page(tab, "2", 0); // no cards
    }

    @Test
    public void aTimeLimitedPasswordTakesAWindowWhoseEndIsAfterItsStart() throws Exception {
        LockInfo office = office();
        // Opened directly with type 0, the screen takes a start and an end time instead of a
        // count.
        CreateLockPwdActivity create = Ui.launch(CreateLockPwdActivity.class, with(office).putExtra("type", 0));
        Ui.type(create, R.id.et_setting_pwd, "13572468");
        pick(create, R.id.ll_start_time, 2030, 0, 1, 9, 0);
        // An end of 31 December 2029 09:00 comes before the 1 January 2030 start, so it is refused
        // and the end field stays empty; 2 January 18:30 is then accepted.
        pick(create, R.id.ll_end_time, 2029, 11, 31, 9, 0);
        assertEquals("请选择大于开始的时间！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(create.getWindow().getDecorView(), R.id.tv_end_time));
        pick(create, R.id.ll_end_time, 2030, 0, 2, 18, 30);
        Ui.click(create, R.id.btn_setting);
        Ui.waitFor("the cloud", create::isFinishing);

        LockPwdDetailActivity detail = Ui.launch(LockPwdDetailActivity.class, Ui.next(create, LockPwdDetailActivity.class));
        // The screen shows minutes only, while the cloud stores the same times with :00 seconds.
        assertEquals("2030-01-01 09:00 ~ 2030-01-02 18:30", text(detail.getWindow().getDecorView(), R.id.tv_validity));
        JSONObject token = tokens(OFFICE).getJSONObject(0);
        assertEquals("2030-01-01 09:00:00", token.getString("startTime"));
        assertEquals("2030-01-02 18:30:00", token.getString("endTime"));
        assertEquals(2, token.getInt("validityPeriodType"));
    }

    @Test
    public void inEditModeAPasswordIsRenamedButNotToNothingAndDeleted() throws Exception {
        LockInfo office = office();
        setCounted(OFFICE, "111111");
        setCounted(OFFICE, "222222");
        PwdManageTabActivity tab = Ui.launch(PwdManageTabActivity.class, with(office));
        LoadMoreListView list = page(tab, "", 2);
        // Edit mode reveals each row's rename and delete buttons.
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.edit));

        row(list, 0).findViewById(R.id.btn_remark).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText alias = rename.findViewById(R.id.et_admin_pwd);
        assertEquals("1", alias.getText().toString()); // the lock's slot, while there is no alias
        alias.setText("");
        // An empty alias is refused with a toast, and the dialog stays open for another try.
        confirm();
        assertEquals("请输入备注名称", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        alias.setText("Nanny");
        confirm();
        Ui.waitFor("the rename", () -> "备注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 and the cloud's first token are the same password, 111111, as the delete below
        // bears out: removing row 1 leaves 111111.
        assertEquals("Nanny", tokens(OFFICE).getJSONObject(0).getString("tokenAlias"));
        assertEquals("Nanny", text(row(list, 0), R.id.tv_power_name));

        row(list, 1).findViewById(R.id.btn_delete).performClick();
        confirm();
        Ui.waitFor("the delete", () -> count(list) == 1);
        assertEquals(1, tokens(OFFICE).length());
        assertEquals("111111", tokens(OFFICE).getJSONObject(0).getString("tokenContent"));
    }

    /** Adds an ordinary user at the lock through the add-user screen; the first time asks for the admin password. */
    private static void addUserAtTheLock(LockInfo gate, boolean asked) {
        // Type 1 opens the add-user screen. The lock's admin password, 123456, is asked for only
        // the first time, which the caller signals with asked.
        BleLockActivity add = Ui.launch(BleLockActivity.class, with(gate).putExtra("type", 1));
        if (asked) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("123456");
            confirm();
        }
        Ui.waitFor("the added user", () -> "添加成功".equals(text(add.getWindow().getDecorView(), R.id.tv_msg)));
    }

    private static List<Integer> usersAtTheLock() {
        // The user numbers are read straight from the simulated lock, not from the cloud.
        return LockCommander.getBleClient().lock(GATE).userNumbers();
    }

    @Test
    public void anF1LockDeletesItsUsersOverBluetooth() throws Exception {
        // Registers GATE on the account as a Bluetooth lock of model f1.
        Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"" + GATE + "\",\"deviceName\":\"Gate\",\"deviceModel\":\"f1\",\"mac\":\"C0:DE:00:00:00:01\"}");
        LockInfo gate = lock(GATE);
        // Three users are added at the lock, numbered 1 to 3, while the cloud holds the two tokens
        // set below.
        addUserAtTheLock(gate, true);
        addUserAtTheLock(gate, false);
        addUserAtTheLock(gate, false);
        setCounted(GATE, "111111");
        setCounted(GATE, "222222");

        PwdManageTabActivity tab = Ui.launch(PwdManageTabActivity.class, with(gate));
        LoadMoreListView list = page(tab, "", 2);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        // The delete-all bar lies outside the list, three parents up in the page's layout.
        View bar = ((View) list.getParent().getParent().getParent()).findViewById(R.id.ll_delete_btn);
        assertEquals(View.VISIBLE, bar.getVisibility());

        row(list, 1).findViewById(R.id.btn_delete).performClick();
        confirm();
        Ui.waitFor("the lock's answer", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting row 1 removes user 2 at the lock, leaving 1 and 3, while the cloud still holds
        // both tokens.
        assertEquals(Arrays.asList(1, 3), usersAtTheLock());
        assertEquals(2, tokens(GATE).length()); // the cloud is not asked

        // Delete-all empties the lock's users.
        bar.findViewById(R.id.btn_delete_all).performClick();
        confirm();
        Ui.waitFor("all users deleted", () -> usersAtTheLock().isEmpty());
    }

    @Test
    public void theOlderListPagesTenAtATimeRenamesOnATapAndDeletes() throws Exception {
        LockInfo office = office();
        // Eleven counted passwords, 100010 to 100020, fill the first page of ten and leave one row
        // for page 2.
        for (int i = 0; i < 11; i++) {
            setCounted(OFFICE, "1000" + (10 + i));
        }
        LockPwdManageActivity manage = Ui.launch(LockPwdManageActivity.class, with(office));
        LoadMoreListView list = manage.findViewById(R.id.recyclerView);
        Ui.waitFor("page 1", () -> count(list) == 10);
        // a load that fails (the cloud out of reach) is asked for again
        String cloud = System.getProperty(LockCloud.API_BASE);
        System.setProperty(LockCloud.API_BASE, "http://127.0.0.1:1");
        list.onLoadMore();
        Ui.waitFor("the failure", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(LockCloud.API_BASE, cloud);
        list.onLoadMore();
        // The retried load of page 2 adds only the one remaining row.
        Ui.waitFor("page 2", () -> count(list) == 11);

        // a row shown again for a card the lock has not confirmed shows nothing of the password before
        PwdManageInfo card = (PwdManageInfo) list.getAdapter().getItem(1);
        card.setTokenType(2);
        card.setTokenState(1);
        View reused = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals("", text(reused, R.id.tv_pwd_state) + text(reused, R.id.tv_count_or_time) + text(reused, R.id.tv_state));

        // In this list a plain tap on a row opens the rename dialog, with no edit mode needed.
        list.performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("Cleaner");
        confirm();
        Ui.waitFor("the rename", () -> "备注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cleaner", tokens(OFFICE).getJSONObject(0).getString("tokenAlias"));

        // Row 10 is the row page 2 added, and deleting it brings both the list and the cloud back
        // to ten.
        row(list, 10).findViewById(R.id.btn_delete).performClick();
        confirm();
        Ui.waitFor("the delete", () -> count(list) == 10);
        assertEquals(10, tokens(OFFICE).length());
    }

    @Test
    public void afterARecreationEditReachesThePagesShown() throws Exception {
        LockInfo office = office();
        setCounted(OFFICE, "111111");
        // recreate() destroys the screen and builds it again with its fragments restored, so the
        // edit item must reach the pages now shown, not those the first instance made.
        PwdManageTabActivity tab = Robolectric.buildActivity(PwdManageTabActivity.class, with(office)).setup().recreate().get();
        LoadMoreListView list = page(tab, "", 1);
        tab.onOptionsItemSelected(new RoboMenuItem(R.id.edit));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_delete).getVisibility());
    }

    private static LockInfo lockOfModel(String model) {
        // Only the serial, name and model are set; nothing here touches the cloud.
        LockInfo info = new LockInfo();
        info.setDeviceSn(GATE);
        info.setDeviceName("Gate");
        info.setModel(model);
        return info;
    }

    /** Asks for a temporary password from the seed; returns the screen that shows it. */
    private static TempLockDetailActivity temporary(LockInfo lock, String seed) {
        // The seed typed here, with the current time, gives the code shown on the next screen.
        TempLockActivity ask = Ui.launch(TempLockActivity.class, with(lock));
        Ui.type(ask, R.id.et_password, seed);
        Ui.click(ask, R.id.btn_get_pwd);
        return Ui.launch(TempLockDetailActivity.class, Ui.next(ask, TempLockDetailActivity.class));
    }

    private static String shown(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_temp_pwd);
    }

    @Test
    public void temporaryPasswordsFollowTheModelAndAreCopiedAndShared() {
        // The code depends on the time, so seconds are read before and after the request, and the
        // shown code must match one of the two, which covers a window edge crossed mid-test.
        long t = System.currentTimeMillis() / 1000;
        TempLockDetailActivity f1 = temporary(lockOfModel("f1"), "12345678");
        long after = System.currentTimeMillis() / 1000;
        String code = shown(f1);
        // For model f1 the code comes from getCode3, keyed with the seed and the lock's serial,
        // eight digits long.
        assertTrue(code, Arrays.asList(ValreviaTotp.getCode3("12345678", GATE, t, 8), ValreviaTotp.getCode3("12345678", GATE, after, 8)).contains(code));

        Ui.click(f1, R.id.btn_copy);
        ClipboardManager clip = (ClipboardManager) f1.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());

        Ui.click(f1, R.id.btn_share);
        ScreenDump.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SMS").performClick();
        Intent sms = shadowOf(f1).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The SMS carries the code and the validity window from openLockTime3 for one of the two
        // instants.
        assertTrue(body, body.contains(code) && (body.contains(ValreviaTotp.openLockTime3(t)) || body.contains(ValreviaTotp.openLockTime3(after))));

        // Models V7 and an empty one both use getCode, keyed by the seed alone.
        for (String model : Arrays.asList("V7", "")) {
            t = System.currentTimeMillis() / 1000;
            String other = shown(temporary(lockOfModel(model), "12345678"));
            after = System.currentTimeMillis() / 1000;
            assertTrue(other, Arrays.asList(ValreviaTotp.getCode("12345678", t, 8), ValreviaTotp.getCode("12345678", after, 8)).contains(other));
        }
    }

    @Test
    public void theDetailScreenOffersTheCloudsPasswordsToNetworkedLocksOnly() throws Exception {
        LockInfo office = office();
        LockNoBleDetailActivity detail = Ui.launch(LockNoBleDetailActivity.class, with(office));
        Ui.click(detail, R.id.tv_password_list);
        assertEquals(OFFICE, Ui.next(detail, LockPwdManageActivity.class).getStringExtra("deviceSn"));
        for (int id : new int[]{R.id.tv_passwords, R.id.tv_new_password, R.id.tv_temp_password}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        LockInfo ble = lockOfModel("F1");
        // A Bluetooth LockInfo with communication method 4 opens the Bluetooth detail screen,
        // which keeps only the temporary password.
        ble.setCommunicationMethod("4");
        LockDetailActivity bleDetail = Ui.launch(LockDetailActivity.class, with(ble));
        for (int id : new int[]{R.id.tv_passwords, R.id.tv_password_list, R.id.tv_new_password}) {
            assertEquals(View.GONE, bleDetail.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, bleDetail.findViewById(R.id.tv_temp_password).getVisibility());
    }

    /** Minutes from the start of a shown window "H:m~H:m" to its end. */
    private static int minutes(String window) {
        // Splitting on ':' and '~' gives hour, minute, hour, minute. The +1440 and % 1440 handle a
        // window over midnight: 23:50~00:20 gives (20 - 1430 + 1440) % 1440 = 30.
        String[] t = window.split("[:~]");
        int start = Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
        int end = Integer.parseInt(t[2]) * 60 + Integer.parseInt(t[3]);
        return (end - start + 1440) % 1440;
    }

    @Test
    public void theF1CodeIsKeyedWithTheSerialAndLastsThirtyMinutes() {
        // (the RFC 4226 vectors and getCode's five-minute windows are in BleRulesTest)
        long window = 915120000L + 1800 * 5000;
        // The key is the seed, the length 8 and the serial as a hex string, and the OTP has seven
        // digits.
        String otp = new String(ValreviaTotp.hexStrToHex(ValreviaTotp.generateTOTP(
                ValreviaTotp.hexToHexStr(("123456" + 8 + GATE).getBytes()), ValreviaTotp.hexToHexStr("5000".getBytes()), "7").getBytes()));
        String code = ValreviaTotp.getCode3("123456", GATE, window, 8);
        // The length digit 8 goes after the OTP's first three digits, so seven digits d1 to d7
        // become d1 d2 d3 8 d4 to d7.
        assertEquals(otp.substring(0, 3) + 8 + otp.substring(3), code);
        // The code holds through the window's last second and changes at the next 1800 s step.
        assertEquals(code, ValreviaTotp.getCode3("123456", GATE, window + 1799, 8));
        assertFalse(code.equals(ValreviaTotp.getCode3("123456", GATE, window + 1800, 8)));
        // Another serial gives another code for the same seed and time.
        assertFalse(code.equals(ValreviaTotp.getCode3("123456", "VL20240002", window, 8)));
        // openLockTime3 shows a thirty-minute window and openLockTime a five-minute one.
        assertEquals(30, minutes(ValreviaTotp.openLockTime3(window + 1000)));
        assertEquals(5, minutes(ValreviaTotp.openLockTime(window + 100)));
    }
}
