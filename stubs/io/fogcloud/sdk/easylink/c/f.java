// Stand-in for FogCloud EasyLink's parameters (not served), under the obfuscated names the app
// calls.
package io.fogcloud.sdk.easylink.c;

public class f {
    /** SSID */
    public String a;
    /** password */
    public String b;
    /** how long to send, ms */
    public int d;
    /** pause between sends, ms */
    public int e;
}
