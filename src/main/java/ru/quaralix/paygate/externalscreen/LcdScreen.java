/*
 * Drives an external LCD screen through framed binary commands, sent over USB bulk endpoints or
 * over a bluetooth RFCOMM socket. Controller sends screen commands on USB interface 0. Its
 * keep-alive thread pings with GET_VERSION, reports connect and disconnect through Callback, and
 * pushes the logo and timeouts again after each reconnect. Updater streams a firmware image
 * through interface 1. Both go through CmdInterface, which serializes commands with a fair
 * in-process lock plus a cross-process lock, taken by binding a localhost ServerSocket on a fixed
 * port, and matches each reply by its length and, from protocol 3, by request id. Multi-command
 * transfers run as one AtomicOperation so that no other command can come between their steps.
 */
package ru.quaralix.paygate.externalscreen;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;

public class LcdScreen {
    public static final String TAG = "LCD_SCR";
    /**
     * Static, so it is shared by every Controller and Updater; log and error write only while it
     * is true.
     */
    private static boolean debugLogEnabled = true;

    public static void enableDebugLog(boolean enabled) {
        debugLogEnabled = enabled;
    }

    /**
     * Works on USB interface 1 with its own lock port, so its locking is separate from the
     * Controller's lock on interface 0.
     */
    public static class Updater {
        /**
         * The string is only a label kept in Cmd; the frame header carries just the code byte.
         */
        private static final Cmd CMD_UPDATE_GET_VERSION = new Cmd("UPDATE_GET_VERSION", 0xFF);
        private static final Cmd CMD_UPDATE_INIT = new Cmd("UPDATE_INIT", 0x00);
        private static final Cmd CMD_UPDATE_UPLOAD = new Cmd("UPDATE_UPLOAD", 0x01);
        private static final Cmd CMD_UPDATE_CHECK = new Cmd("UPDATE_CHECK", 0x02);
        private static final Cmd CMD_UPDATE_APPLY = new Cmd("UPDATE_APPLY", 0x03);
        private static final Cmd CMD_REBOOT = new Cmd("REBOOT", 0xF0);

        private CmdInterface updateInterface;

        /**
         * Создает контроллер
         *
         * @param usbMgr       - usb менеджер
         * @param usbDevice - usb устройство
         */
        public Updater(UsbManager usbMgr, UsbDevice usbDevice) {
            if (!isLcd(usbDevice))
                throw new RuntimeException("Неверный тип устройства");

            // The update interface is taken at index 1, so a device with fewer than two interfaces
            // has none.
            if (usbDevice.getInterfaceCount() < 2)
                throw new RuntimeException("Интерфейс для обновления не наден");

            // If openDevice gives null, isConnected stays false and every command then throws
            // "device not found".
            updateInterface = new CmdInterface(Controller.UPDATE_IF_LOCK_PORT, usbMgr.openDevice(usbDevice),
                    usbDevice.getInterface(1));
        }

        /**
         * Закрыть соединение с устройством
         */
        public void close() {
            updateInterface.close();
        }

        /**
         * Обновить прошивку устройства
         *
         * @param in   - данные для обновления (файл)
         * @param callback    - обработчик событий обновления
         */
        public void update(final byte[] in, final UpdateCallback callback) {
            // The whole sequence holds both locks, waiting up to 10 s for each. The inner exec
            // calls re-enter the same ReentrantLock and only raise lockCount on the global lock,
            // so no other thread or process can send a command mid-update.
            updateInterface.exec(new AtomicOperation() {
                @Override
                public void execute() {
                    // The returned version is ignored; a failing reply throws here and aborts
                    // before INIT.
                    exec(CMD_UPDATE_GET_VERSION);

                    if (callback != null)
                        callback.onInit();
                    // INIT carries the total image length as 4 little-endian bytes.
                    exec(CMD_UPDATE_INIT.build("len="+in.length, toData(in.length)));
                    byte[] data;
                    int pos = 0;
                    int sentSinceReport = 0;
                    int step = 1024;
                    // One percent of the image. Example: 250000 bytes gives part 2500. After three
                    // 1024-byte chunks the counter reaches 3072 > 2500, so onLoad(250000, 3072)
                    // fires and the counter resets. An image under 100 bytes gives part 0, so
                    // every chunk reports.
                    int part = in.length / 100;
                    while (pos < in.length) {
                        // Every chunk is 1024 bytes except the last. Example: 2500 bytes go as
                        // 1024, 1024 and 452. After the last chunk, pos += step passes in.length
                        // and the loop ends.
                        int chunkLen = Math.min(in.length - pos, step);
                        data = new byte[chunkLen];
                        System.arraycopy(in, pos, data, 0, data.length);
                        // Because of the short-circuit, sentSinceReport only counts while a
                        // callback is given.
                        if (callback != null && (sentSinceReport += chunkLen) > part) {
                            sentSinceReport = 0;
                            callback.onLoad(in.length, pos + chunkLen);
                        }
                        // The info string shows the running total, e.g. "len=2048/2500".
                        exec(CMD_UPDATE_UPLOAD.build("len="+(pos + chunkLen)+"/"+in.length, data));
                        pos += step;
                    }
                    if (callback != null)
                        callback.onCheck();
                    exec(CMD_UPDATE_CHECK);
                    if (callback != null)
                        callback.onApply();
                    // APPLY waits up to 180000 ms for its reply, against 10000 ms for the other
                    // steps.
                    updateInterface.exec(CMD_UPDATE_APPLY, 1000, 1000, 1000, 180000, 10);
                    if (callback != null)
                        callback.onReboot();
                    // Each step throws on a non-zero result, so a failure skips all later steps
                    // and callbacks.
                    exec(CMD_REBOOT);
                }
            }, 10000, 10000);
        }

