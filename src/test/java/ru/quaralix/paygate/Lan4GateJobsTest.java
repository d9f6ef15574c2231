/*
 * Drives card and QR operations through the bound gate service, with a Lan4GateTerminal on port
 * 20501, and checks each outcome twice: in the PAYGATE_RESULT broadcast and in new rows of the
 * app's database. The fields results and rows hold the baseline for both checks; each result call
 * waits past that baseline and then moves it forward. A test can therefore chain operations
 * without resetting anything. card runs one operation, starts the screen it launched and asserts
 * code and operType. The last test skips the service and drives a Lan4GateWorker directly, taking
 * its answers from a queue.
 */
package ru.quaralix.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.quaralix.paygate.activities.QRPaymentActivity;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.lan4gate.Lan4GateWorker;
import ru.quaralix.paygate.sbp.ixvezo.SBPIxvezo;
import ru.quaralix.paygate.services.App;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.Lan4GateTerminal;

/**
 * Card jobs with cardPaySoftType 1 and QR jobs with sbpBankType 2, through the bound service, with
 * the stand-in terminal service connected to the app's Lan4Gate server on 127.0.0.1:20501.
 */
@RunWith(RobolectricTestRunner.class)
public class Lan4GateJobsTest {
    private IGateServiceInterface gate;
    private Lan4GateTerminal terminal;
    /**
     * Count of result broadcasts already consumed by result(); starts at 0 in each test because
     * JUnit builds a new instance per test method.
     */
    private int results;
    /**
     * Last seen row counts of IxvezoRequest, IxvezoResponse and TransactionAnswer, in the index
     * order of counts().
     */
    private int[] rows;

    /**
     * Lets a lambda throw checked exceptions, so calls to the AIDL methods, which declare
     * RemoteException, need no try block.
     */
    interface Call {
        void run() throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        // Taken before any operation runs, so the first result() waits for rows added by the test
        // itself.
        rows = counts();
        terminal = Lan4GateTerminal.start(20501);
        gate = Gate.bind();
        // Both settings are stored as strings through the service before any operation, so every
        // test here runs with card software type 1 and SBP bank type 2.
        gate.setOneSettingsElement("cardPaySoftType", "1");
        gate.setOneSettingsElement("sbpBankType", "2");
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next test can start its terminal on the same port.
        terminal.stop();
    }

