/*
 * Drives SBP QR payments and merchant refunds through a Lan4GateWorker built in the constructor.
 * Each process method cancels the previously started AsyncTask and starts a new one. It passes the
 * operation name followed by its arguments as strings, and doInBackground dispatches on that name.
 * Registration converts the amount text to minor units and takes the merchant id either from the
 * argument or from the "settings" preferences. Status and refund-status requests reach the task
 * but do nothing there. The task always returns null.
 */
package ru.quaralix.paygate.sbp.ixvezo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.gateoperations.PartnersBankCommonInterface;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.lan4gate.Lan4GateWorker;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.BasicSBPWorker;

public class SBPIxvezo extends BasicSBPWorker {
    /**
     * Receives every payment, refund, stop and abort call this class makes.
     */
    PartnersBankCommonInterface lan4GateWorker = null;

    private Context mContext;
    /**
     * Only the most recently started task is kept, so cancelAsync can reach no earlier one.
     */
    private AsyncIxvezoSBPRequest lastAsyncRequest = null;

    public SBPIxvezo(Activity actContext, PaymentActivityCallback callBack) {
        this.mContext = actContext;
        lan4GateWorker = new Lan4GateWorker(actContext, callBack, "12345", 1);
    }


    private AsyncIxvezoSBPRequest setLastAsyncRequest(AsyncIxvezoSBPRequest asyncRequest) {
        // Cancelling before storing keeps at most one tracked task: starting any operation cancels
        // the one before it.
        cancelAsync();
        this.lastAsyncRequest = asyncRequest;
        return asyncRequest;
    }

    // Отмена ожидающей AsyncTask
    @Override
    public void cancelAsync() {
        QuaralixLogger.writeLogMessage("AsyncIxvezoSBPRequest Отмена асинхронной задачи");
        if(lastAsyncRequest != null) {
            // cancel(true) lets AsyncTask interrupt the worker thread if doInBackground is already
            // running.
            lastAsyncRequest.cancel(true);
        }
    }

    @Override
    public void closeWorker() {
        QuaralixLogger.writeLogMessage("AsyncIxvezoSBPRequest Отмена lan4GateWorker");
        if(lan4GateWorker != null) {
            lan4GateWorker.stop();
        }
    }

    // Отмена ожидающего запроса
    @Override
    public void doAbortRequest() {
        QuaralixLogger.writeLogMessage("doAbortRequest Отмена lan4GateWorker");
        if (null != lan4GateWorker) {
            lan4GateWorker.doAbortRequest();
        }
    }

    @Override
    public boolean processQRCodeRegistration( String amount, String paymentPurpose) {
        // Запускаем AsyncTask, он уже запустит задачи от имени gate
        try {
            QuaralixLogger.writeLogMessage("processQRCodeRegistration context="+mContext +" paymentPurpose="+paymentPurpose);
            AsyncIxvezoSBPRequest asyncTask = setLastAsyncRequest(new AsyncIxvezoSBPRequest());
            // The catch covers only creating and starting the task, because the gate call runs
            // later on a background thread. callback must be registered first, since the catch
            // calls it.
            asyncTask.execute("register", amount, paymentPurpose);
            return true;
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("Ошибка processQRCodeRegistration "+e.getMessage());
            callback.onTransactionsError(1, "Ошибка регистрации QR кода");
            return false;
        }
    }

    @Override
    public boolean processQRCodeRegistrationWithMerchantId(String amount, String paymentPurpose, int merchantId) {
        // Запускаем AsyncTask, он уже запустит задачи от имени gate
        try {
            // The task uses this merchantId instead of the one stored in preferences.
            QuaralixLogger.writeLogMessage(String.format("processQRCodeRegistrationWithMerchantId  paymentPurpose=[%s] amount=[%s] merchantId=[%d]", paymentPurpose, amount, merchantId));

            // Запускаем AsyncTask, он уже запустит задачи от имени gate
            AsyncIxvezoSBPRequest asyncTask = setLastAsyncRequest(new AsyncIxvezoSBPRequest());
            // The merchant id travels as a fourth string because every AsyncTask parameter is a
            // String. Its presence makes doInBackground use it instead of the stored id.
            asyncTask.execute("register", amount, paymentPurpose, String.valueOf(merchantId));
            return true;
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("Ошибка processQRCodeRegistration "+e.getMessage());
            callback.onTransactionsError(1, "Ошибка регистрации QR кода");
            return false;
        }
    }

    @Override
    public boolean processQRCodeCheckStatus(String qrcId) {
        // Запускаем AsyncTask, он уже запустит задачи от имени gate
        try {
            QuaralixLogger.writeLogMessage("processQRCodeCheckStatus");
            AsyncIxvezoSBPRequest asyncTask = setLastAsyncRequest(new AsyncIxvezoSBPRequest());
            asyncTask.execute("status", qrcId);
            return true;
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("Ошибка processQRCodeCheckStatus "+e.getMessage());
            callback.onTransactionsError(2, "Ошибка при проверке статуса QR кода");
            return false;
        }
    }

