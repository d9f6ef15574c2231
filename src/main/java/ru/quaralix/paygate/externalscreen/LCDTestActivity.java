/*
 * Drives a test screen for an external display reached over USB or Bluetooth. onCreate wires tab
 * boxes and buttons, and each command button calls the current LcdScreen.Controller on a new
 * background thread. Broadcast receivers, onStart and an auto-reconnect thread pass attached,
 * discovered or bonded devices to addDevice. The two addDevice overloads first obtain USB
 * permission or Bluetooth pairing, then initLcd replaces any earlier controller, applies the saved
 * ping settings and refreshes the buttons through updateUI. closeLcd and removeDevice tear the
 * link down, and firmware or ad bytes loaded from a URL or a picked file sit in fields until a
 * command sends them.
 */
package ru.quaralix.paygate.externalscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.codekidlabs.storagechooser.StorageChooser;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.quaralix.paygate.R;

/**
 * Single activity that is also the process-wide default uncaught-exception handler while it lives,
 * and the LcdScreen.Callback of every controller it builds, so connection changes come back
 * through onConnect and onDisconnect.
 */
public class LCDTestActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler, LcdScreen.Callback {
    /**
     * PIN handed to setPin when a pairing request arrives and bluetoothDevicePin is null.
     */
    public static final String BLUETOOTH_DEFAULT_PIN = "0000";
    /**
     * Name prefix passed to LcdScreen.isLcd so that the receivers, connectBondedBluetoothDevice
     * and clearBondedBluetoothDevices pick display devices out of everything Bluetooth reports.
     */
    public static final String BLUETOOTH_NAME_PREFIX = "NBee_";

    /**
     * Set in searchUsbDevices, which onStart calls; the USB addDevice, initLcd and the firmware
     * updater all use it.
     */
    private UsbManager usbManager;
    /**
     * USB device behind the current controller: set only by the USB initLcd and cleared by
     * closeLcd. Together with updateData it enables the apply-update button, and it is the device
     * the Updater is built over.
     */
    private UsbDevice scrDevice;

    /**
     * Current link to the display, or null when nothing is connected. Every command button calls
     * into it, and updateUI derives the button states from it.
     */
    private LcdScreen.Controller scrController;
    /**
     * Ad file bytes from the btnLoadAd chooser; reset to null at the start of each pick and
     * required non-null by updateUI before the save buttons enable.
     */
    private byte[] adData;
    /**
     * Firmware image from the remote download or the file chooser; sent as a whole by the
     * apply-update button.
     */
    private byte[] updateData;

