// Stand-in for FogCloud EasyLink's callback (not served), under the obfuscated name the app calls.
package io.fogcloud.sdk.easylink.c;

public interface d_2 {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
