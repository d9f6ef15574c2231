/*
 * Lets the user choose card or QR payment for an amount supplied by the caller, then passes the
 * request on to the matching payment screen. onCreate copies the incoming extras into fields.
 * doButtonClick forwards them together with the caller's ResultReceiver, so the chosen screen can
 * report back to the caller directly. The close button instead answers through the receiver itself
 * and ends the screen.
 */
package ru.quaralix.paygate.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaralix.paygate.R;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.domain.SoftPOSOperations;

public class PayTypeChooseActivity extends AppCompatActivity {
    Button btPayByCard;
    Button btPayByQR;
    Button btClose;
    int mInputMethod;
    int mMerchantId;
    long mAmount;
    String mReturnProcess;
    int mCardPaySoftType;
    int mSbpBankType;
    ResultReceiver mResultReceiver;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type_choose);
        btPayByCard = findViewById(R.id.btPayByCard);
        btPayByCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0 selects card payment; doButtonClick interprets the value.
                doButtonClick(0);
            }
        });

        btClose = findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QuaralixLogger.writeLogMessage("PayTypeChooseActivity btClose");
                TransactionAnswer answer = new TransactionAnswer();
                // Answers without opening a payment screen: operType and code are both set to 2,
                // and the answer's JSON is sent with RESULT_OK together with the caller's
                // returnProcess before the screen closes.
                answer.setOperType(2);
                answer.setCode(2);
                QuaralixLogger.writeLogMessage(answer.toJsonString());
                Bundle mBundle = new Bundle();
                mBundle.putString("result", answer.toJsonString());
                mBundle.putString("returnProcess", mReturnProcess);
                mResultReceiver.send(Activity.RESULT_OK, mBundle);
                finish();
            }
        });


        btPayByQR = findViewById(R.id.btPayByQR);
        btPayByQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doButtonClick(1);
            }
        });


        Intent intent = getIntent();
        // When an extra is missing, method, merchantId and amount default to 0, cardPaySoftType
        // defaults to 3, and sbpBankType defaults to the ordinal of SBPBankTypes.None.
        mInputMethod = intent.getIntExtra("method",0);
        mMerchantId = intent.getIntExtra("merchantId",0);
        mAmount = intent.getLongExtra("amount",0)   ;
        mReturnProcess = intent.getStringExtra("returnProcess");
        QuaralixLogger.writeLogMessage("PayTypeChooseActivity oncreate method= " + SoftPOSOperations.valueOf(mInputMethod) +  "mMerchantId= " + mMerchantId);

        mCardPaySoftType =  intent.getIntExtra("cardPaySoftType",3);
        mSbpBankType = intent.getIntExtra("sbpBankType",SBPBankTypes.None.ordinal());
        QuaralixLogger.writeLogMessage("PayTypeChooseActivity cardPaySoftType= " + mCardPaySoftType);
        // The receiver is passed on unchanged, so whichever screen completes the payment answers
        // the original caller.
        mResultReceiver = intent.getParcelableExtra("KEY_RECEIVER");


    }

    /**
     * payType 1 opens QRPaymentActivity with the amount under longAmount. payType 0 opens
     * CardPaySoftActivity with the amount under amount, plus merchantId. Any other value returns
     * without launching anything or finishing.
     */
    private void doButtonClick(int payType)
    {
        QuaralixLogger.writeLogMessage("doButtonClick payType= " + payType);
        Intent intent;
        if(payType==1)
            {
                intent = new Intent(this, QRPaymentActivity.class);
                intent.putExtra("longAmount", mAmount);
            }
            else
            {
                if(payType!=0) return;
                intent = new Intent(this, CardPaySoftActivity.class);
                intent.putExtra("amount", mAmount);
                intent.putExtra("merchantId",mMerchantId);
            }

            // Extras shared by both targets: the receiver, the operation method, the card software
            // type, the SBP bank type and returnProcess.
            intent.putExtra("KEY_RECEIVER", mResultReceiver);
            intent.putExtra("method",mInputMethod);
            intent.putExtra("cardPaySoftType",mCardPaySoftType);
            intent.putExtra("sbpBankType",mSbpBankType);
            intent.putExtra("returnProcess",mReturnProcess);
            // SINGLE_TOP and REORDER_TO_FRONT reuse a running instance of the target rather than
            // creating another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                QuaralixLogger.writeLogMessage("doButtonClick before start activity");
            startActivity(intent);
            // Closes this chooser about three seconds after the launch. The wait runs on a
            // separate thread so the UI thread is not held, and an interrupted sleep simply closes
            // it sooner.
            new Thread(new Runnable() {
                 public void run() {
                     try {
                         Thread.sleep(3000);
                     }
                     catch (Exception e)
                     {};
                     finish();
                 }
                }).start();



    }
}
