/*
 * Runs SBP QR payments with sbpBankType 1 through the bound service against a RaiffeisenSbpServer.
 * Each test starts its own server, and bindToBank points the service settings at that server's
 * URL. shownQR waits for the QR bitmap on the payment screen and decodes it with ZXing. assertPaid
 * then checks that the payload carries the amount and the transaction id of the result broadcast.
 * One test calls SbpClient and SBPRaiffeisen directly to check a refund's status.
 */
package ru.quaralix.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.stream.Collectors;

import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.Callback;
import ru.quaralix.paygate.sbp.raiffeisen.protocol.SBPRaiffeisen;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.client.SbpClient;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.RefundInfo;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.RaiffeisenSbpServer;

/**
 * QR payments with sbpBankType 1 through the bound service, against the bank stand-in: the QR
 * screen shows the registered payload, polls the status and broadcasts the result.
 */
@RunWith(RobolectricTestRunner.class)
public class RaiffeisenQRJobsTest {
    private RaiffeisenSbpServer bank;
    private IGateServiceInterface gate;

    @Before
    public void setUp() throws Exception {
        // The server's URL is read back with getUrl, so the address is not fixed.
        bank = RaiffeisenSbpServer.start(0);
        gate = bindToBank(bank);
    }

    /** Binds the service and points the QR payments at the bank stand-in with sbpBankType 1. */
    public static IGateServiceInterface bindToBank(RaiffeisenSbpServer bank) throws Exception {
        IGateServiceInterface gate = Gate.bind();
        gate.setOneSettingsElement("sbpBankType", "1");
        gate.setOneSettingsElement("RaiffeisenSBPServer", bank.getUrl());
        // The merchant id and secret key must match those passed to SbpClient in
        // refundStatusOfAPaidOrder.
        gate.setOneSettingsElement("RaiffeisenSBPMerchantId", "MA0000000001");
        gate.setOneSettingsElement("RaiffeisenSBPSecretKey", "test-secret-key");
        return gate;
    }

    @After
    public void tearDown() {
        bank.stop();
    }

    /** The QR shown on the screen, decoded, once the status polling has started. */
    private static String shownQR(Activity screen) throws Exception {
        ImageView image = screen.findViewById(R.id.QRImage);
        // Only a BitmapDrawable counts; a null or other drawable keeps the wait going.
        Bitmap qr = Gate.await(() -> image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null, 10000);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Pixels are copied as ARGB ints for RGBLuminanceSource; if no QR code is found, decode
        // throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private static void assertPaid(Activity screen) throws Exception {
        String payload = shownQR(screen);
        // Worked example: an amount of "123.45" appears as sum=12345 in the payload.
        assertTrue(payload, payload.contains("sum=12345"));
        JSONObject result = new JSONObject(Gate.awaitResult(20000));
        assertEquals(result.toString(), 0, result.getInt("code"));
        assertEquals(1, result.getInt("sbpBankType"));
        // The transaction id must be non-empty and present in the payload, tying the broadcast to
        // the QR that was shown.
        assertTrue(payload, payload.contains(result.getString("transactionID")) && !result.getString("transactionID").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrPayTransactionShowsQRAndEndsInSuccess() throws Exception {
        gate.processQRPayTransaction("", "{}", "123.45", "Оплата заказа");
        assertPaid(Gate.startNext());
    }

    @Test
    public void qrPayTransactionTakesThreeOrNoFractionDigits() throws Exception {
        gate.processQRPayTransaction("", "{}", "123.450", "");
        // "123.450" with three fraction digits still gives 12345, as does "123.45".
        assertEquals(12345L, shadowOf(Gate.app()).getNextStartedActivity().getLongExtra("longAmount", 0));
        gate.processQRPayTransaction("", "{}", "123,", "");
        // "123," with no fraction digits counts as whole units, giving 12300.
        assertEquals(12300L, shadowOf(Gate.app()).getNextStartedActivity().getLongExtra("longAmount", 0));
    }

    @Test
    public void payTypeChooseQRButtonPays() throws Exception {
        // Pay type 0 opens the chooser screen, whose QR button starts the payment screen.
        gate.processCashboxPayment("", "{}", 12345, 0);
        Activity choose = Gate.startNext();
        choose.findViewById(R.id.btPayByQR).performClick();
        assertPaid(Gate.startNext());
    }

    @Test
    public void refundStatusOfAPaidOrder() throws Exception {
        gate.processQRPayTransaction("", "{}", "123.45", "");
        Gate.startNext();
        // The terminalId of the result is used as the order id for the refund.
        String order = new JSONObject(Gate.awaitResult(20000)).getString("terminalId");
        // The refund is registered at the bank directly, bypassing the app, so only the status
        // query goes through SBPRaiffeisen.
        new SbpClient(bank.getUrl(), "MA0000000001", "test-secret-key").refundPayment(new RefundInfo(new BigDecimal("100"), order, "R1", "", -1));
        AsyncTransactionAnswer[] answer = new AsyncTransactionAnswer[1];
        SBPRaiffeisen worker = new SBPRaiffeisen();
        worker.registerCallBack(new Callback() {
            public void onTransactionsCallBack(AsyncTransactionAnswer a) { answer[0] = a; }
            public void onStatusMessage(String message) { }
            public void onTransactionsError(int type, String message) { }
        });
        worker.processMerchantRefundStatus("100", order, "R1");
        // The answer arrives on the callback; await polls answer[0] until it is set.
        assertEquals("COMPLETED", Gate.await(() -> answer[0], 10000).getStatus());
    }

    @Test
    public void bankErrorEndsInErrorResult() throws Exception {
        // With the secret key emptied, the payment is expected to end with code 2 and a finished
        // screen.
        gate.setOneSettingsElement("RaiffeisenSBPSecretKey", "");
        gate.processQRPayTransaction("", "{}", "123.45", "");
        Activity screen = Gate.startNext();
        assertEquals(2, new JSONObject(Gate.awaitResult(10000)).getInt("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelEndsThePayment() throws Exception {
        gate.processQRPayTransaction("", "{}", "123.45", "");
        Activity screen = Gate.startNext();
        // Waiting for the QR means status polling has begun, so Cancel interrupts a running poll.
        shownQR(screen);
        screen.findViewById(R.id.btCancel).performClick();
        assertEquals(2, new JSONObject(Gate.awaitResult(1000)).getInt("code"));
        // The status poll running when Cancel was pressed ends without a second result.
        Thread.sleep(6000);
        Gate.idle();
        // Exactly one result broadcast: the one from Cancel.
        assertEquals(1, shadowOf(Gate.app()).getBroadcastIntents().stream()
                .filter(i -> Gate.RESULT_ACTION.equals(i.getAction())).collect(Collectors.toList()).size());
        assertTrue(screen.isFinishing());
    }
}
