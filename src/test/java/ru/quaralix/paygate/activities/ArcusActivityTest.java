/*
 * Runs ArcusActivity with an ArcusCashRegister attached through ShadowStandInUsbConnection. The
 * register sends its commands over the serial port, and the test checks the packets it gets back.
 * setUp registers TerminalPaymentApp to answer the card screen's implicit intent, sets
 * cardPaySoftType 0 through the bound service, attaches the register and sets up the activity.
 * runCardScreen plays the card flow by hand: it starts the screen the service launched, runs
 * TerminalPaymentApp on that screen's request and delivers its result back.
 */
package ru.quaralix.paygate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import com.hoho.android.usbserial.util.SerialInputOutputManager;

import ru.quaralix.paygate.Gate;
import ru.quaralix.paygate.ShadowStandInUsbConnection;
import ru.quaralix.paygate.domain.SoftPOSOperations;
import standins.ArcusCashRegister;
import standins.TerminalPaymentApp;

/**
 * The Arcus emulator: the stand-in cash register on the USB serial port sends its commands, the
 * screen calls the bound service, the card screen runs with the terminal payment app
 * (cardPaySoftType 0), and the register gets the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInUsbConnection.class)
public class ArcusActivityTest {
    /**
     * A fresh register per test instance, under a fixed device name.
     */
    private final ArcusCashRegister register = new ArcusCashRegister("/dev/bus/usb/001/002");
    private ActivityController<ArcusActivity> controller;

    @Before
    public void setUp() throws Exception {
        ShadowPackageManager pm = shadowOf(Gate.app().getPackageManager());
        ComponentName terminal = new ComponentName(Gate.app(), TerminalPaymentApp.class);
        pm.addActivityIfNotPresent(terminal);
        IntentFilter filter = new IntentFilter("ru.inpas.opensdk.action.TRANS");
        // CATEGORY_DEFAULT is required for an activity to receive implicit intents sent with
        // startActivity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(terminal, filter);
        Gate.bind().setOneSettingsElement("cardPaySoftType", "0");
        // Attached before the activity is set up, so the device is already listed when the
        // activity's lifecycle runs.
        ShadowStandInUsbConnection.attach(register);
        controller = Robolectric.buildActivity(ArcusActivity.class).setup();
        Gate.idle();
    }

    @After
    public void tearDown() {
        // Unplugged after each test.
        register.unplug();
    }

    /** Runs the card screen the service started, and the terminal app it starts; returns its intent. */
    private Intent runCardScreen() {
        // peek does not consume the intent, so Gate.startNext below still finds it; the intent is
        // returned for checks on its extras.
        Intent started = Gate.await(() -> shadowOf(Gate.app()).peekNextStartedActivity(), 5000);
        Activity screen = Gate.startNext();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // TerminalPaymentApp gets its own copy of the request intent; only create is run before
        // its result code and intent are read.
        Activity app = Robolectric.buildActivity(TerminalPaymentApp.class, new Intent(request.intent)).create().get();
        // Delivers the terminal app's result to the card screen as onActivityResult would.
        shadowOf(screen).receiveResult(request.intent, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        return started;
    }

    private void expectReceived(String... packets) {
        // Waits until at least the expected number of packets arrive, then compares the full list
        // in order.
        Gate.await(() -> register.received().size() >= packets.length, 5000);
        assertEquals(Arrays.asList(packets), register.received());
    }

    @Test
    public void saleEndsWithStoreRc000() {
        register.sendCommand("1", "1", "643", "1234567.89");
        // Worked example: "1234567.89" reaches the card screen as amount 123456789.
        assertEquals(123456789, runCardScreen().getLongExtra("amount", 0));
        expectReceived("STATUS:Payment Start", "STORERC:000");
    }

    @Test
    public void refundAsksTagsAndEndsWithStoreRc000() {
        // The RRN set on the register must come back as the RRN extra, and the register is asked
        // for tags first.
        register.setRrn("400000000001");
        register.sendCommand("1", "11", "643", "5.00");
        Intent refund = runCardScreen();
        assertEquals("400000000001", refund.getStringExtra("RRN"));
        assertEquals(500, refund.getLongExtra("amount", 0));
        expectReceived("GETTAGS:", "STORERC:000");
    }

    @Test
    public void declinedSaleEndsWithStoreRc006() {
        // A zero amount ends in a decline, reported to the register as STORERC:006.
        register.sendCommand("1", "1", "643", "0.00");
        runCardScreen();
        expectReceived("STATUS:Payment Start", "STORERC:006");
    }

    @Test
    public void connectionTestAnswersAtOnce() {
        register.sendCommand("2", "6");
        expectReceived("STORERC:000");
        Gate.idle();
        // The connection test answers without starting any screen.
        assertNull(shadowOf(Gate.app()).peekNextStartedActivity());
    }

    @Test
    public void settlementEndsWithStoreRc000() {
        register.sendCommand("2", "1");
        // The settlement screen receives the Settlement ordinal in its method extra.
        assertEquals(SoftPOSOperations.Settlement.ordinal(), runCardScreen().getIntExtra("method", -1));
        expectReceived("STATUS:Settlement Start", "STORERC:000");
    }

    @Test
    public void journalAnswersAtOnceThenRunsDetailReport() {
        register.sendCommand("2", "0");
        // The register gets its answer before the detail report screen is started.
        expectReceived("STORERC:000");
        Intent started = Gate.await(() -> shadowOf(Gate.app()).peekNextStartedActivity(), 5000);
        assertEquals(SoftPOSOperations.DetailReport.ordinal(), started.getIntExtra("method", -1));
    }

    @Test
    public void destroyStopsReadingAndClosesPort() {
        ArcusActivity activity = controller.get();
        controller.pause().stop().destroy();
        // port and usbIOManager are read directly from the activity; the port closes at once
        // during destroy.
        assertFalse(activity.port.isOpen());
        // The reader thread stops asynchronously, so its state is polled.
        Gate.await(() -> activity.usbIOManager.getState() == SerialInputOutputManager.State.STOPPED, 5000);
    }
}
