/*
 * Exercises the Me tab and the screens it opens: the profile and its avatar, messages, help and
 * feedback, settings, sharing and logout, plus the province, city and district XML handler. Each
 * test starts a LockCloud and logs in the same phone, and checks its results both on screen and by
 * asking the cloud directly, with me() reading the stored personal info. The click helpers idle
 * the main looper so posted work lands before the next assertion. answer() delivers activity
 * results by hand: it launches the screen the caller started, lets the test act on it, waits for
 * it to finish and feeds its result back.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.album.ui.SelectAlbumActivity;
import com.common.utils.SpHelper;
import com.common.widget.layout.CommonListRow;
import com.valrevia.lock.valrevia.bean.ProvinceModel;
import com.valrevia.lock.valrevia.ui.activity.LoginActivity;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.activity.ResetPwdActivity;
import com.valrevia.lock.valrevia.ui.fragment.MeFragment;
import com.valrevia.lock.valrevia.ui.function.me.AboutUsActivity;
import com.valrevia.lock.valrevia.ui.function.me.ClipActivity;
import com.valrevia.lock.valrevia.ui.function.me.CustomServiceDetailActivity;
import com.valrevia.lock.valrevia.ui.function.me.MsgTypeActivity;
import com.valrevia.lock.valrevia.ui.function.me.PersonalInformationActivity;
import com.valrevia.lock.valrevia.ui.function.me.SettingActivity;
import com.valrevia.lock.valrevia.ui.function.me.UserAgreementActivity;
import com.valrevia.lock.valrevia.ui.function.me.XmlParserHandler;
import com.valrevia.lock.valrevia.ui.function.me.custom.CustomTabActivity;
import com.valrevia.lock.valrevia.ui.function.qrcode.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import standin.cloud.LockCloud;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The login phone is also the name the cloud gives a new account, so several checks expect it
     * in the nickname fields.
     */
    private static final String PHONE = "13800000001";
    private LockCloud cloud;

    @Before
    public void logIn() throws Exception {
        // The cloud is kept in a field because the feedback test reads back what it received.
        cloud = LockCloud.start();
        Ui.loggedIn(cloud, PHONE);
    }

    /** The Me tab of a new main screen. */
    private static View meTab(MainActivity main) {
        // The Me fragment is searched for after the tab click, among the attached fragments by
        // type. Its root view is what the text and click helpers search.
        Ui.click(main, R.id.tab_me);
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return ((MeFragment) f).getView();
            }
        }
        // Fails the test when the tab click attached no Me fragment.
        throw new AssertionError("no Me tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // The adapter also counts footer views, so they are subtracted; ten messages and one
        // footer give 11 - 1 = 10 data rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String status(Activity a, int id) {
        return ((CommonListRow) a.findViewById(id)).getStatusText();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the text in the showing dialog. */
    private static void tap(String text) {
        // Searches the whole decor view of the latest dialog, so buttons and picker list items
        // alike are reached by their visible text.
        ScreenDump.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen `from` started for a result, with the acts given, and hands the result back. */
    private static <T extends Activity> T answer(Activity from, Class<T> cls, java.util.function.Consumer<T> acts) {
        // The screen's intent is taken from what `from` actually started, so the request matches
        // the one the result answers.
        Intent request = Ui.next(from, cls);
        T a = Ui.launch(cls, request);
        acts.accept(a);
        // The result is read only once the screen is finishing, when its result code and intent
        // are final.
        Ui.waitFor(cls.getSimpleName() + " to finish", a::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // Lets the caller's result handling, and anything it posts, run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static JSONObject me() throws Exception {
        // The personal info sits under "data" in the cloud's reply.
        return Ui.call("toBApplet/queryPersonalInfo", "{}").getJSONObject("data");
    }

    @Test
    public void myProfileShowsTheStoredUserAndItsRowsOpenTheirScreens() {
        MainActivity main = Ui.launch(MainActivity.class);
        View me = meTab(main);
        // tv_phone shows "ID:" and the stored user id, not the phone number.
        assertEquals("ID:" + LockApplication.getInstance().getUserInfo().getUserId(), text(me, R.id.tv_phone));
        assertEquals(PHONE, text(me, R.id.tv_user_name)); // the cloud names a new account by its phone
        // A new account has no networked and no offline locks, so both counts read 0.
        assertEquals("0", text(me, R.id.tv_online_lock));
        assertEquals("0", text(me, R.id.tv_no_net_lock));
        // Each row is checked by the next activity started from the main screen being of the class
        // given.
        click(me, R.id.ll_user);
        Ui.next(main, PersonalInformationActivity.class);
        click(me, R.id.me_get_key);
        Ui.next(main, CaptureActivity.class);
        click(me, R.id.me_msg);
        Ui.next(main, MsgTypeActivity.class);
        click(me, R.id.me_service);
        Ui.next(main, CustomTabActivity.class);
        click(me, R.id.me_setting);
        Ui.next(main, SettingActivity.class);
    }

    @Test
    public void changedNicknameSexAndRegionAreSavedAndTheMeTabShowsTheCloudsProfile() throws Exception {
        // Sex is set to 1 on the cloud first; the screen offers no options for it, so the profile
        // saved below carries 0 instead.
        Ui.call("toBApplet/personalInfoEditor", "{\"sex\":1}");
        // One offline device makes the offline count read 1 once the tab refreshes.
        Ui.call("applet/device/addOfflineDevice", "{\"deviceSn\":\"SN0000000002\",\"deviceName\":\"Garage\"}");
        MainActivity main = Ui.launch(MainActivity.class);
        View me = meTab(main);
        click(me, R.id.ll_user);
        answer(main, PersonalInformationActivity.class, p -> {
            Ui.click(p, R.id.cr_name);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("Ada");
            tap("\u786e\u5b9a");
            Ui.click(p, R.id.cr_sex); // its options are blanked in the code: nothing to pick
            tap("\u786e\u5b9a");
            Ui.click(p, R.id.cr_area);
            // Province, city and district are tapped in turn, and the row then shows the three
            // joined by spaces.
            tap("广东省");
            tap("深圳市");
            tap("南山区");
            tap("\u786e\u5b9a");
            assertEquals("Ada", status(p, R.id.cr_name));
            assertEquals("广东省 深圳市 南山区", status(p, R.id.cr_area));
            // Submitting saves the profile and finishes the screen, which answer waits for before
            // handing the result back.
            Ui.click(p, R.id.btn_submit);
        });
        JSONObject user = me();
        assertEquals("Ada", user.getString("name"));
        assertEquals("广东省 深圳市 南山区", user.getString("location"));
        assertEquals(0, user.getInt("sex"));
        // The Me tab reloads from the cloud after the result, which takes time, so the name is
        // waited for rather than asserted at once.
        Ui.waitFor("the refreshed profile", () -> text(me, R.id.tv_user_name).equals("Ada"));
        assertEquals("1", text(me, R.id.tv_no_net_lock));
        // The app's cached user must hold the new location as well as the cloud.
        assertEquals("广东省 深圳市 南山区", LockApplication.getInstance().getUserInfo().getLocation());
    }

    @Test
    public void anEmptyNicknameGetsTheScreensMessage() {
        PersonalInformationActivity p = Ui.launch(PersonalInformationActivity.class);
        Ui.click(p, R.id.cr_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd)).setText("");
        tap("\u786e\u5b9a");
        assertEquals("请输入用户名称", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, status(p, R.id.cr_name));
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedToItsMiddleSquareAndUploaded() throws Exception {
        // A 300x200 photo, red left of x 150 and blue from there on. Its middle 200x200 square
        // spans photo x 50 to 249, so stored x 40 is photo x 90 (red) and stored x 160 is photo x
        // 210 (blue).
        BufferedImage photo = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setRGB(x, y, x < 150 ? 0xFF0000 : 0x0000FF);
            }
        }
        File file = File.createTempFile("album", ".png");
        ImageIO.write(photo, "png", file);
        // The album screen hands back the file named by this property.
        System.setProperty(SelectAlbumActivity.IMAGE, file.getPath());
        PersonalInformationActivity p = Ui.launch(PersonalInformationActivity.class);
        Ui.click(p, R.id.ll_head_image);
        // The album and the crop screen run through answer in the order the profile screen starts
        // them; the album needs no action.
        answer(p, SelectAlbumActivity.class, album -> { });
        answer(p, ClipActivity.class, clip -> Ui.click(clip, R.id.btn_clip));
        Ui.click(p, R.id.btn_submit);
        Ui.waitFor("the upload", p::isFinishing);
        // The stored avatar is fetched from the photoUrl the cloud now reports, so the check
        // covers the uploaded image itself.
        BufferedImage stored = ImageIO.read(new URL(me().getString("photoUrl")));
        assertEquals(200, stored.getWidth());
        assertEquals(200, stored.getHeight());
        assertEquals(0xFF0000, stored.getRGB(40, 100) & 0xFFFFFF);
        assertEquals(0x0000FF, stored.getRGB(160, 100) & 0xFFFFFF);
    }

    @Test
    public void myMessagesListTheCloudsMessagesNewestFirstTenAPage() throws Exception {
        // Ten adds use serials SN0000000010 to SN0000000019. The first page shows ten rows, and
        // the device row's newest message names the last of them.
        for (int i = 0; i < 10; i++) {
            Ui.call("applet/device/addOfflineDevice", "{\"deviceSn\":\"SN00000000" + (10 + i) + "\",\"deviceName\":\"Garage\"}");
        }
        MsgTypeActivity msgs = Ui.launch(MsgTypeActivity.class);
        ListView list = msgs.findViewById(R.id.recyclerView);
        Ui.waitFor("the messages", () -> rows(list) == 10);
        View device = list.getAdapter().getView(0, null, list);
        assertEquals("设备消息", text(device, R.id.tv_msg_type_name));
        assertTrue(text(device, R.id.tv_msg_new).contains("SN0000000019"));

        // off the network, a pull to refresh while page 2 is on its way: page 2 is not taken for
        // the first page, the failed refresh stops its spinner, a failed page 2 is asked for again
        msgs.onLoadMore();
        Thread.sleep(1000); // page 2's answer waits on the main thread
        String cloudBase = System.getProperty(LockCloud.API_BASE);
        // With the API base on port 1 of the loopback address the requests that follow fail to
        // connect, which the screen reports as 网络异常.
        System.setProperty(LockCloud.API_BASE, "http://127.0.0.1:1");
        SwipeRefreshLayout pull = msgs.findViewById(R.id.swiperefresh);
        // The spinner is set running, as a pull would, so the test can see the failed refresh stop
        // it.
        pull.setRefreshing(true);
        msgs.onRefresh();
        Ui.waitFor("the failed refresh", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
        // Still ten rows: page 2's late answer was not taken as a new first page.
        assertEquals(10, rows(list));
        ShadowToast.reset();
        // After the reset, the toast awaited next can only come from this second try at page 2.
        msgs.onLoadMore();
        Ui.waitFor("the failed page 2", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // With the real base back, the same page 2 is asked for again and this time adds the
        // eleventh row.
        System.setProperty(LockCloud.API_BASE, cloudBase);
        msgs.onLoadMore();
        Ui.waitFor("page 2", () -> rows(list) == 11);
        assertEquals("系统消息", text(list.getAdapter().getView(10, null, list), R.id.tv_msg_type_name));
    }

    @Test
    public void anFaqAnswerOpensAndTheHotlineIsDialled() {
        // With CALL_PHONE granted, the hotline tap starts an ACTION_CALL intent instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomTabActivity help = Ui.launch(CustomTabActivity.class);
        ListView faq = help.findViewById(R.id.recyclerView);
        // Index of the last FAQ entry, footer views excluded.
        int last = faq.getAdapter().getCount() - faq.getFooterViewsCount() - 1;
        faq.performItemClick(null, last, faq.getItemIdAtPosition(last));
        CustomServiceDetailActivity detail = Ui.launch(CustomServiceDetailActivity.class, Ui.next(help, CustomServiceDetailActivity.class));
        assertEquals("示例安全智能门锁真的安全吗？", text(detail.getWindow().getDecorView(), R.id.tv_title));
        ListView answers = detail.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, answers.getVisibility());
        // The chosen entry opens with five answer rows, footers excluded.
        assertEquals(5, answers.getAdapter().getCount() - answers.getFooterViewsCount());
        Ui.click(help, R.id.ll_call);
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void feedbackReachesTheCloud() {
        CustomTabActivity help = Ui.launch(CustomTabActivity.class);
        Ui.type(help, R.id.et_feedback, "The lock list could be sorted by name");
        Ui.click(help, R.id.btn_submit);
        // cloud.feedback(PHONE) lists the texts the cloud received from this phone; the first is
        // the one sent here.
        Ui.waitFor("the feedback", () -> !cloud.feedback(PHONE).isEmpty());
        assertEquals("The lock list could be sorted by name", cloud.feedback(PHONE).get(0));
        // The field is cleared only after the send succeeds, so this is waited for as well.
        Ui.waitFor("the field to clear", () -> ((EditText) help.findViewById(R.id.et_feedback)).getText().length() == 0);
    }

    @Test
    public void theAgreementAndAboutAreReadFromSettings() {
        // The About screen's phone link needs CALL_PHONE granted as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        SettingActivity settings = Ui.launch(SettingActivity.class);
        Ui.click(settings, R.id.cr_agreement);
        UserAgreementActivity agreement = Ui.launch(UserAgreementActivity.class, Ui.next(settings, UserAgreementActivity.class));
        assertTrue(text(agreement.getWindow().getDecorView(), R.id.tv_content).startsWith("示例门锁平台用户协议"));
        Ui.click(settings, R.id.cr_about_us);
        AboutUsActivity about = Ui.launch(AboutUsActivity.class, Ui.next(settings, AboutUsActivity.class));
        TextView version = about.findViewById(R.id.tv_version_name);
        assertEquals("v1.0", version.getText().toString());
        ((View) version.getParent()).performClick();
        assertEquals(View.VISIBLE, version.getVisibility());
        Ui.click(about, R.id.tv_web);
        assertEquals(about.getString(R.string.company_web), shadowOf(about).getNextStartedActivity().getDataString());
        Ui.click(about, R.id.tv_phone);
        assertEquals("tel:" + about.getString(R.string.company_number), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void changingThePasswordOpensTheResetScreenForTheLoggedInPhone() {
        SettingActivity settings = Ui.launch(SettingActivity.class);
        // The cr_name row in settings opens the reset screen, with the logged-in phone already
        // filled in.
        Ui.click(settings, R.id.cr_name);
        ResetPwdActivity reset = Ui.launch(ResetPwdActivity.class, Ui.next(settings, ResetPwdActivity.class));
        assertEquals(reset.getString(R.string.reset_pwd), text(reset.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(PHONE, ((EditText) reset.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void theAppIsSharedBySmsAndToWeChat() {
        MainActivity main = Ui.launch(MainActivity.class);
        View me = meTab(main);
        click(me, R.id.me_share);
        // The share dialog's options are picked by their text.
        tap("SMS");
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the app's name in brackets followed by its web link.
        assertEquals("【Valrevia】https://www.valrevia.example/", sms.getStringExtra("sms_body"));
        click(me, R.id.me_share);
        tap("WeChat");
        Intent weChat = shadowOf(main).getNextStartedActivity();
        // The share intent targets a single app package and carries the app's name as subject and
        // its link at the end of the text.
        assertEquals("com.tencent.mm", weChat.getPackage());
        assertEquals("Valrevia", weChat.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(weChat.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.valrevia.example/"));
    }

    @Test
    public void loggingOutClearsTheUserAndGoesToLogin() {
        // Built with a controller rather than Ui.launch, so the test can pause, stop and destroy
        // the main screen itself after logout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(meTab(main), R.id.me_setting);
        answer(main, SettingActivity.class, settings -> {
            Ui.click(settings, R.id.btn_exit);
            // The positive button confirms the exit.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        });
        assertFalse(LockApplication.getInstance().isLogin());
        // Logout empties the stored token and serial list, not just the in-memory login.
        assertEquals("", SpHelper.getInstance().getString("token"));
        assertEquals("", SpHelper.getInstance().getString("sn-list"));
        LoginActivity login = Ui.launch(LoginActivity.class, Ui.next(main, LoginActivity.class));
        // The main screen finishes as the login screen starts.
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        // the Add tab's search (2 x 10 s) ends after its screen is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(login.isFinishing());
    }

    @Test
    public void leavingSettingsWithoutConfirmingKeepsTheUser() {
        MainActivity main = Ui.launch(MainActivity.class);
        click(meTab(main), R.id.me_setting);
        answer(main, SettingActivity.class, settings -> {
            Ui.click(settings, R.id.btn_exit);
            // The negative button cancels, and going back from settings then leaves the user
            // logged in and the main screen open.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
            settings.onBackPressed();
        });
        assertTrue(LockApplication.getInstance().isLogin());
        assertFalse(main.isFinishing());
    }

    @Test
    public void xmlParserHandlerReadsTheAttributesByPosition() throws Exception {
        // The handler reads attributes by position, so the names n and z are arbitrary: the first
        // attribute is a name and the district's second is its zip code.
        String xml = "<a><province n=\"P1\"><city n=\"C1\"><district n=\"D1\" z=\"100\"/><district n=\"D2\" z=\"200\"/>"
                + "</city></province><province n=\"P2\"><city n=\"C2\"/></province></a>";
        XmlParserHandler handler = new XmlParserHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        ProvinceModel p1 = handler.getDataList().get(0);
        assertEquals(2, handler.getDataList().size());
        assertEquals("C1", p1.getCityList().get(0).getName());
        assertEquals("D2", p1.getCityList().get(0).getDistrictList().get(1).getName());
        assertEquals("200", p1.getCityList().get(0).getDistrictList().get(1).getZipcode());
        // A city with no district elements yields an empty list, not null.
        assertTrue(handler.getDataList().get(1).getCityList().get(0).getDistrictList().isEmpty());
    }
}
