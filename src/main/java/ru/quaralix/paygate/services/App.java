/*
 * Application subclass that runs at process start. It opens the Room database file on external
 * storage, publishes itself through a static instance and, when the saved bank setting selects
 * ABRussia, loads the key store on a background thread. getKeyStoreLoaderSingleton creates the
 * shared loader lazily and passes the static instance as its context, so it relies on onCreate
 * having set that field first.
 */
package ru.quaralix.paygate.services;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.room.Room;

import ru.quaralix.paygate.BuildConfig;
import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.AppDatabase;
import ru.quaralix.paygate.domain.SBPBankTypes;

public class App extends Application {
    private AppDatabase database;
    private KeyStoreLoaderSingleton keyStoreLoader = null;

    @Override
    public void onCreate() {
        super.onCreate();
        QuaralixLogger.writeLogMessage(String.format("App create version = [%s]", BuildConfig.VERSION_NAME));

        String fullFileName = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/QuaralixPayGate/PayGateDB.db";
        QuaralixLogger.writeLogMessage("db file is " + fullFileName);

        try {
            // Destructive migration means a schema version change drops and recreates the tables
            // instead of failing. If building throws, database stays null and getDatabase returns
            // null.
            database = Room.databaseBuilder(this, AppDatabase.class, fullFileName)
                    .fallbackToDestructiveMigration().build();
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("App onCreate error init db " + fullFileName + " ex=" + e.getMessage());
        }
        // Set before the background thread starts, because getKeyStoreLoaderSingleton reads this
        // field as its context.
        instance = this;

        SharedPreferences sharedPref = App.this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // When nothing was saved this falls back to the None ordinal, so the preload branch is
        // skipped.
        int sbpBankType = sharedPref.getInt("sbpBankType", SBPBankTypes.None.ordinal());
        QuaralixLogger.writeLogMessage("app loaded sbpBankType=" + sbpBankType, true);
        if (sbpBankType == SBPBankTypes.ABRussia.getValue()) {

            // Preload the key store in the background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getKeyStoreLoaderSingleton(R.raw.armaxkeystore_91qr1ask);
                }
            }).start();


        }
    }

    public static App getInstance() {
        return instance;
    }

    public static App instance;

    public AppDatabase getDatabase() {
        return database;
    }

    public KeyStoreLoaderSingleton getKeyStoreLoaderSingleton(int resourceId) {
        // Once created, the loader is returned as it is on later calls, and a load that failed is
        // not retried here.
        if (keyStoreLoader == null) {
            QuaralixLogger.writeLogMessage("getKeyStoreLoaderSingleton new instance");
            keyStoreLoader = KeyStoreLoaderSingleton.getInstance();
            keyStoreLoader.getKeyStore(instance, resourceId);
        }
        return keyStoreLoader;
    }
}