    /**
     * On-screen log; appended only on the UI thread, through logInfo and logError.
     */
    private TextView textLog;
    /**
     * Handler that was installed before onCreate took over, kept so uncaughtException can chain to
     * it and onDestroy can put it back.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Writes the crash to logcat and the on-screen log, then hands it to the previous handler so
     * the normal crash handling still follows.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(LcdScreen.TAG, "Uncaught exception", e);
        logError("Uncaught exception: ", e);
        if (defaultExceptionHandler != null)
            defaultExceptionHandler.uncaughtException(t, e);
    }

    private TabLayout tabs;
    private LinearLayout boxCmd1, boxCmd2, boxCmd3, boxCmd4, boxCmd5;
    private Button btnLoadRemoteUpdate, btnLoadUpdate, btnLoadAd, btnSaveTemporaryAd, btnSavePermanentAd,
            btnClearTemporaryAd, btnClearPermanentAd,
            btnShowNextAd, btnShowTemporaryAd, btnShowPermanentAd, btnSetTimeout, btnGetVersion,
            btnShowQr, btnShowReturnQr, btnShowLogo, btnSetBadges, btnShowSuccess, btnShowError, btnShowWait,
            btnSetIBeacon, btnSetBluetoothParam, btnApplyUpdate;

    private CheckBox chkAutoConnectBluetooth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcdtest);
        // Saved before the replacement on the next line; doing it the other way round would store
        // this activity as its own predecessor.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        tabs = findViewById(R.id.tabs);
        boxCmd1 = findViewById(R.id.boxCmd1);
        boxCmd2 = findViewById(R.id.boxCmd2);
        boxCmd3 = findViewById(R.id.boxCmd3);
        boxCmd4 = findViewById(R.id.boxCmd4);
        boxCmd5 = findViewById(R.id.boxCmd5);
        textLog = findViewById(R.id.mainLog);
        // Lets the log TextView scroll on its own without an enclosing ScrollView.
        textLog.setMovementMethod(new ScrollingMovementMethod());
        chkAutoConnectBluetooth = findViewById(R.id.chkAutoConnectBluetooth);

        btnSetBluetoothParam = findViewById(R.id.btnSetBluetoothParam);
        btnSetIBeacon = findViewById(R.id.btnSetIBeacon);

        btnShowPermanentAd = findViewById(R.id.btnShowPermanentAd);
        btnShowTemporaryAd = findViewById(R.id.btnShowTemporaryAd);

        btnSetTimeout = findViewById(R.id.btnSetTimeout);
        btnGetVersion = findViewById(R.id.btnGetVersion);
        btnShowQr = findViewById(R.id.btnShowQr);
        btnShowReturnQr = findViewById(R.id.btnShowReturnQr);
        btnShowLogo = findViewById(R.id.btnShowLogo);

        btnSetBadges = findViewById(R.id.btnSetBadges);
        btnShowSuccess = findViewById(R.id.btnShowSuccess);
        btnShowError = findViewById(R.id.btnShowError);
        btnShowWait = findViewById(R.id.btnShowWait);

        btnApplyUpdate = findViewById(R.id.btnApplyUpdate);
        btnLoadUpdate = findViewById(R.id.btnLoadUpdate);
        btnLoadRemoteUpdate = findViewById(R.id.btnLoadRemoteUpdate);

        btnShowNextAd = findViewById(R.id.btnShowNextAd);

        btnClearTemporaryAd = findViewById(R.id.btnClearTemporaryAd);
        btnClearPermanentAd = findViewById(R.id.btnClearPermanentAd);

        btnLoadAd = findViewById(R.id.btnLoadAd);
        btnSaveTemporaryAd = findViewById(R.id.btnSaveTemporaryAd);
        btnSavePermanentAd = findViewById(R.id.btnSavePermanentAd);

        // Every device-dependent button starts disabled; updateUI enables them later once a
        // controller exists and reports isConnected.
        btnLoadAd.setEnabled(false);
        btnSaveTemporaryAd.setEnabled(false);
        btnSavePermanentAd.setEnabled(false);
        btnShowNextAd.setEnabled(false);
        btnClearTemporaryAd.setEnabled(false);
        btnClearPermanentAd.setEnabled(false);
        btnShowPermanentAd.setEnabled(false);
        btnShowTemporaryAd.setEnabled(false);
        btnSetTimeout.setEnabled(false);
        btnGetVersion.setEnabled(false);
        btnShowQr.setEnabled(false);
        btnShowReturnQr.setEnabled(false);
        btnShowLogo.setEnabled(false);
        btnSetBadges.setEnabled(false);
        btnShowSuccess.setEnabled(false);
        btnShowError.setEnabled(false);
        btnShowWait.setEnabled(false);
        btnApplyUpdate.setEnabled(false);
        btnSetBluetoothParam.setEnabled(false);
        btnSetIBeacon.setEnabled(false);

        // Restores the auto-connect flag and the three ping timings from this activity's
        // preferences; the defaults 100, 1000 and 3000 match those applyPingSettings uses, so an
        // untouched field shows what the controller gets.
        chkAutoConnectBluetooth.setChecked(getPreferences(MODE_PRIVATE).getBoolean("bluetoothAutoConnect", false));
        ((EditText) findViewById(R.id.txtPingThreadCheckDelay)).setText(getPreferences(MODE_PRIVATE).getInt("pingThreadCheckDelay", 100) + "");
        ((EditText) findViewById(R.id.txtPingDelay)).setText(getPreferences(MODE_PRIVATE).getInt("pingDelay", 1000) + "");
        ((EditText) findViewById(R.id.txtDisconnectTimeout)).setText(getPreferences(MODE_PRIVATE).getInt("disconnectTimeout", 3000) + "");

        // Shows only the command box whose index equals the selected tab position, so tabs 0 to 4
        // map to boxCmd1 to boxCmd5 and any further tab would hide all five.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                          @Override
                                          public void onTabSelected(TabLayout.Tab tab) {
                                              boxCmd1.setVisibility(tabs.getSelectedTabPosition() == 0 ? View.VISIBLE : View.GONE);
                                              boxCmd2.setVisibility(tabs.getSelectedTabPosition() == 1 ? View.VISIBLE : View.GONE);
                                              boxCmd3.setVisibility(tabs.getSelectedTabPosition() == 2 ? View.VISIBLE : View.GONE);
                                              boxCmd4.setVisibility(tabs.getSelectedTabPosition() == 3 ? View.VISIBLE : View.GONE);
                                              boxCmd5.setVisibility(tabs.getSelectedTabPosition() == 4 ? View.VISIBLE : View.GONE);
                                          }

                                          @Override
                                          public void onTabUnselected(TabLayout.Tab tab) {

                                          }

                                          @Override
                                          public void onTabReselected(TabLayout.Tab tab) {

                                          }
                                      }
        );

        // Downloads the firmware image on a worker thread, since network access is not allowed on
        // the main thread.
        btnLoadRemoteUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFocus();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Text not starting with http, checked case-insensitively after
                            // trimming, is treated as a file name and placed after a fixed
                            // download prefix.
                            String path = ((EditText) findViewById(R.id.txtUpdateUrl)).getText().toString();
                            if (!path.toLowerCase().trim().startsWith("http"))
                                path = "https://downloads.example/share/" + path;
                            logInfo("Загрузка " + path + " ...");

                            URL url = new URL(path);
                            URLConnection connection = url.openConnection();
                            connection.connect();
                            // getContentLength gives -1 when the server sends no length; then
                            // fileSize / 100 is 0 in integer division and a progress line is
                            // logged after every non-empty read.
                            int fileSize = connection.getContentLength();

                            try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream(), 8192);
                                 ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                                byte data[] = new byte[1024];
                                long total = 0;
                                int count;
                                int readSinceLog = 0;
                                while ((count = in.read(data)) != -1) {
                                    total += count;
                                    out.write(data, 0, count);
                                    readSinceLog += count;
                                    // Logs about once per hundredth of the file: for a 250000-byte
                                    // file the step is 2500, so a line appears once more than 2500
                                    // bytes have arrived since the previous one.
                                    if (readSinceLog > (fileSize / 100)) {
                                        readSinceLog = 0;
                                        logInfo("Загружено " + total + "/" + fileSize);
                                    }
                                }
                                // updateData is replaced only after the whole stream has been
                                // read, so a failed download leaves the earlier image in place.
                                updateData = out.toByteArray();
                                logInfo("Файл прошивки загружен: " + updateData.length + " байт");
                                // Re-evaluates the apply-update button, which also needs scrDevice
                                // to be set.
                                updateUI();
                            }
                        } catch (Exception e) {
                            logError("load remote update", e);
                        }
                    }
                }).start();
            }
        });

        btnLoadUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasStoragePerm shows a refusal dialog and returns false when read access is
                // missing, so no chooser opens.
                if (hasStoragePerm()) {
                    hideFocus();
                    StorageChooser chooser = new StorageChooser.Builder()
                            .withActivity(LCDTestActivity.this)
                            .withFragmentManager(getFragmentManager())
                            .allowCustomPath(true)
                            .showHidden(true)
                            .setType("file")
                            .build();

                    chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                        @Override
                        public void onSelect(String path) {
                            // Cleared before opening, so a file that cannot be opened leaves no
                            // older image selected.
                            updateData = null;
                            try (FileInputStream f = new FileInputStream(path)) {
                                // Buffer size comes from available() and the bytes come from a
                                // single read call on the stream.
                                updateData = new byte[f.available()];
                                f.read(updateData);
                                logInfo("Файл прошивки загружен: " + updateData.length + " байт");
                                updateUI();
                            } catch (Exception e) {
                                logError("Ошибка загрузки файла прошивки", e);
                            }
                        }
                    });

                    chooser.show();
                }
            }
        });

        // Same chooser flow as the firmware loader, but the bytes go into adData, which the
        // save-ad buttons later send.
        btnLoadAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasStoragePerm()) {
                    hideFocus();
                    StorageChooser chooser = new StorageChooser.Builder()
                            .withActivity(LCDTestActivity.this)
                            .withFragmentManager(getFragmentManager())
                            .allowCustomPath(true)
                            .showHidden(true)
                            .setType("file")
                            .build();

                    chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                        @Override
                        public void onSelect(String path) {
                            // Cleared first, and updateUI then keeps the save buttons disabled
                            // unless the new file loads.
                            adData = null;
                            try (FileInputStream f = new FileInputStream(path)) {
                                adData = new byte[f.available()];
                                f.read(adData);
                                logInfo("Файл рекламы загружен: " + adData.length + " байт");
                                updateUI();
                            } catch (Exception e) {
                                logError("Ошибка загрузки файла рекламы", e);
                            }
                        }
                    });

                    chooser.show();
                }

            }
        });

        // Sends adData under the number typed in txtPermanentAdId; non-numeric or empty text makes
        // parseInt throw, and the catch turns that into a log line.
        btnSavePermanentAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("savePermanentAd");
                            scrController.savePermanentAd(Integer.parseInt(((EditText) findViewById(R.id.txtPermanentAdId)).getText().toString()), adData);
                        } catch (Exception e) {
                            logError("savePermanentAd", e);
                        }
                    }
                }).start();
            }
        });

        // Reads the same id field as the save button, so one entry names the permanent slot to
        // write or clear.
        btnClearPermanentAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("clearPermanentAd");
                            scrController.clearPermanentAd(Integer.parseInt(((EditText) findViewById(R.id.txtPermanentAdId)).getText().toString()));
                        } catch (Exception e) {
                            logError("clearPermanentAd", e);
                        }
                    }
                }).start();
            }
        });

        // Temporary counterpart of the permanent save, with the id read from txtTemporaryAdId and
        // the same adData bytes.
        btnSaveTemporaryAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("saveTemporaryAd");
                            scrController.saveTemporaryAd(Integer.parseInt(((EditText) findViewById(R.id.txtTemporaryAdId)).getText().toString()), adData);
                        } catch (Exception e) {
                            logError("saveTemporaryAd", e);
                        }
                    }
                }).start();
            }
        });

        // Clears the temporary slot named in txtTemporaryAdId; parse errors are logged like the
        // other commands.
        btnClearTemporaryAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("clearTemporaryAd");
                            scrController.clearTemporaryAd(Integer.parseInt(((EditText) findViewById(R.id.txtTemporaryAdId)).getText().toString()));
                        } catch (Exception e) {
                            logError("clearTemporaryAd", e);
                        }
                    }
                }).start();
            }
        });

        // Runs the firmware update in a fixed order: build an Updater over the current USB device,
        // release the normal controller through removeDevice, then stream updateData while the
        // callback reports each stage and progress.
        btnApplyUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("Start updating firmware...");
                            // Must be built before removeDevice, because closeLcd clears scrDevice
                            // and the Updater would then get null.
                            final LcdScreen.Updater updater = new LcdScreen.Updater(usbManager, scrDevice);
                            // Closes the controller when isActiveDevice matches scrDevice, so the
                            // normal controller is closed before the updater runs.
                            removeDevice(scrDevice);
                            updater.update(updateData, new LcdScreen.UpdateCallback() {
                                @Override
                                public void onInit() {
                                    logInfo("Update initializing...");
                                }

                                @Override
                                public void onCheck() {
                                    logInfo("Update checking...");
                                }

                                @Override
                                public void onApply() {
                                    logInfo("Update applying...");
                                }

                                @Override
                                public void onReboot() {
                                    logInfo("Firmware successfully updated. Rebooting device...");
                                }

                                @Override
                                public void onLoad(int total, int load) {
                                    // load and total come from the updater; with total 100000 a
                                    // call of (100000, 40000) logs 40000/100000.
                                    logInfo("Update loaded " + load + "/" + total);
                                }
                            });
                        } catch (Exception e) {
                            logError("Updating firmware fault", e);
                            // After a failure the USB list is rescanned so the display can be
                            // reopened as a normal screen.
                            searchUsbDevices();
                        }
                    }
                }).start();
            }
        });

        // Asks the controller for its version string and writes the answer to the log.
        btnGetVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("getVersion");
                            String ver = scrController.getVersion();
                            logInfo(ver);
                        } catch (Exception e) {
                            logError("getVersion", e);
                        }
                    }
                }).start();
            }
        });

        // Sends showNextAd with no arguments; any exception from the controller is logged.
        btnShowNextAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showNextAd");
                            scrController.showNextAd();
                        } catch (Exception e) {
                            logError("showNextAd", e);
                        }
                    }
                }).start();
            }
        });

        // Shows the permanent ad whose id is typed in txtAdPermId, a different field from the one
        // the save and clear buttons use.
        btnShowPermanentAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showPermanentAd");
                            String id = ((EditText) findViewById(R.id.txtAdPermId)).getText().toString();
                            scrController.showPermanentAd(Integer.parseInt(id));
                        } catch (Exception e) {
                            logError("showPermanentAd", e);
                        }
                    }
                }).start();
            }
        });

        // Shows the temporary ad whose id is typed in txtAdTempId; parse failures are logged.
        btnShowTemporaryAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showTemporaryAd");
                            String id = ((EditText) findViewById(R.id.txtAdTempId)).getText().toString();
                            scrController.showTemporaryAd(Integer.parseInt(id));
                        } catch (Exception e) {
                            logError("showTemporaryAd", e);
                        }
                    }
                }).start();
            }
        });

        btnSetTimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("setTimeout");
                            // Starts at TIMEOUT_DEFAULT, so with no radio button checked (id -1)
                            // or an unmatched id the default kind is still sent.
                            int timeoutNum = LcdScreen.Controller.TIMEOUT_DEFAULT;
                            int checkedId = ((RadioGroup) findViewById(R.id.rbGroupTimeout)).getCheckedRadioButtonId();
                            if (checkedId == R.id.rbTimeoutDefault) {
                                timeoutNum = LcdScreen.Controller.TIMEOUT_DEFAULT;
                            } else if (checkedId == R.id.rbTimeoutLogoToAd) {
                                timeoutNum = LcdScreen.Controller.TIMEOUT_LOGO_TO_AD;
                            } else if (checkedId == R.id.rbTimeoutAdToAd) {
                                timeoutNum = LcdScreen.Controller.TIMEOUT_AD_TO_AD;
                            } else if (checkedId == R.id.rbTimeoutSuccessToAd) {
                                timeoutNum = LcdScreen.Controller.TIMEOUT_SUCCESS_TO_AD;
                            } else if (checkedId == R.id.rbTimeoutErrorToAd) {
                                timeoutNum = LcdScreen.Controller.TIMEOUT_ERROR_TO_AD;
                            }
                            // The first argument selects which transition the value applies to;
                            // the value itself is parsed from txtTimeout and empty text throws
                            // into the log.
                            scrController.setTimeout(timeoutNum, Integer.parseInt(((EditText) findViewById(R.id.txtTimeout)).getText().toString()));
                        } catch (Exception e) {
                            logError("setTimeout", e);
                        }
                    }
                }).start();
            }
        });

        btnShowQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showQr");
                            // Title, text and QR content are passed as typed, without trimming or
                            // checks.
                            scrController.showQr(((EditText) findViewById(R.id.txtQrTitle)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtQrText)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtQr)).getText().toString());
                        } catch (Exception e) {
                            logError("showQr", e);
                        }
                    }
                }).start();
            }
        });

        btnShowReturnQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showReturnQr");
                            // Same three-field shape as showQr, read from the return-QR fields
                            // instead.
                            scrController.showReturnQr(((EditText) findViewById(R.id.txtReturnQrTitle)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtReturnQrText)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtReturnQr)).getText().toString());
                        } catch (Exception e) {
                            logError("showReturnQr", e);
                        }
                    }
                }).start();
            }
        });

        // Sends showLogo with no arguments.
        btnShowLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showLogo");
                            scrController.showLogo();
                        } catch (Exception e) {
                            logError("showLogo", e);
                        }
                    }
                }).start();
            }
        });

        btnSetBadges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("setBadges");
                            // The three checkbox states go in the order gold, red, kredit,
                            // matching the parameter order of setBadges.
                            scrController.setBadges(((CheckBox) findViewById(R.id.chkBgGold)).isChecked(),
                                    ((CheckBox) findViewById(R.id.chkBgRed)).isChecked(),
                                    ((CheckBox) findViewById(R.id.chkBgKredit)).isChecked());
                        } catch (Exception e) {
                            logError("setBadges", e);
                        }
                    }
                }).start();
            }
        });

        btnShowWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showWait");
                            // Passes the wait text and the no-spinner checkbox state.
                            scrController.showWait(((EditText) findViewById(R.id.txtWaitTxt)).getText().toString(),
                                    ((CheckBox) findViewById(R.id.chkWaitNoSpinner)).isChecked());
                        } catch (Exception e) {
                            logError("showWait", e);
                        }
                    }
                }).start();
            }
        });

        btnShowSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showSuccess");
                            // Passes the title and body typed for the success screen.
                            scrController.showSuccess(((EditText) findViewById(R.id.txtSuccessTitle)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtSuccessText)).getText().toString());
                        } catch (Exception e) {
                            logError("showSuccess", e);
                        }
                    }
                }).start();
            }
        });

        btnSetBluetoothParam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("setBluetoothParam");
                            // Passes the name and password fields as typed; they are not stored in
                            // bluetoothDeviceName or bluetoothDevicePin here.
                            scrController.setBluetoothParam(((EditText) findViewById(R.id.txtBluetoothDeviceName)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtBluetoothDevicePassword)).getText().toString());
                        } catch (Exception e) {
                            logError("setBluetoothParam", e);
                        }
                    }
                }).start();
            }
        });

        btnSetIBeacon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("setIBeacon");
                            // decodeHexString drops spaces and reads hex pairs, so "01 0A ff"
                            // becomes the bytes 0x01, 0x0A, 0xFF; an odd length or a non-hex
                            // character throws before setIBeacon is called.
                            scrController.setIBeacon(decodeHexString(((EditText) findViewById(R.id.txtIBeacon)).getText().toString()));
                        } catch (Exception e) {
                            logError("setIBeacon", e);
                        }
                    }
                }).start();
            }
        });

        btnShowError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            logInfo("showError");
                            // Passes the title and body typed for the error screen.
                            scrController.showError(((EditText) findViewById(R.id.txtErrorTitle)).getText().toString(),
                                    ((EditText) findViewById(R.id.txtErrorText)).getText().toString());
                        } catch (Exception e) {
                            logError("showError", e);
                        }
                    }
                }).start();
            }
        });

        // Manual search: passes true, so discovery starts when no bonded display connects.
        findViewById(R.id.btnSearchBluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            searchBluetoothDevices(true);
                        } catch (Exception e) {
                            logError("Search bluetooth error", e);
                        }
                    }
                }).start();
            }
        });

        // Removes stored bonds of display devices; runs off the UI thread like the other Bluetooth
        // actions.
        findViewById(R.id.btnClearBonded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            clearBondedBluetoothDevices();
                        } catch (Exception e) {
                            logError("Clear bonded devices error", e);
                        }
                    }
                }).start();
            }
        });

        findViewById(R.id.btnConnectBonded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            connectBondedBluetoothDevice();
                        } catch (Exception e) {
                            logError("Connect bonded device error", e);
                        }
                    }
                }).start();
            }
        });

        findViewById(R.id.btnDisconnectBonded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            disconnectBondedBluetoothDevice();
                        } catch (Exception e) {
                            logError("Disconnect bonded device error", e);
                        }
                    }
                }).start();
            }
        });

        // Saved at once so the next onCreate restores it; the auto-connect loop reads the checkbox
        // itself on each pass, not the preference.
        chkAutoConnectBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                editor.putBoolean("bluetoothAutoConnect", chkAutoConnectBluetooth.isChecked());
                editor.apply();
            }
        });

        // Stores the three timings and then pushes them to the controller; because apply comes
        // last, a parse failure in any field leaves every stored value unchanged.
        findViewById(R.id.btnSetPingSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideFocus();
                            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                            editor.putInt("pingThreadCheckDelay", Integer.parseInt(((EditText) findViewById(R.id.txtPingThreadCheckDelay)).getText().toString()));
                            editor.putInt("pingDelay", Integer.parseInt(((EditText) findViewById(R.id.txtPingDelay)).getText().toString()));
                            editor.putInt("disconnectTimeout", Integer.parseInt(((EditText) findViewById(R.id.txtDisconnectTimeout)).getText().toString()));
                            editor.apply();

                            applyPingSettings();
                        } catch (Exception e) {
                            logError("Set ping settings error", e);
                        }
                    }
                }).start();
            }
        });

        // USB устройства
        IntentFilter usbFilter = new IntentFilter();
        // Attach and detach broadcasts drive addDevice and removeDevice while the activity lives.
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered on the application context and kept in usbReceiver so onDestroy can
        // unregister it.
        getApplicationContext().registerReceiver(usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                // Attach and detach are handled only when the broadcast carries a device;
                // addDevice then drops devices LcdScreen.isLcd does not accept.
                if (device != null && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                    logInfo("Подключено usb устройство " + getDeviceInfo(device));
                    addDevice(device);
                }

                if (device != null && UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    logInfo("Устройство usb отключено " + getDeviceInfo(device));
                    removeDevice(device);
                }
            }
        }, usbFilter);

        // Each missing permission gets its own request: storage for the file choosers, location
        // because Bluetooth discovery results depend on it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }

        // Bluetooth устройства
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothDevice.ACTION_UUID);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // Stored in bluetoothReceiver so searchBluetoothDevices can swap it and onDestroy can
        // unregister whichever one is current.
        getApplicationContext().registerReceiver(bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Ignores broadcasts for devices LcdScreen.isLcd rejects, given the name prefix
                // and the bluetoothDeviceMac filter.
                if (!LcdScreen.isLcd(device, BLUETOOTH_NAME_PREFIX, bluetoothDeviceMac))
                    return;

                // Only unbonded found devices are passed on here; bonded displays are reached
                // through connectBondedBluetoothDevice.
                if (BluetoothDevice.ACTION_FOUND.equals(action) && device.getBondState() == BluetoothDevice.BOND_NONE) {
                    logInfo("Найдено bluetooth устройство " + getDeviceInfo(device));
                    addDevice(device);
                }

                // A dropped link closes the controller only if that device is the active one, as
                // removeDevice checks.
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    logInfo("Устройство bluetooth отключено " + getDeviceInfo(device));
                    removeDevice(device);
                }

                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    logInfo("Устройство bluetooth подключено " + getDeviceInfo(device));
                }
            }
        }, bluetoothFilter);
    }

    /**
     * Returns false and shows a dialog when read access to external storage is not granted.
     */
    private boolean hasStoragePerm() {
        if (ActivityCompat.checkSelfPermission(LCDTestActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle("Доступ запрещен")
                    .setMessage("Недостаточно прав для выбора файла")
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view it does
     * nothing.
     */
    public void hideFocus() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Auto-connect loop started in onStart and interrupted in onStop.
     */
    private Thread bluetoothAutoConnectThread;
    private BroadcastReceiver usbReceiver, bluetoothReceiver;

    /**
     * Connects an already attached USB display first, then starts a loop that every 5 seconds,
     * while no controller exists and auto-connect is checked, tries bonded Bluetooth displays
     * without starting discovery.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Начальное подключение
        searchUsbDevices();

        // Автоматическое переподключение блютуз
        bluetoothAutoConnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Interrupt from onStop either ends the sleep with InterruptedException or is seen
                // by this test, and both end the loop.
                while (!Thread.interrupted()) {
                    try {
                        Thread.sleep(5000);
                        // Passes false so the loop only tries bonded devices and never starts
                        // discovery on its own.
                        if (scrController == null && chkAutoConnectBluetooth.isChecked()) {
                            searchBluetoothDevices(false);
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {
                        // Other failures are logged and the loop carries on with the next pass.
                        logError("Autoconnect bluetooth error", e);
                    }
                }
            }
        });
        bluetoothAutoConnectThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            bluetoothAutoConnectThread.interrupt();
        } catch (Exception e) {
        }
    }

    /**
     * Receivers were registered on the application context, which outlives the activity, so both
     * are removed here; the default handler is restored only if nothing replaced this one
     * meanwhile.
     */
    @Override
    protected void onDestroy() {
        getApplicationContext().unregisterReceiver(usbReceiver);
        getApplicationContext().unregisterReceiver(bluetoothReceiver);
        if (Thread.getDefaultUncaughtExceptionHandler() == this)
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        closeLcd();
        super.onDestroy();
    }

    /**
     * Address filter passed to LcdScreen.isLcd by the receivers and connectBondedBluetoothDevice;
     * clearBondedBluetoothDevices passes null instead.
     */
    private String bluetoothDeviceMac = null;
    /**
     * PIN used when pairing; when null, BLUETOOTH_DEFAULT_PIN is sent.
     */
    private String bluetoothDevicePin = null;
    private String bluetoothDeviceName = null;
    /**
     * Reassigned by every checkBluetoothEnabled call, which each Bluetooth method makes before
     * touching the adapter.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Closes the controller only when its device is a BluetoothDevice; a USB link stays open and
     * the log says no Bluetooth device is connected.
     */
    private synchronized void disconnectBondedBluetoothDevice() {
        if (scrController != null && scrController.getDevice() instanceof BluetoothDevice) {
            logInfo("Отключение bluetooth устройства " + getDeviceInfo((BluetoothDevice) scrController.getDevice()));
            closeLcd();
        } else {
            logInfo("Нет подключенных bluetooth устройств");
        }
    }


    /**
     * Connects the first bonded device LcdScreen.isLcd accepts and returns true; returns false
     * when Bluetooth is off or no bonded device matches. When several match, the iteration order
     * of getBondedDevices decides.
     */
    private synchronized boolean connectBondedBluetoothDevice() {
        if (!checkBluetoothEnabled())
            return false;

        for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices()) {
            if (LcdScreen.isLcd(pairedDevice, BLUETOOTH_NAME_PREFIX, bluetoothDeviceMac)) {
                logInfo("Подключение к сохраненному bluetooth устройству " + getDeviceInfo(pairedDevice));
                addDevice(pairedDevice);
                return true;
            }
        }

        return false;
    }

    /**
     * Unbonds every bonded device with the display name prefix, ignoring the address filter;
     * removeBond is not public API, so it is called by reflection.
     */
    private synchronized void clearBondedBluetoothDevices() {
        if (!checkBluetoothEnabled())
            return;

        logInfo("Удаление сохраненных устройств...");
        boolean removed = false;
        for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices()) {
            if (LcdScreen.isLcd(pairedDevice, BLUETOOTH_NAME_PREFIX, null)) {
                logInfo("Удаление сохраненного bluetooth устройства " + getDeviceInfo(pairedDevice));
                try {
                    pairedDevice.getClass().getMethod("removeBond").invoke(pairedDevice);
                } catch (Exception e) {
                    // A failure for one device is logged and the loop moves on to the next.
                    logError("Ошибка удаления устройства", e);
                }
                removed = true;
            }
        }

        // removed records a match, not a successful unbond, so a failed removeBond still
        // suppresses this message.
        if (!removed)
            logInfo("Нет сохраненных устройств");
    }

    /**
     * Closes any current link, tries a bonded display, and only when none connects and startSearch
     * is true starts discovery; devices found then reach addDevice through the receiver registered
     * below.
     */
    private synchronized void searchBluetoothDevices(boolean startSearch) {
        if (!checkBluetoothEnabled())
            return;

        if (scrController != null) {
            logInfo("Отключение активных устройств...");
            closeLcd();
        }

        logInfo("Подключение сохраненных bluetooth устройств...");
        if (connectBondedBluetoothDevice() || !startSearch)
            return;

        // Cancels any discovery already running before starting a new one.
        if (bluetoothAdapter.isDiscovering())
            bluetoothAdapter.cancelDiscovery();

        logInfo("Поиск bluetooth устройств...");

        // Bluetooth устройства
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothDevice.ACTION_UUID);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // Takes the place of the page's receiver, which handles the same events, so each is handled once.
        getApplicationContext().unregisterReceiver(bluetoothReceiver);
        getApplicationContext().registerReceiver(bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (!LcdScreen.isLcd(device, BLUETOOTH_NAME_PREFIX, bluetoothDeviceMac))
                    return;

                if (BluetoothDevice.ACTION_FOUND.equals(action) && device.getBondState() == BluetoothDevice.BOND_NONE) {
                    logInfo("Найдено bluetooth устройство " + getDeviceInfo(device));
                    addDevice(device);
                }

                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    logInfo("Устройство bluetooth отключено " + getDeviceInfo(device));
                    removeDevice(device);
                }

                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    logInfo("Устройство bluetooth подключено " + getDeviceInfo(device));
                }
            }
        }, bluetoothFilter);

        // Discovery runs in the background; results arrive later as ACTION_FOUND broadcasts to the
        // receiver just registered.
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Returns false after launching the system enable request, so the caller stops for now and a
     * later call sees the enabled adapter.
     */
    private boolean checkBluetoothEnabled() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
            return false;
        }

        return true;
    }

    /**
     * Passes attached USB devices to addDevice and stops after the first one LcdScreen.isLcd
     * accepts; addDevice itself skips the rest, so they are only logged.
     */
    private void searchUsbDevices() {
        usbManager = (UsbManager) getApplicationContext().getSystemService(Context.USB_SERVICE);

        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            logInfo("Найдено usb устройство " + getDeviceInfo(device));
            addDevice(device);

            if (LcdScreen.isLcd(device)) {
                break;
            }
        }
    }

    /**
     * The timestamp is taken on the calling thread, so it marks when the error happened rather
     * than when the UI thread ran; the message, exception message and cause message are joined
     * with bars.
     */
    private void logError(final String val, final Throwable e) {
        final String dt = (new SimpleDateFormat("HH:mm:ss", Locale.getDefault())).format(new java.util.Date());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(LcdScreen.TAG, val, e);
                appendTextLog("[" + dt + "] ERROR " + val + (e != null ? " | " + e.getMessage() : "") + (e != null && e.getCause() != null ? " | " + e.getCause().getMessage() : "") + "\n");
            }
        });
    }

    /**
     * Same timestamped format as logError, at info level and without exception details.
     */
    private void logInfo(final String val) {
        final String dt = (new SimpleDateFormat("HH:mm:ss", Locale.getDefault())).format(new java.util.Date());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(LcdScreen.TAG, val);
                appendTextLog("[" + dt + "] " + val + "\n");
            }
        });
    }

    /**
     * Keeps the log view bounded: past 10000 characters only the last 5000 stay, so 10200
     * characters shrink to positions 5200 through 10199 before the new line is appended.
     */
    private void appendTextLog(final String val) {
        if (textLog.getText().length() > 10000)
            textLog.setText(textLog.getText().subSequence(textLog.getText().length() - 5000, textLog.getText().length()));

        textLog.append(val);
    }

    /**
     * Recomputes every button from current state on the UI thread. Device commands need a
     * controller that reports isConnected; the save buttons also need adData. Apply-update needs
     * only scrDevice and updateData, not a live connection.
     */
    private void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnShowNextAd.setEnabled(scrController != null && scrController.isConnected());
                btnClearTemporaryAd.setEnabled(scrController != null && scrController.isConnected());
                btnClearPermanentAd.setEnabled(scrController != null && scrController.isConnected());

                btnLoadAd.setEnabled(scrController != null && scrController.isConnected());
                btnShowTemporaryAd.setEnabled(scrController != null && scrController.isConnected());
                btnShowPermanentAd.setEnabled(scrController != null && scrController.isConnected());
                btnSetTimeout.setEnabled(scrController != null && scrController.isConnected());
                btnGetVersion.setEnabled(scrController != null && scrController.isConnected());
                btnShowQr.setEnabled(scrController != null && scrController.isConnected());
                btnShowReturnQr.setEnabled(scrController != null && scrController.isConnected());
                btnShowLogo.setEnabled(scrController != null && scrController.isConnected());
                btnSetBadges.setEnabled(scrController != null && scrController.isConnected());
                btnShowSuccess.setEnabled(scrController != null && scrController.isConnected());
                btnShowError.setEnabled(scrController != null && scrController.isConnected());
                btnShowWait.setEnabled(scrController != null && scrController.isConnected());

                btnSaveTemporaryAd.setEnabled(scrController != null && scrController.isConnected() && adData != null);
                btnSavePermanentAd.setEnabled(scrController != null && scrController.isConnected() && adData != null);

                btnSetBluetoothParam.setEnabled(scrController != null && scrController.isConnected());
                btnSetIBeacon.setEnabled(scrController != null && scrController.isConnected());

                btnApplyUpdate.setEnabled(scrDevice != null && updateData != null);
            }
        });
    }

    /**
     * Multi-line description for the log; whitespace is stripped from the device name.
     */
    private String getDeviceInfo(BluetoothDevice device) {
        return device.getName().replaceAll("\\s", "")
                + "\n" + "CLASS: " + device.getBluetoothClass()
                + "\n" + "TYPE: " + device.getType()
                + "\n" + "ADDRESS: " + device.getAddress()
                + "\n" + "STATE: " + device.getBondState();
    }

    /**
     * Multi-line description for the log covering name, manufacturer, product, serial and the
     * numeric ids.
     */
    private String getDeviceInfo(UsbDevice device) {
        return device.getDeviceName()
                + "\n" + "MN: " + device.getManufacturerName()
                + "\n" + "PN: " + device.getProductName()
                + "\n" + "SN: " + device.getSerialNumber()
                + "\n" + "PID: " + device.getProductId()
                + "\n" + "VID: " + device.getVendorId()
                + "\n" + "ID: " + device.getDeviceId();
    }

    /**
     * Closes the link only when the given USB or Bluetooth device is the controller's active one,
     * so detaching an unrelated device leaves the display connected.
     */
    private synchronized void removeDevice(final Object device) {
        if (scrController != null && scrController.isActiveDevice(device))
            closeLcd();
    }

    /**
     * Broadcast action that the USB permission prompt sends back its result under.
     */
    private final String ACTION_USB_PERMISSION = "ru.quaralix.kaspiscr.USB_PERMISSION";

    /**
     * Skips non-display devices and gives way to a Bluetooth link. With permission already granted
     * it connects at once; otherwise it registers a one-shot receiver and asks the user,
     * connecting when the result broadcast arrives.
     */
    private synchronized void addDevice(final UsbDevice device) {
        if (!LcdScreen.isLcd(device))
            return;

        if (scrController != null && scrController.getDevice() instanceof BluetoothDevice) {
            logInfo("Уже подключено Bluetooth устройство");
            return;
        }

        if (usbManager.hasPermission(device)) {
            initLcd(device);
            return;
        }

        getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters first so each request's receiver runs once; the result arrives
                // whether the user allows or refuses, and initLcd then checks hasPermission and
                // logs a refusal.
                context.unregisterReceiver(this);
                if (ACTION_USB_PERMISSION.equals(intent.getAction()))
                    initLcd(device);
            }
        }, new IntentFilter(ACTION_USB_PERMISSION));

        // The PendingIntent fires ACTION_USB_PERMISSION, the broadcast the receiver above waits
        // for.
        usbManager.requestPermission(device, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), 0));
    }

    /**
     * A bonded device connects at once. Otherwise createBond starts pairing, and a chain of
     * one-shot receivers answers the pairing request with the PIN and calls initLcd on the next
     * bond-state change.
     */
    private synchronized void addDevice(final BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            initLcd(device);
            return;
        }

        getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {

                    // The PIN string goes to setPin as bytes in the platform default charset.
                    device.setPin((bluetoothDevicePin != null ? bluetoothDevicePin : BLUETOOTH_DEFAULT_PIN).getBytes());
                    getApplicationContext().registerReceiver(new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            context.unregisterReceiver(this);
                            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                                // initLcd rechecks the bond, so a change to any state other than
                                // bonded ends in a logged error rather than a connection.
                                initLcd(device);
                            }
                        }
                    }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
                }
            }
        }, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));

        // Called last, after the pairing-request receiver is registered.
        device.createBond();
    }

    /**
     * Closes the previous controller first, so at most one link exists; scrDevice stays null for
     * Bluetooth, which keeps apply-update disabled.
     */
    private void initLcd(final BluetoothDevice device) {
        closeLcd();
        try {
            if (device.getBondState() != BluetoothDevice.BOND_BONDED)
                throw new RuntimeException("Устройтсво bluetooth не подключено");

            // The activity is passed as the callback, so onConnect and onDisconnect report this
            // controller's state.
            scrController = new LcdScreen.Controller(device, this);
            applyPingSettings();
            logInfo("Экран bluetooth подключен");
            updateUI();
        } catch (Exception e) {
            logError("Ошибка инициализации утсройства bluetooth", e);
        }
    }

    /**
     * USB counterpart of initLcd; it refuses to open the device without permission and logs the
     * refusal.
     */
    private void initLcd(UsbDevice device) {
        closeLcd();
        try {
            if (!usbManager.hasPermission(device))
                throw new RuntimeException("Доступ к usb утсройству запрещен");

            // Set before the controller is built, so if the constructor throws, scrDevice still
            // names this device while scrController stays null.
            scrDevice = device;

            scrController = new LcdScreen.Controller(usbManager, device, this);
            applyPingSettings();
            logInfo("Экран подключен");
            updateUI();
        } catch (Exception e) {
            logError("Ошибка инициализации утсройства", e);
        }
    }

    /**
     * Does nothing without a controller; otherwise closes it, clears both the controller and
     * scrDevice, and refreshes the buttons.
     */
    private synchronized void closeLcd() {
        if (scrController == null) return;
        logInfo("Экран отключен");
        scrController.close();
        scrController = null;
        scrDevice = null;
        updateUI();
    }

    /**
     * Reads the saved timings, not the text fields, so edits take effect only after the save
     * button; the defaults match onCreate.
     */
    private void applyPingSettings() {
        if (scrController == null) return;
        scrController.setPingThreadCheckDelay(getPreferences(MODE_PRIVATE).getInt("pingThreadCheckDelay", 100));
        scrController.setPingDelay(getPreferences(MODE_PRIVATE).getInt("pingDelay", 1000));
        scrController.setDisconnectTimeout(getPreferences(MODE_PRIVATE).getInt("disconnectTimeout", 3000));
    }

    /**
     * Called by the controller, possibly off the UI thread; logInfo and updateUI both post to the
     * UI thread.
     */
    @Override
    public void onConnect() {
        logInfo("Экран активен");
        updateUI();
    }

    /**
     * Re-evaluates the buttons, which updateUI disables once isConnected turns false.
     */
    @Override
    public void onDisconnect() {
        logInfo("Экран неактивен");
        updateUI();
    }

    /**
     * Masks each nibble so a negative byte still gives two digits: -1 (0xFF) becomes "ff".
     */
    private static String byteToHex(byte num) {
        char[] hexDigits = new char[2];
        hexDigits[0] = Character.forDigit((num >> 4) & 0xF, 16);
        hexDigits[1] = Character.forDigit((num & 0xF), 16);
        return new String(hexDigits);
    }

    /**
     * Combines two hex digits into one byte: "a5" gives (10 << 4) + 5 = 165, which the cast stores
     * as -91.
     */
    private static byte hexToByte(String hexString) {
        int firstDigit = toDigit(hexString.charAt(0));
        int secondDigit = toDigit(hexString.charAt(1));
        return (byte) ((firstDigit << 4) + secondDigit);
    }

    /**
     * Character.digit returns -1 for a non-hex character; that becomes an exception naming the
     * character.
     */
    private static int toDigit(char hexChar) {
        int digit = Character.digit(hexChar, 16);
        if (digit == -1) {
            throw new IllegalArgumentException("Invalid Hexadecimal Character: "
                    + hexChar);
        }
        return digit;
    }

    /**
     * Removes plain spaces only, so tabs or other separators reach toDigit and throw; empty input
     * yields an empty array.
     */
    public static byte[] decodeHexString(String hexString) {
        hexString = hexString.replaceAll(" ", "");
        if (hexString.length() % 2 == 1) {
            throw new IllegalArgumentException(
                    "Invalid hexadecimal String supplied.");
        }

        byte[] bytes = new byte[hexString.length() / 2];
        // Steps two characters at a time, so the pair at index i fills byte i / 2.
        for (int i = 0; i < hexString.length(); i += 2) {
            bytes[i / 2] = hexToByte(hexString.substring(i, i + 2));
        }
        return bytes;
    }

    /**
     * Each byte becomes two lowercase digits and a space, so {0x01, 0xAB} gives "01 ab " with a
     * trailing space; an empty array gives an empty string.
     */
    public static String encodeHexString(byte[] byteArray) {
        StringBuilder hexStringBuffer = new StringBuilder();
        for (byte b : byteArray) {
            hexStringBuffer.append(byteToHex(b));
            hexStringBuffer.append(" ");
        }
        return hexStringBuffer.toString();
    }
}
