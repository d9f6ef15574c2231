/*
 * Checks that a QR payment with useExternalScreen on drives the in-memory screen, over USB and
 * over Bluetooth. Each test starts a local bank server on a free port, binds the service to it and
 * turns the external screen on. It then picks the transport setting, attaches or pairs the screen,
 * and runs the shared payment check. That check starts a 123.45 payment, runs the QR activity from
 * the intent the service started, waits for a result with code 0 and reads screen.history for a QR
 * line and a success line. It also checks that no ACL-disconnected receiver is left after the
 * activity is destroyed.
 */
package ru.quaralix.paygate.externalscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.quaralix.paygate.Gate;
import ru.quaralix.paygate.RaiffeisenQRJobsTest;
import ru.quaralix.paygate.ShadowStandInUsbConnection;
import ru.quaralix.paygate.activities.QRPaymentActivity;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.LcdScreenStandin;
import standins.RaiffeisenSbpServer;

/** A QR payment with useExternalScreen set shows its QR, then success, on the stand-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowStandInUsbConnection.class, ShadowLcdBluetoothSocket.class})
public class QRExternalScreenTest {
    LcdScreenStandin screen = new LcdScreenStandin();
    RaiffeisenSbpServer bank;
    IGateServiceInterface gate;

    @Before
    public void setUp() throws Exception {
        bank = RaiffeisenSbpServer.start(0);
        gate = RaiffeisenQRJobsTest.bindToBank(bank);
        // Settings go through the service binding; the transport is chosen per test after this.
        gate.setOneSettingsElement("useExternalScreen", "true");
    }

    @After
    public void tearDown() {
        bank.stop();
    }

    @Test
    public void qrShownOverUsb() throws Exception {
        gate.setOneSettingsElement("externalScreenIsUSB", "true");
        ShadowStandInUsbConnection.attach(screen);
        payAndCheckScreen();
    }

    @Test
    public void qrShownOverBluetooth() throws Exception {
        gate.setOneSettingsElement("externalScreenIsUSB", "false");
        // The name blcd_1 is what the payment flow is expected to accept as a screen.
        ShadowLcdBluetoothSocket.pair(screen, "blcd_1");
        payAndCheckScreen();
    }

    void payAndCheckScreen() throws Exception {
        // Starts a 123.45 payment, then builds the QR activity from the intent the service started
        // and takes it through setup.
        gate.processQRPayTransaction("", "{}", "123.45", "");
        ActivityController<QRPaymentActivity> payment = Robolectric.buildActivity(QRPaymentActivity.class,
                shadowOf(Gate.app()).getNextStartedActivity()).setup();
        JSONObject result = new JSONObject(Gate.awaitResult(20000));
        assertEquals(0, result.getInt("code"));
        // The last entry in the history starting with LOGO means the screen has gone back to idle
        // after the payment.
        Gate.await(() -> screen.history.get(screen.history.size() - 1).startsWith("LOGO"), 5000);
        String shown = String.join("\n", screen.history);
        // A Bluetooth screen may connect after the QR came, then the status poll's redraw shows it.
        String qr = ", https://qr.nspk.ru/" + result.getString("transactionID") + "?type=02&sum=12345&cur=RUB]";
        // The joined history is the failure message. The success entry must start a line that is
        // not the first one.
        assertTrue(shown, screen.history.stream().anyMatch(line -> line.startsWith("QR [") && line.endsWith(qr))
                && shown.contains("\nSUCCESS [Успешно!"));
        // Destroying the activity must remove its ACL-disconnected receiver.
        payment.pause().stop().destroy();
        // The screen's Bluetooth receiver goes with it.
        assertTrue(shadowOf(Gate.app()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)).isEmpty());
    }
}