        /**
         * gilt 1000, ct 1000, wt 2000, rt 10000, ccrt 10. Inside the AtomicOperation this thread
         * already holds both locks, so the lock waits return at once.
         */
        private void exec(Cmd cmd) {
            updateInterface.exec(cmd, 1000, 1000, 2000, 10000, 10);
        }
    }

    /**
     * Screen controller over USB interface 0 or a bluetooth socket. Every command shares
     * controlInterface with the keep-alive thread that the constructor starts.
     */
    public static class Controller {
        /**
         * Localhost ports bound as cross-process locks. Different ports let update and control
         * traffic lock independently.
         */
        public static final int UPDATE_IF_LOCK_PORT = 10031;
        public static final int CONTROL_IF_LOCK_PORT = 10032;

        /**
         * Screen ids sent as the first byte of SET_TIMEOUT.
         */
        public static final int TIMEOUT_DEFAULT = 0;
        public static final int TIMEOUT_LOGO_TO_AD = 1;
        public static final int TIMEOUT_AD_TO_AD = 2;
        public static final int TIMEOUT_SUCCESS_TO_AD = 3;
        public static final int TIMEOUT_ERROR_TO_AD = 4;

        final CmdInterface controlInterface;
        /**
         * Written only by the keep-alive thread; volatile so isConnected sees its latest value
         * from other threads.
         */
        volatile boolean connected;
        private final Thread keepAliveThread;
        /**
         * Makes a second concurrent saveAd fail at once instead of queueing behind the first.
         */
        private final ReentrantLock saveAdLock = new ReentrantLock();

        private final Object device;
        /**
         * Sleep step used by pause, so close() and new settings are noticed within about this many
         * ms.
         */
        private volatile int pingThreadCheckDelay = 100;
        private volatile int pingDelay = 1000;
        private volatile int disconnectTimeout = 3000;
        /**
         * Read timeout for the final SAVE_*_AD command, which follows the whole upload.
         */
        private static final int TIMEOUT_DISCONNECT_WAIT_CMD = 15000;

        static final Cmd CMD_GET_VERSION = new Cmd("GET_VERSION", 0xff);
        private static final Cmd CMD_SET_BADGES = new Cmd("SET_BADGES", 0x19);
        private static final Cmd CMD_SHOW_LOGO = new Cmd("SHOW_LOGO_SCR", 0x10);
        private static final Cmd CMD_SHOW_QR_PAYMENT = new Cmd("SHOW_QR_PAYMENT", 0x11);
        private static final Cmd CMD_SHOW_QR_RETURN = new Cmd("SHOW_QR_RETURN", 0x1b);
        private static final Cmd CMD_SHOW_WAIT = new Cmd("SHOW_WAIT", 0x12);
        private static final Cmd CMD_SHOW_WAIT_NO_SP = new Cmd("SHOW_WAIT_NO_SP", 0x1A);
        private static final Cmd CMD_SHOW_SUCCESS = new Cmd("SHOW_SUCCESS", 0x13);
        private static final Cmd CMD_SHOW_ERROR = new Cmd("SHOW_ERROR", 0x14);
        private static final Cmd CMD_SET_TIMEOUT = new Cmd("SET_TIMEOUT", 0x15);
        private static final Cmd CMD_SHOW_AD = new Cmd("SHOW_AD", 0x16);
        private static final Cmd CMD_SAVE_PERMANENT_AD = new Cmd("SAVE_PERMANENT_AD", 0x17);
        private static final Cmd CMD_SAVE_TEMPORARY_AD = new Cmd("SAVE_TEMPORARY_AD", 0x18);
        private static final Cmd CMD_SAVE_AD_INIT = new Cmd("SAVE_AD_INIT", 0x1c);
        private static final Cmd CMD_SAVE_AD_UPLOAD = new Cmd("SAVE_AD_UPLOAD", 0x1d);
        private static final Cmd CMD_SET_BT_PARAM = new Cmd("SET_BT_PARAM", 0x1e);
        private static final Cmd CMD_SET_IBEACON = new Cmd("SET_IBEACON", 0x1f);

        /**
         * Создает контроллер
         *
         * @param usbMgr       - usb менеджер
         * @param usbDevice - usb устройство
         * @param callback     - обработчик событий подключения/отключения устройства
         */
        public Controller(UsbManager usbMgr, UsbDevice usbDevice, final Callback callback) {
            // openControlInterface runs before the private constructor, so a wrong device throws
            // before any thread starts.
            this(usbDevice, openControlInterface(usbMgr, usbDevice), callback);
        }

        /**
         * Создает контроллер экрана, подключенного по bluetooth (последовательный порт RFCOMM)
         *
         * @param btDevice - сопряженное bluetooth устройство
         * @param callback - обработчик событий подключения/отключения устройства
         */
        public Controller(BluetoothDevice btDevice, final Callback callback) {
            // connectSocket blocks until the RFCOMM link is up or throws. With null connection and
            // uif, send and receive use the socket streams.
            this(btDevice, new CmdInterface(CONTROL_IF_LOCK_PORT, null, null, connectSocket(btDevice)), callback);
        }

