// Stand-in for MiCO's mDNS device search (not served): finds the device that joined the phone's
// network through the EasyLink stand-in.
package mico.device.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.fogcloud.fog_mdns.c.c_2;
import io.fogcloud.sdk.easylink.b.a_2;

public class MiCODevice {

    private final Handler main = new Handler(Looper.getMainLooper());
    /** A stopped search reports nothing more. */
    private boolean searching;

    public MiCODevice(Context context) {
    }

    /** Reports the devices offering the service on the network, once. */
    public void startSearchDevices(String serviceName, final c_2 callback) {
        searching = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!searching) {
                    return;
                }
                callback.onSuccess(0, "searching");
                JSONArray found = new JSONArray();
                if (a_2.joinedSsid != null) {
                    try {
                        JSONObject device = new JSONObject();
                        device.put("Name", System.getProperty("valrevia.easylink.device", "EasyLink_LOCK"));
                        device.put("SSID", a_2.joinedSsid);
                        found.put(device);
                    } catch (JSONException e) {
                        callback.onFailure(1, e.toString());
                        return;
                    }
                }
                callback.onDevicesFind(0, found);
            }
        });
    }

    public void stopSearchDevices(final c_2 callback) {
        searching = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0, "stopped");
            }
        });
    }
}
