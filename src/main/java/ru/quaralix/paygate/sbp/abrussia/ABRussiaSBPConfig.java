/*
 * Reads the SBP connection settings (retailer, server address, port and terminal) from the private
 * "settings" SharedPreferences, each under its own key. Every getter reads the store again on each
 * call, so a changed setting is seen on the next call. All values but the port are logged under
 * Common.LOG_TAG.
 */
package ru.quaralix.paygate.sbp.abrussia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ABRussiaSBPConfig {

    private String employeeId;

    /**
     * Fallbacks returned when a key is absent; nothing in this class assigns them, so a missing
     * setting comes back as an empty string.
     */
    private static String retailerName = "";     //RetailerName
    private static String terminalId = "";
    private static String serverIp = "";
    private static String serverPort = "";

    public static String getRetailerName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String loaded = mPrefs.getString("ABRussiaSBPRetailerId", retailerName);
        Log.d(Common.LOG_TAG, "getRetailerName ="+ loaded);
        return loaded;
    }
    public static String getServerIp(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings",  Context.MODE_PRIVATE);
        String loaded = mPrefs.getString("ABRussiaSBPServer", serverIp);
        Log.d(Common.LOG_TAG, "getServerIp ="+ loaded);
        return loaded;
    }
    public static int getServerPort(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // An unset or empty port gives 0; a non-numeric one throws NumberFormatException.
        String strPort = mPrefs.getString("ABRussiaSBPPort", serverPort);
        return strPort.isEmpty() ? 0 : Integer.valueOf(strPort);
    }

    public static String getTerminalId(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String loaded = mPrefs.getString("ABRussiaSBPTerminalId", terminalId);
        Log.d(Common.LOG_TAG, "getTerminalId ="+ loaded);
        return loaded;
    }
}
