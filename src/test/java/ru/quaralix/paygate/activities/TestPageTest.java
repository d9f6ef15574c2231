/*
 * Runs the test page under Robolectric. It opens the page from the main activity's menu, clicks
 * its buttons and checks which activity each click starts and what the refund intent carries. It
 * also checks what the page logs under the PAYGATE tag, and that the page's result receivers and
 * service bindings go away when it is destroyed. The third test drives the page's QR buttons
 * against a local payment server that runs on a free port with terminal id TERM0001, using a
 * keystore copied into external storage first. All three tests read shared state through ShadowLog
 * and the application shadow that Gate.app() returns.
 */
package ru.quaralix.paygate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import ru.quaralix.paygate.Gate;
import ru.quaralix.paygate.R;
import ru.quaralix.paygate.externalscreen.LCDTestActivity;
import ru.quaralix.paygate.services.GateService;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.ABRussiaSbpServer;

/** The test page, opened from the main menu: each button's result, and its result receiver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TestPageTest {

    /**
     * Needs an exact match on the whole message of an entry logged under PAYGATE, so a line that
     * only contains the text does not count.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("PAYGATE").stream().anyMatch(item -> item.msg.equals(message));
    }

    /**
     * Builds the main activity through its full lifecycle and clicks the test-page menu item, then
     * takes the started TestActivity from Gate.startNext. Gate.idle runs before the page is
     * returned, so the caller's checks start after it.
     */
    private static TestActivity openTestPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_testpage);
        TestActivity page = Gate.startNext();
        Gate.idle();
        return page;
    }

    @Test
    public void serviceButtonsStartTheirScreensAndReceiverLogsResult() throws Exception {
        // The service is bound before the page opens because the test later compares the page's
        // log with this service's getEnabledFeatures().
        IGateServiceInterface service = Gate.bind();
        TestActivity page = openTestPage();
        ((TextView) page.findViewById(R.id.etRefundRRN)).setText("123456789012");
        ((TextView) page.findViewById(R.id.etRefundAmount)).setText("500");
        // buttons and screens are parallel arrays: clicking buttons[i] must start screens[i], so
        // reordering one without the other breaks the test.
        int[] buttons = {R.id.button2, R.id.button_pay100_paygate, R.id.button_short_report_paygate,
                R.id.buttonShowExternalScreenTestPage, R.id.button_refund_paygate};
        // Two different buttons, pay100 and the short report, both expect CardPaySoftActivity.
        Class<?>[] screens = {QRPaymentActivity.class, CardPaySoftActivity.class, CardPaySoftActivity.class,
                LCDTestActivity.class, CashboxRefundActivity.class};
        // After the loop this holds the last started intent, the refund one, and the extras and
        // result-receiver checks below read it.
        Intent started = null;
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes started intents one at a time in order. If a click
            // starts nothing this is null and the next line fails; if a click starts two, later
            // indexes read the wrong one.
            started = shadowOf(Gate.app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The RRN is passed as the typed string. The amount text "500" must arrive as the long
        // 500, and the default 0 makes a missing extra fail.
        assertEquals("123456789012", started.getStringExtra("RRN"));
        assertEquals(500L, started.getLongExtra("amount", 0));

        // The temp button is expected to log exactly the feature text the bound service reports.
        page.findViewById(R.id.test_temp_button).performClick();
        assertTrue(logged(service.getEnabledFeatures()));

        // This simulates the refund screen answering: a RESULT_OK bundle with a JSON result is
        // sent through the receiver the page put into the refund intent.
        Bundle answer = new Bundle();
        answer.putString("result", "{\"status\":\"refunded\"}");
        ((ResultReceiver) started.getParcelableExtra("KEY_RECEIVER")).send(GateService.RESULT_OK, answer);
        Gate.idle();
        // The page is expected to log the result action name, then " result=", then the JSON
        // unchanged.
        assertTrue(logged("ru.quaralix.paygate.PAYGATE_RESULT result={\"status\":\"refunded\"}"));
    }

    @Test
    public void closedPageReleasesReceiverAndService() {
        // The baseline is taken after binding, so the test's own binding counts in both the before
        // and after numbers.
        Gate.bind();
        Intent result = new Intent("ru.quaralix.paygate.PAYGATE_RESULT");
        int receivers = shadowOf(Gate.app()).getReceiversForIntent(result).size();
        int bound = shadowOf(Gate.app()).getBoundServiceConnections().size();
        // The page goes through its whole lifecycle to destroy. Equal counts afterwards mean it
        // removed every PAYGATE_RESULT receiver and service connection it added.
        Robolectric.buildActivity(TestActivity.class).setup().pause().stop().destroy();
        assertEquals(receivers, shadowOf(Gate.app()).getReceiversForIntent(result).size());
        assertEquals(bound, shadowOf(Gate.app()).getBoundServiceConnections().size());
    }

    @Test
    public void abrussiaButtonsShowStatusAndRefund() throws Exception {
        // Port 0 lets the server pick a free port, which is read back with getPort for the
        // settings below. TERM0001 must match the terminal id set below and the TID the page later
        // shows.
        ABRussiaSbpServer server = ABRussiaSbpServer.start(0, "TERM0001");
        try {
            IGateServiceInterface service = Gate.bind();
            service.setOneSettingsElement("ABRussiaSBPServer", "127.0.0.1");
            service.setOneSettingsElement("ABRussiaSBPPort", String.valueOf(server.getPort()));
            service.setOneSettingsElement("ABRussiaSBPTerminalId", "TERM0001");
            // The page is expected to read its keystore from this fixed path under external
            // storage, so the directories are created first. Files.copy throws if the target file
            // already exists.
            File keys = new File(Environment.getExternalStorageDirectory(), "QuaralixPayGate/cert/armaxkeystore.jks");
            keys.getParentFile().mkdirs();
            Files.copy(new File("stubs/standins/armaxkeystore.jks").toPath(), keys.toPath());
            TestActivity page = openTestPage();
            TextView qrcId = page.findViewById(R.id.textview_qrcId);
            TextView status = page.findViewById(R.id.textview_status);
            // no button registers a QR: the page's own worker does, and its answer fills qrcId
            page.transactionsWorker.processQRCodeRegistration("200", "test page");
            // qrcId filling up is the sign that the registration answer arrived; button3 needs it
            // for its status request.
            Gate.await(() -> qrcId.length() > 0, 10000);
            // button3 is expected to end with status SUCCESS and the terminal id in the TID field.
            page.findViewById(R.id.button3).performClick();
            Gate.await(() -> status.getText().toString().equals("SUCCESS"), 20000);
            assertEquals("TERM0001", ((TextView) page.findViewById(R.id.textview_TID)).getText().toString());
            // button4 is expected to show status "1".
            page.findViewById(R.id.button4).performClick();
            Gate.await(() -> status.getText().toString().equals("1"), 20000);
            // the refund's status, asked with the stand-in's id of the first refund
            status.setText("");
            page.transactionsWorker.processMerchantRefundStatus("1.23", "000000000001", "TERM0001");
            Gate.await(() -> status.getText().toString().equals("1"), 20000);
            // button 5 sends the page's fid t text, which no answer fills, so the host refuses it
            page.findViewById(R.id.button5).performClick();
            Gate.await(() -> logged("onTransactionsError Возвращен пустой ответ от сервера"), 20000);
        } finally {
            // The server is stopped in finally, so a failed wait does not leave it bound to its
            // port.
            server.stop();
        }
    }
}
