/*
 * Broadcast receiver that only writes a log line when a broadcast arrives; it uses neither the
 * intent nor the context.
 */
package ru.quaralix.paygate.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

public class BootBroadcast extends BroadcastReceiver {
    private static String LOG_TAG = "BootBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        QuaralixLogger.writeLogMessage("BootBroadcast onReceive");
    }
}
