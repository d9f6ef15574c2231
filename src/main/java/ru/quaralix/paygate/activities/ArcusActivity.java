/*
 * Bridges a serial cash-register link and a bound payment service. onCreate registers a receiver
 * for service results and opens the first USB serial device at 115200 8N1. Incoming chunks are
 * assembled into length-prefixed frames and turned into payment, refund, settlement or report
 * calls on the service. When the service later broadcasts a JSON result, a success or error reply
 * is written back to the port. A shared iteration counter tracks progress through multi-step
 * exchanges and is reset whenever a final reply is sent.
 */
package ru.quaralix.paygate.activities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import ru.quaralix.arcus2.CommandPacket;
import ru.quaralix.arcus2.Common;
import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.services.IGateServiceInterface;

/**
 * Receives serial data through SerialInputOutputManager.Listener, whose callbacks come from the
 * manager's own thread rather than the UI thread.
 */
public class ArcusActivity extends AppCompatActivity implements SerialInputOutputManager.Listener{
    private static String LOG_TAG = "PAYGATE";
    public static final String ACTION_AIDL = "ru.quaralix.paygate.services.IGateServiceInterface";
    TextView tvMain;
    Button btSend;
    Button btClearLog;
    Button btOpenConnection;

    /**
     * Serial link state that makeRS232Connection rebuilds on every reconnect and onDestroy tears
     * down.
     */
    UsbManager manager;
    UsbSerialDriver driver;
    UsbDeviceConnection connection;
    UsbSerialPort port;

    SerialInputOutputManager usbIOManager;

    BroadcastReceiver serviceIntentReceiver = null;

    /**
     * Turns an implicit service intent into an explicit one by resolving it through the package
     * manager, so it can be passed to bindService.
     */
    public Intent createExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentServices(implicitIntent, 0);
        // Returns null both when nothing matches and when several services match, so binding only
        // happens if the action resolves to exactly one service.
        if (resolveInfoList == null || resolveInfoList.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfoList.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The copy keeps the action and extras of the implicit intent and only adds the resolved
        // component.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Stays null until onServiceConnected runs, and again after a disconnect; every command
     * handler calls through it.
     */
    private IGateServiceInterface paygateService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            paygateService = IGateServiceInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            paygateService = null;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Binding is skipped entirely when the action does not resolve to a single service,
        // leaving paygateService null.
        Intent implicitIntent = new Intent(ACTION_AIDL);
        Intent serviceIntent = createExplicitIntent(this, implicitIntent);
        if(serviceIntent != null)
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(serviceIntentReceiver);
        if(paygateService != null)
            unbindService(serviceConnection);
        // The IO manager is stopped before the port is closed so its reader thread no longer uses
        // the port while it is closing.
        if(usbIOManager != null)
            usbIOManager.stop();
        try {
            if(port != null && port.isOpen())
                port.close();
        }
        catch (IOException ex) {
            QuaralixLogger.writeLogMessage("port close exception " + ex.getMessage(), true);
        }
        super.onDestroy();
    }

