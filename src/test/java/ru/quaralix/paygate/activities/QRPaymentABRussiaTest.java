package ru.quaralix.paygate.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.sbp.abrussia.protocol.SBPABRussia;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.Callback;
import ru.quaralix.paygate.services.GateService;
import ru.quaralix.paygate.services.IGateServiceInterface;
import standins.ABRussiaSbpServer;

/** QR payments with sbpBankType 0 against the ABRussia SBP stand-in (job 4). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QRPaymentABRussiaTest {
    private ABRussiaSbpServer server;
    private IGateServiceInterface gate;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ABRussiaSbpServer.start(0, "TERM0001");
        app.getSharedPreferences("settings", 0).edit().putInt("sbpBankType", 0)
                .putString("ABRussiaSBPServer", "127.0.0.1")
                .putString("ABRussiaSBPPort", String.valueOf(server.getPort()))
                .putString("ABRussiaSBPTerminalId", "TERM0001").commit();
        File keys = new File(Environment.getExternalStorageDirectory(), "QuaralixPayGate/cert/armaxkeystore.jks");
        keys.getParentFile().mkdirs();
        Files.copy(new File("stubs/standins/armaxkeystore.jks").toPath(), keys.toPath(), StandardCopyOption.REPLACE_EXISTING);
        gate = IGateServiceInterface.Stub.asInterface(Robolectric.setupService(GateService.class)
                .onBind(new Intent("ru.quaralix.paygate.services.IGateServiceInterface")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends android.app.Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper until the PAYGATE_RESULT broadcast arrives; returns its result JSON. */
    private JSONObject result() throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents())
                if ("ru.quaralix.paygate.PAYGATE_RESULT".equals(sent.getAction()))
                    return new JSONObject(sent.getStringExtra("result"));
            Thread.sleep(100);
        }
        throw new AssertionError("no PAYGATE_RESULT");
    }

    private void assertPaid(QRPaymentActivity screen, long amount) throws Exception {
        JSONObject result = result();
        assertEquals(0, result.getInt("code"));
        assertEquals(amount, result.getLong("originalAmount"));
        assertNotNull(((ImageView) screen.findViewById(R.id.QRImage)).getDrawable());
        assertEquals(0xFF, ((TextView) screen.findViewById(R.id.tvStatus)).getCurrentTextColor() >>> 24);
    }

    @Test
    public void processQRPayTransactionPays() throws Exception {
        gate.processQRPayTransaction("", "extra", "1.23", "");
        assertPaid(startNext(QRPaymentActivity.class), 123);
    }

    @Test
    public void paymentByPayTypeOnePays() throws Exception {
        gate.processCashboxPaymentByPayType("", "extra", 1, 250, 0, "");
        assertPaid(startNext(QRPaymentActivity.class), 250);
    }

    @Test
    public void payTypeChooseQRButtonPays() throws Exception {
        gate.processCashboxPayment("", "extra", 400, 0);
        startNext(PayTypeChooseActivity.class).findViewById(R.id.btPayByQR).performClick();
        assertPaid(startNext(QRPaymentActivity.class), 400);
    }

    @Test
    public void getQRPaymentStatusReturnsThePaymentStatus() throws Exception {
        final String[] qrcId = new String[1];
        SBPABRussia bank = new SBPABRussia(app);
        bank.registerCallBack(new Callback() {
            public void onTransactionsCallBack(AsyncTransactionAnswer answer) { qrcId[0] = answer.getQrcId(); }
            public void onStatusMessage(String message) { }
            public void onTransactionsError(int type, String message) { }
        });
        bank.processQRCodeRegistration("5.00", "");
        for (int i = 0; i < 100 && qrcId[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        gate.getQRPaymentStatus("", "extra", 0, "{\"transactionId\":\"" + qrcId[0] + "\"}");
        startNext(QRPaymentActivity.class);
        JSONObject result = result();
        assertEquals(0, result.getInt("code"));
        assertEquals("SUCCESS", result.getString("message"));
        assertEquals(qrcId[0], result.getString("transactionID"));
    }

    @Test
    public void cancelButtonEndsWithError() throws Exception {
        gate.processQRPayTransaction("", "extra", "1.23", "");
        startNext(QRPaymentActivity.class).findViewById(R.id.btCancel).performClick();
        assertEquals(2, result().getInt("code"));
    }

    @Test
    public void unknownQrOrRefusingServerEndsWithError() throws Exception {
        gate.getQRPaymentStatus("", "extra", 0, "{\"transactionId\":\"AS000UNKNOWN\"}");
        startNext(QRPaymentActivity.class);
        assertEquals(2, result().getInt("code"));
        shadowOf(app).clearBroadcastIntents();
        app.getSharedPreferences("settings", 0).edit().putString("ABRussiaSBPTerminalId", "OTHER").commit();
        gate.processQRPayTransaction("", "extra", "1.23", "");
        startNext(QRPaymentActivity.class);
        assertEquals(2, result().getInt("code"));
    }
}
