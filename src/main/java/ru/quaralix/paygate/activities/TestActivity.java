/*
 * Test screen for running payment operations by hand. In onStart it binds to the gate service
 * resolved from ACTION_AIDL, and button clicks call that service. Other buttons drive an
 * SBPABRussia worker directly, and its results come back through the Callback methods, which fill
 * the text views and a QR image. The status and refund buttons read the QR id, TID and fidt values
 * left in those views by earlier answers, so they depend on earlier steps having run. A broadcast
 * receiver registered in onCreate logs PAYGATE_RESULT broadcasts and is unregistered in onDestroy.
 */
package ru.quaralix.paygate.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.util.List;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.externalscreen.LCDTestActivity;
import ru.quaralix.paygate.qr.QRCodeEncoder;
import ru.quaralix.paygate.sbp.abrussia.protocol.SBPABRussia;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.Callback;
import ru.quaralix.paygate.sbp.raiffeisen.protocol.SBPRaiffeisen;
import ru.quaralix.paygate.services.IGateServiceInterface;

public class TestActivity extends AppCompatActivity implements View.OnClickListener, Callback {
    /**
     * Handles the button3, button4 and button5 requests, and this activity is its registered
     * callback.
     */
    SBPABRussia transactionsWorker;

    SBPRaiffeisen SBPRaiffeisenWorker;
    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver serviceIntentReceiver = null;

