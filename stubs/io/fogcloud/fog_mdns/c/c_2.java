// Stand-in for FogCloud mDNS's search callback (not served), under the obfuscated name the app
// calls.
package io.fogcloud.fog_mdns.c;

import org.json.JSONArray;

public class c_2 {
    public void onSuccess(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onDevicesFind(int code, JSONArray devices) {
    }
}
