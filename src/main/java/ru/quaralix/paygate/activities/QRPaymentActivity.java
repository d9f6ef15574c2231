/*
 * Runs an SBP QR payment, an SBP refund or a QR status check through QRWorker, and sends a JSON
 * TransactionAnswer back through the ResultReceiver from the launching intent. The QR code is
 * shown on the device screen and, when enabled, on an external LCD screen reached over USB or
 * Bluetooth. onCreate reads the intent extras, builds QRWorker and starts the request chosen by
 * "method". The worker answers through the Callback methods (onTransactionsCallBack,
 * onTransactionsError) and the PaymentActivityCallback methods (processResult, processError,
 * processStepResult, showMessage). scrController and isExternalScreenConnected are shared by the
 * connect code, the broadcast receivers, the auto-connect thread and the display helpers; every
 * result path sends the bundle, stops the worker and calls finish.
 */
package ru.quaralix.paygate.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.Collection;
import java.util.Set;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.domain.SoftPOSOperations;
import ru.quaralix.paygate.externalscreen.LcdScreen;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.QRWorker;
import ru.quaralix.paygate.qr.QRCodeEncoder;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.Callback;

/**
 * Implements both callback interfaces because onCreate passes this activity three times to the
 * QRWorker constructor, so every answer from the worker lands on one of the methods below.
 */
public class QRPaymentActivity extends Activity implements Callback, PaymentActivityCallback {


    /**
     * The request kind taken from the "method" extra: 1 registers a QR payment, 2 runs an SBP
     * refund and 3 reads a status. It is -1 only until onCreate reads it, and that read defaults
     * to 0.
     */
    private int method = -1;
    QRWorker qrWorker;
    /**
     * The amount in hundredths, for example 15050 for 150.50. It is -1 until onCreate takes it
     * from "longAmount" or derives it from the "amount" string, and it is then copied into every
     * result.
     */
    private long originalLongAmount = -1;
    ResultReceiver resultReceiver;
    /**
     * This field and the next three come from intent extras, and onCreate replaces a missing extra
     * with "" so later calls never see null.
     */
    private String mTransactionId = "";
    private String mRRN = "";
    private String mAuthCode = "";
    private String mReceiptReference = "";
    TextView tvStatus;
    TextView tvAmount;
    /**
     * Copied into every result bundle so the caller can tell which process the answer belongs to.
     * onCreate reads it only when method is not 0, so with method 0 it stays "".
     */
    private String returnProcess = "";
    ImageView QRImage;
    /**
     * Set to true by sendResultAndFinish(TransactionAnswer) once the result has been sent, so a
     * later processError only logs and does not send a second result.
     */
    private boolean dontCatchErrors;


    /**
     * Action of the PendingIntent broadcast used in the USB permission request; the one-shot
     * receiver in addDevice(UsbManager, UsbDevice) matches on this same string.
     */
    private final String ACTION_USB_PERMISSION = "ru.quaralix.kaspiscr.USB_PERMISSION";
    /**
     * Null whenever no screen is open, because closeLcd resets it; the auto-connect thread uses
     * null as its signal to try Bluetooth again.
     */
    private LcdScreen.Controller scrController;
    private BluetoothAdapter bluetoothAdapter;
    private UsbManager usbManager;

    /**
     * The last title and code are kept so updateTextOnQROnExternalScreenIfEnabled can redraw the
     * same QR with a new second line.
     */
    private String lastQRtitle = "";
    private String lastQRcode = "";
    private Thread bluetoothAutoConnectThread;
    private BroadcastReceiver bluetoothReceiver;

    /**
     * The SBPBankTypes ordinal from the intent; it is passed to QRWorker and written into every
     * result as the SBP pay type.
     */
    int bankType = -1;

    private boolean externalScreenIsUSB = true;
    /**
     * Bluetooth devices count as screens only when LcdScreen.isLcd accepts them with this prefix;
     * BT_PASSWORD is the PIN given to setPin when pairing is requested.
     */
    private String BT_PREFIX = "blcd_";
    private String BT_PASSWORD = "1234";

