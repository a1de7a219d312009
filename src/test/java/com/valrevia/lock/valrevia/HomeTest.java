/*
 * Drives the home screen and the search screen under Robolectric against a LockCloud started for
 * each test with account 13800000001 logged in. Each test first registers locks through Ui.call on
 * the cloud's device endpoints, then launches an Activity and checks the rows, views and stored
 * preferences it produces. The helpers listOf, row and text wait for the PLALoadMoreListView and
 * read its adapter. Every test adds its locks before launching the screen that lists them, except
 * the search test's last step, which adds a lock and then runs a new search.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.utils.SpHelper;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockNoBleDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.SearchActivity;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.LockCloud;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private LockCloud cloud;

    /**
     * JUnit runs this before every test, so each test has a started cloud and a logged-in account
     * before its first Ui.call.
     */
    @Before
    public void logIn() throws Exception {
        cloud = LockCloud.start();
        Ui.loggedIn(cloud, "13800000001");
    }

    /**
     * The JSON body is built by string concatenation, so sn, name and electric must not contain
     * quotes or backslashes; model v5 and the mac are fixed, so every lock added here shares one
     * mac.
     */
    private static void addBleLock(String sn, String name, String electric) throws Exception {
        Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"" + sn + "\",\"deviceName\":\"" + name
                + "\",\"deviceModel\":\"v5\",\"electric\":\"" + electric + "\",\"mac\":\"AA:BB:CC:00:00:01\"}");
    }

    /**
     * The wait needs the list visible and at least one adapter item; the tests subtract
     * getFooterViewsCount from getCount because the adapter count can include footer views.
     */
    private static PLALoadMoreListView listOf(MainActivity main) {
        PLALoadMoreListView list = main.findViewById(R.id.pla_listView);
        Ui.waitFor("the lock list", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Throws ClassCastException if the adapter item at that position is not a LockInfo.
     */
    private static LockInfo row(PLALoadMoreListView list, int position) {
        return (LockInfo) list.getAdapter().getItem(position);
    }

    /**
     * The id must name a TextView inside the given row view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheLocksWithBatteryCountAndPinnedFirst() throws Exception {
        addBleLock("SN0000000001", "Front door", "55%");
        Ui.call("applet/device/addOfflineDevice", "{\"deviceSn\":\"SN0000000002\",\"deviceName\":\"Garage\"}");
        Ui.call("applet/device/deviceTopping", "{\"deviceSn\":\"SN0000000002\",\"isTopping\":1}");
        MainActivity main = Ui.launch(MainActivity.class);
        PLALoadMoreListView list = listOf(main);
        // The count label counts the two locks only, not the add tile.
        assertEquals("我的设备(2)", ((TextView) main.findViewById(R.id.tv_device_count)).getText().toString());
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount()); // two locks and the add tile
        View pinned = list.getAdapter().getView(0, null, list);
        assertEquals("Garage", text(pinned, R.id.tv_device_name));
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.iv_lock_star).getVisibility());
        assertEquals(View.GONE, pinned.findViewById(R.id.ll_lock_power).getVisibility()); // no model, no battery
        View ble = list.getAdapter().getView(1, null, list);
        assertEquals("55%", text(ble, R.id.tv_lock_power));
        assertEquals(View.GONE, ble.findViewById(R.id.iv_lock_star).getVisibility());
        // Loading Home is expected to store the serial numbers under the "sn-list" preference key.
        assertTrue(SpHelper.getInstance().getString("sn-list").contains("SN0000000001"));
    }

    @Test
    public void aRowOpensItsDetailScreenAndTheAddTileTheAddTab() throws Exception {
        addBleLock("SN0000000001", "Front door", "80%");
        Ui.call("applet/device/addOfflineDevice", "{\"deviceSn\":\"SN0000000002\",\"deviceName\":\"Garage\"}");
        MainActivity main = Ui.launch(MainActivity.class);
        PLALoadMoreListView list = listOf(main);
        // No row view is passed; the item id comes from the list, which is enough for the click
        // listener to pick the row.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent detail = Ui.next(main, LockDetailActivity.class);
        // The detail screen gets the tapped row's LockInfo as the "LockInfo" extra.
        assertEquals("SN0000000001", ((LockInfo) detail.getSerializableExtra("LockInfo")).getDeviceSn());
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Ui.next(main, LockNoBleDetailActivity.class);
        // The add tile starts no Activity; it switches Home to the add tab.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertTrue(main.findViewById(R.id.tab_add).isSelected());
    }

    @Test
    public void pagesLoadTenAtATime() throws Exception {
        for (int i = 0; i < 11; i++) {
            // 10 + i keeps the serial twelve characters long: SN0000000010 up to SN0000000020.
            Ui.call("applet/device/addOfflineDevice", "{\"deviceSn\":\"SN00000000" + (10 + i) + "\",\"deviceName\":\"Lock " + i + "\"}");
        }
        MainActivity main = Ui.launch(MainActivity.class);
        PLALoadMoreListView list = listOf(main);
        // The first page shows ten locks plus the add tile, 11 rows.
        assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.onLoadMore();
        // Page two adds the eleventh lock, so rows 0 to 10 are locks in the order they were added
        // and row 11 is the add tile.
        Ui.waitFor("page 2", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        assertEquals("Lock 10", row(list, 10).getDeviceName());
        // The add tile is a LockInfo whose itemId is 0, moved to the end after the new page.
        assertEquals(0, row(list, 11).itemId);
        // The label shows the total of eleven locks, not the ten on a page.
        assertEquals("我的设备(11)", ((TextView) main.findViewById(R.id.tv_device_count)).getText().toString());
    }

    @Test
    public void anAccountWithoutLocksShowsTheEmptyViewWhoseButtonGoesToAdd() {
        MainActivity main = Ui.launch(MainActivity.class);
        View empty = main.findViewById(R.id.rl_empty);
        Ui.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.pla_listView).getVisibility());
        Ui.click(main, R.id.btn_add);
        assertTrue(main.findViewById(R.id.tab_add).isSelected());
    }

    @Test
    public void weatherShowsForTheDefaultCity() {
        MainActivity main = Ui.launch(MainActivity.class);
        // Location permission is granted before the city label is tapped, so the weather request
        // can go ahead.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Ui.click(main, R.id.tv_city);
        TextView temperature = main.findViewById(R.id.tv_temperature);
        Ui.waitFor("the weather", () -> temperature.getText().toString().endsWith("°C"));
        assertEquals("深圳", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void searchFindsALockByNameRemembersTheQueryAndOpensIt() throws Exception {
        addBleLock("SN0000000001", "Front door", "80%");
        addBleLock("SN0000000003", "Back door", "20%");
        SearchActivity search = Ui.launch(SearchActivity.class);
        PLALoadMoreListView list = Ui.search(search, "Front", 1);
        assertEquals("Front door", row(list, 0).getDeviceName());
        // The query is kept in the SEARCH_HISTORY_KEY string set, which is why a new
        // SearchActivity shows the clear-history button.
        assertTrue(SpHelper.getInstance().getStringSet("SEARCH_HISTORY_KEY").contains("Front"));
        list.performItemClick(null, 0, 0);
        Ui.next(search, LockDetailActivity.class);

        // a change made on the detail screen is passed on to Home
        shadowOf(search).receiveResult(new Intent(search, LockDetailActivity.class), Activity.RESULT_OK, null);
        // The search screen sets RESULT_OK itself so its own caller also sees the change.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        SearchActivity again = Ui.launch(SearchActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_clear_history).getVisibility());

        // a lock without a model shows too
        Ui.call("applet/device/addOfflineDevice", "{\"deviceSn\":\"SN0000000002\",\"deviceName\":\"Garage\"}");
        // Garage is added through addOfflineDevice, so it has no model and still builds a row
        // view.
        PLALoadMoreListView found = Ui.search(again, "Garage", 1);
        assertEquals("Garage", text(found.getAdapter().getView(0, null, found), R.id.tv_device_name));
    }
}
