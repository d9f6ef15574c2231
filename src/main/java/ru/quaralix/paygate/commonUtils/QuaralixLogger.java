package ru.quaralix.paygate.commonUtils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log. Every message goes to logcat; a message marked for the file is also appended to
 * <external storage>/QuaralixPayGate/paygate.log. It needs no Context, so any thread may call it.
 */
public class QuaralixLogger {
    private static final String LOG_TAG = "PAYGATE";

    public static void writeLogMessage(String message) {
        writeLogMessage(message, false);
    }

    public static synchronized void writeLogMessage(String message, boolean writeToFile) {
        Log.d(LOG_TAG, message);
        if (!writeToFile) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "QuaralixPayGate");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "paygate.log"), true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.d(LOG_TAG, "log file write error " + e.getMessage());
        }
    }
}