        private static CmdInterface openControlInterface(UsbManager usbMgr, UsbDevice usbDevice) {
            if (!isLcd(usbDevice))
                throw new RuntimeException("Неверный тип устройства");

            if (usbDevice.getInterfaceCount() < 1)
                throw new RuntimeException("Интерфейс для управления не найден");

            return new CmdInterface(CONTROL_IF_LOCK_PORT, usbMgr.openDevice(usbDevice),
                    usbDevice.getInterface(0));
        }

        /**
         * Starts the keep-alive thread at once; onConnect and onDisconnect are called on that
         * thread.
         */
        private Controller(Object device, CmdInterface controlInterface, final Callback callback) {
            this.device = device;
            this.controlInterface = controlInterface;
            keepAliveThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean needLogo = true;
                    long prevResultTime = 0;
                    // Ends when the thread is interrupted or when close() has nulled the
                    // connection or socket.
                    while (!Thread.interrupted() && Controller.this.controlInterface.isConnected()) {
                        try {
                            // GET_VERSION doubles as the ping. Any successful reply counts as the
                            // link being up.
                            byte res[] = exec(CMD_GET_VERSION);
                            log("LCD service version: %s", new String(res));
                            if (!connected) {
                                connected = true;
                                if (callback != null)
                                    callback.onConnect();
                            }

                            // True at start and after every disconnect, so the screen gets its
                            // timeouts and logo again on each (re)connect. Each value is sent as
                            // one byte.
                            if (needLogo) {
                                needLogo = false;
                                setTimeout(TIMEOUT_LOGO_TO_AD, 0);
                                setTimeout(TIMEOUT_AD_TO_AD, 1);
                                setTimeout(TIMEOUT_SUCCESS_TO_AD, 60);
                                setTimeout(TIMEOUT_ERROR_TO_AD, 10);
                                showLogo();
                            }

                            // When a successful result has arrived since the previous pass, the
                            // loop pauses for disconnectTimeout (3 s) instead of pingDelay (1 s).
                            long resultTime = controlInterface.getLastResultTime();
                            if (resultTime > prevResultTime) {
                                log("KEEPALIVE UPDATED: %s", resultTime - prevResultTime);
                                prevResultTime = resultTime;
                                pause(disconnectTimeout);
                                continue;
                            }

                            pause(pingDelay);
                        } catch (InterruptedException e) {
                            break;
                        } catch (Exception e) {
                            // A ping cut short by close() ends the loop without a disconnect.
                            if (!controlInterface.isConnected())
                                break;
                            // Interrupts threads queued on the command lock. Their tryLock throws
                            // InterruptedException and they fail with "interrupted" instead of
                            // waiting out their ct.
                            error(e, "ERROR pinging hub");
                            stopAllWaitingRequest();

                            // Only the change from connected to not connected fires onDisconnect,
                            // so repeated failed pings report it once.
                            if (connected) {
                                connected = false;
                                needLogo = true;
                                if (callback != null)
                                    callback.onDisconnect();
                            }
                            try {
                                // Failed pings are retried every pingDelay; an interrupt here also
                                // ends the thread.
                                pause(pingDelay);
                            } catch (InterruptedException e1) {
                                break;
                            }
                        }
                    }
                }
            });
            keepAliveThread.start();
        }

        public boolean isConnected() {
            return connected;
        }

        /**
         * @return UsbDevice или BluetoothDevice, с которым работает контроллер
         */
        public Object getDevice() {
            return device;
        }

        /**
         * Compares with the stored UsbDevice or BluetoothDevice through equals; a null argument
         * gives false.
         */
        public boolean isActiveDevice(Object device) {
            return this.device.equals(device);
        }

        public void setPingThreadCheckDelay(int pingThreadCheckDelay) {
            this.pingThreadCheckDelay = pingThreadCheckDelay;
        }

        public void setPingDelay(int pingDelay) {
            this.pingDelay = pingDelay;
        }

        public void setDisconnectTimeout(int disconnectTimeout) {
            this.disconnectTimeout = disconnectTimeout;
        }

        /**
         * The keep-alive pause, checked every pingThreadCheckDelay so that a closed controller
         * stops its thread and new ping settings take effect.
         */
        private void pause(long ms) throws InterruptedException {
            // Returns early once the interface is closed. Each sleep lasts at least 1 ms, even
            // when the check delay is 0. Example: ms 1000 with a 100 ms step sleeps about ten
            // times.
            long st = System.currentTimeMillis();
            while (controlInterface.isConnected() && System.currentTimeMillis() - st < ms)
                Thread.sleep(Math.max(1, pingThreadCheckDelay));
        }

        /**
         * Установить имя и пароль bluetooth модуля экрана
         */
        public void setBluetoothParam(String name, String password) {
            // Payload: each string as one length byte followed by its UTF-8 bytes.
            exec(CMD_SET_BT_PARAM.build("name="+name, toData(name, password)));
        }

        /**
         * Установить данные iBeacon
         *
         * @param data - данные маяка
         */
        public void setIBeacon(byte[] data) {
            // Sends the bytes unchanged; the length appears only in the log info.
            exec(CMD_SET_IBEACON.build("len="+data.length, data));
        }

        /**
         * Closing first makes isConnected false, so the loop, pause and a failing ping all exit
         * without calling onDisconnect. The interrupt then wakes any sleep in progress.
         */
        public void close() {
            controlInterface.close();
            try {
                keepAliveThread.interrupt();
            } catch (Exception e) {
                //ignored
            }
        }

        /**
         * Получить версию сервиса управления экраном
         *
         * @return версия
         */
        public String getVersion() {
            // The reply bytes are decoded with the platform default charset.
            return new String(exec(CMD_GET_VERSION));
        }

        /**
         * Установить таймаут для разных экранов
         *
         * @param id  - id экрана
         * @param val - таймаут
         */
        public void setTimeout(int id, int val) {
            // Both values are cut to one byte, so val 300 is sent as 44.
            exec(CMD_SET_TIMEOUT.build("id="+id+", timeout="+val, new byte[]{(byte) id, (byte) val}));
        }

        /**
         * Показать экран с QR кодом для оплаты
         *
         * @param caption - заголовок
         * @param message - сообщение
         * @param link    - ссылка для QR кода
         */
        public void showQr(String caption, String message, String link) {
            exec(CMD_SHOW_QR_PAYMENT.build("title="+caption, toData(caption, message, link)));
        }

        /**
         * Показать экран с QR кодом для возврата
         *
         * @param caption - заголовок
         * @param message - сообщение
         * @param link    - ссылка для QR кода
         */
        public void showReturnQr(String caption, String message, String link) {
            exec(CMD_SHOW_QR_RETURN.build("title="+caption, toData(caption, message, link)));
        }

        /**
         * Показать экран с логотипом
         */
        public void showLogo() {
            exec(CMD_SHOW_LOGO);
        }

        /**
         * Показать экран ожидания
         *
         * @param message   - сообщение
         */
        public void showWait(String message, boolean noProgress) {
            // Both variants carry the same one-string payload and differ only in command code,
            // 0x1A or 0x12.
            exec(noProgress ? CMD_SHOW_WAIT_NO_SP.build("text="+message, toData(message)) :
                    CMD_SHOW_WAIT.build("text="+message, toData(message)));
        }

        /**
         * Показать экран "Успешно"
         *
         * @param caption - заголовок
         * @param message - сообщение
         */
        public void showSuccess(String caption, String message) {
            exec(CMD_SHOW_SUCCESS.build("title="+caption, toData(caption, message)));
        }

        /**
         * Показать экран "Ошибка"
         *
         * @param caption - заголовок экрана
         * @param message - сообщение
         */
        public void showError(String caption, String message) {
            exec(CMD_SHOW_ERROR.build("title="+caption, toData(caption, message)));
        }

        /**
         * Установить значки на экран
         *
         * @param gold   - золотой значок
         * @param red - красный значок
         * @param kredit - значок кредита
         */
        public void setBadges(boolean gold, boolean red, boolean kredit) {
            // Bit mask: gold 1, red 2, kredit 4. Example: gold and kredit give 5.
            exec(CMD_SET_BADGES.build("gold="+(gold ? "1" : "0")+", red="+(red ? "1" : "0")+", kredit="+(kredit ? "1" : "0"),
                    new byte[]{(byte) ((gold ? 1 : 0) | (red ? 2 : 0) | (kredit ? 4 : 0))}));
        }

        /**
         * Сохранить постоянное рекламное изображение
         *
         * @param id   - уникальный номер рекламы
         * @param data - изображение в формате png
         */
        public void savePermanentAd(int id, byte[] data) {
            saveAd(false, id, data);
        }
        /**
         * Сохранить временное рекламное изображение
         *
         * @param id   - уникальный номер рекламы
         * @param data - изображение в формате png
         */
        public void saveTemporaryAd(int id, byte[] data) {
            saveAd(true, id, data);
        }

        /**
         * Удалить с передачей пустого массива постоянную рекламу с уникальным номером
         *
         * @param id - номер рекламы
         */
        public void clearPermanentAd(int id) {
            // An empty array sends INIT with length 0, no UPLOAD chunks, then the save command.
            saveAd(false, id, new byte[0]);
        }

        /**
         * Удалить с передачей пустого массива временную рекламу с уникальным номером
         *
         * @param id - номер рекламы
         */
        public void clearTemporaryAd(int id) {
            saveAd(true, id, new byte[0]);
        }

        /**
         * Показать экран со следущей рекламой
         */
        public void showNextAd() {
            exec(CMD_SHOW_AD);
        }

        /**
         * Показать постоянное сохраненное изображение
         *
         * @param id - уникальный номер изображения
         */
        public void showPermanentAd(int id) {
            // The id goes as a single byte with no offset.
            exec(CMD_SHOW_AD.build("id="+id, new byte[]{(byte) id}));
        }

        /**
         * Показать временное сохраненное изображение
         *
         * @param id - уникальный номер изображения
         */
        public void showTemporaryAd(int id) {
            // Adds 128 before the byte cast. Example: id 5 is sent as 133.
            exec(CMD_SHOW_AD.build("id="+id, new byte[]{(byte) (id + 128)}));
        }

        private void saveAd(final boolean temp, final int id, final byte[] data) {
            try {
                // Fails at once if another thread holds the lock; the same thread may re-enter.
                // The finally block unlocks only when this call holds the lock, so the throw path
                // releases nothing.
                if (!saveAdLock.tryLock()) {
                    throw new RuntimeException("Идет сохранение другой картинки");
                }
                // INIT, the UPLOAD chunks and the save command run under one lock hold, so pings
                // and other commands wait up to their ct.
                controlInterface.exec(new AtomicOperation() {
                    @Override
                    public void execute() {
                        // INIT payload is 5 bytes: byte 0 is 0 for temporary and 1 for permanent,
                        // then the length in little-endian. Example: permanent, 3000 bytes gives
                        // 01 B8 0B 00 00.
                        byte cmdInitData[] = new byte[5];
                        cmdInitData[0] = temp ? (byte) 0 : (byte) 1;
                        System.arraycopy(toData(data.length), 0, cmdInitData, 1, 4);
                        exec(CMD_SAVE_AD_INIT.build("id="+id, cmdInitData));
                        byte[] chunk;
                        int pos = 0;
                        int step = 1024;
                        // Same 1024-byte chunking as the firmware upload; pos overshoots after the
                        // last chunk and ends the loop.
                        while (pos < data.length) {
                            int chunkLen = Math.min(data.length - pos, step);
                            chunk = new byte[chunkLen];
                            System.arraycopy(data, pos, chunk, 0, chunk.length);
                            exec(CMD_SAVE_AD_UPLOAD.build("id="+id+", len="+(pos + chunkLen)+"/"+data.length, chunk));
                            pos += step;
                        }
                        // The final command waits up to 10000 ms for the lock and
                        // TIMEOUT_DISCONNECT_WAIT_CMD for its reply.
                        controlInterface.exec(temp ? CMD_SAVE_TEMPORARY_AD.build("id="+id, new byte[]{(byte) id}) :
                                CMD_SAVE_PERMANENT_AD.build("id="+id, new byte[]{(byte) id}), 1000, 10000, 1000, TIMEOUT_DISCONNECT_WAIT_CMD, 10);
                    }
                }, 5000, 5000);
            } finally {
                if (saveAdLock.isHeldByCurrentThread()) {
                    saveAdLock.unlock();
                }
            }
        }

        private byte[] exec(Cmd cmd) {
            // gilt 5000, ct 5000, wt 1000, rt 2000, ccrt 10 for single screen commands and pings.
            return controlInterface.exec(cmd, 5000, 5000, 1000, 2000, 10);
        }

        private void stopAllWaitingRequest() {
            // Threads queued on the fair CmdLock; interrupting them makes their pending tryLock
            // throw.
            for (Thread t : controlInterface.getWaitingThreads()) {
                try {
                    t.interrupt();
                } catch (Exception e) {
                    //ignored
                }
            }
        }
    }

    /**
     * A bluetooth screen is known by its name prefix, and by its address when mac is given.
     */
    public static boolean isLcd(BluetoothDevice device, String namePrefix, String mac) {
        // A device with no name never matches; the address is compared ignoring case.
        return device != null && device.getName() != null && device.getName().startsWith(namePrefix) &&
                (mac == null || mac.equalsIgnoreCase(device.getAddress()));
    }

    public static boolean isLcd(UsbDevice usbDevice) {
        // All four checks must hold: both descriptor strings and both ids.
        return "quaralix.ru".equals(usbDevice.getManufacturerName()) &&
                "lcd".equals(usbDevice.getProductName()) &&
                usbDevice.getProductId() == 0x5dc && usbDevice.getVendorId() == 0x16c0;
    }

    /**
     * Serial port profile, the RFCOMM service of the screen's bluetooth module.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothSocket connectSocket(BluetoothDevice device) {
        try {
            // Opens an RFCOMM socket to the SPP service; connect() blocks until it succeeds or
            // throws IOException.
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("Ошибка подключения bluetooth устройства", e);
        }
    }

    /**
     * Called in this order on the thread running update: onInit, onLoad repeatedly with the total
     * size and the bytes sent so far, onCheck, onApply, onReboot.
     */
    public interface UpdateCallback {
        void onInit();

        void onLoad(int size, int count);

        void onCheck();

        void onApply();

        void onReboot();
    }

    public interface Callback {
        void onConnect();

        void onDisconnect();
    }

    /**
     * The static constants act as prototypes. build returns a new Cmd, so shared constants are
     * never changed. A constant used directly has null data and is sent with length 0.
     */
    static class Cmd {
        private int code;
        private String name;
        private byte[] data;
        private String info;

        public Cmd(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public Cmd build(String info, byte[] data) {
            Cmd c = new Cmd(name, code);
            c.data = data;
            c.info = info;
            return c;
        }

        public int getCode() {
            return code;
        }

        public byte[] getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * Unchecked; thrown when a lock wait, a send or a receive exceeds its limit.
     */
    public static class TimeoutException extends RuntimeException {
        public TimeoutException(String message) {
            super(message);
        }
    }

    /**
     * Its body runs while the caller holds both the in-process and the cross-process lock.
     */
    private interface AtomicOperation {
        void execute();
    }

    /**
     * result is the reply's code byte, 0 on success, or -1 when the link failed during send or
     * receive.
     */
    private static class CmdResp {
        private int result;
        private byte[] data;

        public CmdResp(int res, byte[] d) {
            this.result = res;
            this.data = d;
        }

        public int getResult() {
            return result;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * Serializes frames on one USB interface or bluetooth socket. A fair in-process lock orders
     * local threads. Binding lockPort on localhost excludes other processes; each of them waits by
     * connecting to that port and reads the holder's lastResultTime when it is released.
     */
    static class CmdInterface {
        private final CmdLock lock = new CmdLock();
        /**
         * Nesting depth of the global lock inside this object; the server socket closes only when
         * it returns to 0.
         */
        private AtomicInteger lockCount = new AtomicInteger(0);
        /**
         * Non-null exactly while this object holds the cross-process lock.
         */
        private ServerSocket lockServerSocket;
        /**
         * Connections from processes waiting on the lock; each is sent lastResultTime and closed
         * on every globalUnlock.
         */
        private List<Socket> lockClientSockets;
        private int lockPort;
        private UsbDeviceConnection connection;
        private UsbInterface uif;
        private BluetoothSocket socket;
        private final Thread lockSocketThread;
        private final Thread shutdownHook;
        /**
         * Versions 3 and up add a 4-byte request id to the header and check it in replies.
         */
        private volatile int protocolVersion = 2;

        public void setProtocolVersion(int protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        /**
         * Time in ms of the last reply with result 0, or a later time learned from the holder of
         * the cross-process lock.
         */
        private volatile long lastResultTime;

        /**
         * Создает интерфейс команд
         *
         * @param lockPort   - порт межпроцессной блокировки
         * @param connection - соединение с usb устройством
         * @param uif        - usb интерфейс
         */
        public CmdInterface(int lockPort, UsbDeviceConnection connection, UsbInterface uif) {
            this(lockPort, connection, uif, null);
        }

        /**
         * With a bluetooth socket instead of a usb connection the same frames go over its streams.
         */
        CmdInterface(int lockPort, UsbDeviceConnection connection, UsbInterface uif, BluetoothSocket socket) {
            this.lockPort = lockPort;
            this.connection = connection;
            this.uif = uif;
            this.socket = socket;

            // Releases the lock port when the JVM exits; close() removes it.
            Runtime.getRuntime().addShutdownHook(shutdownHook = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        lockServerSocket.close();
                    } catch (Exception e) {
                        //ignored
                    }
                }
            }));

            // Sleeps until tryGlobalLock binds the server socket and notifies it, then accepts
            // waiting processes. Once the socket is closed, accept fails and the loop waits again;
            // the thread exits when the interface is closed.
            lockSocketThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.interrupted()) {
                        if (!isConnected()) {
                            break;
                        }
                        try {
                            // The null check and the wait share the monitor that tryGlobalLock
                            // notifies under.
                            synchronized (lockSocketThread) {
                                if (lockServerSocket == null) {
                                    lockSocketThread.wait();
                                }
                            }
                            lockClientSockets.add(lockServerSocket.accept());
                        } catch (Exception e) {
                            //ignored
                        }
                    }
                }
            });
            lockSocketThread.start();
        }

        /**
         * Закрыть соединение с устройством
         */
        public void close() {
            // Each step has its own try block, so on bluetooth the failing connection.close() does
            // not stop socket.close().
            try {
                lockServerSocket.close();
            } catch (Exception e) {
                //ignored
            }
            try {
                Runtime.getRuntime().removeShutdownHook(shutdownHook);
            } catch (Exception e) {
                //ignored
            }
            try {
                lockSocketThread.interrupt();
            } catch (Exception e) {
                //ignored
            }
            try {
                connection.close();
                connection = null;
            } catch (Exception e) {
                //ignored
            }
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                //ignored
            }
        }

        public boolean isConnected() {
            // close() nulls both fields, which marks the interface as closed for every loop that
            // checks this method.
            return connection != null || socket != null;
        }

        public long getLastResultTime() {
            return lastResultTime;
        }

        /**
         * If a local thread holds the command lock, waits up to timeout for the notifyAll at the
         * end of doExecute. Otherwise it asks the cross-process holder, if there is one.
         */
        public long waitLastResultTime(long timeout) throws InterruptedException {
            if (lock.isLocked()) {
                synchronized (lock) {
                    lock.wait(timeout);
                }
            } else {
                updateLockLastResultTime(timeout);
            }
            return lastResultTime;
        }

        public Collection<Thread> getWaitingThreads() {
            return lock.getThreads();
        }

        /**
         * ct limits the wait for the in-process lock and gilt the wait for the cross-process lock;
         * an interrupt becomes a RuntimeException.
         */
        public void exec(AtomicOperation op, int gilt, int ct) {
            try {
                if (!lock.tryLock(ct, TimeUnit.MILLISECONDS))
                    throw new TimeoutException("Таймаут ожидания выполнения операции");
                if (!tryGlobalLock(gilt))
                    throw new TimeoutException("Таймаут ожидания выполнения блокировки");
                op.execute();
            } catch (InterruptedException e) {
                throw new RuntimeException("Выполнение операции прервано");
            } finally {
                // Only a call that took the in-process lock leaves the cross-process one.
                if (lock.isHeldByCurrentThread()) {
                    globalUnlock();
                    lock.unlock();
                }
            }
        }

        /**
         * Any non-zero result throws, including -1 for a failed link; on success it returns the
         * reply payload.
         */
        public byte[] exec(Cmd cmd, int gilt, int ct, int wt, int rt, int ccrt) {
            CmdResp res = doExecute(cmd, gilt, ct, wt, rt, ccrt);
            if (res.getResult() != 0)
                throw new RuntimeException("Ошибка выполнения команды " + cmd.getCode() +
                        ", result=" + res.getResult() + (res.getData() == null ? "" : ", description="+new String(res.getData())));
            return res.getData();
        }

        private void updateLockLastResultTime(long mils) {
            try {
                // Blocks until the lock holder's globalUnlock writes its time, or until mils runs
                // out. Any failure, such as no holder listening, is ignored.
                try (Socket s = new Socket("127.0.0.1", lockPort)) {
                    s.setSoTimeout((int)mils);
                    DataInputStream dis = new DataInputStream(s.getInputStream());
                    final long lr = dis.readLong();
                    // Only moves forward, so an older time from another process never replaces a
                    // newer local one.
                    if (lr > lastResultTime) {
                        lastResultTime = lr;
                    }
                }
            } catch (Exception e) {
                //ignored
            }
        }

        /**
         * If this object already holds the socket, it only raises lockCount. Otherwise it tries to
         * bind; while another process holds the port it waits on that holder and retries every 10
         * ms until gilt ms have passed.
         */
        private boolean tryGlobalLock(long gilt) throws InterruptedException {
            long st = System.currentTimeMillis();
            while (System.currentTimeMillis() < st + gilt) {
                try {
                    if (lockServerSocket == null) {
                        lockClientSockets = new CopyOnWriteArrayList<>();
                        lockServerSocket = new ServerSocket(lockPort);
                        synchronized (lockSocketThread) {
                            lockSocketThread.notify();
                        }
                    }
                    lockCount.incrementAndGet();
                    return true;
                } catch (IOException e) {
                    // A busy port is the normal contended case; only other bind failures are
                    // logged.
                    if (e.getMessage() == null || !e.getMessage().contains("Address already in use")) {
                        error(e, "Unable to create lock with socket");
                    }
                }
                // Remaining budget. Example: gilt 5000 with 4990 ms used leaves 10, and 10 is also
                // the floor.
                int timeToWait = (int)(st + gilt - System.currentTimeMillis());
                updateLockLastResultTime(timeToWait > 0 ? timeToWait : 10);
                Thread.sleep(10);
            }
            return false;
        }

        /**
         * Each call, nested or not, answers and closes the waiting connections; only the call that
         * brings lockCount to 0 closes the server socket.
         */
        private void globalUnlock() {
            if (lockServerSocket == null)
                return;

            try {
                for (Socket s : lockClientSockets) {
                    try {
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        out.writeLong(lastResultTime);
                        s.close();
                    } catch (Exception e) {
                        //ignored
                    }
                }
                if (lockCount.decrementAndGet() > 0) {
                    return;
                }
                try {
                    lockServerSocket.close();
                } finally {
                    lockServerSocket = null;
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                //ignored
            }
        }

        private CmdResp doExecute(final Cmd cmd, int gilt, int ct, int wt, int rt, int ccrt) {
            if (!isConnected())
                throw new RuntimeException("Устройство не найдено");

            CmdResp cmdResp;

            // Request id, written in protocol-3 headers and compared with the reply's id.
            int id = Math.abs(new Random().nextInt());

            try {
                if (!lock.tryLock(ct, TimeUnit.MILLISECONDS))
                    throw new TimeoutException("Таймаут ожидания выполнения команды");
                if (!tryGlobalLock(gilt))
                    throw new TimeoutException("Таймаут ожидания выполнения блокировки");
                UsbEndpoint epIn = null;
                UsbEndpoint epOut = null;
                // Keeps the last OUT and the last IN endpoint. On bluetooth, uif is null and both
                // stay null.
                for (int i = 0; uif != null && i < uif.getEndpointCount(); i++) {
                    UsbEndpoint endpoint = uif.getEndpoint(i);
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        epOut = endpoint;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        epIn = endpoint;
                    }
                }
                if (uif != null && (epOut == null || epIn == null)) {
                    throw new RuntimeException("Ошибка получения конечных точек");
                }
                // force true lets Android detach a kernel driver that holds the interface.
                if (uif != null && !connection.claimInterface(uif, true)) {
                    throw new RuntimeException("Ошибка получения доступа к интерфейсу usb утсройства");
                }

                // Header is 6 bytes for v2 (type, length, code) and 10 bytes for v3 (type, length,
                // id, code); type is 4 or 5. Example: v2 showLogo sends 04 00 00 00 00 10.
                boolean verProtocol = protocolVersion >= 3;
                int cmdHeaderLen = verProtocol ? 0x0A : 0x06;
                int cmdDataType = verProtocol ? 5 : 4;

                // заголовок: тип, длина данных (4 байта), [id запроса (4 байта)], код команды
                byte header[] = new byte[cmdHeaderLen];
                header[0] = (byte) cmdDataType;
                header[header.length - 1] = (byte) cmd.getCode();
                int dataRemaining = cmd.getData() != null ? cmd.getData().length : 0;
                System.arraycopy(toData(dataRemaining), 0, header, 1, 4);
                if (verProtocol) {
                    System.arraycopy(toData(id), 0, header, 5, 4);
                }

                long sendStart = System.currentTimeMillis();
                // A partial header write throws. A result of -1 skips the data loop and returns -1
                // below.
                int res = send(epOut, header, 0, header.length, wt + 5);
                if (res > 0 && res != header.length) {
                    throw new RuntimeException(String.format("Ошибка отправки заголовка команды, len=%s, res=%s", header.length, res));
                }
                int sz = 0;
                // All chunks share one wt budget measured from sendStart; each loop adds what was
                // actually written.
                while (res > 0 && sz < dataRemaining) {
                    if (System.currentTimeMillis() - sendStart >= wt)
                        throw new TimeoutException("Таймаут выполнения команды (отправка данных)");
                    res = send(epOut, cmd.getData(), sz, dataRemaining - sz, wt + 5);
                    sz += res;
                }
                if (res == -1) {
                    return new CmdResp(-1, new byte[0]);
                }

                long receiveStart = System.currentTimeMillis();
                byte[] buf = new byte[1024];
                int pos = 0;
                boolean replyStarted = false;
                int bufRemaining = 0;
                int emptyReads = 0;
                boolean headerRead = false;
                while (true) {
                    if (System.currentTimeMillis() - receiveStart >= rt) {
                        throw new TimeoutException("Таймаут выполнения команды (получение данных)");
                    }
                    // Reads one max-size packet on USB, or 64 bytes at a time on bluetooth.
                    byte[] packet = new byte[epIn != null ? epIn.getMaxPacketSize() : 64];
                    int packetLen = receive(epIn, packet, packet.length, rt + 5);
                    if (packetLen == -1) {
                        // Before a reply starts, up to ccrt-1 empty reads in a row are tolerated.
                        // After it starts, one -1 fails the command.
                        if (!replyStarted && ++emptyReads < ccrt)
                            continue;
                        return new CmdResp(-1, new byte[0]);
                    }
                    // Packets before one whose first byte is the frame type are dropped.
                    if (!replyStarted && packetLen > 0 && packet[0] == cmdDataType) {
                        replyStarted = true;
                    }
                    if (replyStarted && packetLen > 0) {
                        System.arraycopy(packet, 0, buf, pos, packetLen);
                        pos += packetLen;
                    }
                    if (!headerRead) {
                        if (pos >= cmdHeaderLen) {
                            // Payload length, little-endian in bytes 1 to 4 of the reply header.
                            bufRemaining = ((buf[4] & 0xff) << 24) | ((buf[3] & 0xff) << 16) | ((buf[2] & 0xff) << 8) | (buf[1] & 0xff);
                            headerRead = true;
                        } else {
                            continue;
                        }
                    }
                    // Keeps reading until the header and the whole payload are in buf.
                    if (pos < cmdHeaderLen + bufRemaining)
                        continue;

                    // The last header byte is the result code, read as a signed byte.
                    int resultCode = buf[cmdHeaderLen - 1];
                    if (verProtocol) {
                        // ответ на другой запрос - ждем свой
                        int rid = ((buf[8] & 0xff) << 24) | ((buf[7] & 0xff) << 16) | ((buf[6] & 0xff) << 8) | (buf[5] & 0xff);
                        // A reply to another request id is thrown away and reading starts over for
                        // this id.
                        if (rid != id) {
                            replyStarted = false;
                            headerRead = false;
                            emptyReads = 0;
                            pos = 0;
                            buf = new byte[1024];
                            bufRemaining = 0;
                            continue;
                        }
                    }
                    // Reads and drops whatever else arrives within 1 ms after the reply.
                    receive(epIn, packet, packet.length, 1);
                    cmdResp = new CmdResp(resultCode, Arrays.copyOfRange(buf, cmdHeaderLen, cmdHeaderLen + bufRemaining));
                    if (resultCode == 0) {
                        // Only successful replies advance lastResultTime, which the keep-alive
                        // loop watches.
                        lastResultTime = System.currentTimeMillis();
                    }
                    break;
                }
            } catch (InterruptedException e) {
                throw new RuntimeException("Выполнение команды прервано");
            } finally {
                // Only a call that took the in-process lock leaves the cross-process one.
                if (lock.isHeldByCurrentThread()) {
                    globalUnlock();
                    lock.unlock();
                }
                // Wakes threads in waitLastResultTime whether the command succeeded or failed.
                synchronized (lock) {
                    lock.notifyAll();
                }
            }

            return cmdResp;
        }

        /**
         * USB uses bulkTransfer with an offset. Bluetooth writes every byte and returns len, or -1
         * on IOException.
         */
        private int send(UsbEndpoint ep, byte[] buf, int off, int len, int timeout) {
            if (socket == null)
                return connection.bulkTransfer(ep, buf, off, len, timeout);
            try {
                socket.getOutputStream().write(buf, off, len);
                return len;
            } catch (IOException e) {
                return -1;
            }
        }

        /**
         * Over bluetooth, like a bulk read: what has arrived within timeout, or -1.
         */
        private int receive(UsbEndpoint ep, byte[] buf, int len, int timeout) {
            if (socket == null)
                return connection.bulkTransfer(ep, buf, len, timeout);
            try {
                InputStream in = socket.getInputStream();
                long st = System.currentTimeMillis();
                while (in.available() == 0) {
                    if (System.currentTimeMillis() - st >= timeout)
                        return -1;
                    Thread.sleep(1);
                }
                // Reads no more than is already available, so one call never blocks past the wait
                // above.
                return in.read(buf, 0, Math.min(len, in.available()));
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * Fair, so queued commands run in arrival order; getThreads exposes the queue for
         * stopAllWaitingRequest.
         */
        static class CmdLock extends ReentrantLock {
            public CmdLock() {
                super(true);
            }

            protected Collection<Thread> getThreads() {
                return getQueuedThreads();
            }
        }
    }

    private static void log(String text, Object... args) {
        if (debugLogEnabled)
            QuaralixLogger.writeLogMessage(String.format(text, args));
    }

    /**
     * Same debug gate as log, with the same output.
     */
    private static void error(Throwable e, String text, Object... args) {
        if (debugLogEnabled)
            QuaralixLogger.writeLogMessage(String.format(text, args));
    }

    /**
     * Little-endian 4 bytes. Example: 1000 gives E8 03 00 00.
     */
    private static byte[] toData(int val) {
        return new byte[]{(byte) val, (byte) (val >> 8), (byte) (val >> 16), (byte) (val >> 24)};
    }

    /**
     * Each string becomes one length byte followed by its UTF-8 bytes, and the buffer is trimmed
     * to what was written. Example: "Hi", "Ok" give 02 48 69 02 4F 6B.
     */
    private static byte[] toData(String... strings) {
        ByteBuffer buf = ByteBuffer.allocate(8192);
        for (String str : strings) {
            byte[] bt = str.getBytes(StandardCharsets.UTF_8);
            buf.put((byte) bt.length);
            buf.put(bt);
        }
        return Arrays.copyOf(buf.array(), buf.position());
    }
}
