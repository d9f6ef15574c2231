package ru.quaralix.paygate.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the bank's SBP API, from the "settings" preferences. An unset key gives an empty
 * string; an empty serverUrl means the client's own address.
 */
public class RaiffeisenSBPConfig {

    public static String sbpMerchantId = "";
    public static String secretKey = "";
    public static String serverUrl = "";

    public static void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        sbpMerchantId = prefs.getString("RaiffeisenSBPMerchantId", "");
        secretKey = prefs.getString("RaiffeisenSBPSecretKey", "");
        serverUrl = prefs.getString("RaiffeisenSBPServer", "");
    }
}
