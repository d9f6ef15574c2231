/*
 * Implements the bank-worker operations on top of the ru.inpas.opensdk ITransAPI. Each operation
 * builds an SDK request, fills amount, currency or reference fields, and hands it to doTran, which
 * calls api.doTrans and deals with a refused or failed start. The response comes back later: the
 * host feeds its activity-result arguments to getTransactionResult, which calls api.onResult and
 * turns the response into a TransactionAnswer. Overloads taking a merchant id forward to the plain
 * versions without it, and every currency code set comes from getCurrencyCode(1).
 */
package ru.quaralix.paygate.gateoperations.inpas;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.gateoperations.PartnersBankCommonInterface;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.PaymentActivityErrors;
import ru.inpas.opensdk.BaseRequest;
import ru.inpas.opensdk.CancelLastTransactionMsg;
import ru.inpas.opensdk.CancelMsg;
import ru.inpas.opensdk.CheckConnectMsg;
import ru.inpas.opensdk.CloseDayMsg;
import ru.inpas.opensdk.ITransAPI;
import ru.inpas.opensdk.LoadKeyMsg;
import ru.inpas.opensdk.PrintTransMsg;
import ru.inpas.opensdk.RefundMsg;
import ru.inpas.opensdk.SaleMsg;
import ru.inpas.opensdk.SettleMsg;
import ru.inpas.opensdk.TransAPIFactory;
import ru.inpas.opensdk.TransResponse;

public class PosDroidWorker extends AppCompatActivity implements PartnersBankCommonInterface {
    private static final int REQUEST_PERMISSIONS = 57037;
    /**
     * getTransactionResult returns an empty TransactionAnswer for this request code without asking
     * the SDK.
     */
    final public static int LOAD_PARAM_REQUEST_CODE = 57038;
    /**
     * Created once by TransAPIFactory in the constructor and shared by doTran and
     * getTransactionResult.
     */
    ITransAPI api;

    private String mCurrency;
    private Activity mActivity;

    /**
     * Only the SDK API is created here. Outcomes reach the app through getTransactionResult; only
     * an SDK exception in doTran goes to the activity's processError.
     */
    public PosDroidWorker(Activity act) {
        api = TransAPIFactory.createTransAPI(act);
        mActivity = act;
    }

    /**
     * A false return is only logged. An exception goes to the activity's processError when the
     * activity is a PaymentActivityCallback.
     */
    private void doTran(BaseRequest par) {
        // par.toLog() is evaluated before the try, so a failure there does not become a
        // processError call.
        QuaralixLogger.writeLogMessage("posdroid doTran start " + par.toLog());
        try {
            if (!api.doTrans(par))
            {
                QuaralixLogger.writeLogMessage("posdroid doTran error");
            }
        }
        catch (Exception e)
        {
            QuaralixLogger.writeLogMessage("posdroid doTran exception " + e.getMessage());
            if (mActivity instanceof PaymentActivityCallback)
                ((PaymentActivityCallback) mActivity).processError(PaymentActivityErrors.TRANSACTION_ERROR.ordinal(), "Ошибка запуска транзакции Инпас");
        }
    }

