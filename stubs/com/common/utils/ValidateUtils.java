// Stand-in for the company library's input checks (not served): each check marks the field it
// reports on and toasts the reason.
package com.common.utils;

import android.text.TextUtils;
import android.widget.EditText;

public class ValidateUtils {

    private static boolean fail(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
        ToastUtil.show(message);
        return false;
    }

    public static boolean checkPhone(EditText field, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return fail(field, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        }
        return checkPhoneNumber(field, phone);
    }

    public static boolean checkPhoneNumber(EditText field, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(field, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
        }
        return true;
    }

    public static boolean checkPassword(EditText field, String phone, String pwd) {
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            return fail(field, "\u5bc6\u7801\u81f3\u5c116\u4f4d");
        }
        return true;
    }

    public static boolean checkVerifyCode(EditText field, String code) {
        if (TextUtils.isEmpty(code)) {
            return fail(field, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        }
        return true;
    }
}
