/*
 * Settings screen for terminal id, retailer, server and port, plus a key download for the entered
 * terminal id. On start, four text fields are filled from ABRussiaSBPConfig; Save writes them to
 * the private "settings" preferences and closes the screen. The download runs on its own thread,
 * writes a keystore under external storage and reports progress through updateStatus, which moves
 * label changes onto the UI thread. The status label reflects key presence only as checked once in
 * onCreate and is later overwritten by download progress.
 */
package ru.quaralix.paygate.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.ABRussiaSBPConfig;

public class ABRussiaSBPSettingsActivity extends AppCompatActivity {
    EditText edTerminalId;
    EditText edRetailerId;
    EditText edServer;
    EditText edPort;
    Button btSave;
    Button btDownloadKeyFile;
    TextView tvIsKeyFilePresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abrussiasbp_settings);
        edTerminalId=findViewById(R.id.edABRussiaSBPTerminalId);
        edRetailerId = findViewById(R.id.edABRussiaSBPRetailerId);
        edServer = findViewById(R.id.edABRussiaSBPServer);
        edPort = findViewById(R.id.edABRussiaSBPPort);
        btSave = findViewById(R.id.btSaveABRussiaSBP);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
                finish();
            }
        });
        tvIsKeyFilePresent=findViewById(R.id.tvKeyFileIsPresent);
        // Presence is checked once per creation; when the file is absent the label keeps its
        // layout text.
        if (keyFileIsPresent()) tvIsKeyFilePresent.setText("Файл ключа найден, всё в порядке");
        btDownloadKeyFile=findViewById(R.id.btGetABRussiaSBPKey);
        btDownloadKeyFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    QuaralixLogger.writeLogMessage("Скачивание файла ключа для "+ edTerminalId.getText().toString());
                    // This catch only sees errors from building the URL; transfer errors are
                    // caught inside the worker thread.
                    downloadKeyFile(edTerminalId.getText().toString());
                }
                catch(Exception e){
                    QuaralixLogger.writeLogMessage("Ошибка получения файла ключа для "+ edTerminalId.getText().toString()+" "+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fields are reloaded on every start, so coming back to the screen replaces unsaved edits
        // with stored values.
        loadSettings();
    }

    /**
     * Maps progress to a label: 0 or below is an error, 1..90 loading, 91..99 almost done, 100 and
     * above complete; e.g. 95 shows the almost-done text.
     */
    protected void updateStatus(final int progress ){
        // вид можно менять только из UI-потока
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (progress <= 0) tvIsKeyFilePresent.setText("Ошибка загрузки файла ключа!");
                    else
                    if (progress <= 90) tvIsKeyFilePresent.setText("Загрузка...");
                    else
                    if (progress < 100) tvIsKeyFilePresent.setText("Загрузка почти завершена...");
                    else
                        tvIsKeyFilePresent.setText("Загрузка ключа завершена.");
                }catch (Exception   e ){}
            }
        });
    }


    private void downloadKeyFile(String sTerminalId) throws MalformedURLException {
        // The entered terminal id becomes a path segment of the key URL.
        String sUrl="https://static.vendor.example/static/paygate/keys/"+sTerminalId+"/keystore.jks";
        QuaralixLogger.writeLogMessage("Скачивание ключа "+sUrl);
        URL url = new URL(sUrl); //для ЛОКАЛЬНОГО теста можно и http.
        QuaralixLogger.writeLogMessage("Скачивание ключа 2");
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    HttpsURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection(); //// для ЛОКАЛЬНОГО теста можно и HttpURLConnection.
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoOutput(false); //не нужно выгружать из устройства, только принимать
                    httpURLConnection.connect();
                    QuaralixLogger.writeLogMessage("httpURLConnection.connected ");
                    // Same directory and file name that keyFileIsPresent checks, so a completed
                    // download counts as present on the next onCreate.
                    String cert_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/QuaralixPayGate/cert/";
                    File directory = new File(cert_path);
                    directory.mkdirs(); // путь на съёмной карте памяти
                    File file = new File(cert_path, "armaxkeystore.jks");
                    // ключ пишется во временный файл; старый файл ключа заменяется только полностью загруженным
                    File partFile = new File(cert_path, "armaxkeystore.jks.part");
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         FileOutputStream fileOutput = new FileOutputStream(partFile)) {
                        QuaralixLogger.writeLogMessage("Начинаем чтение файла ключа..." + cert_path + "armaxkeystore.jks");
                        byte[] buffer = new byte[1024];
                        int bufferLength = 0;
                        // getContentLength returns -1 when the server sends no length, which sends
                        // progress to the fixed value 50.
                        int totalSize = httpURLConnection.getContentLength();
                        int downloadedSize = 0;
                        while ((bufferLength = inputStream.read(buffer, 0, 1024)) != -1) {
                            fileOutput.write(buffer, 0, bufferLength);
                            // Example: 512 of 1024 bytes gives 512*99/1024 = 49; the long cast
                            // keeps downloadedSize*99 from overflowing int on large files.
                            downloadedSize += bufferLength;
                            // процент загрузки до 99; при неизвестном размере - 50; 100 - когда ключ на месте
                            updateStatus(totalSize > 0 ? (int) ((long) downloadedSize * 99 / totalSize) : 50);
                        }
                    } finally {
                        // Try-with-resources closes the stream and the file before this finally
                        // runs, so the connection is dropped last, on read errors too.
                        httpURLConnection.disconnect();
                    }
                    file.delete(); // удаляем старый файл ключа
                    // renameTo reports failure by returning false rather than throwing, so the
                    // failure is turned into an exception to reach the error status.
                    if (!partFile.renameTo(file))
                        throw new IOException("не удалось сохранить файл ключа");
                    updateStatus(100);
                }
                catch(Exception e){
                    // Any failure, including an HTTP error status that surfaces as an IOException
                    // from getInputStream, shows the error label.
                    updateStatus(-1);
                    QuaralixLogger.writeLogMessage("Ошибка при чтении файла ключа..."+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        // Returns at once; the outcome reaches the user only through updateStatus.
        t.start();
    }

    /**
     * Creates the directory as a side effect and checks only that the file exists, not its size or
     * content.
     */
    private boolean keyFileIsPresent(){
        String cert_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/QuaralixPayGate/cert/";
        File directory = new File(cert_path);
        directory.mkdirs(); // путь на съёмной карте памяти
        File file = new File(cert_path, "armaxkeystore.jks");
        if (!file.exists() ) {
            Log.d("PAYGATE", "Не найден файл хранилища ключей!");
            return false;
        } else {
            return true;
        }

    }
    private void saveSettings(){
        Toast.makeText(getApplicationContext(), "Сохранение настроек...", Toast.LENGTH_SHORT).show();
        // Each value, the port included, is stored as text under its own key in the private
        // "settings" file.
        SharedPreferences prefs = getSharedPreferences("settings",MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        QuaralixLogger.writeLogMessage("save settings abrussia sbp", true);
        editor.putString("ABRussiaSBPTerminalId" , edTerminalId.getText().toString()).apply();
        editor.putString("ABRussiaSBPRetailerId" , edRetailerId.getText().toString()).apply();
        editor.putString("ABRussiaSBPServer" , edServer.getText().toString()).apply();
        editor.putString("ABRussiaSBPPort" , edPort.getText().toString()).apply();
        editor.commit();
    }
    private void loadSettings() {
        Toast.makeText(getApplicationContext(), "Загрузка настроек...", Toast.LENGTH_SHORT).show();
        String s = ABRussiaSBPConfig.getServerIp(this);
        edServer.setText(s);
        // String.valueOf turns whatever port value the config returns into its text form for the
        // field.
        s=String.valueOf(ABRussiaSBPConfig.getServerPort(this));
        edPort.setText(s);
        s= ABRussiaSBPConfig.getRetailerName(this);
        edRetailerId.setText(s);
        s= ABRussiaSBPConfig.getTerminalId(this);
        edTerminalId.setText(s);
    }
}
