/*
 * Tests the external-screen test page against an in-memory screen reached over USB through
 * ShadowStandInUsbConnection, or over Bluetooth through ShadowLcdBluetoothSocket. Before each test
 * the screen is attached and the page is opened; the test then waits until the page logs that the
 * screen is active and the screen shows LOGO. After each test a detach broadcast must produce the
 * disconnected log line. Tests type into fields and click buttons, then wait on two things: fields
 * of screen (screen, texts, badges, timeouts, ads, ad, firmware) and text in the page's mainLog
 * view. Some checks read private fields of the page's controller by reflection, such as its locks
 * and keep-alive thread.
 */
package ru.quaralix.paygate.externalscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import ru.quaralix.paygate.Gate;
import ru.quaralix.paygate.R;
import ru.quaralix.paygate.ShadowStandInUsbConnection;
import standins.LcdScreenStandin;

/** The screen test page against the stand-in screen (USB; Bluetooth for its tab): each button group and what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStandInUsbConnection.class, ShadowLcdBluetoothSocket.class})
public class LCDTestActivityTest {
    // Handed to both shadows, so every command the page sends, over USB or Bluetooth, changes this
    // object's fields, which the assertions read.
    LcdScreenStandin screen = new LcdScreenStandin();
    // Kept so that unplug can pause and stop the page and the recreate test can rebuild it.
    ActivityController<LCDTestActivity> controller;
    LCDTestActivity page;

    @Before
    public void open() {
        // Granted before the page is built, so the page can read ad.png and fw.bin from external
        // storage.
        shadowOf(Gate.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The screen is attached before setup so the page finds it while starting.
        ShadowStandInUsbConnection.attach(screen);
        controller = Robolectric.buildActivity(LCDTestActivity.class).setup();
        page = controller.get();
        awaitLog("Экран активен");
        Gate.await(() -> "LOGO".equals(screen.screen), 5000);
    }

    @After
    public void unplug() {
        // Sends the platform detach broadcast carrying the screen's device, which is what the page
        // listens for.
        Gate.app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, screen.getDevice()));
        awaitLog("Экран отключен");
        // The page is only paused and stopped here, not destroyed.
        controller.pause().stop();
    }

    @Test
    public void screenAndAdButtonsDriveTheScreen() throws Exception {
        click(R.id.btnGetVersion);
        awaitLog(LcdScreenStandin.VERSION);

        // The QR screen is expected to carry exactly three texts, in order: title, text, then the
        // QR string.
        type(R.id.txtQrTitle, "Оплата");
        type(R.id.txtQrText, "100 руб");
        type(R.id.txtQr, "https://qr.nspk.ru/AD1");
        click(R.id.btnShowQr);
        awaitScreen("QR", "Оплата", "100 руб", "https://qr.nspk.ru/AD1");
        type(R.id.txtReturnQr, "https://qr.nspk.ru/RF1");
        click(R.id.btnShowReturnQr);
        // Each screen is checked with its exact text list: the return QR has empty title and text,
        // success has a title and an empty second text, and error has an empty first text.
        awaitScreen("RETURN_QR", "", "", "https://qr.nspk.ru/RF1");
        type(R.id.txtSuccessTitle, "Успешно");
        click(R.id.btnShowSuccess);
        awaitScreen("SUCCESS", "Успешно", "");
        type(R.id.txtErrorText, "Отказ");
        click(R.id.btnShowError);
        awaitScreen("ERROR", "", "Отказ");
        type(R.id.txtWaitTxt, "Ждите");
        click(R.id.btnShowWait);
        awaitScreen("WAIT", "Ждите");
        ((CheckBox) page.findViewById(R.id.chkWaitNoSpinner)).setChecked(true);
        click(R.id.btnShowWait);
        awaitScreen("WAIT_NO_SPINNER", "Ждите");
        click(R.id.btnShowLogo);
        awaitScreen("LOGO");

        ((CheckBox) page.findViewById(R.id.chkBgGold)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.chkBgKredit)).setChecked(true);
        // With the gold and kredit boxes checked, the screen's badges field is expected to become
        // 5.
        click(R.id.btnSetBadges);
        Gate.await(() -> screen.badges == 5, 5000);
        ((RadioGroup) page.findViewById(R.id.rbGroupTimeout)).check(R.id.rbTimeoutErrorToAd);
        type(R.id.txtTimeout, "7");
        click(R.id.btnSetTimeout);
        Gate.await(() -> screen.timeouts[4] == 7, 5000);

        // An ad picked from a file, saved, shown and cleared; an unknown id is refused.
        File png = new File(Environment.getExternalStorageDirectory(), "ad.png");
        // 1500 zero bytes; only the size matters, and the load log line reports it.
        Files.write(png.toPath(), new byte[1500]);
        click(R.id.btnLoadAd);
        // The load button opens the storage chooser, and pick clicks the file's entry in that
        // dialog.
        pick("ad.png");
        awaitLog("Файл рекламы загружен: 1500 байт");
        type(R.id.txtPermanentAdId, "3");
        click(R.id.btnSavePermanentAd);
        // Each save is awaited until it has finished, because a second save fails while one is
        // running.
        awaitAdSaved(() -> screen.ads.containsKey(3));
        type(R.id.txtTemporaryAdId, "4");
        click(R.id.btnSaveTemporaryAd);
        // Temporary ad id 4 is expected to be stored under key 132 in screen.ads, and it is shown
        // as ad 132 below.
        awaitAdSaved(() -> screen.ads.containsKey(132));
        type(R.id.txtAdPermId, "3");
        click(R.id.btnShowPermanentAd);
        // Ad 3 must be shown in AD mode with all 1500 bytes that were saved.
        Gate.await(() -> screen.ad == 3 && "AD".equals(screen.screen) && screen.ads.get(3).length == 1500, 5000);
        type(R.id.txtAdTempId, "4");
        click(R.id.btnShowTemporaryAd);
        Gate.await(() -> screen.ad == 132, 5000);
        // The next ad after temporary 132 is expected to be permanent ad 3.
        click(R.id.btnShowNextAd);
        Gate.await(() -> screen.ad == 3, 5000);
        type(R.id.txtAdPermId, "9");
        click(R.id.btnShowPermanentAd);
        // An unknown id 9 is expected to come back as a command failure that the page logs with
        // command 22, result 1 and the screen's description.
        awaitLog("ERROR showPermanentAd | Ошибка выполнения команды 22, result=1, description=ad 9 not found");
        // Clearing the permanent ads removes key 3; clearing the temporary ones after that leaves
        // the map empty.
        click(R.id.btnClearPermanentAd);
        awaitAdSaved(() -> !screen.ads.containsKey(3));
        click(R.id.btnClearTemporaryAd);
        awaitAdSaved(() -> screen.ads.isEmpty());

        type(R.id.txtPingDelay, "500");
        click(R.id.btnSetPingSettings);
        // The ping delay is expected in the activity's private preferences (mode 0) under
        // pingDelay.
        Gate.await(() -> page.getPreferences(0).getInt("pingDelay", 0) == 500, 5000);
    }

    @Test
    public void bluetoothButtonsConnectAndSetTheScreen() throws Exception {
        // The name starts with the page's BLUETOOTH_NAME_PREFIX so that the page treats the paired
        // device as a screen.
        BluetoothDevice bt = ShadowLcdBluetoothSocket.pair(screen, LCDTestActivity.BLUETOOTH_NAME_PREFIX + "1");
        // The first disconnect click, with nothing connected yet, must only log that no device is
        // connected.
        clickAndLog(R.id.btnDisconnectBonded, "Нет подключенных bluetooth устройств");
        clickAndLog(R.id.btnConnectBonded, "Экран bluetooth подключен");
        awaitLog("Экран активен");
        type(R.id.txtBluetoothDeviceName, "LCD-2");
        type(R.id.txtBluetoothDevicePassword, "4321");
        click(R.id.btnSetBluetoothParam);
        Gate.await(() -> "LCD-2".equals(screen.btName) && "4321".equals(screen.btPassword), 5000);
        // The typed hex pairs separated by spaces are expected to arrive as the four bytes 0x4C,
        // 0x00, 0x02, 0x15.
        type(R.id.txtIBeacon, "4C 00 02 15");
        click(R.id.btnSetIBeacon);
        Gate.await(() -> Arrays.equals(new byte[]{0x4C, 0, 2, 0x15}, screen.iBeacon), 5000);
        // The closed screen's keep-alive ends without reporting it inactive.
        Thread keepAlive = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "scrController"), "keepAliveThread");
        clickAndLog(R.id.btnDisconnectBonded, "Экран отключен");
        // Waits up to 5 s for the keep-alive to finish, then runs pending work, so an inactive
        // report would be in the log by the time of the assert.
        keepAlive.join(5000);
        Gate.idle();
        assertFalse(log().contains("Экран неактивен"));
        // Clicking the box turns auto-connect on, which is expected to connect. setChecked(false)
        // then turns it off without a click.
        clickAndLog(R.id.chkAutoConnectBluetooth, "Экран bluetooth подключен");
        ((CheckBox) page.findViewById(R.id.chkAutoConnectBluetooth)).setChecked(false);
        clickAndLog(R.id.btnSearchBluetooth, "Экран bluetooth подключен");
        clickAndLog(R.id.btnClearBonded, "Удаление сохраненного bluetooth устройства");
        // The log is cleared so that the disconnected line can only come from the ACL broadcast
        // below.
        clearLog();
        Gate.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, bt));
        awaitLog("Экран отключен");

        // With no saved screen, searching twice still handles a found screen once.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no bonded devices left, searching has nothing saved to reuse and must start
        // discovery.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        click(R.id.btnSearchBluetooth);
        click(R.id.btnSearchBluetooth);
        // A log that contains the search line twice splits into 3 pieces, as long as the log does
        // not end with that line. So both clicks must log, while discovery runs once.
        Gate.await(() -> log().split("Поиск bluetooth устройств").length == 3 && adapter.isDiscovering(), 5000);
        // A second address, different from the paired one, with a name that carries the prefix, is
        // announced as newly found.
        BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(found).setName(LCDTestActivity.BLUETOOTH_NAME_PREFIX + "2");
        Gate.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        Gate.idle();
        // Two pieces mean the found line appears once, even though the search ran twice.
        assertEquals(2, log().split("Найдено bluetooth устройство").length);
    }

    @Test
    public void recreatedPageKeepsOneReceiverAndPassesCrashesOn() throws Exception {
        Intent attach = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // The baseline count of USB-attach receivers before the page is recreated.
        int receivers = shadowOf(Gate.app()).getReceiversForIntent(attach).size();
        // A one-element array, because the lambda below cannot assign a local variable.
        Throwable[] passed = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
        try {
            // page is reassigned so the helpers and unplug use the new instance instead of the
            // destroyed one.
            page = controller.recreate().get();
            awaitLog("Экран активен");
            // An equal count means the old instance unregistered its receiver and the new one
            // registered only one.
            assertEquals(receivers, shadowOf(Gate.app()).getReceiversForIntent(attach).size());
            // A crash on a plain thread must reach the handler set by this test. Any handler the
            // page installs has to pass the crash on to it.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            crash.start();
            crash.join();
            assertTrue(passed[0] instanceof IllegalStateException);
        } finally {
            // The previous handler is restored so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** Commands that time out waiting for the lock another thread holds (as an ad save does) leave its lock port bound. */
    @Test
    public void commandsTimingOutOnTheLockLeaveItToItsHolder() throws Exception {
        LcdScreen.Controller lcd = ReflectionHelpers.getField(page, "scrController");
        ReentrantLock lock = ReflectionHelpers.getField(lcd.controlInterface, "lock");
        // The test thread holds the in-process lock, so commands started on other threads must
        // wait for it and time out.
        lock.lock();
        try {
            // The test thread also takes the global lock, with a 1000 ms bound, and the call is
            // expected to succeed.
            assertTrue(ReflectionHelpers.callInstanceMethod(lcd.controlInterface, "tryGlobalLock", ReflectionHelpers.ClassParameter.from(long.class, 1000L)));
            // Each command runs on the common pool. join wraps the command's timeout failure in a
            // CompletionException.
            for (Runnable command : Arrays.<Runnable>asList(() -> lcd.controlInterface.exec(LcdScreen.Controller.CMD_GET_VERSION, 100, 100, 100, 100, 1),
                    () -> lcd.clearTemporaryAd(1)))
                assertThrows(CompletionException.class, () -> CompletableFuture.runAsync(command).join());
            // Binding the lock port must fail, which shows the commands that timed out did not
            // release it.
            assertThrows(BindException.class, () -> new ServerSocket(LcdScreen.Controller.CONTROL_IF_LOCK_PORT).close());
        } finally {
            // Locks are released in the reverse order they were taken.
            ReflectionHelpers.callInstanceMethod(lcd.controlInterface, "globalUnlock");
            lock.unlock();
        }
    }

    @Test
    public void firmwareFromUrlAndFileIsApplied() throws Exception {
        // picked is all zeros and remote is all 7s, so comparing screen.firmware tells which file
        // was applied.
        byte[] picked = new byte[1000], remote = new byte[2500];
        Arrays.fill(remote, (byte) 7);
        Files.write(new File(Environment.getExternalStorageDirectory(), "fw.bin").toPath(), picked);
        ((TabLayout) page.findViewById(R.id.tabs)).getTabAt(4).select();
        assertEquals(View.GONE, page.findViewById(R.id.boxCmd1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.boxCmd5).getVisibility());
        click(R.id.btnLoadUpdate);
        pick("fw.bin");
        awaitLog("Файл прошивки загружен: 1000 байт");

        // A bare name is fetched from the vendor's share over HTTPS (no stand-in serves it, so it fails here).
        type(R.id.txtUpdateUrl, "fw.bin");
        clickAndLog(R.id.btnLoadRemoteUpdate, "ERROR load remote update");
        // The log must name the full URL built from the bare file name.
        assertTrue(log().contains("Загрузка https://downloads.example/share/fw.bin ..."));

        // Port 0 picks a free port; the backlog 0 means the system default.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/fw.bin", x -> {
            // The length is set to exactly the body size before the bytes are written.
            x.sendResponseHeaders(200, remote.length);
            x.getResponseBody().write(remote);
            x.close();
        });
        files.start();
        try {
            type(R.id.txtUpdateUrl, "http://127.0.0.1:" + files.getAddress().getPort() + "/fw.bin");
            // The 2500-byte remote file replaces the 1000-byte picked one, and the checks below
            // rely on that.
            clickAndLog(R.id.btnLoadRemoteUpdate, "Файл прошивки загружен: 2500 байт");
        } finally {
            // Stops the server at once, with no delay for open exchanges.
            files.stop(0);
        }
        // Applying is expected to report full progress, 2500/2500, store exactly the remote bytes
        // on the screen and reboot it.
        clickAndLog(R.id.btnApplyUpdate, "Firmware successfully updated");
        assertTrue(((TextView) page.findViewById(R.id.mainLog)).getText().toString().contains("Update loaded 2500/2500"));
        assertArrayEquals(remote, screen.firmware);
        assertTrue(screen.rebooted);
    }

    // The log is cleared first, so the awaited text must come from this click and not from an
    // earlier one.
    void clickAndLog(int id, String text) {
        clearLog();
        click(id);
        awaitLog(text);
    }

    void clearLog() {
        // Pending work runs before the clear, so its lines do not show up after it and make a
        // later wait pass by mistake.
        Gate.idle();
        ((TextView) page.findViewById(R.id.mainLog)).setText("");
    }

    void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    void click(int id) {
        page.findViewById(id).performClick();
    }

    /** Picks the named file in the storage chooser's list. */
    void pick(String name) {
        // The chooser shows plain names for files, names ending in "/" for folders and ".." first
        // when it can go up, so a bare file name matches only the file. A name not in the list
        // gives index -1.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(name));
    }

    String log() {
        return ((TextView) page.findViewById(R.id.mainLog)).getText().toString();
    }

    void awaitLog(String text) {
        Gate.await(() -> ((TextView) page.findViewById(R.id.mainLog)).getText().toString().contains(text), 10000);
    }

    void awaitScreen(String shown, String... texts) {
        // Both the screen mode and the exact, ordered list of texts must match.
        Gate.await(() -> shown.equals(screen.screen) && screen.texts.equals(Arrays.asList(texts)), 5000);
    }

    /** Waits for the screen to hold the ads and for the page's save to end, as a second save fails while one runs. */
    private void awaitAdSaved(Supplier<Boolean> state) {
        // The lock is read by reflection, and isLocked is true while any thread holds it, so the
        // wait also covers a save running on a background thread.
        ReentrantLock saving = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "scrController"), "saveAdLock");
        Gate.await(() -> state.get() && !saving.isLocked(), 5000);
    }
}
