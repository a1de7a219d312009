// Stand-in for the obsessive library's constants (not served).
package com.github.obsessive.library.base;

public class BaseConstants {

    public static final String TAG_LOG = "obsessive";
}
