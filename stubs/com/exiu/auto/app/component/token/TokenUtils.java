// Stand-in for the token codec of an outside component (not served): a reversible encoding of the
// stored user record and user name (Base64 of the UTF-8 text); decrypt reads what encrypt wrote.
package com.exiu.auto.app.component.token;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class TokenUtils {

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
