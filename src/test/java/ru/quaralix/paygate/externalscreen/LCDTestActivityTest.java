package ru.quaralix.paygate.externalscreen;

import static org.robolectric.Shadows.shadowOf;
import static ru.quaralix.paygate.externalscreen.LcdShadows.screen;

import android.Manifest;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import ru.quaralix.paygate.Gate;
import ru.quaralix.paygate.R;

/** The screen test page against the stand-in screen on USB: each button group and what the screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LcdShadows.UsbConnection.class, LcdShadows.BtSocket.class})
public class LCDTestActivityTest {
    LCDTestActivity page;
    UsbDevice usb;

    @Before
    public void open() {
        shadowOf(Gate.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        usb = LcdShadows.plugUsb();
        page = Robolectric.buildActivity(LCDTestActivity.class).setup().get();
        awaitLog("Экран активен");
        Gate.await(() -> "LOGO".equals(screen.screen), 5000);
    }

    @After
    public void unplug() {
        Gate.app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usb));
        awaitLog("Экран отключен");
    }

    @Test
    public void screenAndAdButtonsDriveTheScreen() throws Exception {
        click(R.id.btnGetVersion);
        awaitLog(standins.LcdScreenStandin.VERSION);

        type(R.id.txtQrTitle, "Оплата");
        type(R.id.txtQrText, "100 руб");
        type(R.id.txtQr, "https://qr.nspk.ru/AD1");
        click(R.id.btnShowQr);
        awaitScreen("QR", "Оплата", "100 руб", "https://qr.nspk.ru/AD1");
        type(R.id.txtReturnQr, "https://qr.nspk.ru/RF1");
        click(R.id.btnShowReturnQr);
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
        click(R.id.btnSetBadges);
        Gate.await(() -> screen.badges == 5, 5000);
        ((RadioGroup) page.findViewById(R.id.rbGroupTimeout)).check(R.id.rbTimeoutErrorToAd);
        type(R.id.txtTimeout, "7");
        click(R.id.btnSetTimeout);
        Gate.await(() -> screen.timeouts[4] == 7, 5000);

        // An ad picked from a file, saved, shown and cleared; an unknown id is refused.
        File png = new File(Environment.getExternalStorageDirectory(), "ad.png");
        Files.write(png.toPath(), new byte[1500]);
        click(R.id.btnLoadAd);
        pick("ad.png");
        awaitLog("Файл рекламы загружен: 1500 байт");
        type(R.id.txtPermanentAdId, "3");
        click(R.id.btnSavePermanentAd);
        Gate.await(() -> screen.ads.containsKey(3), 5000);
        type(R.id.txtTemporaryAdId, "4");
        click(R.id.btnSaveTemporaryAd);
        Gate.await(() -> screen.ads.containsKey(132), 5000);
        type(R.id.txtAdPermId, "3");
        click(R.id.btnShowPermanentAd);
        Gate.await(() -> screen.ad == 3 && "AD".equals(screen.screen) && screen.ads.get(3).length == 1500, 5000);
        type(R.id.txtAdTempId, "4");
        click(R.id.btnShowTemporaryAd);
        Gate.await(() -> screen.ad == 132, 5000);
        click(R.id.btnShowNextAd);
        Gate.await(() -> screen.ad == 3, 5000);
        type(R.id.txtAdPermId, "9");
        click(R.id.btnShowPermanentAd);
        awaitLog("ERROR showPermanentAd | Ошибка выполнения команды 22, result=1, description=ad 9 not found");
        click(R.id.btnClearPermanentAd);
        Gate.await(() -> !screen.ads.containsKey(3), 5000);
        click(R.id.btnClearTemporaryAd);
        Gate.await(() -> screen.ads.isEmpty(), 5000);

        type(R.id.txtPingDelay, "500");
        click(R.id.btnSetPingSettings);
        Gate.await(() -> page.getPreferences(0).getInt("pingDelay", 0) == 500, 5000);
    }

    void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    void click(int id) {
        page.findViewById(id).performClick();
    }

    /** Picks the named file in the storage chooser's list. */
    void pick(String name) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(items.indexOf(name));
    }

    void awaitLog(String text) {
        Gate.await(() -> ((TextView) page.findViewById(R.id.mainLog)).getText().toString().contains(text), 10000);
    }

    void awaitScreen(String shown, String... texts) {
        Gate.await(() -> shown.equals(screen.screen) && screen.texts.equals(Arrays.asList(texts)), 5000);
    }
}
