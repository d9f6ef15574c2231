/*
 * Card operations through the bound gate service for cardPaySoftType 0 and 2. Most calls go
 * through card: the AIDL call, then Gate.startNext for the screen it opens, then answer. answer
 * resolves the intent that screen started for a result, runs the matching registered activity, and
 * feeds its result back. It then waits for both a new result broadcast and a new saved
 * TransactionAnswer row and checks that their codes agree. seenResults and seenRows are shared
 * counters that make each wait see only what the current call added, so every call has to consume
 * its own result before the next one starts.
 */
package ru.quaralix.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.FutureTask;

import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.services.App;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.PbfPaymentApp;
import standins.TerminalPaymentApp;

/**
 * Card jobs through the bound service for cardPaySoftType 0 (terminal payment app through the SDK)
 * and 2 (PBF app). The other apps are registered with the package manager as installed; the
 * activity a screen starts for a result is resolved, run, and its result dispatched back to the
 * screen as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    private IGateServiceInterface gate;
    /**
     * The number of result broadcasts already consumed. lastResult raises it to the current count,
     * and answer waits until the count goes past it.
     */
    private int seenResults;
    /**
     * The row count at the last check. It starts at the rows present in setUp, so rows left from
     * earlier work are not taken as new, and answer advances it.
     */
    private int seenRows;

    /**
     * Lets the lambdas passed to card and refunded throw checked exceptions from AIDL and JSON
     * calls, which Runnable does not allow.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Both payment apps are registered with the package manager before the service is bound, so
     * their actions resolve during every test.
     */
    @Before
    public void setUp() throws Exception {
        ShadowPackageManager pm = shadowOf(Gate.app().getPackageManager());
        install(pm, new ComponentName(Gate.app(), TerminalPaymentApp.class), "ru.inpas.opensdk.action.TRANS", Intent.CATEGORY_DEFAULT);
        install(pm, new ComponentName(Gate.app(), PbfPaymentApp.class), "com.pbfgroup.command.Perform\u041eperation", Intent.CATEGORY_DEFAULT);
        gate = Gate.bind();
        seenRows = rows().size();
    }

    /**
     * Adds the activity only if it is absent, then attaches a filter with exactly one action and
     * one category. The same helper later registers the cashbox package's ACTION_MAIN /
     * CATEGORY_LAUNCHER entry.
     */
    private static void install(ShadowPackageManager pm, ComponentName app, String action, String category) throws Exception {
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** Runs the AIDL call and the card screen it starts; returns the broadcast result. */
    private JSONObject card(Call call) throws Exception {
        call.run();
        return answer(Gate.startNext());
    }

    /** Answers what the screen started for a result, then checks the broadcast JSON and its row. */
    private JSONObject answer(Activity screen) throws Exception {
        // A null entry, or a negative requestCode, means nothing was started for a result.
        // Activity.startActivity goes through startActivityForResult with -1. In that case only
        // the broadcast and row are awaited.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        if (started != null && started.requestCode >= 0) {
            // Resolved through the package manager, so the intent reaches whichever activity setUp
            // registered for its action. If that registration is missing, app is null and this
            // fails with a NullPointerException.
            ResolveInfo app = screen.getPackageManager().resolveActivity(started.intent, 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(app.activityInfo.name);
            // Only create runs on the answering activity, so its result code and intent must
            // already be set by then.
            Activity other = Robolectric.buildActivity(type, started.intent).create().get();
            // Activity's non-public dispatchActivityResult is invoked reflectively, with no target
            // id and the original request code, so the screen receives the result through its
            // normal onActivityResult path.
            ReflectionHelpers.callInstanceMethod(screen, "dispatchActivityResult", from(String.class, null),
                    from(int.class, started.requestCode), from(int.class, shadowOf(other).getResultCode()),
                    from(Intent.class, shadowOf(other).getResultIntent()), from(String.class, "ACTIVITY_RESULT"));
        }
        // Waits up to 5 seconds for a broadcast beyond seenResults. lastResult advances
        // seenResults as a side effect of producing the value.
        JSONObject json = Gate.await(() -> results().size() > seenResults ? lastResult() : null, 5000);
        List<TransactionAnswer> saved = Gate.await(() -> rows().size() > seenRows ? rows() : null, 5000);
        // Recording the new row count means the next answer waits for a further row instead of
        // reusing this one.
        seenRows = saved.size();
        // The newest row's code must match the broadcast code. This relies on getAll listing the
        // newest row last.
        assertEquals(json.getInt("code"), saved.get(saved.size() - 1).getCode());
        return json;
    }

    /**
     * Returns the newest result broadcast and marks every current one as seen.
     */
    private JSONObject lastResult() {
        List<Intent> sent = results();
        seenResults = sent.size();
        try {
            String result = sent.get(sent.size() - 1).getStringExtra("result");
            // Jackson parses the text first, so output that only the lenient org.json parser would
            // accept still fails the test. Any failure is wrapped in AssertionError so this can
            // run inside the await lambdas.
            new ObjectMapper().readTree(result);
            return new JSONObject(result);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Filters all broadcasts Robolectric recorded for the application down to the gate's result
     * action.
     */
    private static List<Intent> results() {
        return shadowOf(Gate.app()).getBroadcastIntents().stream()
                .filter(i -> Gate.RESULT_ACTION.equals(i.getAction())).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Runs the DAO query on a separate thread and blocks on get, which keeps the database access
     * off the test's own thread. Any failure in the query surfaces as an AssertionError.
     */
    private static List<TransactionAnswer> rows() {
        FutureTask<List<TransactionAnswer>> query = new FutureTask<>(() -> App.getInstance().getDatabase().transactionAnswerDAO().getAll());
        new Thread(query).start();
        try {
            return query.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Chooses the card app for the following calls. Per the apps registered in setUp, 0 targets
     * TerminalPaymentApp and 2 targets PbfPaymentApp.
     */
    private void use(int cardPaySoftType) throws Exception {
        gate.setOneSettingsElement("cardPaySoftType", String.valueOf(cardPaySoftType));
    }

    /**
     * Puts the whole JSON in the failure message when the code is not 0, then checks operType. It
     * returns the JSON so callers can read further fields.
     */
    private static JSONObject ok(JSONObject json, int operType) throws Exception {
        assertEquals(json.toString(), 0, json.getInt("code"));
        assertEquals(operType, json.getInt("operType"));
        return json;
    }

    /**
     * For each app, runs a sale plainly, by merchant id, by pay type 0, and through the choice
     * screen's card button, all expecting operType 2. Then a zero amount is sent, which each app
     * declines with its own code.
     */
    @Test
    public void saleByEveryEntryAndDeclinedOnZeroAmount() throws Exception {
        // declineCodes[t] is the expected decline for types[t]: 12 from type 0 and 1 from type 2.
        int[] declineCodes = {12, 1};
        int[] types = {0, 2};
        for (int t = 0; t < types.length; t++) {
            use(types[t]);
            JSONObject sale = ok(card(() -> gate.processPayment("{}", 1250)), 2);
            assertTrue(sale.getLong("voucherNo") > 0);
            assertEquals(1250, sale.getLong("originalAmount"));
            assertTrue(sale.getJSONObject("slip").getString("merchantCopy").contains("\n"));
            ok(card(() -> gate.processPaymentByMerchantId("{}", 1250, 1)), 2);
            ok(card(() -> gate.processCashboxPaymentByPayType("", "{}", 0, 1250, 1, "")), 2);
            // The choice screen opens first; its card button starts the card screen, which answer
            // then handles as card would.
            gate.processCashboxPayment("", "{}", 1250, 1);
            Activity choose = Gate.startNext();
            choose.findViewById(R.id.btPayByCard).performClick();
            ok(answer(Gate.startNext()), 2);
            assertEquals(declineCodes[t], card(() -> gate.processPayment("{}", 0)).getInt("code"));
        }
        // Closing the choice screen ends with code 2 and starts no card screen, so the broadcast
        // is read directly with lastResult and no row is awaited.
        gate.processCashboxPayment("", "{}", 1250, 1);
        Activity choose = Gate.startNext();
        choose.findViewById(R.id.btClose).performClick();
        assertEquals(2, lastResult().getInt("code"));
    }

    /** A refund whose receipt from the terminal shows the line. */
    private void refunded(String line, Call call) throws Exception {
        String text = ok(card(call), 4).getString("text");
        assertTrue(text, text.contains(line));
    }

    /**
     * All refund forms run under type 0 with RRN 400000000001 and 500. The cashbox screen flows
     * follow, and then two plain refunds under type 2.
     */
    @Test
    public void refundInEveryForm() throws Exception {
        use(0);
        ok(card(() -> gate.processRefund("400000000001", 500)), 4);
        ok(card(() -> gate.processRefundByMerchantId("400000000001", 500, 1)), 4);
        ok(card(() -> gate.processCashboxRefundByMerchantId("", "{}", "400000000001", 500, 1)), 4);
        // Each call uses a different auth code or transaction id, so the receipt check proves the
        // value from this call reached the terminal rather than one printed earlier.
        refunded("Код авторизации: A1B2C3", () -> gate.processRefundWithAuthCode("400000000001", 500, "A1B2C3"));
        refunded("Код авторизации: A1B2C4", () -> gate.processRefundWithAuthCodeByMerchantId("400000000001", "A1B2C4", 500, 1));
        refunded("Код авторизации: A1B2C5", () -> gate.processCashboxRefundWithAuthCode("", "{}", "400000000001", 500, "A1B2C5"));
        refunded("Код авторизации: A1B2C6", () -> gate.processCashboxRefundWithAuthCodeByMerchantId("", "{}", "400000000001", "A1B2C6", 500, 1));
        refunded("ID транзакции: T-77", () -> gate.processRefundWithTransactionId("", "T-77", 500));
        refunded("ID транзакции: T-78", () -> gate.processCashboxRefundWithTransactionId("", "{}", "", "T-78", 500));
        refunded("Код авторизации: A1B2C7", () -> gate.processCashboxRefundByPayType("", "{}", 0, 500, 1,
                "{\"RRN\":\"400000000001\",\"authCode\":\"A1B2C7\"}"));

        // The cashbox package is given a launcher activity, so the gate has something to start
        // after a refund that names that package.
        ShadowPackageManager pm = shadowOf(Gate.app().getPackageManager());
        PackageInfo cashbox = new PackageInfo();
        cashbox.packageName = "org.example.cashbox";
        pm.installPackage(cashbox);
        install(pm, new ComponentName("org.example.cashbox", "org.example.cashbox.Main"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        gate.processCashboxRefund("org.example.cashbox", "{}", 500, 1, "{\"RRN\":\"400000000001\",\"authCode\":\"\"}");
        Activity refund = Gate.startNext();
        refund.findViewById(R.id.btDoRefund).performClick();
        ok(answer(Gate.startNext()), 4);
        // After the refund finishes, the application's next started activity must belong to the
        // cashbox package.
        assertEquals("org.example.cashbox", shadowOf(Gate.app()).getNextStartedActivity().getComponent().getPackageName());
        // Cancelling this refund screen ends with code 2 and starts no card screen, so the result
        // is read directly.
        gate.processCashboxRefund("org.example.cashbox", "{}", 500, 1, "{}");
        Gate.startNext().findViewById(R.id.btCancelRefund).performClick();
        assertEquals(2, lastResult().getInt("code"));

        use(2);
        ok(card(() -> gate.processRefund("500000000001", 500)), 4);
        ok(card(() -> gate.processRefundByMerchantId("500000000001", 500, 1)), 4);
    }

    /**
     * Full cancels of voucher "1" and partial cancels of 300 under type 0 must all report operType
     * 3.
     */
    @Test
    public void cancelFullAndPartial() throws Exception {
        use(0);
        ok(card(() -> gate.processCancelPayment("1")), 3);
        ok(card(() -> gate.processCancelPaymentByMerchantId("{}", "1", 1)), 3);
        ok(card(() -> gate.processCashboxCancelPaymentByMerchantId("", "{}", "1", 1)), 3);
        ok(card(() -> gate.processCancelPaymentPartial("1", 300)), 3);
        ok(card(() -> gate.processCancelPaymentPartialByMerchantId("1", 300, 1)), 3);
    }

    /**
     * Settlement (5) and finalize (814) run for both apps. The short report runs once after the
     * loop, so it uses type 2, and it must count no sales.
     */
    @Test
    public void settlementFinalizeAndShortReport() throws Exception {
        for (int type : new int[]{0, 2}) {
            use(type);
            ok(card(() -> gate.processSettlement()), 5);
            ok(card(() -> gate.processSettlementByMerchantId(1)), 5);
            ok(card(() -> gate.processCashboxSettlementByMerchantId("", "{}", 1)), 5);
            ok(card(() -> gate.processFinalizeTransaction(1)), 814);
            ok(card(() -> gate.processCashboxFinalizeTransaction("", "{}", 1)), 814);
        }
        JSONObject report = ok(card(() -> gate.processShortReport()), 807);
        assertEquals(0, report.getInt("salesCount"));
    }

    /**
     * The voucher number from a 990 sale has to appear on the last-receipt print and on the
     * receipt copies, whether asked for plainly or by merchant id. Only the first print also
     * checks the code and operType 8.
     */
    @Test
    public void printKeysConnectionCloseDayAndCancelLast() throws Exception {
        use(0);
        long voucherNo = ok(card(() -> gate.processPayment("{}", 990)), 2).getLong("voucherNo");
        String receipt = "Чек: " + voucherNo + "\n";
        assertTrue(ok(card(() -> gate.processPrintLastReceipt()), 8).getString("text").contains(receipt));
        assertTrue(card(() -> gate.processPrintLastReceiptByMerchantId(1)).getString("text").contains(receipt));
        assertTrue(card(() -> gate.processPrintReceiptCopy(String.valueOf(voucherNo))).getString("text").contains(receipt));
        assertTrue(card(() -> gate.processPrintReceiptCopyByMerchantId(String.valueOf(voucherNo), 1)).getString("text").contains(receipt));
        ok(card(() -> gate.processDownloadKeys()), 9);
        ok(card(() -> gate.processCheckConnection()), 62);
        ok(card(() -> gate.processCloseDayTransaction()), 6);
        ok(card(() -> gate.processCancelLastTransaction()), 7);
        use(2);
        ok(card(() -> gate.processCheckConnection()), 62);
    }

    @Test
    public void pbfSlipPrintRequestIsReadByTheApp() throws Exception {
        use(2);
        // commit writes synchronously, so the setting is stored before processPayment reads it.
        Gate.app().getSharedPreferences("settings", 0).edit().putBoolean("pbfPrintSlip", true).commit();
        gate.processPayment("{}", 1250);
        Activity screen = Gate.startNext();
        ok(answer(screen), 2);
        // After the sale's answer, the screen has started a second for-result intent to print the
        // slip. Running PbfPaymentApp on it must give responseCode 0 in its outputData.
        Intent print = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity app = Robolectric.buildActivity(PbfPaymentApp.class, print).create().get();
        JSONObject printed = new JSONObject(shadowOf(app).getResultIntent().getStringExtra("outputData")).getJSONObject("response");
        assertEquals(printed.toString(), 0, printed.getInt("responseCode"));
    }

    /**
     * The reply holds a response with code 0 but no operation. It is delivered with RESULT_OK
     * without running any app, and the sale must still end with code 1.
     */
    @Test
    public void pbfAnswerWithoutOperationEndsTheSaleWithAnError() throws Exception {
        use(2);
        gate.processPayment("{}", 1250);
        Activity screen = Gate.startNext();
        Intent data = new Intent().putExtra("outputData", "{\"response\":{\"responseCode\":0}}");
        ReflectionHelpers.callInstanceMethod(screen, "dispatchActivityResult", from(String.class, null),
                from(int.class, shadowOf(screen).getNextStartedActivityForResult().requestCode),
                from(int.class, Activity.RESULT_OK), from(Intent.class, data), from(String.class, "ACTIVITY_RESULT"));
        // No row is awaited here, so seenRows is not advanced.
        assertEquals(1, Gate.await(() -> results().size() > seenResults ? lastResult() : null, 5000).getInt("code"));
    }

    /**
     * merchantId 1 passed with the refund must come back in the result. With -1 and a
     * transactionId in place of an RRN, the receipt must show that transaction id.
     */
    @Test
    public void cashboxRefundScreenPassesMerchantAndTransactionId() throws Exception {
        use(0);
        gate.processCashboxRefund("", "{}", 500, 1, "{\"RRN\":\"400000000001\"}");
        Gate.startNext().findViewById(R.id.btDoRefund).performClick();
        assertEquals(1, ok(answer(Gate.startNext()), 4).getInt("merchantId"));
        gate.processCashboxRefund("", "{}", 500, -1, "{\"transactionId\":\"T-79\"}");
        Gate.startNext().findViewById(R.id.btDoRefund).performClick();
        String text = ok(answer(Gate.startNext()), 4).getString("text");
        assertTrue(text, text.contains("ID транзакции: T-79"));
    }
}