    @Override
    public boolean processMerchantRefund(long amount, String TID, String qrcId) {
        try {
            QuaralixLogger.writeLogMessage(String.format("processMerchantRefund TID=[%s] qrcId=[%s]",TID, qrcId));
            AsyncIxvezoSBPRequest asyncTask = setLastAsyncRequest(new AsyncIxvezoSBPRequest());
            // The amount goes through as text and is turned back into the same long with
            // Long.valueOf in doInBackground.
            asyncTask.execute("merchantRefund", String.valueOf(amount), TID, qrcId);

            return true;
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("Ошибка processMerchantRefund "+e.getMessage());
            callback.onTransactionsError(3, "Ошибка при отмене оплаты QR кода");
            return false;
        }
    }

    public boolean processMerchantRefundStatus(String amount, String fidt, String TID) {
        try {
            QuaralixLogger.writeLogMessage("processMerchantRefundStatus");
            AsyncIxvezoSBPRequest asyncTask = setLastAsyncRequest(new AsyncIxvezoSBPRequest());
            // The task's merchantRefundStatus branch is empty, so this call cancels any previous
            // task and starts one that performs no gate call.
            asyncTask.execute("merchantRefundStatus", amount, fidt, TID);

            return true;
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("Ошибка merchantRefundStatus "+e.getMessage());
            callback.onTransactionsError(3, "Ошибка при опросе статуса merchant refund");
            return false;
        }

    }

    // Переводит сумму вида "12,3" / "12.34" / "12" в копейки
    private long getLongAmountFromString(String amount) {
        String intPart = "", decimalPart = "00";
        if(amount.contains(",")) {
            String[] arr = amount.split(",");
            intPart = arr[0];
            decimalPart = arr[1].length() > 1 ? arr[1] : arr[1] + "0";
        } else if(amount.contains(".")) {
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches any character.
            String[] arr = amount.split("\\.");
            intPart = arr[0];
            decimalPart = arr[1].length() > 1 ? arr[1] : arr[1] + "0";
        } else {
            intPart = amount;
            decimalPart = "00";
        }

        return Long.valueOf(intPart + decimalPart);
    }


    private String doMerchantRefundStatusResult(String fidt, String TID, String amount) {
        return null;
    }

    public String getQRPaymentStatusResult(String qrcId, Context context) {
        return null;
    }

    class AsyncIxvezoSBPRequest extends AsyncTask <String, String, AsyncTransactionAnswer> {

        @Override
        protected AsyncTransactionAnswer doInBackground(String... arg) {
            QuaralixLogger.writeLogMessage("AsyncIxvezoSBPRequest transaction type=" + arg[0]);
            SharedPreferences preferences = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
            // A missing setting yields -1, and the cast to short keeps only the low 16 bits of the
            // stored int.
            short ixvezoSBPMerchantId = (short) preferences.getInt("ixvezoSBPMerchantId", -1);

            // Dispatches on the operation name in arg[0]; a name that matches no branch falls
            // through to return null. Register converts arg[1] with getLongAmountFromString. If a
            // fourth argument is present, it is parsed with Integer.parseInt and narrowed to
            // short, so 40000 becomes -25536.
            if (arg[0].equals("status")) {
                // Проверка статуса здесь не выполняется
            } else if (arg[0].equals("register")) {
                // Argument layout: for register, amount text, purpose, then an optional merchant
                // id that replaces the stored one; for merchantRefund, minor-unit amount, TID, then
                // qrcId.
                lan4GateWorker.doSBPPayment(getLongAmountFromString(arg[1]), arg[2], arg.length > 3 ? (short) Integer.parseInt(arg[3]) : ixvezoSBPMerchantId);
            } else if (arg[0].equals("merchantRefund")) {
                // Refunds always use the merchant id from preferences. arg[1] already holds the
                // amount in minor units.
                lan4GateWorker.processMerchantSBPRefund(Long.valueOf(arg[1]), arg[2], arg[3], ixvezoSBPMerchantId);

            } else if (arg[0].equals("merchantRefundStatus")) {
                // Статус возврата здесь не запрашивается
            }
            // Every branch ends here, so onPostExecute always receives null and this task hands no
            // AsyncTransactionAnswer to the callback.
            return null;
        }

        @Override
        protected void onPostExecute(AsyncTransactionAnswer result) {
            super.onPostExecute(result);

            QuaralixLogger.writeLogMessage("AsyncIxvezoSBPRequest onPostExecute");
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread and forwards only the first progress value as a status
            // message.
            callback.onStatusMessage(progress[0]);
        }
    }

}
