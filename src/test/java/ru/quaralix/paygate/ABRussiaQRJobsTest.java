package ru.quaralix.paygate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import ru.quaralix.paygate.sbp.abrussia.fid.FID_a;
import ru.quaralix.paygate.sbp.abrussia.fid.SFID_b;
import ru.quaralix.paygate.sbp.abrussia.fid.TPTP_BasicFID;
import ru.quaralix.paygate.sbp.abrussia.protocol.SBPABRussia;
import ru.quaralix.paygate.sbp.abrussia.protocol.TPTP_Packet;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.Callback;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.ABRussiaSbpServer;

/**
 * QR payments with sbpBankType 0 through the bound service, against the ABRussia SBP stand-in
 * (TPTP over TLS; the run trusts it through javax.net.ssl.trustStore).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ABRussiaQRJobsTest {
    private ABRussiaSbpServer bank;
    private IGateServiceInterface gate;

    @Before
    public void setUp() throws Exception {
        bank = ABRussiaSbpServer.start(0, "TERM0001");
        File keys = new File(Environment.getExternalStorageDirectory(), "QuaralixPayGate/cert/armaxkeystore.jks");
        keys.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/standins/armaxkeystore.jks"), keys.toPath(), StandardCopyOption.REPLACE_EXISTING);
        gate = Gate.bind();
        gate.setOneSettingsElement("sbpBankType", "0");
        gate.setOneSettingsElement("ABRussiaSBPServer", "127.0.0.1");
        gate.setOneSettingsElement("ABRussiaSBPPort", String.valueOf(bank.getPort()));
        gate.setOneSettingsElement("ABRussiaSBPTerminalId", "TERM0001");
    }

    @After
    public void tearDown() {
        bank.stop();
    }

    private static JSONObject result() throws Exception {
        return new JSONObject(Gate.awaitResult(30000));
    }

    /** Paid, after showing the bank's payload for this payment as a QR, in opaque status text. */
    private static void assertPaid(Activity screen, long amount) throws Exception {
        JSONObject result = result();
        assertEquals(result.toString(), 0, result.getInt("code"));
        assertEquals(amount, result.getLong("originalAmount"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.QRImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(payload, payload.contains("/" + result.getString("transactionID") + "?") && payload.contains("sum=" + amount));
        assertEquals(0xFF, ((TextView) screen.findViewById(R.id.tvStatus)).getCurrentTextColor() >>> 24);
    }

    @Test
    public void qrPayTransactionPays() throws Exception {
        gate.processQRPayTransaction("", "{}", "1234567.89", "");
        assertPaid(Gate.startNext(), 123456789);
    }

    @Test
    public void paymentByPayTypeOnePays() throws Exception {
        gate.processCashboxPaymentByPayType("", "{}", 1, 250, 0, "");
        assertPaid(Gate.startNext(), 250);
    }

    @Test
    public void payTypeChooseQRButtonPays() throws Exception {
        gate.processCashboxPayment("", "{}", 400, 0);
        Gate.startNext().findViewById(R.id.btPayByQR).performClick();
        assertPaid(Gate.startNext(), 400);
    }

    @Test
    public void qrPaymentStatusOfARegisteredQR() throws Exception {
        final String[] qrcId = new String[1];
        SBPABRussia worker = new SBPABRussia(Gate.app());
        worker.registerCallBack(new Callback() {
            public void onTransactionsCallBack(AsyncTransactionAnswer answer) { qrcId[0] = answer.getQrcId(); }
            public void onStatusMessage(String message) { }
            public void onTransactionsError(int type, String message) { }
        });
        worker.processQRCodeRegistration("5.00", "");
        Gate.await(() -> qrcId[0], 10000);
        gate.getQRPaymentStatus("", "{}", 0, "{\"transactionId\":\"" + qrcId[0] + "\"}");
        Gate.startNext();
        JSONObject result = result();
        assertEquals(0, result.getInt("code"));
        assertEquals("SUCCESS", result.getString("message"));
        assertEquals(qrcId[0], result.getString("transactionID"));
    }

    @Test
    public void cancelEndsWithError() throws Exception {
        gate.processQRPayTransaction("", "{}", "1.23", "");
        Activity screen = Gate.startNext();
        screen.findViewById(R.id.btCancel).performClick();
        assertEquals(2, result().getInt("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownQRAndRefusingServerEndWithError() throws Exception {
        gate.getQRPaymentStatus("", "{}", 0, "{\"transactionId\":\"AS000UNKNOWN\"}");
        Gate.startNext();
        assertEquals(2, result().getInt("code"));
        shadowOf(Gate.app()).clearBroadcastIntents();
        gate.setOneSettingsElement("ABRussiaSBPTerminalId", "OTHER");
        gate.processQRPayTransaction("", "{}", "1.23", "");
        Gate.startNext();
        assertEquals(2, result().getInt("code"));
        // the stand-in's certificate is for 127.0.0.1, not for the name localhost
        shadowOf(Gate.app()).clearBroadcastIntents();
        gate.setOneSettingsElement("ABRussiaSBPTerminalId", "TERM0001");
        gate.setOneSettingsElement("ABRussiaSBPServer", "localhost");
        gate.processQRPayTransaction("", "{}", "1.23", "");
        Gate.startNext();
        assertEquals(2, result().getInt("code"));
    }

    private static TPTP_BasicFID field(String answerFields, String name) {
        byte[] frame = ("\u0002" + "9.00TERM0001              261217120000AO58000007" + answerFields + "\u0003\u0000")
                .getBytes(StandardCharsets.UTF_8);
        return new TPTP_Packet(frame).getBody().getFields().stream().filter(f -> f.getName().equals(name))
                .findFirst().orElse(null);
    }

    @Test
    public void answerFieldsAreReadWhole() {
        SFID_b b = ((FID_a) field("\u001ca&bqrcId=AS1\u0010status=IN_PROGRESS\u0010TID=#&C643#", "a")).getSfid_b();
        assertEquals("IN_PROGRESS", b.getStatus());
        assertEquals("", b.getTID());
        assertEquals("123", field("\u001ca&C643#\u001ch123", "h").getValue());
    }
}