    /**
     * Set by the controller's connect and disconnect callbacks and by the USB initLcd; the display
     * helpers draw only while it is true.
     */
    private boolean isExternalScreenConnected = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The external screen is connected only when "useExternalScreen" is set in the "settings"
        // preferences. The assignment inside the inner if both stores the transport and picks it:
        // USB devices are enumerated, otherwise a full Bluetooth search runs. The else belongs to
        // the inner if.
        final SharedPreferences sPref = getSharedPreferences("settings", MODE_PRIVATE);
        if (sPref.getBoolean("useExternalScreen", false))
            if (externalScreenIsUSB = sPref.getBoolean("externalScreenIsUSB", true))
                loadUsbDevices();
            else searchBluetoothDevices(true);
        // Periodically tries to reconnect a bluetooth screen while none is connected
        bluetoothAutoConnectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends on the interrupt from onStop, either through the interrupted flag
                // checked here or through the InterruptedException thrown by sleep.
                while (!Thread.interrupted()) {
                    try {
                        Thread.sleep(5000);
                        // The preferences are read again on every pass. Only the Bluetooth
                        // transport is retried, and only while no controller exists.
                        if (scrController == null && sPref.getBoolean("useExternalScreen", false)) {
                            if (!sPref.getBoolean("externalScreenIsUSB", true)) {
                                searchBluetoothDevices(true);
                            }
                        }
                    } catch (InterruptedException e) {
                        break;
                    } catch (final Exception e) {
                        Log.d("PAYGATE", "Autoconnect bluetooth error", e);
                    }
                }
            }
        });
        bluetoothAutoConnectThread.start();

    }

    /**
     * Every attached USB device is logged and passed to addDevice, which keeps only LCD screens.
     * Each initLcd closes the previous controller, so when several screens already have
     * permission, the last one opened stays.
     */
    private void loadUsbDevices() {
        usbManager = (UsbManager) getApplicationContext().getSystemService(Context.USB_SERVICE);
        Collection<UsbDevice> devices = usbManager.getDeviceList().values();
        for (UsbDevice device : devices) {
            QuaralixLogger.writeLogMessage("Найдено устройство " + getDeviceInfo(device));
            addDevice(usbManager, device);
        }
    }


    /**
     * A device that is already bonded is opened at once. Otherwise the pairing is driven by two
     * chained one-shot receivers: the first answers the pairing request with the PIN, and the
     * second waits for a bond state change and then opens the screen.
     */
    private void addDevice(final BluetoothDevice device) {
        Log.d("PAYGATE", "addDevice BluetoothDevice");
        if (!LcdScreen.isLcd(device, BT_PREFIX, null)) {
            return;
        }

        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            initLcd(device);
        } else {
            // Both receivers are on the application context and unregister themselves on their
            // first broadcast, so each handles exactly one event.
            getApplicationContext().registerReceiver(new BroadcastReceiver() {
                                                         @Override
                                                         public void onReceive(Context context, Intent intent) {
                                                             context.unregisterReceiver(this);
                                                             if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                                                                 device.setPin(BT_PASSWORD.getBytes());
                                                                 getApplicationContext().registerReceiver(new BroadcastReceiver() {
                                                                     @Override
                                                                     public void onReceive(Context context, Intent intent) {
                                                                         context.unregisterReceiver(this);
                                                                         if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                                                                             // initLcd checks the bond state again, and a device
                                                                             // that is not bonded makes it throw inside its own
                                                                             // try, so no controller is left open.
                                                                             initLcd(device);
                                                                         }
                                                                     }
                                                                 }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
                                                             }
                                                         }
                                                     },
                    new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
            );
            // The receiver is registered before createBond so the pairing request broadcast cannot
            // arrive unheard.
            device.createBond();
        }
    }

    /**
     * When permission is already granted the screen is opened directly; otherwise a one-shot
     * receiver is registered and the system is asked for permission, with the answer delivered as
     * an ACTION_USB_PERMISSION broadcast.
     */
    private void addDevice(final UsbManager usbManager, final UsbDevice device) {
        Log.d("PAYGATE", "addDevice UsbDevice");
        if (!LcdScreen.isLcd(device)) {
            return;
        }

        if (usbManager.hasPermission(device)) {
            initLcd(device);
        } else {
            getApplicationContext().registerReceiver(new BroadcastReceiver() {
                                                         @Override
                                                         public void onReceive(Context context, Intent intent) {
                                                             context.unregisterReceiver(this);
                                                             // Any other action, or a grant extra that is false
                                                             // or missing, closes any open screen and logs the
                                                             // refusal.
                                                             if (ACTION_USB_PERMISSION.equals(intent.getAction()) && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

                                                                 initLcd(device);
                                                             } else {
                                                                 closeLcd();
                                                                 QuaralixLogger.writeLogMessage("Доступ к usb утсройству запрещен");
                                                             }
                                                         }
                                                     },
                    new IntentFilter(ACTION_USB_PERMISSION)
            );
            usbManager.requestPermission(
                    device, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(ACTION_USB_PERMISSION), 0)
            );
        }
    }


    /**
     * closeLcd runs first so at most one controller exists. If the bond check or the constructor
     * throws, the error is swallowed and scrController stays null. For Bluetooth,
     * isExternalScreenConnected changes only through the onConnect and onDisconnect callbacks.
     */
    private void initLcd(final BluetoothDevice device) {

        closeLcd();
        try {

            if (device.getBondState() != BluetoothDevice.BOND_BONDED)
                throw new RuntimeException("Устройство bluetooth не подключено");
            scrController = new LcdScreen.Controller(device, new LcdScreen.Callback() {
                @Override
                public void onConnect() {
                    QuaralixLogger.writeLogMessage("Внешний экран  активен по BT");
                    isExternalScreenConnected = true;
                }

                @Override
                public void onDisconnect() {
                    QuaralixLogger.writeLogMessage("Внешний экран  неактивен по BT");
                    isExternalScreenConnected = false;
                }
            });
        } catch (final Exception ignored) {
        }
    }

    /**
     * Unlike the Bluetooth variant, this sets the connected flag as soon as the constructor
     * returns as well as in onConnect. A construction failure is logged and clears the flag.
     */
    private void initLcd(final UsbDevice device) {

        closeLcd();
        try {
            scrController = new LcdScreen.Controller(usbManager, device, new LcdScreen.Callback() {
                @Override
                public void onConnect() {
                    QuaralixLogger.writeLogMessage("Внешний экран активен по USB");
                    isExternalScreenConnected = true;
                }

                @Override
                public void onDisconnect() {
                    QuaralixLogger.writeLogMessage("Внешний экран неактивен по USB");
                    isExternalScreenConnected = false;
                }
            });
            QuaralixLogger.writeLogMessage("Внешний экран подключен по USB");
            isExternalScreenConnected = true;
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("Ошибка инициализации usb утсройства " + ex.getMessage());
            isExternalScreenConnected = false;

        }
    }

    /**
     * Safe to call repeatedly: it does nothing when no controller is open, and otherwise it closes
     * the controller and clears both the reference and the connected flag.
     */
    private void closeLcd() {
        if (scrController == null) {
            return;
        }
        scrController.close();
        scrController = null;
        isExternalScreenConnected = false;
    }

    /**
     * Builds a multi-line description used only in log messages.
     */
    private String getDeviceInfo(UsbDevice device) {
        return device.getDeviceName()
                + "\nMN: " + device.getManufacturerName()
                + "\nPN: " + device.getProductName()
                + "\nSN: " + device.getSerialNumber()
                + "\nPID: " + device.getProductId()
                + "\nVID: " + device.getVendorId();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The interrupt ends the auto-connect loop; onStart creates and starts a new thread on
        // each start, so each start and stop pair has its own thread.
        bluetoothAutoConnectThread.interrupt();
        closeLcd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Bluetooth receiver of onCreate is on the application context, so it must be
        // released here or it outlives this activity.
        getApplicationContext().unregisterReceiver(bluetoothReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_q_r_payment);
        QuaralixLogger.writeLogMessage("qrpaymentactivity oncreate start= ");
        this.QRImage = findViewById(R.id.QRImage);
        this.tvStatus = findViewById(R.id.tvStatus);
        this.tvAmount = findViewById(R.id.tvAmount);
        Intent intent = getIntent();
        // Every result path sends through this receiver, so the launching intent has to supply it
        // under "KEY_RECEIVER".
        resultReceiver = intent.getParcelableExtra("KEY_RECEIVER");
        method = intent.getIntExtra("method", 0);
        mTransactionId = intent.getStringExtra("transactionId");
        if (mTransactionId == null)
            mTransactionId = "";
        mRRN = intent.getStringExtra("RRN");
        if (mRRN == null)
            mRRN = "";
        mAuthCode = intent.getStringExtra("authCode");
        if (mAuthCode == null)
            mAuthCode = "";
        mReceiptReference = intent.getStringExtra("receiptReference");
        if (mReceiptReference == null)
            mReceiptReference = "";
        // When the extra is absent, SBPBankTypes.None.ordinal() is used.
        bankType = intent.getIntExtra("sbpBankType", SBPBankTypes.None.ordinal());
        String sbpPaymentPurpose = intent.getStringExtra("sbpPaymentPurpose");
        if (sbpPaymentPurpose == null) {
            sbpPaymentPurpose = "";
        }
        String finalAmount = intent.getStringExtra("amount");

        // Either extra gives the amount. For example, longAmount 15050 gives 15050/100.0 = 150.5
        // and the text "150.5". Without longAmount, the "amount" text "150.50" gives
        // Math.round(15050.0) = 15050, so that extra has to hold a number.
        originalLongAmount = intent.getLongExtra("longAmount", -1);
        if (originalLongAmount != -1) {
            finalAmount = String.valueOf((double) originalLongAmount / 100);
        }
        if (originalLongAmount == -1) {
            originalLongAmount = Math.round(Double.valueOf(finalAmount) * 100);
        }
        // With method 0 no request is started and only the cancel button works. Method 3 reads the
        // status of the QR payment whose qrcId comes as transactionId.
        if (method != 0) {
            returnProcess = intent.getStringExtra("returnProcess");
            QuaralixLogger.writeLogMessage("qrpaymentactivity sbpBankType = " + bankType + " sbpPaymentPurpose=" + sbpPaymentPurpose);
            // The worker gets this activity as the context and as both callback targets, together
            // with the bank type.
            qrWorker = new QRWorker(this, bankType, this, this);
            // Any method value other than 1, 2 or 3 starts no request here.
            switch (method) {
                case 1:
                    this.tvAmount.setText("Сумма: " + finalAmount);
                    showWaitOnExternalScreenIfEnabled("Выполняется\n запрос на \nгенерацию QR кода...");
                    // The amount goes to registerQR as text; an answer of type 1 in
                    // onTransactionsCallBack then shows the QR and starts status polling.
                    qrWorker.registerQR(finalAmount, sbpPaymentPurpose);
                    break;
                case 2:
                    final TextView lbHeader = findViewById(R.id.lbHeader);
                    final TextView lbStatus = findViewById(R.id.lbStatus);
                    final TextView lbQR = findViewById(R.id.lbQRCode);
                    final String fFinalAmount = finalAmount;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lbHeader.setText("Возврат оплаты через систему СБП");
                            lbStatus.setText("Статус работы");
                            lbQR.setText("");
                            tvAmount.setText("Сумма: " + fFinalAmount + " руб.");
                        }
                    });
                    showWaitOnExternalScreenIfEnabled("Выполняется\n запрос на \nвозврат...");
                    // The refund uses the amount in hundredths together with the RRN and
                    // transaction id from the intent.
                    qrWorker.doSBPRefund(originalLongAmount, mRRN, mTransactionId);
                    break;
                case 3:
                    showWaitOnExternalScreenIfEnabled("Выполняется\n запрос статуса \nвозврат...");
                    // Status reading uses mTransactionId as the QR id, and the final answer
                    // arrives in onTransactionsCallBack as type 2.
                    qrWorker.readQRStatus(mTransactionId);
                    break;
            }
        }


        final Button btCancel = findViewById(R.id.btCancel);
        // Cancel aborts any running request and then reports an error result, which also finishes
        // the activity. With method 0 qrWorker is null, so only the error result is sent.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrWorker != null) {
                    qrWorker.doAbortRequest();
                }
                makeErrorMessageAndClose("Отменено пользователем");
            }
        });


        // Listens for discovery and for ACL connect and disconnect events; the receiver is kept in
        // bluetoothReceiver so onDestroy can remove it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        getApplicationContext().registerReceiver(bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Broadcasts without a device, and devices that LcdScreen.isLcd rejects, are
                // ignored.
                if (device == null || !LcdScreen.isLcd(device, BT_PREFIX, null)) {
                    return;
                }

                // Only unbonded devices found by discovery are paired here; bonded screens are
                // opened through connectBondedBluetoothDevice instead.
                if (BluetoothDevice.ACTION_FOUND.equals(action) && device.getBondState() == BluetoothDevice.BOND_NONE) {
                    Log.d("PAYGATE", "Найдено bluetooth устройство " + getDeviceInfo(device));
                    addDevice(device);
                }
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    Log.d("PAYGATE", "Устройство bluetooth отключено " + getDeviceInfo(device));
                    // removeDevice closes the screen only when the disconnected device is the one
                    // the controller is using.
                    removeDevice(device);
                }
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    Log.d("PAYGATE", "Устройство bluetooth подключено " + getDeviceInfo(device));
                }
            }
        }, filter);

    }


    /**
     * Closes the screen only when the current controller works over Bluetooth; a USB controller is
     * left open.
     */
    private synchronized void disconnectBondedBluetoothDevice() {
        if (scrController != null && scrController.getDevice() instanceof BluetoothDevice) {
            Log.d("PAYGATE", "Отключение bluetooth устройства " + getDeviceInfo((BluetoothDevice) scrController.getDevice()));
            closeLcd();
        } else
            Log.d("PAYGATE", "Нет подключенных bluetooth устройств");
    }

    /**
     * Hands the first bonded device that LcdScreen.isLcd accepts to addDevice and returns true.
     * The result says a candidate was found, not that the screen opened.
     */
    private synchronized boolean connectBondedBluetoothDevice() {
        if (!checkBluetoothEnabled()) {
            return false;
        }
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            if (LcdScreen.isLcd(device, BT_PREFIX, null)) {
                Log.d("PAYGATE", "Подключение к сохраненному bluetooth устройству " + getDeviceInfo(device));
                addDevice(device);
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized because it runs both from onStart and from the auto-connect thread. Any open
     * screen is closed, bonded screens are tried next, and discovery starts only when none is
     * found and fullSearch is true.
     */
    private synchronized void searchBluetoothDevices(boolean fullSearch) {
        Log.d("PAYGATE", "searchBluetoothDevices...");
        if (!checkBluetoothEnabled()) {
            return;
        }
        if (scrController != null) {
            Log.d("PAYGATE", "Отключение активных устройств...");
            closeLcd();
        }
        Log.d("PAYGATE", "Подключение сохраненных bluetooth устройств...");
        if (!connectBondedBluetoothDevice() && fullSearch) {
            // A discovery already in progress is cancelled before a new one starts.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            Log.d("PAYGATE", "Поиск bluetooth устройств...");
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Also refreshes the bluetoothAdapter field, which callers use after a true return. When
     * Bluetooth is off it asks the user to enable it and returns false; in Bluetooth mode the
     * auto-connect thread tries again on a later pass.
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
     * Takes Object so USB and Bluetooth devices share one path; the controller decides whether the
     * device is its own.
     */
    private void removeDevice(final Object device) {
        if (this.scrController == null || !this.scrController.isActiveDevice(device)) {
            return;
        }
        closeLcd();
    }

    /**
     * The code is stored before encoding, so the external screen can show it even if the bitmap
     * fails. The image side is 3/5 of the smaller display side, with the multiply before the
     * integer divide: 1080 by 1920 gives 1080*3/5 = 648 pixels. Encoding errors are only logged
     * and leave the previous image in place.
     */
    private void showQRCode(String code) {
        lastQRcode = code;
        QuaralixLogger.writeLogMessage("showQRCode entry " + code);
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 5;

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(code, null, "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(), smallerDimension);
        Bitmap bitmap = null;
        try {
            bitmap = qrCodeEncoder.encodeAsBitmap();
            QRImage.setImageBitmap(bitmap);
            QuaralixLogger.writeLogMessage("showQRCode ok ");
        } catch (WriterException e) {
            QuaralixLogger.writeLogMessage("WriterException 1 " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("Exception 1 " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * All three controller timeouts are set to 60 before each draw. The title is saved so later
     * redraws reuse it, and the second line is always "Оплата QR".
     */
    private void showQROnExternalScreenIfEnabled(String title, String text) {
        if (isExternalScreenConnected) {
            scrController.setTimeout(LcdScreen.Controller.TIMEOUT_DEFAULT, 60);
            scrController.setTimeout(LcdScreen.Controller.TIMEOUT_LOGO_TO_AD, 60);
            scrController.setTimeout(LcdScreen.Controller.TIMEOUT_AD_TO_AD, 60);
            lastQRtitle = title;
            scrController.showQr(title, "Оплата QR", lastQRcode);
        }
    }

    /**
     * Redraws the saved title and code; the second line is taken from the current tvAmount text,
     * not from the argument.
     */
    private void updateTextOnQROnExternalScreenIfEnabled(String text) {
        if (isExternalScreenConnected) {
            scrController.setTimeout(LcdScreen.Controller.TIMEOUT_DEFAULT, 60);
            scrController.setTimeout(LcdScreen.Controller.TIMEOUT_LOGO_TO_AD, 60);
            scrController.setTimeout(LcdScreen.Controller.TIMEOUT_AD_TO_AD, 60);
            scrController.showQr(lastQRtitle, "" + tvAmount.getText(), lastQRcode);
        }
    }

    /**
     * Draws only when the flag is set and a controller exists. The logo thread starts either way
     * and checks the controller again after its delay.
     */
    private void showSuccessOnExternalScreenIfEnabled(String title, String text) {
        if (isExternalScreenConnected && scrController != null) {
            scrController.showSuccess(title, text);
        }
        // After 1 s the screen returns to the logo. closeLcd may clear or close scrController
        // meanwhile, so what that throws is caught with the sleep.
        Thread displayWT = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (scrController != null)
                        scrController.showLogo();
                } catch (Exception ex) {

                }
            }
        });
        displayWT.start();
    }

    /**
     * Same flow as the success view: the error view is shown, and after 1 s the screen goes back
     * to the logo if a controller still exists.
     */
    private void showErrorOnExternalScreenIfEnabled(String title, String text) {
        if (isExternalScreenConnected && scrController != null) {
            scrController.showError(title, text);
        }
        Thread displayWT = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (scrController != null)
                        scrController.showLogo();
                } catch (Exception ex) {

                }
            }
        });
        displayWT.start();
    }

    private void showWaitOnExternalScreenIfEnabled(String text) {
        // Only the flag is checked here; the flag is set only after a controller has been created.
        if (isExternalScreenConnected) {
            scrController.showWait(text, false);
        }
    }


    /**
     * Answer type 1 carries a QR payload, which is shown before status polling starts by its
     * qrcId. Type 2 is the final status, and a null status becomes an error result. Type 3 only
     * updates the status label. Null answers and other types are ignored.
     */
    @Override
    public void onTransactionsCallBack(AsyncTransactionAnswer answer) {
        QuaralixLogger.writeLogMessage("qrworker onTransactionsCallBack returnProcess answer=" + answer);
        if (answer != null) {
            if (answer.getAnswerType() == 1) {
                showQRCode(answer.getPayLoad());
                showQROnExternalScreenIfEnabled("Оплата ", tvAmount.getText().toString());
                tvStatus.setText("QR код получен, проверка статуса оплаты...");
                qrWorker.readQRStatus(answer.getQrcId());
            } else if (answer.getAnswerType() == 2) {
                if (answer.getStatus() == null) {
                    makeErrorMessageAndClose("Ошибка получения статуса ответа");
                } else {
                    sendResultAndFinish(answer);
                }
            } else if (answer.getAnswerType() == 3) {
                tvStatus.setText(answer.getStatus());
            }
        }
    }


    /**
     * Builds the result from the status text with oper type 2. SUCCESS and ACCEPTED give code 0,
     * and any other status gives code 2. The JSON result and returnProcess are sent, the worker is
     * stopped and cleared, and the activity finishes.
     */
    void sendResultAndFinish(AsyncTransactionAnswer answer) {
        final TransactionAnswer result = new TransactionAnswer(answer.getStatus());
        result.setOperType(2);
        result.setSbpPayType(bankType);
        result.setOriginalAmount(originalLongAmount);
        result.setTerminalId(answer.getTID());
        result.setTransactionID(answer.getQrcId());
        // The status is never null here because onTransactionsCallBack routes a null status to
        // makeErrorMessageAndClose.
        if (answer.getStatus().equals("SUCCESS") ||
                answer.getStatus().equals("ACCEPTED")) {
            result.setCode(0);
            tvStatus.setTextColor(0xFF339933);
            tvStatus.setText("УСПЕШНО");
            result.setText("УСПЕШНО");
            showSuccessOnExternalScreenIfEnabled("Успешно!", "Оплата по\nQR коду \nвыполнена");
        } else {
            tvStatus.setTextColor(0xFFCC0000);
            tvStatus.setText("ОШИБКА!");
            result.setCode(2);
            result.setText("ОШИБКА!");
            showErrorOnExternalScreenIfEnabled("Ошибка!", "Оплата по\nQR коду не\nвыполнена");
        }
        QuaralixLogger.writeLogMessage(result.toJsonString());
        final Bundle resultData = new Bundle();
        resultData.putString("result", result.toJsonString());
        resultData.putString("returnProcess", returnProcess);
        QuaralixLogger.writeLogMessage("onTransactionsCallBack returnProcess" + returnProcess);
        resultReceiver.send(RESULT_OK, resultData);
        if (qrWorker != null) {
            qrWorker.stop();
            qrWorker = null;
        }
        finish();
    }

    /**
     * Handles results from the PaymentActivityCallback side. Any non-zero code is normalised to 2
     * and marked as an error, slip texts are filled in, then the result is sent and the activity
     * finishes. Label updates go through runOnUiThread.
     */
    void sendResultAndFinish(TransactionAnswer result) {

        QuaralixLogger.writeLogMessage("qrpayment sendResultAndFinish entry ");
        result.setSbpPayType(bankType);
        result.setOriginalAmount(originalLongAmount);
        if (result.getCode() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvStatus.setTextColor(0xFF339933);
                    tvStatus.setText("УСПЕШНО");
                }
            });

            result.setText("УСПЕШНО");
            showSuccessOnExternalScreenIfEnabled("Успешно!", "Оплата по\nQR коду \nвыполнена");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvStatus.setTextColor(0xFFCC0000);
                    tvStatus.setText("ОШИБКА!");
                }
            });

            result.setCode(2);
            result.setText("ОШИБКА!");
            showErrorOnExternalScreenIfEnabled("Ошибка!", "Оплата по\nQR коду не\nвыполнена");
        }
        QuaralixLogger.writeLogMessage("qrpayment sendResultAndFinish before slips result=" + result.toJsonString());
        // A slip object is created when missing so the merchant and payer copies below can be
        // assigned.
        if (result.getSlipObj() == null) {
            result.setSlipObj(result.new Slip());
        }
        try {
            // Slip text is made only for sale (method 1) and refund (method 2). It is stored only
            // when merchantCopy is exactly "", so a text that is already there, or null, is left
            // unchanged.
            if (method == 1 || method == 2) {
                String slipText = result.makeSlipText(method == 2 ? SoftPOSOperations.Refund : SoftPOSOperations.Sale);
                if ("".equals(result.getSlipObj().merchantCopy)) {
                    result.getSlipObj().merchantCopy = slipText;
                }
            }
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("sendResultAndFinish ошибка получения slip " + ex.getMessage());
        }
        QuaralixLogger.writeLogMessage("sendResultAndFinish result.getSlipObj() result=" + result.toJsonString());
        SharedPreferences sPref = getSharedPreferences("settings", MODE_PRIVATE);
        // With "makeTwoSlips" the payer copy duplicates the merchant copy; otherwise it is set to
        // "".
        if (sPref.getBoolean("makeTwoSlips", false)) {
            result.getSlipObj().payerCopy = result.getSlipObj().merchantCopy;
        } else {
            result.getSlipObj().payerCopy = "";
        }
        try {
            QuaralixLogger.writeLogMessage("sendResultAndFinish final result=" + result.toJsonString());
        } catch (Exception ex) {
            showMessage("Ошибка разбора!!!");
            ex.printStackTrace();
        }
        QuaralixLogger.writeLogMessage(result.toJsonString());
        final Bundle resultData = new Bundle();
        resultData.putString("result", result.toJsonString());
        resultData.putString("returnProcess", returnProcess);
        QuaralixLogger.writeLogMessage("qrpayment sendResultAndFinish2 returnProcess=" + returnProcess);
        resultReceiver.send(RESULT_OK, resultData);
        // Set after the result is sent so that later processError calls only log instead of
        // sending a second result.
        dontCatchErrors = true;
        if (qrWorker != null) {
            qrWorker.stop();
            qrWorker = null;
        }
        finish();
    }

    /**
     * The common error exit, used by cancel, onTransactionsError and a missing final status. The
     * result is built with 2 and "Ошибка! " plus the text, oper type 2, the bank type and the
     * amount, and it is sent before the worker stops and the activity finishes.
     */
    void makeErrorMessageAndClose(String errorText) {
        final TransactionAnswer result = new TransactionAnswer(2, "Ошибка! " + errorText);
        tvStatus.setText("Ошибка! " + errorText);
        showErrorOnExternalScreenIfEnabled("Ошибка!", "Оплата по\nQR коду не\nвыполнена");
        result.setOperType(2);
        result.setSbpPayType(bankType);
        result.setOriginalAmount(originalLongAmount);
        result.setText("Ошибка!");
        QuaralixLogger.writeLogMessage("qrpayment makeErrorMessageAndClose " + result.getText());
        final Bundle resultData = new Bundle();
        resultData.putString("result", result.toJsonString());
        QuaralixLogger.writeLogMessage("makeErrorMessageAndClose returnProcess = " + returnProcess);
        resultData.putString("returnProcess", returnProcess);
        resultReceiver.send(RESULT_OK, resultData);
        if (qrWorker != null) {
            qrWorker.stop();
            qrWorker = null;
        }
        finish();
    }

    @Override
    public void onTransactionsError(int errorCode, String statusText) {
        // Only statusText reaches the result; the code in it comes from makeErrorMessageAndClose.
        makeErrorMessageAndClose(statusText);
    }

    @Override
    public void onStatusMessage(final String message) {
        // The label and the external screen are updated inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QuaralixLogger.writeLogMessage("qrpaymentactivity onStatusMessage = " + message);
                tvStatus.setText(message);
                updateTextOnQROnExternalScreenIfEnabled(message);
            }
        });
    }

    private String getDeviceInfo(BluetoothDevice device) {
        // Whitespace is removed from the device name before logging.
        return device.getName().replaceAll("\\s", "")
                + "\nCLASS: " + device.getBluetoothClass()
                + "\nTYPE: " + device.getType()
                + "\nADDRESS: " + device.getAddress()
                + "\nSTATE: " + device.getBondState();
    }

    @Override
    public void showMessage(String message) {
        QuaralixLogger.writeLogMessage("qrpaymentactivity showMessage " + message);
        // Messages are shown through the same path as status messages: the label plus an external
        // QR redraw.
        onStatusMessage(message);
    }

    @Override
    public void processError(int errorCode, String errormessage) {
        QuaralixLogger.writeLogMessage("qrpaymentactivity processError " + errormessage);
        // Before a result has been sent through sendResultAndFinish(TransactionAnswer), an error
        // becomes a result carrying the code and a formatted message; afterwards it is only
        // logged.
        if (!dontCatchErrors) {
            QuaralixLogger.writeLogMessage(String.format("processError errorCode=%d errormessage=[%s]", errorCode, errormessage));
            TransactionAnswer result = new TransactionAnswer(errorCode);
            result.setMessage(String.format("Ошибка сервиса PayGate %d %s", errorCode, errormessage));
            sendResultAndFinish(result);
        } else {
            QuaralixLogger.writeLogMessage(String.format("Got with dontCatchErrors errorCode=%d", errorCode));
        }
    }

    @Override
    public void processResult(TransactionAnswer result) {
        QuaralixLogger.writeLogMessage("qrpaymentactivity processResult " + result.toJsonString());
        // The worker's result goes through the same slip and result path as errors, which also
        // finishes the activity.
        sendResultAndFinish(result);
    }

    @Override
    public void processStepResult(final String answer) {
        QuaralixLogger.writeLogMessage("qrpaymentactivity processStepResult " + answer);
        // The step answer is treated as a QR payload and drawn on the UI thread, on the device
        // screen and the external screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showQRCode(answer);
                showQROnExternalScreenIfEnabled("Оплата ", tvAmount.getText().toString());
            }
        });

    }

}
