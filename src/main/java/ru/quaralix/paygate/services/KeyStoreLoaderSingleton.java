/*
 * Process-wide loader that opens a PKCS12 key store from a file under the app folder on external
 * storage and caches it. getInstance lazily creates the single loader. getKeyStore reads the file
 * through readCertKeyFile and keeps the store only after a successful load; otherwise it returns
 * null so that a later call tries again.
 */
package ru.quaralix.paygate.services;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

public class KeyStoreLoaderSingleton {
    private static KeyStoreLoaderSingleton instance;
    private KeyStore mKeyStore = null;

    private KeyStoreLoaderSingleton() {
    }

    /**
     * Builds the path <external storage>/QuaralixPayGate/cert/<name> after creating the directory.
     * A missing file is logged, but opening is still attempted, and the FileNotFoundException or
     * any other IO error yields null.
     */
    public static InputStream readCertKeyFile(String keyFileName) {

        String jksFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QuaralixPayGate/cert/";
        new File(jksFile).mkdirs();
        jksFile += keyFileName;
        File f = new File(jksFile);
        if (!f.exists()) {
            Log.d("PAYGATE", "Не найден файл хранилища ключей!");
        }

        try {
            return new FileInputStream(f);
        } catch (IOException ioErr) {
            Log.d("PAYGATE", "Ошибка при чтении файла хранилища ключей!");
            ioErr.printStackTrace();
            return null;
        }

    }

    public KeyStore getKeyStore(Context ctx, int certKeyResourceId) {
        QuaralixLogger.writeLogMessage("getKeyStore starts ");
        if (mKeyStore == null) {
            try {
                QuaralixLogger.writeLogMessage("getKeyStore mKeyStore is null ");
                KeyStore keyStore = KeyStore.getInstance("PKCS12");

                // Reads the fixed file armaxkeystore.jks from the cert folder; a null stream means
                // it could not be opened, and mKeyStore stays null.
                InputStream jksFile = KeyStoreLoaderSingleton.readCertKeyFile("armaxkeystore.jks");

                if (jksFile == null) {
                    QuaralixLogger.writeLogMessage("singleton getKeyStore jksFile.isEmpty()! ");
                } else {
                    String pass = "<KEYSTORE_PASSWORD>";
                    QuaralixLogger.writeLogMessage("singleton getKeyStore load file ");
                    try {
                        keyStore.load(jksFile, pass.toCharArray());
                    } finally {
                        jksFile.close();
                    }
                    QuaralixLogger.writeLogMessage("singleton getKeyStore load complete ");
                    mKeyStore = keyStore;
                }
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("singleton Ошибка получения keyStore");
                e.printStackTrace();
            }

            return mKeyStore;
        }

        QuaralixLogger.writeLogMessage("singleton getKeyStore fast end ");
        return mKeyStore;

    }

    /**
     * Returns the one shared loader, creating it on the first call; the cached store lives in that
     * object, so every caller sees the same KeyStore once it has loaded.
     */
    public static KeyStoreLoaderSingleton getInstance() {
        if (instance == null) {
            QuaralixLogger.writeLogMessage("KeyStoreLoaderSingleton instance is null ");
            instance = new KeyStoreLoaderSingleton();
        }
        return instance;
    }

}
