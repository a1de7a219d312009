// Stand-in for the obsessive library's network helper (not served): the network type of the hooks.
package com.github.obsessive.library.netstatus;

public class NetUtils {

    public enum NetType {
        WIFI, CMNET, CMWAP, NONE
    }
}