    /**
     * Step counter shared by the command handlers: 0 means idle, sale, settlement, report and test
     * set it to 1, status frames of class 0 advance it, and the OK and error replies reset it to
     * 0.
     */
    int iteration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arcus);

        // Listens for the result broadcast that the service sends after a payment, refund or
        // settlement finishes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ru.quaralix.paygate.PAYGATE_RESULT");
        serviceIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String intentName = intent.getAction();
                QuaralixLogger.writeLogMessage("got broadcast intent intentName=" + intentName, true);
                if(intentName.equals("ru.quaralix.paygate.PAYGATE_RESULT")) {
                    QuaralixLogger.writeLogMessage("ru.quaralix.paygate.PAYGATE_RESULT", true);
                    // Broadcasts without a result extra are only logged and never produce a reply
                    // on the port.
                    if(intent.hasExtra("result")) {
                        String res = intent.getStringExtra("result");
                        processServiceResult(res);
                        QuaralixLogger.writeLogMessage("ru.quaralix.paygate.PAYGATE_RESULT result=" + res, true);
                    }
                }
            }
        };
        // only a sender holding the app's own signature permission (GateService) reaches the receiver
        registerReceiver(serviceIntentReceiver, filter, "ru.quaralix.paygate.permission.PAYGATE_RESULT", null);

        tvMain = findViewById(R.id.tvMain);

        btSend = findViewById(R.id.btSend);
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    QuaralixLogger.writeLogMessage("port.write test info message");
                    // Sends a fixed test string straight to the port with a 500 ms write timeout,
                    // bypassing CommandPacket framing.
                    port.write(("INFO:Test info message").getBytes(), 500);
                }
                catch (Exception ex) {
                    QuaralixLogger.writeLogMessage("port.write Exception "  + ex.getMessage());
                }
            }
        });

        btClearLog = findViewById(R.id.btClearLog);
        btClearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvMain.setText("");
                    }
                });
            }
        });

        btOpenConnection = findViewById(R.id.btOpenConnection);
        btOpenConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvMain.setText("Пересоединение с портом...");
                    }
                });
                // Reconnect runs on the click thread; the UI thread only updates the status text.
                makeRS232Connection();
            }
        });

        // First connection attempt at startup; if the device or permission is missing, the
        // reconnect button is the only way to retry.
        makeRS232Connection();

    }

    /**
     * Opens the first USB serial driver found, asking for permission first if needed, then starts
     * a SerialInputOutputManager that feeds onNewData. Each early return leaves no reader running
     * for the new device.
     */
    private void makeRS232Connection() {

        manager = (UsbManager) getSystemService(Context.USB_SERVICE);
        List<UsbSerialDriver> availableDrivers = UsbSerialProber
                .getDefaultProber().findAllDrivers(manager);
        QuaralixLogger.writeLogMessage("availableDrivers count=" + availableDrivers.size() ,true);
        if (availableDrivers.isEmpty()) {
            return;
        }
        // Open a connection to the first available driver.
        driver = availableDrivers.get(0);
        if (!manager.hasPermission(driver.getDevice())) {
            // after the user allows it, the reconnect button opens the port
            QuaralixLogger.writeLogMessage("no USB permission, requesting ", true);
            // The permission request is asynchronous, so this call returns before the user answers
            // and no port is opened on this pass.
            manager.requestPermission(driver.getDevice(), PendingIntent.getBroadcast(this, 0, new Intent("ru.quaralix.paygate.USB_PERMISSION"), 0));
            return;
        }
        connection = manager.openDevice(driver.getDevice());
        if (connection == null) {
            QuaralixLogger.writeLogMessage("connection == null ", true);
            return;
        }
        // Most have just one port (port 0).
        try {

            // On a reconnect the old reader is stopped and the old port closed before a new port
            // object replaces the field.
            if(port != null && port.isOpen()) {
                QuaralixLogger.writeLogMessage("port is open. closing..." ,true);
                if(usbIOManager != null)
                    usbIOManager.stop();
                port.close();
            }


            QuaralixLogger.writeLogMessage("port open " ,true);
            // Only the first port of the driver is used.
            port = driver.getPorts().get(0);

            if(port == null) {
                QuaralixLogger.writeLogMessage("port is null!" ,true);
                return;
            }
            port.open(connection);
            QuaralixLogger.writeLogMessage("setParameters ",true);
            // 115200 baud, 8 data bits, 1 stop bit, no parity.
            port.setParameters(115200, 8, 1, UsbSerialPort.PARITY_NONE);

        }
        catch (Exception ex) {
            QuaralixLogger.writeLogMessage("port open exception " + ex.getMessage(),true);
            return;
        }
        QuaralixLogger.writeLogMessage("usbIOManager starting...");
        if(port == null) {
            QuaralixLogger.writeLogMessage("port is null!" ,true);
            return;
        }
        // A fresh IO manager is created per connection; its listener is this activity, so received
        // chunks reach processCommand on the manager's thread.
        usbIOManager = new SerialInputOutputManager(port, this);
        usbIOManager.start();
        QuaralixLogger.writeLogMessage("usbIOManager state = " + usbIOManager.getState(), true);
    }

    /**
     * Refund amount remembered between the first and second refund frames.
     */
    long lastAmount = 0;

    /**
     * Reassembly buffer for one incoming frame; bufPos counts the valid bytes in it.
     */
    byte[] inputBuf = new byte[500];
    int bufPos = 0;

    /**
     * Zeroing the whole buffer keeps stale bytes from an earlier frame out of the extra trailing
     * byte copied into commandArray.
     */
    void clearInputBuf() {
        bufPos = 0;
        Arrays.fill(inputBuf, (byte) 0);
    }

    /**
     * Reassembles frames from serial chunks: a chunk starting with 0x01 begins a new frame, later
     * chunks are appended, and once byte count equals the 2-byte length plus 3 the frame is parsed
     * and dispatched by operation class and code.
     */
    void processCommand(byte[] commandbuf) {

        if(commandbuf == null || commandbuf.length == 0) {
            return;
        }

        // A 0x01 lead byte always restarts assembly, discarding any partially collected frame.
        if(commandbuf[0] == 1) {
            bufPos = 0;
            // A single chunk longer than the 500-byte buffer is dropped rather than truncated.
            if(commandbuf.length > inputBuf.length) {
                QuaralixLogger.writeLogMessage("error reading commandbuf! command too long length=" + commandbuf.length);
                clearInputBuf();
                return;
            }
            System.arraycopy(commandbuf, 0, inputBuf, 0, commandbuf.length);
        }
        else {
            // A continuation chunk is only accepted while a frame is in progress; with bufPos 0 it
            // is ignored without clearing anything.
            if(bufPos > 0) {
                // Rejects a chunk that would run past the buffer end, e.g. bufPos 490 plus a
                // 20-byte chunk.
                if(commandbuf.length > inputBuf.length - bufPos) {
                    QuaralixLogger.writeLogMessage("error reading commandbuf! command too long length=" + (bufPos + commandbuf.length));
                    clearInputBuf();
                    return;
                }
                System.arraycopy(commandbuf, 0, inputBuf, bufPos, commandbuf.length);
            }
            else {
                QuaralixLogger.writeLogMessage("error reading commandbuf! bufpos == 0 and first byte not 0x01");
                return;
            }
        }

        bufPos = bufPos + commandbuf.length;
        // At least three bytes are needed before the length field in bytes 1 and 2 can be read.
        if(bufPos > 2) {
            byte[] commandLengthBuf = new byte[2];
            System.arraycopy(inputBuf, 1, commandLengthBuf, 0, 2);
            // ByteBuffer reads big-endian by default, so bytes 0x00 0x05 give a length of 5.
            Short commandLength = ByteBuffer.wrap(commandLengthBuf).getShort();

            // Frame is complete when it holds lead byte, two length bytes and the body: for length
            // 5, chunks of 4 and 4 bytes give bufPos 8 = 5 + 3 and the frame is dispatched.
            if(bufPos == (commandLength + 3)) {
                // The copy is one byte longer than the frame, taking the next byte of inputBuf,
                // and Math.min keeps it inside the 500-byte buffer.
                final byte[] commandArray = new byte[bufPos + 1];
                System.arraycopy(inputBuf, 0, commandArray, 0, Math.min(commandArray.length, inputBuf.length));
                clearInputBuf();

                QuaralixLogger.writeLogMessage(String.format("full command array %s", Common.bytesArrToHexStr(commandArray)));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    tvMain.append("\r\nВнешняя команда -<\r\n" + new String(commandArray));
                    }
                });

                // Operation class picks the group (1 for sale and refund, 2 for service
                // operations, 0 for status frames) and operation code picks the action within it.
                CommandPacket recvCmdPacket = new CommandPacket(commandArray);
                int commandType = recvCmdPacket.getData().getOperationCode();
                int commandClass = recvCmdPacket.getData().getOperationClass();

                QuaralixLogger.writeLogMessage(String.format("got new command commandType=[%d] commandClass=[%d]",
                        commandType, commandClass));
                if(commandClass == 1)
                {
                    // релизация продажи
                    if(commandType == 1) {
                        // Sale sets iteration to 1, tells the register that payment started, then
                        // asks the service to pay; the final reply comes later through the result
                        // broadcast.
                        long amount = recvCmdPacket.getData().getAmountAsLongValue();
                        QuaralixLogger.writeLogMessage(String.format("sale command amount=[%s]",amount));

                        try {

                            iteration = 1;
                            writeToPort(new CommandPacket("STATUS:Payment Start").getAsByteArr(), 500);
                            try {
                                QuaralixLogger.writeLogMessage("run processPayment " ,true);
                                paygateService.processPayment("", amount);
                            }
                            catch (Exception ex) {
                                QuaralixLogger.writeLogMessage("Ошибка " + ex.getMessage(),true);
                                // A failed service call answers the register with the error code
                                // at once and resets iteration.
                                sendErrorResultToRS232();
                            }
                        }
                        catch (Exception ex) {
                            QuaralixLogger.writeLogMessage("exception while do sale command = " + ex.getMessage());
                        }
                    }
                    // реализация возврата
                    else if(commandType == 11) {
                        try {
                            QuaralixLogger.writeLogMessage(String.format("refund command iteration = %d",iteration), true);
                            // Refund takes two frames: the first stores the amount and asks the
                            // register for tags, the second carries the RRN and starts the service
                            // refund with the stored amount.
                            if(iteration == 0) {
                                long amount = recvCmdPacket.getData().getAmountAsLongValue();
                                QuaralixLogger.writeLogMessage(String.format("refund command start amount=%d",amount), true);
                                lastAmount = amount;
                                writeToPort(new CommandPacket("GETTAGS:").getAsByteArr(), 500);
                                iteration++;
                            }
                            else if(iteration == 1) {
                                try {
                                    final String RRN = recvCmdPacket.getData().getRRN();
                                    QuaralixLogger.writeLogMessage(String.format("refund command rrn=[%s] amount=[%d]",RRN, lastAmount), true);
                                    // The reply for a started refund arrives through the result
                                    // broadcast, which resets iteration.
                                    paygateService.processRefund(RRN, lastAmount);
                                }
                                catch (Exception ex) {
                                    QuaralixLogger.writeLogMessage("Ошибка " + ex.getMessage());
                                    sendErrorResultToRS232();
                                }
                            }
                            else {
                                // Any other iteration value aborts the refund, resets the counter
                                // and reports an error status.
                                iteration = 0;
                                writeToPort(new CommandPacket("STATUS: Refund process error").getAsByteArr(), 500);
                            }
                        }
                        catch (Exception ex) {
                            QuaralixLogger.writeLogMessage("exception while do sale command = " + ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                }
                else if(commandClass == 2)
                {
                    // тестирование соединения
                    if(commandType == 6){
                        QuaralixLogger.writeLogMessage(String.format("test host connection command "), true);
                        try {
                            // Connection test answers success immediately without calling the
                            // service.
                            iteration = 1;
                            writeToPort(new CommandPacket("STORERC:000").getAsByteArr(), 500);
                        }
                        catch (Exception ex) {
                            QuaralixLogger.writeLogMessage("test host connection command = " + ex.getMessage(), true);
                            ex.printStackTrace();
                        }
                    }
                    // закрытие смены
                    else if(commandType == 1){
                        QuaralixLogger.writeLogMessage(String.format("settlement command "), true);
                        try {
                            iteration = 1;
                            writeToPort(new CommandPacket("STATUS:Settlement Start").getAsByteArr(), 500);
                            try {
                                // Settlement reports a start status, then its final reply comes
                                // from the service's result broadcast.
                                paygateService.processSettlement();
                            }
                            catch (Exception ex) {
                                QuaralixLogger.writeLogMessage("Ошибка " + ex.getMessage());
                                sendErrorResultToRS232();
                                ex.printStackTrace();
                            }
                        }
                        catch (Exception ex) {
                            QuaralixLogger.writeLogMessage("exception while do Settlement command = " + ex.getMessage(), true);
                            ex.printStackTrace();
                        }
                    }
                    // полный журнал
                    else if(commandType == 0){
                        QuaralixLogger.writeLogMessage(String.format("полный журнал command "), true);
                        try {
                            iteration = 1;
                            writeToPort(new CommandPacket("STORERC:000").getAsByteArr(), 500);
                            try {
                                // For the full report the success code is written before the
                                // service call, and a failure here is only logged.
                                paygateService.processDetailReport();
                            }
                            catch (Exception ex) {
                                QuaralixLogger.writeLogMessage("Ошибка " + ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                        catch (Exception ex) {
                            QuaralixLogger.writeLogMessage("exception while do полный журнал command = " + ex.getMessage(), true);
                            ex.printStackTrace();
                        }
                    }
                }
                else if(commandClass == 0)
                {
                    QuaralixLogger.writeLogMessage("command " + recvCmdPacket.getData().getRawString(), true);

                    try {
                        // Status frames of class 0 move the step counter forward; from the second
                        // one on, each is answered with ENDTR.
                        if (iteration == 1) {
                            iteration++;
                        }
                        else if (iteration >= 2) {
                            iteration++;

                            writeToPort(new CommandPacket("ENDTR").getAsByteArr(), 500);
                        }
                    }
                    catch (Exception ex) {
                        QuaralixLogger.writeLogMessage("Exception " + ex.getMessage(), true);
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onNewData(byte[] data) {

        // Each raw chunk is logged in hex before reassembly, which helps trace how frames are
        // split across reads.
        QuaralixLogger.writeLogMessage("onNewData" +
                " data.length=" + data.length + " "
                + Common.bytesArrToHexStr(data)
                , true);

        processCommand(data);
    }

    @Override
    public void onRunError(Exception e) {
        // Called when the IO manager's read loop stops on an error; the port is not reopened here.
        QuaralixLogger.writeLogMessage("error " + e.getMessage());
    }

    /**
     * Writes the success result code and returns the exchange to idle.
     */
    private void sendOkResultToRS232() {
        writeToPort(new CommandPacket("STORERC:000").getAsByteArr(), 500);
        iteration = 0;
    }

    /**
     * Writes the error result code and returns the exchange to idle.
     */
    private void sendErrorResultToRS232() {
        writeToPort(new CommandPacket("STORERC:006").getAsByteArr(), 500);
        iteration = 0;
    }

    /**
     * Echoes the outgoing bytes to the screen on the UI thread, then writes them from the calling
     * thread; write failures are logged and not rethrown.
     */
    private void writeToPort(byte[] message, int timeout) {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                tvMain.append("\r\nОтвет на команду ->\r\n" + new String(message));
                }
            });
            port.write(message, timeout);
        } catch (IOException e) {
            QuaralixLogger.writeLogMessage("IOException port write " + e.getMessage(), true);
            e.printStackTrace();
        }
    }

    /**
     * Parses the service's JSON result and maps it to a register reply: code 0 sends success, any
     * other code sends the error code.
     */
    private void processServiceResult(String resultText) {
        QuaralixLogger.writeLogMessage("processServiceResult result=" + resultText, true);

        ObjectMapper objectMapper = new ObjectMapper();
        // Property names are matched case-insensitively and unknown fields are ignored, so extra
        // fields in the service JSON do not fail parsing.
        objectMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        TransactionAnswer transactionAnswer = null;
        try {
            transactionAnswer = objectMapper.readValue(resultText, TransactionAnswer.class);
            if (transactionAnswer.getCode() != 0) {
                QuaralixLogger.writeLogMessage("Ошибочный ответ от сервиса paygate");
                sendErrorResultToRS232();
            } else {
                QuaralixLogger.writeLogMessage("Успешный ответ от сервиса paygate");
                sendOkResultToRS232();
            }
        } catch (Exception e) {
            // If the JSON cannot be parsed, nothing is written to the port and iteration keeps its
            // value.
            QuaralixLogger.writeLogMessage("processServiceResult error while parsing JSON answer " + e.getMessage());
            e.printStackTrace();
        }

    }
}