    /**
     * Maps one activity result to a TransactionAnswer. The SDK response class name picks operType:
     * for example, SaleMsg$Response sets 2 and CheckConnectMsg$Response sets 62, and any unlisted
     * class keeps the response's own getOperType(). Text, code, message and voucher number are
     * then copied from the response. Any exception in this path, including a result that is not a
     * TransResponse or a null response, yields code 1000 with an error message instead.
     */
    public TransactionAnswer getTransactionResult(int requestCode, int resultCode, Intent data)
    {
        TransactionAnswer res = new TransactionAnswer();

        if (requestCode == LOAD_PARAM_REQUEST_CODE)
            return res;
        try
        {
            TransResponse r = (TransResponse) api.onResult(requestCode, resultCode, data);
            String cname = r.getClass().getName();
            QuaralixLogger.writeLogMessage("Posdroid TransResponse responseClassName=" + cname);


            // Names are compared as binary class names, so nested response classes appear with a $
            // separator. A renamed or repackaged SDK class would fall to the getOperType() branch.
            if (cname.contentEquals("ru.inpas.opensdk.SettleMsg$Response"))
            {
                res.setOperType(5);
            }
            else if (cname.contentEquals("ru.inpas.opensdk.SaleMsg$Response"))
            {
                res.setOperType(2);
            }
            else if (cname.contentEquals("ru.inpas.opensdk.CancelMsg$Response"))
            {
                res.setOperType(3);
            }
            else if (cname.contentEquals("ru.inpas.opensdk.CancelLastTransactionMsg$Response"))
            {
                res.setOperType(7);
            }
            else if (cname.contentEquals("ru.inpas.opensdk.CloseDayMsg$Response"))
            {
                res.setOperType(6);
            }
            else if (cname.contentEquals("ru.inpas.opensdk.RefundMsg$Response"))
            {
                res.setOperType(4);
            }
            else if (cname.contentEquals("ru.inpas.opensdk.CheckConnectMsg$Response"))
            {
                res.setOperType(62);
            }
            else
                res.setOperType(r.getOperType());


            res.setText(r.getReportTextData());
            res.setCode(r.getRspCode());
            res.setMessage(r.getRspMsg());
            res.setVoucherNo(r.getVoucherNo());

            QuaralixLogger.writeLogMessage("posdroid getTransactionResult" + r.toLog());
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("posdroid getTransactionResult Exception" + e.getMessage());
            // Fields set before the exception stay in res, so operType may already be filled when
            // code is 1000.
            res.setCode(1000);
            res.setMessage("Ошибка получения результата транзакции Инпас");
        }

        return res;
    }

    @Override
    public void downloadKeys(){ doTran(new LoadKeyMsg.Request()); }

    public void downloadParams(){}

    @Override
    public void sale(long amount) { doSale(amount, "", ""); }

    /**
     * merchantId is not passed on; this behaves exactly like sale(amount).
     */
    @Override
    public void sale(long amount , final int merchantId) { sale(amount); }

    /**
     * The amount goes to the SDK unchanged; sale passes empty phone and mail strings.
     */
    public void doSale(final long amount, final String phone, final String mail) {
        SaleMsg.Request param = new SaleMsg.Request();

        param.setAmount(amount);

        // getCurrencyCode(1) falls to the default branch, so the request carries 643.
        param.setCurrencyCode(
                getCurrencyCode(
                        1)
        );

        param.setPhoneNumber(phone);
        param.setMailAddress(mail);

        doTran(param);
    }

    public void doSettlementRequest()
    {
        doTran(new SettleMsg.Request());
    }

    @Override
    public void stop()
    {
        // Only logs; no request is sent to the SDK.
        QuaralixLogger.writeLogMessage("posdroidworker stop");
    }

    @Override
    public void printLastReceipt()
    {
        // печать последней транзакции
        PrintTransMsg.Request param = new PrintTransMsg.Request();

        QuaralixLogger.writeLogMessage(String.format("posdroidworker printLastReceipt"));

        doTran(param);
    }

    @Override
    public void printReceiptCopy(String voucherNo) {
        QuaralixLogger.writeLogMessage(String.format("posdroidworker printReceiptCopy voucherNo=[%s]" , voucherNo));

        PrintTransMsg.Request param = new PrintTransMsg.Request();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric voucherNo. This
        // happens before doTran, so the exception reaches the caller instead of processError.
        param.setReceiptNo(Integer.valueOf(voucherNo));

        doTran(param);
    }

    @Override
    public void printLastReceipt(final int merchantId) {

        QuaralixLogger.writeLogMessage(String.format("posdroidworker printLastReceipt merchantId=[%d]" , merchantId));

        printLastReceipt();
    }

    @Override
    public void printReceiptCopy(String voucherNo, final int merchantId)
    {
        QuaralixLogger.writeLogMessage(String.format("posdroidworker printLastReceipt voucherNo=[%s] merchantId=[%d]" , voucherNo , merchantId));

        printReceiptCopy(voucherNo);
    }

    @Override
    public void doTestConnection()
    {
        doCheckConnectionTransaction();
    }

    /**
     * Not part of PartnersBankCommonInterface, so it is reachable only through a PosDroidWorker
     * reference; doCloseDayTransaction is the same.
     */
    public void doCancelLastTransaction()
    {
        doTran(new CancelLastTransactionMsg.Request());
    }

