package ru.quaralix.paygate.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Paymob connection settings, read from the "settings" preferences under the keys that
 * PaymobSettingsActivity saves. An unset key yields an empty string.
 */
public class PaymobConfig {

    private static String serverAddressAndPort = "";
    private static String authName = "";
    private static String authPass = "";

    public static String getServerAddressAndPort(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mPrefs.getString("paymobServerAddressAndPort", serverAddressAndPort);
    }

    public static String getAuthName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mPrefs.getString("paymobAuthName", authName);
    }

    public static String getAuthPass(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return mPrefs.getString("paymobAuthPass", authPass);
    }
}
