/*
 * Opens each settings screen by clicking through from MainActivity. It checks that values written
 * through the bound service appear in the fields and that edits saved on a screen read back
 * through getOneSettingsElement or getEnabledFeatures. open clicks a button and starts the
 * activity the click launched, so every screen runs with the intent the app built. The key
 * download test serves key files over HTTPS from a temporary folder with KeyFileServer and checks
 * the written file for both a found and a missing terminal id.
 */
package ru.quaralix.paygate.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import ru.quaralix.paygate.Gate;
import ru.quaralix.paygate.R;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.KeyFileServer;

/**
 * The settings screens, opened from where the app opens them: saved values shown, edits saved and
 * read back through the bound service, and the ABRussia key download. The download needs the run
 * to point the key server's host name at 127.0.0.1 and trust its certificate (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Removed after each test with the key file it holds.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private IGateServiceInterface service;

    @Before
    public void bind() {
        service = Gate.bind();
    }

    /**
     * The cast to T is unchecked; a wrong expected type fails at the caller's assignment.
     */
    private static <T extends Activity> T open(Activity from, int button) {
        from.findViewById(button).performClick();
        return Gate.startNext();
    }

    private static SettingsActivity openSettings() {
        // A fresh MainActivity each time, so each call reopens the settings screen from its start.
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btSettings);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * TextView.setText also covers the EditText fields used here.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * CompoundButton covers both the switches and the radio buttons checked here.
     */
    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void settingsScreenShowsAndSavesChoices() throws Exception {
        // Written before the screen opens, because it reads the saved values when created.
        service.setOneSettingsElement("sbpBankType", "1");
        service.setOneSettingsElement("cardPaySoftType", "2");
        service.setOneSettingsElement("externalScreenIsUSB", "false");
        service.setOneSettingsElement("useExternalScreen", "true");
        SettingsActivity s = openSettings();
        assertEquals(R.id.rbRaiffeisen, ((RadioGroup) s.findViewById(R.id.rgBankType)).getCheckedRadioButtonId());
        assertEquals(R.id.rbPBF, ((RadioGroup) s.findViewById(R.id.rgCardPayType)).getCheckedRadioButtonId());
        assertTrue(checked(s, R.id.rbrbExternalScreenTypeIsBLUETOOTH));
        assertTrue(checked(s, R.id.swUseExternalScreen));
        // The merchant id field shows -1 while no value is saved.
        assertEquals("-1", text(s, R.id.edQRIxvezoMerchantId));

        // Per the checks below, choosing ABRussia stores sbpBankType 0 and choosing Ixvezo stores
        // cardPaySoftType 1.
        s.findViewById(R.id.rbABRussia).performClick();
        s.findViewById(R.id.rbIxvezo).performClick();
        s.findViewById(R.id.rbExternalScreenTypeIsUSB).performClick();
        s.findViewById(R.id.swMakeTwoSlips).performClick();
        type(s, R.id.edQRIxvezoMerchantId, "7");
        s.findViewById(R.id.btSave).performClick();
        // Save finishes the screen.
        assertTrue(s.isFinishing());
        assertEquals("0", service.getOneSettingsElement("sbpBankType"));
        assertEquals("1", service.getOneSettingsElement("cardPaySoftType"));
        assertEquals("true", service.getOneSettingsElement("externalScreenIsUSB"));
        assertEquals("true", service.getOneSettingsElement("makeTwoSlips"));
        // The features JSON reflects the saved choices: SBP bank type 0 and finalize enabled for
        // card software type 1.
        JSONObject features = new JSONObject(service.getEnabledFeatures());
        assertEquals(0, features.getJSONObject("qrPayParams").getInt("sbpBankType"));
        assertTrue(features.getJSONObject("cardPayParams").getBoolean("finalizeEnabled"));
        SettingsActivity cleared = openSettings();
        assertEquals("7", text(cleared, R.id.edQRIxvezoMerchantId));
        // Emptying the field and saving brings back -1 on the next opening.
        type(cleared, R.id.edQRIxvezoMerchantId, "");
        cleared.findViewById(R.id.btSave).performClick();
        assertTrue(cleared.isFinishing());
        assertEquals("-1", text(openSettings(), R.id.edQRIxvezoMerchantId));
    }

    @Test
    public void pbfScreenLoadsAndSaves() {
        PBFSettingsActivity pbf = open(openSettings(), R.id.btPBFSettings);
        // Defaults on a fresh app: terminal PBFTEST and slip printing off.
        assertEquals("PBFTEST", text(pbf, R.id.edCardAcceptorTerminal));
        assertFalse(checked(pbf, R.id.swNeedPrintSlip));
        type(pbf, R.id.edCardAcceptorTerminal, "PBF42");
        pbf.findViewById(R.id.swNeedPrintSlip).performClick();
        pbf.findViewById(R.id.btSavePBF).performClick();
        assertTrue(pbf.isFinishing());
        // Reopened from MainActivity, the screen must show the saved values.
        pbf = open(openSettings(), R.id.btPBFSettings);
        assertEquals("PBF42", text(pbf, R.id.edCardAcceptorTerminal));
        assertTrue(checked(pbf, R.id.swNeedPrintSlip));
    }

    @Test
    public void paymobScreenLoadsAndSaves() throws Exception {
        service.setOneSettingsElement("paymobAuthName", "cashier");
        PaymobSettingsActivity p = open(openSettings(), R.id.btPaymobSettings);
        assertEquals("cashier", text(p, R.id.edAuthName));
        // On this screen edCardAcceptorTerminal holds the server address and port, and saving uses
        // btSavePBF.
        type(p, R.id.edCardAcceptorTerminal, "localhost:8080");
        type(p, R.id.edAuthPass, "secret");
        p.findViewById(R.id.btSavePBF).performClick();
        assertTrue(p.isFinishing());
        assertEquals("localhost:8080", service.getOneSettingsElement("paymobServerAddressAndPort"));
        assertEquals("secret", service.getOneSettingsElement("paymobAuthPass"));
    }

    @Test
    public void abrussiaScreenLoadsAndSaves() throws Exception {
        ABRussiaSBPSettingsActivity a = open(openSettings(), R.id.btABRussiaSBPSettings);
        // The port field shows 0 while no port is saved.
        assertEquals("0", text(a, R.id.edABRussiaSBPPort));
        type(a, R.id.edABRussiaSBPTerminalId, "TERM0001");
        type(a, R.id.edABRussiaSBPRetailerId, "SHOP1");
        type(a, R.id.edABRussiaSBPServer, "localhost");
        type(a, R.id.edABRussiaSBPPort, "9443");
        a.findViewById(R.id.btSaveABRussiaSBP).performClick();
        assertTrue(a.isFinishing());
        assertEquals("9443", service.getOneSettingsElement("ABRussiaSBPPort"));
        assertEquals("TERM0001", service.getOneSettingsElement("ABRussiaSBPTerminalId"));
        assertEquals("SHOP1", service.getOneSettingsElement("ABRussiaSBPRetailerId"));
        service.setOneSettingsElement("ABRussiaSBPServer", "127.0.0.1");
        // A value set through the service appears when the screen is opened again.
        assertEquals("127.0.0.1", text(open(openSettings(), R.id.btABRussiaSBPSettings), R.id.edABRussiaSBPServer));
    }

    @Test
    public void keyDownloadWritesFileOrShowsError() throws Exception {
        byte[] key = "key store of TERM0001".getBytes();
        // The key file is named after the terminal id the download asks for.
        Files.write(new File(tmp.getRoot(), "TERM0001.jks").toPath(), key);
        HttpsServer server = KeyFileServer.start(443, tmp.getRoot());
        try {
            ABRussiaSBPSettingsActivity a = open(openSettings(), R.id.btABRussiaSBPSettings);
            type(a, R.id.edABRussiaSBPTerminalId, "TERM0001");
            a.findViewById(R.id.btGetABRussiaSBPKey).performClick();
            // Success is detected only through the status text the screen shows.
            Gate.await(() -> text(a, R.id.tvKeyFileIsPresent).equals("Загрузка ключа завершена."), 10000);
            // The downloaded key is saved under this fixed path in external storage.
            File file = new File(Environment.getExternalStorageDirectory(), "QuaralixPayGate/cert/armaxkeystore.jks");
            assertArrayEquals(key, Files.readAllBytes(file.toPath()));
            // TERM0404 has no file on the server, so the download fails, the error text is shown
            // and the saved key keeps its bytes.
            type(a, R.id.edABRussiaSBPTerminalId, "TERM0404");
            a.findViewById(R.id.btGetABRussiaSBPKey).performClick();
            Gate.await(() -> text(a, R.id.tvKeyFileIsPresent).equals("Ошибка загрузки файла ключа!"), 10000);
            assertArrayEquals(key, Files.readAllBytes(file.toPath()));
        } finally {
            // stop(0) shuts the server down without a grace delay, even if an assertion failed.
            server.stop(0);
        }
    }
}