    public void doCheckConnectionTransaction()
    {
        doTran(new CheckConnectMsg.Request());
    }

    public void doCloseDayTransaction()
    {
        doTran(new CloseDayMsg.Request());
    }

    /**
     * Numeric ISO 4217 codes. Any argument other than 2, 3 or 4, including the 1 every caller
     * passes, gives 643.
     */
    private String getCurrencyCode(int curCode){
        String result;
        switch (curCode){
            case 2: result = "840";  break; //доллары
            case 3: result = "978";  break; //евро
            case 4: result = "398";  break; //тенге
            default: result = "643"; break; //рубли
        }
        return result;
    }

    @Override
    public void doSettlementRequest(final int merchantId)
    {
        // Sends the same SettleMsg request as doSettlementRequest(); merchantId is not used.
        doTran(new SettleMsg.Request());
    }

    @Override
    public void processMerchantSBPRefund(long amount, String customerRRN, String abRussiaTransactionId, short merchantIndex)
    {

    }

    @Override
    public void refund(String RRN , long amount)
    {
        // Delegates with an empty auth code.
        refund(RRN , amount , "");
    }

    @Override
    public void refund(String RRN , long amount , String authCode)
    {
        // The one amount is sent both as the refund amount and as the original payment amount, so
        // both fields always match.
        RefundMsg.Request param = new RefundMsg.Request();
        param.setAmount(amount);                           //Сумма в минимальных единицах (ст.)
        param.setOrgAmount(amount);                        //Сумма платежа по RRN
        param.setCurrency(
            getCurrencyCode(
                1
            ));
        param.setOrgRefNo(RRN);                         //RRN отменяемой транзакции
        param.setAuthCode(authCode);

        doTran(param);
    }

    @Override
    public void refund(String RRN , long amount , int merchantId)
    {
        // Drops merchantId, so the refund reaches the SDK with an empty auth code.
        refund(RRN , amount);
    }

    @Override
    public void refund(String RRN , String authCode , long amount , int merchantId)
    {
        // Reorders the arguments into refund(RRN, amount, authCode) and drops merchantId.
        refund(RRN , amount , authCode);
    }


    @Override
    public void refund(String RRN, String transactionId, long amount)
    {
        // Same request as the auth-code refund, but carrying a transaction id and no auth code.
        RefundMsg.Request param = new RefundMsg.Request();
        param.setAmount(amount);
        param.setOrgAmount(amount);
        param.setCurrency(getCurrencyCode(1));
        param.setOrgRefNo(RRN);
        param.setTransactionId(transactionId);

        doTran(param);
    }

    @Override
    public void cancelPayment(String RRN)
    {
        // тут возврат по номеру чека
        CancelMsg.Request param = new CancelMsg.Request();
        // The RRN argument is parsed as an integer voucher number. A non-numeric value throws
        // before doTran and reaches the caller.
        param.setVoucherNo(Integer.valueOf(RRN));

        doTran(param);
    }

    @Override
    public void cancelPayment(String RRN, int merchantId)
    {
        cancelPayment(RRN);
    }

    // вернуть на сумму
    @Override
    public void cancelPaymentPartial(String voucherNo , long amount)
    {
        // тут возврат по номеру чека
        CancelMsg.Request param = new CancelMsg.Request();
        // Uses the same voucher parsing as cancelPayment and differs from it only by also setting
        // amount.
        param.setVoucherNo(Integer.valueOf(voucherNo));
        param.setAmount(amount);

        doTran(param);
    }

    @Override
    public void cancelPaymentPartial(String RRN , long amount , int merchantId)
    {
        // merchantId is dropped.
        cancelPaymentPartial(RRN , amount);
    }

    @Override
    public void doAbortRequest()
    {
    }

    @Override
    public void doFinalizeTransaction(final int merchantId)
    {

    }

    @Override
    public void doSBPPayment(long amount, String Memo, short MerchantIndex)
    {

    }

    @Override
    public void doDetailReport(final int merchantId)
    {

    }

    @Override
    public void doShortReport(final int merchantId)
    {

    }
}
