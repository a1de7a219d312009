package com.valrevia.lock.valrevia.utils;

/**
 * SpHelper keys shared by the screens.
 */
public class Constants {
    /** the logged-in user's record, encoded with TokenUtils */
    public static final String USER = "user";
    /** the last phone number that logged in, encoded with TokenUtils */
    public static final String USER_NAME = "user_name";
    /** battery text by the level byte of the lock's battery reply (0 to 4, quarters) */
    public static final String[] BATTERY_LEVELS = {"0%", "25%", "50%", "75%", "100%"};
}
