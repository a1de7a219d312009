// Stand-in for FogCloud EasyLink (Wi-Fi set-up by broadcast; not served), under the obfuscated
// names the app calls. The stand-in's device waiting for Wi-Fi (named by the setting
// valrevia.easylink.device, default EasyLink_LOCK) hears the broadcast credentials and joins that
// network, where an mDNS search then finds it.
package io.fogcloud.sdk.easylink.b;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.sdk.easylink.c.d_2;
import io.fogcloud.sdk.easylink.c.f;

public class a_2 {

    /** The network the waiting device joined, or null while it waits. */
    public static volatile String joinedSsid;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The SSID of the Wi-Fi the phone is on, without quotes. */
    public String a() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getSSID();
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /** Starts broadcasting the credentials; the waiting device joins the network. */
    public void a(final f params, final d_2 callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (params.a == null || params.a.isEmpty()) {
                    callback.onFailure(1, "no SSID");
                    return;
                }
                joinedSsid = params.a;
                callback.onSuccess(0, "sending");
            }
        });
    }

    /** Stops broadcasting. */
    public void a(final d_2 callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, "stopped");
            }
        });
    }
}
