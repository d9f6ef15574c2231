/*
 * Wraps one SBP bank worker chosen by bankType and forwards QR registration, status reads,
 * refunds, aborts and shutdown to it. The constructor builds an SBPABRussia, SBPRaiffeisen or
 * SBPIxvezo worker and registers both callbacks on it. With any other bankType no worker exists,
 * and every later call does nothing. Ixvezo differs in two places: registration reads a merchant
 * id from preferences, and only it receives refunds. After stop the worker is gone, so a new
 * QRWorker is needed to continue.
 */
package ru.quaralix.paygate.gateoperations;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.sbp.abrussia.protocol.SBPABRussia;
import ru.quaralix.paygate.sbp.common.BasicSBPWorker;
import ru.quaralix.paygate.sbp.common.Callback;
import ru.quaralix.paygate.sbp.ixvezo.SBPIxvezo;
import ru.quaralix.paygate.sbp.raiffeisen.protocol.SBPRaiffeisen;

public class QRWorker
{
    Callback callback;
    PaymentActivityCallback anotherCallback;

    private int bankType = -1;
    private Context mContext;

    BasicSBPWorker transactionWorker;

    public QRWorker(Callback callbackListener, int bankType, Activity context, PaymentActivityCallback pcallback)
    {
        this.callback = callbackListener;
        this.anotherCallback = pcallback;
        this.bankType = bankType;
        mContext = context;

        // bankType is compared with the SBPBankTypes codes, so 0, 1 and 2 select a worker. 3
        // (None) or -1 reaches the early return before any callback is registered.
        if (bankType == SBPBankTypes.ABRussia.getValue())
            transactionWorker = new SBPABRussia(context);
        else if (bankType == SBPBankTypes.Raiffeisen.getValue())
            transactionWorker = new SBPRaiffeisen();
        else if (bankType == SBPBankTypes.Ixvezo.getValue())
            transactionWorker = new SBPIxvezo(context , pcallback);
        else
            return;

        transactionWorker.registerCallBack(callbackListener);

        // Ixvezo already got pcallback through its constructor; here it is registered again on the
        // worker, for every bank type, when it is present.
        if (pcallback != null)
            transactionWorker.registerAnotherCallBack(pcallback);
    }

    public void registerQR(String sum, String paymentPurpose)
    {
        QuaralixLogger.writeLogMessage("QRWorker registerQR entry");

        if (transactionWorker == null)
            return;
        if (bankType == SBPBankTypes.Ixvezo.getValue())
        {
            // Ixvezo needs a merchant id from the "settings" preferences. -1 is passed when none
            // is stored.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
            int merchantId = sharedPreferences.getInt("ixvezoSBPMerchantId" , -1);

            transactionWorker.processQRCodeRegistrationWithMerchantId(sum, paymentPurpose, merchantId);
        }
        else
            transactionWorker.processQRCodeRegistration(sum, paymentPurpose);
    }

    public void readQRStatus(String qrcId)
    {
        if (transactionWorker != null)
            transactionWorker.processQRCodeCheckStatus(qrcId);
    }

    /**
     * Cancels, then closes, then drops the worker. With the field null, every method of this class
     * returns without effect, and a second stop does nothing.
     */
    public void stop()
    {
        if (transactionWorker != null)
        {
            QuaralixLogger.writeLogMessage("QRWorker stop entry");
            transactionWorker.cancelAsync();
            transactionWorker.closeWorker();
            transactionWorker = null;
        }
    }

    public void doAbortRequest()
    {
        if (transactionWorker != null)
        {
            QuaralixLogger.writeLogMessage("QRWorker doAbortRequest");
            transactionWorker.doAbortRequest();
        }
    }

    public void doSBPRefund(long amount, String sbpRN , String sbpReqId)
    {
        // Logs the arguments even when no worker exists.
        QuaralixLogger.writeLogMessage(String.format("QRWorker doSBPRefund entry amount=[%d] sbpRN=[%s] sbpReqId=[%s]",  amount, sbpRN , sbpReqId));

        if (transactionWorker != null)
        {
            QuaralixLogger.writeLogMessage("QRWorker doSBPRefund");

            // Only Ixvezo workers perform refunds here. For other bank types the call just logs.
            if (bankType == SBPBankTypes.Ixvezo.getValue())
                transactionWorker.processMerchantRefund(amount , sbpRN, sbpReqId);
        }
    }
}
