// Stand-in for JPush's client API (not served; push is a vendor service). The app only drops its
// push alias on logout; with no push service there is nothing to drop.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void deleteAlias(Context context, int sequence) {
    }
}
