/*
 * Shows a refund form prefilled from the launching intent and lets the user start a card refund,
 * start a refund through the QR payment screen, or cancel. Both refund buttons forward the edited
 * field values and the caller's ResultReceiver to the next activity, then close this screen after
 * three seconds. Cancelling sends a cancel result straight through the same receiver and closes
 * the screen.
 */
package ru.quaralix.paygate.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.domain.SoftPOSOperations;

public class CashboxRefundActivity extends Activity {

    /**
     * Kept from the launching intent and passed on unchanged to the next activity.
     */
    private int cardPaySoftType = -1;
    private int sbpBankType = -1;
    int merchantId = -1;
    int inputMethod = -1;
    /**
     * Amount in minor units; the display divides by 100, so 12345 is shown as 123.45.
     */
    long originalAmount = -1;

    String inputRRN = "";
    String inputAuthCode = "";
    String inputTransactionId = "";
    String inputReceiptReference = "";

    String mReturnProcess = "";
    TextView mTvAmount;
    EditText mTvRRN;
    EditText mTvAuthCode;
    EditText mTransactionId;
    EditText mReceiptReference;

    Button btRefund, btRefundSBP, btClose;

    ResultReceiver mResultReceiver;
    Activity mActivity;

    /**
     * Starts the card refund screen with the values as currently typed, so edits in the form
     * override the incoming extras.
     */
    private void doButtonClick()
    {
        QuaralixLogger.writeLogMessage("doButtonClick ");
        Intent transactionIntent;
        transactionIntent = new Intent(this, CardPaySoftActivity.class);
        transactionIntent.putExtra( "KEY_RECEIVER", mResultReceiver);
        // The refund method is sent as the enum ordinal, and the SBP bank type is forced to None
        // for the card path.
        transactionIntent.putExtra("method", SoftPOSOperations.Refund.ordinal());
        transactionIntent.putExtra("cardPaySoftType", cardPaySoftType);
        transactionIntent.putExtra("sbpBankType", SBPBankTypes.None.ordinal());
        // The same amount goes under both amount and longAmount keys for the receiving activity.
        transactionIntent.putExtra("amount", originalAmount);
        transactionIntent.putExtra("longAmount", originalAmount);
        transactionIntent.putExtra("RRN", mTvRRN.getText().toString());
        transactionIntent.putExtra("authCode", mTvAuthCode.getText().toString());
        transactionIntent.putExtra("transactionId", mTransactionId.getText().toString());
        transactionIntent.putExtra("merchantId", merchantId);
        transactionIntent.putExtra("returnProcess", mReturnProcess);
        transactionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        transactionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        transactionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        QuaralixLogger.writeLogMessage("doButtonClick before start activity");

        startActivity(transactionIntent);

        // The form closes itself three seconds after launching the refund screen; the result is
        // delivered by the next activity through mResultReceiver, not by this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                }catch (Exception ex) {}
                CashboxRefundActivity.this.finish();
            }
        }).start();

    }

    /**
     * Starts the QR payment screen for the refund, passing the receipt reference and the incoming
     * SBP bank type instead of the merchant id.
     */
    private void doButtonClickSBP()
    {
        QuaralixLogger.writeLogMessage("doButtonClickSBP ");
        Intent transactionIntent;
        transactionIntent = new Intent(this, QRPaymentActivity.class);
        transactionIntent.putExtra( "KEY_RECEIVER", mResultReceiver);
        // Method 2 is passed as a raw number here, unlike the enum ordinal used in the card path.
        transactionIntent.putExtra("method", 2);
        transactionIntent.putExtra("cardPaySoftType", cardPaySoftType);
        transactionIntent.putExtra("sbpBankType", sbpBankType);
        transactionIntent.putExtra("longAmount", originalAmount);
        transactionIntent.putExtra("RRN", mTvRRN.getText().toString());
        transactionIntent.putExtra("authCode", mTvAuthCode.getText().toString());
        transactionIntent.putExtra("transactionId", mTransactionId.getText().toString());
        transactionIntent.putExtra("receiptReference", mReceiptReference.getText().toString());
        transactionIntent.putExtra("returnProcess", mReturnProcess);
        transactionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        transactionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        transactionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        QuaralixLogger.writeLogMessage("doButtonClick before start activity");

        startActivity(transactionIntent);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                }catch (Exception ex) {}
                CashboxRefundActivity.this.finish();
            }
        }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cashbox_refund);
        
        mActivity = this;

        Intent refundIntent = getIntent();
        // The caller's ResultReceiver; every path out of this screen hands it on or sends a result
        // through it.
        mResultReceiver = refundIntent.getParcelableExtra( "KEY_RECEIVER");

        inputRRN = refundIntent.getStringExtra("RRN");
        QuaralixLogger.writeLogMessage("CashboxRefundActivity oncreate inputRRN= " + inputRRN);

        inputAuthCode = refundIntent.getStringExtra("authCode");
        QuaralixLogger.writeLogMessage("CashboxRefundActivity oncreate inputAuthCode= " + inputAuthCode);

        inputTransactionId = refundIntent.getStringExtra("transactionId");
        QuaralixLogger.writeLogMessage("CashboxRefundActivity oncreate inputTransactionId= " + inputTransactionId);

        inputReceiptReference = refundIntent.getStringExtra("receiptReference");
        QuaralixLogger.writeLogMessage("CashboxRefundActivity oncreate inputReceiptReference= " + inputReceiptReference);

        merchantId = refundIntent.getIntExtra("merchantId", -1);
        // Missing amount defaults to 0, replacing the field's initial -1.
        originalAmount = refundIntent.getLongExtra("amount", 0);
        QuaralixLogger.writeLogMessage("CashboxRefundActivity oncreate originalAmount= " + originalAmount);

        // A missing card software type defaults to 0, while a missing SBP bank type defaults to
        // None.
        cardPaySoftType = refundIntent.getIntExtra("cardPaySoftType", 0);
        sbpBankType = refundIntent.getIntExtra("sbpBankType", SBPBankTypes.None.ordinal());

        QuaralixLogger.writeLogMessage("CashboxRefundActivity cardPaySoftType= " + cardPaySoftType + " sbpBankType= " + sbpBankType);

        mReturnProcess = refundIntent.getStringExtra("returnProcess");

        mTvRRN = findViewById(R.id.edRRN);
        mTvRRN.setText(inputRRN);

        mTransactionId = findViewById(R.id.edTransactionId);
        mTransactionId.setText(inputTransactionId);

        mReceiptReference = findViewById(R.id.edReceiptReference);
        mReceiptReference.setText(inputReceiptReference);

        mTvAuthCode = findViewById(R.id.edAuthCode);
        mTvAuthCode.setText(inputAuthCode);

        mTvAmount = findViewById(R.id.tvAmountSumm);
        // Converts minor units for display, e.g. 5000 shows as 50.00.
        mTvAmount.setText(String.format("Возврат %.2f руб", originalAmount/ 100D));

        btRefund =  findViewById(R.id.btDoRefund);
        btRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doButtonClick();
            }
        });

        btRefundSBP =  findViewById(R.id.btDoRefundSBP);
        btRefundSBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doButtonClickSBP();
            }
        });

        btClose = findViewById(R.id.btCancelRefund);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QuaralixLogger.writeLogMessage("CashboxRefundActivity btClose");
                // Cancel builds a TransactionAnswer with code 2 and operation type 4 and returns
                // it with RESULT_OK, so the caller reads the outcome from the JSON rather than
                // from the result code.
                TransactionAnswer revReqAnswer = new TransactionAnswer(2, "Операция возврата отменена пользователем");
                revReqAnswer.setOperType(4);
                revReqAnswer.setCode(2);

                QuaralixLogger.writeLogMessage(revReqAnswer.toJsonString());
                Bundle data = new Bundle();
                data.putString("result", revReqAnswer.toJsonString());
                // The returnProcess value is echoed back so the receiver can route the result.
                data.putString("returnProcess", mReturnProcess);
                mResultReceiver.send(Activity.RESULT_OK, data);

                CashboxRefundActivity.this.finish();
            }
        });

    }
}