    /** The first column of the first row of a query on the app's database. */
    private static String first(String sql) {
        // Raw SQL through Room's open helper; try-with-resources closes the cursor, and an empty
        // result gives null.
        try (Cursor c = App.getInstance().getDatabase().getOpenHelper().getReadableDatabase().query(sql)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static int[] counts() {
        String[] tables = {"IxvezoRequest", "IxvezoResponse", "TransactionAnswer"};
        int[] n = new int[tables.length];
        // count(*) always yields exactly one row, so first() never returns null here and parseInt
        // gets a number.
        for (int i = 0; i < n.length; i++) n[i] = Integer.parseInt(first("SELECT count(*) FROM " + tables[i]));
        return n;
    }

    /**
     * All result broadcasts recorded so far, oldest first.
     */
    private static List<Intent> results() {
        List<Intent> found = new ArrayList<>();
        for (Intent sent : shadowOf(Gate.app()).getBroadcastIntents()) {
            if (Gate.RESULT_ACTION.equals(sent.getAction())) found.add(sent);
        }
        return found;
    }

    /** Waits for the next result broadcast and for the first `tables` of request, response and answer rows to grow. */
    private JSONObject result(int tables) throws Exception {
        // A Boolean false counts as not ready in Gate.await, so this polls until a broadcast
        // beyond the consumed count exists.
        Gate.await(() -> results().size() > results, 15000);
        // Consumes every new broadcast at once; if two arrived, only the newer is read below.
        results = results().size();
        int[] before = rows;
        rows = Gate.await(() -> {
            int[] now = counts();
            // Only the first `tables` counters must grow: result(3) needs a new request, response
            // and answer row, result(2) skips the answer table, and result(0) runs no check and
            // returns the current counts at once.
            for (int i = 0; i < tables; i++) if (now[i] <= before[i]) return null;
            return now;
        }, 5000);
        // Index results - 1 is the newest broadcast, the one just waited for.
        return new JSONObject(results().get(results - 1).getStringExtra("result"));
    }

    private JSONObject card(Call call, int code, int operType) throws Exception {
        call.run();
        // The operation must have started an activity, or startNext throws; the service's screen
        // only runs once started here.
        Gate.startNext();
        JSONObject json = result(3);
        // The whole JSON is the failure message, so a wrong code shows the full answer.
        assertEquals(json.toString(), code, json.getInt("code"));
        assertEquals(operType, json.getInt("operType"));
        return json;
    }

    @Test
    public void saleFromEveryEntryAndDeclineOfZeroAmount() throws Exception {
        assertTrue(card(() -> gate.processPayment("{}", 1250), 0, 2).getLong("voucherNo") > 0);
        // Each entry point must reach the same sale path and answer code 0 with operType 2.
        card(() -> gate.processCashboxPaymentByPayType("", "{}", 0, 1250, 1, ""), 0, 2);
        // This entry opens a pay type chooser first; its card button starts the card screen that
        // card() then runs.
        gate.processCashboxPayment("", "{}", 1250, 1);
        Activity choose = Gate.startNext();
        card(() -> choose.findViewById(R.id.btPayByCard).performClick(), 0, 2);
        card(() -> gate.processPayment("{}", 0), 3, 2); // Status.Decline
    }

    @Test
    public void refundInEachWorkerForm() throws Exception {
        assertTrue(card(() -> gate.processRefund("000000000001", 500), 0, 4).getLong("voucherNo") > 0);
        card(() -> gate.processRefundByMerchantId("000000000001", 500, 2), 0, 4);
        card(() -> gate.processRefundWithAuthCode("000000000001", 500, "123456"), 0, 4);
        // The newest request row shows that the auth code reached the request sent to the
        // terminal.
        assertEquals("123456", first("SELECT AuthCode FROM IxvezoRequest ORDER BY id DESC LIMIT 1"));
        card(() -> gate.processRefundWithAuthCodeByMerchantId("000000000001", "654321", 500, 1), 0, 4);
        assertEquals("654321", first("SELECT AuthCode FROM IxvezoRequest ORDER BY id DESC LIMIT 1"));
        card(() -> gate.processRefundWithTransactionId("", "77", 500), 0, 4);
        assertEquals("77", first("SELECT TransactionID FROM IxvezoRequest ORDER BY id DESC LIMIT 1"));
        // The RRN travels in the JSON argument; the refund screen it opens sends the refund only
        // when btDoRefund is clicked.
        gate.processCashboxRefund("", "{}", 500, 1, "{\"RRN\":\"000000000001\"}");
        Activity refund = Gate.startNext();
        card(() -> refund.findViewById(R.id.btDoRefund).performClick(), 0, 4);
    }

    @Test
    public void partialThenFullCancelOfASale() throws Exception {
        String voucher = card(() -> gate.processPayment("{}", 1250), 0, 2).getString("voucherNo");
        card(() -> gate.processCancelPaymentPartial(voucher, 300), 0, 0);
        // Worked example: a sale of 1250 minus a partial cancel of 300 leaves 950, which the full
        // cancel reports as totalAmount 9.5.
        assertEquals(9.5, card(() -> gate.processCancelPaymentByMerchantId("{}", voucher, 1), 0, 3).getDouble("totalAmount"), 0);
        // The same voucher cancelled a second time is no longer found.
        card(() -> gate.processCancelPayment(voucher), 8, 3); // Status.ReceiptNotFound
    }

    @Test
    public void reportsSettlementAndFinalize() throws Exception {
        card(() -> gate.processPaymentByMerchantId("{}", 700, 1), 0, 2);
        // After one sale both reports count it, and the settlement for merchant 1 closes it.
        assertEquals(1, card(() -> gate.processShortReport(), 0, 807).getInt("salesCount"));
        assertEquals(1, card(() -> gate.processDetailReport(), 0, 806).getInt("salesCount"));
        assertEquals(1, card(() -> gate.processSettlementByMerchantId(1), 0, 5).getInt("salesCount"));
        // The second settlement finds nothing left, so salesCount drops to 0.
        assertEquals(0, card(() -> gate.processSettlement(), 0, 5).getInt("salesCount"));
        card(() -> gate.processFinalizeTransaction(1), 0, 814);
    }

    @Test
    public void printingKeysParamsAndConnectionTest() throws Exception {
        // The sale gives a voucher for the copy print; each later operation reuses the same
        // terminal connection.
        String voucher = card(() -> gate.processPayment("{}", 990), 0, 2).getString("voucherNo");
        card(() -> gate.processPrintLastReceipt(), 0, 0);
        card(() -> gate.processPrintReceiptCopyByMerchantId(voucher, 1), 0, 0);
        card(() -> gate.processDownloadKeys(), 0, 0);
        card(() -> gate.processDownloadParams(), 0, 0);
        card(() -> gate.processCheckConnection(), 0, 62);
    }

    @Test
    public void qrPaymentShowsTheTerminalsQrAndCancelEndsIt() throws Exception {
        gate.processQRPayTransaction("", "{}", "12.50", "Покупка");
        Activity screen = Gate.startNext();
        // result(2): a QR payment adds request and response rows but is not required to add a
        // TransactionAnswer row.
        JSONObject json = result(2);
        assertEquals(json.toString(), 0, json.getInt("code"));
        assertTrue(json.getString("RRN").startsWith("A"));
        assertNotNull(((ImageView) screen.findViewById(R.id.QRImage)).getDrawable());

        gate.processQRPayTransaction("", "{}", "12.50", "Покупка");
        Activity cancelled = Gate.startNext();
        // Clicking Cancel before the QR is drawn would test a different path; a null drawable
        // counts as not ready.
        Gate.await(() -> ((ImageView) cancelled.findViewById(R.id.QRImage)).getDrawable(), 5000);
        cancelled.findViewById(R.id.btCancel).performClick();
        // result(0) does not wait for rows, because a cancelled QR payment need not add any.
        assertEquals(2, result(0).getInt("code"));
    }

    @Test
    public void qrRegistrationWithMerchantIdGoesToThatMerchant() throws Exception {
        gate.processQRPayTransaction("", "{}", "12.50", "Покупка");
        // The screen is built here instead of through Gate.startNext so it can be passed as both
        // context and callback to its own SBPIxvezo, with method 0 added to the intent.
        QRPaymentActivity screen = Robolectric.buildActivity(QRPaymentActivity.class,
                shadowOf(Gate.app()).getNextStartedActivity().putExtra("method", 0)).setup().get();
        SBPIxvezo ixvezo = new SBPIxvezo(screen, screen);
        ixvezo.registerCallBack(screen);
        try {
            ixvezo.processQRCodeRegistrationWithMerchantId("12.50", "Покупка", 2);
            assertEquals(2, result(2).getInt("merchantId"));
        } finally {
            // Closed in finally so the worker's connection is released even if the assertion
            // fails.
            ixvezo.closeWorker();
        }
    }

    @Test
    public void sbpRefundFromTheRefundScreenAndTheService() throws Exception {
        gate.processCashboxRefund("", "{}", 1250, 1, "{\"RRN\":\"A1\",\"transactionId\":\"R1\"}");
        // The first screen is the refund screen; its SBP button starts a second screen, which is
        // run next.
        Gate.startNext().findViewById(R.id.btDoRefundSBP).performClick();
        Gate.startNext();
        JSONObject refunded = result(2);
        assertEquals(0, refunded.getInt("code"));
        assertTrue(refunded.getJSONObject("slip").getString("merchantCopy").contains("ВОЗВРАТ ОПЛАТЫ"));
        gate.processQRRefundTransaction("", 1250, "A1");
        Gate.startNext();
        assertEquals(0, result(2).getInt("code"));
        // A refund of 0 is expected to end with code 2.
        gate.processQRRefundTransaction("", 0, "A1");
        Gate.startNext();
        assertEquals(2, result(2).getInt("code"));
    }

    /** One worker runs an all-merchants report, then a merchant 1 settlement and a second all-merchants report. */
    @Test
    public void allMerchantsReportLeavesNothingToTheNextOperationsOfTheWorker() throws Exception {
        BlockingQueue<TransactionAnswer> answers = new LinkedBlockingQueue<>();
        // A bare Activity is enough as context; only processResult is used, and answers are queued
        // for the test thread.
        Lan4GateWorker worker = new Lan4GateWorker(Robolectric.buildActivity(Activity.class).get(), new PaymentActivityCallback() {
            public void processResult(TransactionAnswer answer) { answers.add(answer); }
            public void processError(int errorCode, String errorMessage) { }
            public void processStepResult(String request) { }
            public void showMessage(String message) { }
        }, "12345", 1);
        try {
            worker.sale(700, 1);
            // poll returns null after 15 seconds, so a missing answer fails here with a
            // NullPointerException.
            assertEquals(0, answers.poll(15, TimeUnit.SECONDS).getCode());
            worker.doShortReport(-2);
            assertEquals(1, answers.poll(15, TimeUnit.SECONDS).getSalesCount());
            worker.doSettlementRequest(1);
            assertEquals(1, answers.poll(15, TimeUnit.SECONDS).getSalesCount()); // merchant 1 only
            worker.doShortReport(-2);
            assertEquals(0, answers.poll(15, TimeUnit.SECONDS).getSalesCount()); // nothing left from the first report
        } finally {
            worker.stop();
        }
    }
}