    /**
     * Draws payLoad as a square QR bitmap in imageView1. onTransactionsCallBack calls it for
     * answers of type 1.
     */
    private void showQRCode(String payLoad) {
        int qrCodeDimention;

        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // QR code takes 3/4 of the smaller screen side
        if (width >= height) {
            qrCodeDimention = height * 3 / 4;
        } else {
            // For example, a 1080x1920 portrait screen gives 1080*3/4 = 810 pixels, and integer
            // division drops any remainder.
            qrCodeDimention = width * 3 / 4;
        }

        //Encode with a QR Code image
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(payLoad, null, "TEXT_TYPE",  BarcodeFormat.QR_CODE.toString(), qrCodeDimention);
        Bitmap bitmap = null;
        // If encoding fails, the stack trace is printed and the image view keeps what it showed
        // before.
        try {
            ImageView myImage = findViewById(R.id.imageView1);
            bitmap = qrCodeEncoder.encodeAsBitmap();
            myImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches each registered button by view id. Calls on paygateService sit in try blocks, so
     * any exception, including one from a call made before the binding has connected, is logged
     * and not thrown.
     */
    @Override
    public void onClick(View v) {
        TextView textView_qrcId = findViewById(R.id.textview_qrcId);
        TextView textView_TID = findViewById(R.id.textview_TID);
        TextView textView_fidt = findViewById(R.id.textview_fidt);
        EditText etRefundRRN = findViewById(R.id.etRefundRRN);
        EditText etRefundAmount = findViewById(R.id.etRefundAmount);

        switch (v.getId()) {
            case R.id.test_temp_button:
                try {
                    QuaralixLogger.writeLogMessage("test temp button ");
                    QuaralixLogger.writeLogMessage(paygateService.getEnabledFeatures(), true);

                } catch (Exception e) {
                    QuaralixLogger.writeLogMessage("Ошибка " + e.getMessage());
                }
                break;
            case R.id.buttonShowExternalScreenTestPage:
                Intent externalTestPage;
                externalTestPage = new Intent(this, LCDTestActivity.class);
                externalTestPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                externalTestPage.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(externalTestPage);
                break;
            case R.id.button2:
                try {
                    paygateService.processQRPayTransaction("ru.quaralix.paygate.activities.TestActivity", "extra", "1.23", "1234D");
                } catch (Exception e) {
                    QuaralixLogger.writeLogMessage("Ошибка " + e.getMessage());
                }
                break;
            case R.id.button3:
                // The QR id used here is the one shown by an earlier answer of type 1.
                transactionsWorker.processQRCodeCheckStatus(textView_qrcId.getText().toString());
                break;
            case R.id.button4:
                // Uses the QR id and TID that earlier answers left in the text views.
                transactionsWorker.processMerchantRefund("123", textView_qrcId.getText().toString(), textView_TID.getText().toString());
                break;
            case R.id.button_pay100_paygate:
                try {
                    QuaralixLogger.writeLogMessage("button_pay100_paygate ");
                    paygateService.processPayment("", 123L);
                } catch (Exception e) {
                    QuaralixLogger.writeLogMessage("Ошибка " + e.getMessage());
                }
                break;
            case R.id.button_short_report_paygate:
                try {
                    QuaralixLogger.writeLogMessage("button_short_report_paygate ");
                    paygateService.processShortReport();
                } catch (Exception e) {
                    QuaralixLogger.writeLogMessage("Ошибка " + e.getMessage());
                }
                break;
            case R.id.button5:
                // Uses the fidt and TID values that earlier answers left in the text views.
                transactionsWorker.processMerchantRefundStatus("123.12", textView_fidt.getText().toString(), textView_TID.getText().toString());
                break;
            case R.id.button_refund_paygate:
                try {
                    // Non-numeric amount text makes Long.valueOf throw, and the catch below logs
                    // it. The last argument is JSON text with the RRN taken from the input field
                    // and a fixed transactionId.
                    paygateService.processCashboxRefund("", "", Long.valueOf(etRefundAmount.getText().toString()), 1, "{\"RRN\":\"" + etRefundRRN.getText().toString() + "\", \"transactionId\": \"9268606167\"}");
                } catch (Exception e) {
                    QuaralixLogger.writeLogMessage("Ошибка " + e.getMessage());
                }
                break;
        }
    }

    /**
     * onStart passes this action to createExplicitIntent to find the gate service.
     */
    public static final String ACTION_AIDL = "ru.quaralix.paygate.services.IGateServiceInterface";

    /**
     * Type 1 carries a QR payload and id, and types 2 and 3 update the status and TID views in the
     * same way. Any other type changes nothing.
     */
    @Override
    public void onTransactionsCallBack( AsyncTransactionAnswer answer) {
        TextView textView_qrcId = findViewById(R.id.textview_qrcId);
        TextView textView_status = findViewById(R.id.textview_status);
        TextView textView_TID = findViewById(R.id.textview_TID);

        if (answer.getAnswerType() == 1 ) {
            showQRCode(answer.getPayLoad());
            textView_qrcId.setText(answer.getQrcId());
        } else if (answer.getAnswerType() == 2) {
            textView_status.setText(answer.getStatus());
            textView_TID.setText(answer.getTID());
        } else if (answer.getAnswerType() == 3) {
            textView_status.setText(answer.getStatus());
            textView_TID.setText(answer.getTID());
        }
    }

    @Override
    public void onStatusMessage( String message) {
        TextView textView_status = findViewById(R.id.textview_status);
        textView_status.setText(message);


    }

    @Override
    public void onTransactionsError( int errorType, String errorMessage) {
        QuaralixLogger.writeLogMessage("onTransactionsError " + errorMessage);
    }

    /**
     * Null until onServiceConnected runs, and null again after a disconnect or onStop.
     */
    private IGateServiceInterface paygateService;
    /**
     * True only while a binding made in onStart is held, and it makes sure onStop calls
     * unbindService only then.
     */
    private boolean serviceIsBound = false;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy that the button handlers call.
            paygateService = IGateServiceInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            paygateService = null;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Intent explicitIntent = createExplicitIntent(this, new Intent(ACTION_AIDL));
        // If no service or more than one service answers the action, nothing is bound and
        // paygateService stays null.
        if (explicitIntent != null) {
            bindService(explicitIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceIsBound = true;
        }
    }

    @Override
    protected void onStop() {
        // Releases the binding made in onStart; the next onStart binds again.
        if (serviceIsBound) {
            unbindService(serviceConnection);
            serviceIsBound = false;
            paygateService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(serviceIntentReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver logs only broadcasts with this action that carry a "result" extra.
        final String PAY_INTENT_ACTION = "ru.quaralix.paygate.PAYGATE_RESULT";
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(PAY_INTENT_ACTION);

        setContentView(R.layout.activity_test);

        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.test_temp_button).setOnClickListener(this);
        findViewById(R.id.button_short_report_paygate).setOnClickListener(this);
        findViewById(R.id.buttonShowExternalScreenTestPage).setOnClickListener(this);

        serviceIntentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action.equals(PAY_INTENT_ACTION)) {
                    if(intent.hasExtra("result")) {
                        String result = intent.getStringExtra("result");
                        QuaralixLogger.writeLogMessage(PAY_INTENT_ACTION + " result=" + result);
                    }
                }
            }
        };
        registerReceiver(serviceIntentReceiver, iFilter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.button_pay100_paygate).setOnClickListener(this);
        findViewById(R.id.button_refund_paygate).setOnClickListener(this);

        // The worker gets this activity as both context and callback, so its answers arrive in
        // onTransactionsCallBack, onStatusMessage and onTransactionsError.
        transactionsWorker = new SBPABRussia(this);
        transactionsWorker.registerCallBack(this);

        SBPRaiffeisenWorker= new SBPRaiffeisen();
        SBPRaiffeisenWorker.registerCallBack(this);

    }

    /**
     * Turns an implicit service intent into the explicit one that Android requires for
     * bindService. It returns null unless exactly one service matches, so two installed packages
     * offering the action give null. The copy keeps the action and sets the component to the
     * package and class of the single match.
     */
    public Intent createExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
