/*
 * Registers dynamic SBP QR codes with Raiffeisen, polls their payment status, sends refunds and
 * reads refund status. Each public entry point starts an AsyncRaiffeisenSBPRequest with a command
 * string. Its doInBackground dispatches to a synchronous worker method on the background thread.
 * That method reports text through ProgressCallback and returns an AsyncTransactionAnswer or null,
 * and onPostExecute passes the answer or error code 0 to the inherited callback. Register and
 * status tasks are tracked in lastAsyncRequest, so starting one cancels the previous one; refund
 * tasks are not tracked. Each worker builds its own client from freshly loaded settings.
 */
package ru.quaralix.paygate.sbp.raiffeisen.protocol;

import android.os.AsyncTask;

import java.io.IOException;
import java.math.BigDecimal;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.configs.RaiffeisenSBPConfig;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.sbp.abrussia.Common;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.BasicSBPWorker;
import ru.quaralix.paygate.sbp.common.ProgressCallback;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.client.SbpClient;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.exception.ContractViolationException;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.exception.SbpException;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in.PaymentInfo;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in.QRUrl;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in.RefundStatus;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.QR;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.QRDynamic;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.QRId;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.RefundId;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out.RefundInfo;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.util.QRUtil;
import ru.quaralix.paygate.services.App;

/**
 * Every result, error and status message produced here goes to the inherited callback field. The
 * public process methods only start background work and return at once.
 */
public class SBPRaiffeisen extends BasicSBPWorker {



    /**
     * Holds the most recent register or status task. Refund tasks are never stored here, so
     * cancelAsync cannot reach them.
     */
    private AsyncRaiffeisenSBPRequest lastAsyncRequest = null;


    @Override
    public void cancelAsync()
    {
        QuaralixLogger.writeLogMessage("Отмена асинхронной задачи");
        // cancel(false) does not interrupt the worker thread. A status poll stops only when its
        // loop next checks isCancelled, and a registration request already sent runs to its end. A
        // cancelled AsyncTask does not run onPostExecute, so the callback then gets neither a
        // result nor an error.
        if(lastAsyncRequest!=null)
            lastAsyncRequest.cancel(false);
    }

    /**
     * Credentials and the server address are read from the settings each time a client is made;
     * with no address set, the bank's test address is used.
     */
    private static SbpClient newSbpClient() {
        // Settings are reloaded on every call, so values changed between operations apply to the
        // next request.
        RaiffeisenSBPConfig.load(App.getInstance());
        String url = RaiffeisenSBPConfig.serverUrl.isEmpty() ? SbpClient.TEST_URL : RaiffeisenSBPConfig.serverUrl;
        return new SbpClient(url, RaiffeisenSBPConfig.sbpMerchantId, RaiffeisenSBPConfig.secretKey);
    }

    private AsyncRaiffeisenSBPRequest setLastAsyncRequest(AsyncRaiffeisenSBPRequest request)
    {
        //отменяем прошлую задачу
        cancelAsync();
        // Cancelling before replacing keeps at most one tracked task. The previous task may still
        // be finishing its current step, because cancellation is not forced.
        lastAsyncRequest = request;
        return request;
    }

    @Override
    public boolean processQRCodeRegistration(String amountStr,String payDetails)
    {
        // Returns true once the task has started, not once the QR is registered; the outcome
        // arrives later through callback. Error code 1 is reported only if starting the task
        // throws.
        try {
            QuaralixLogger.writeLogMessage("RaiffeisenTransactions processQRCodeRegistration");
            AsyncRaiffeisenSBPRequest raiffeisenSBPRequest = setLastAsyncRequest(new AsyncRaiffeisenSBPRequest());
            // Arguments are positional: doInBackground reads the amount as arg[1] and the details
            // as arg[2].
            raiffeisenSBPRequest.execute("register",amountStr,payDetails);
        }
        catch (Exception ex)
        {
            QuaralixLogger.writeLogMessage("RaiffeisenTransactions Ошибка processQRCodeRegistration "+ex.getMessage());
            callback.onTransactionsError(1,"Ошибка регистрации QR кода");
            return false;
        }

        return true;
    }

    @Override
    public boolean processQRCodeRegistrationWithMerchantId(String amountStr, String payDetails, int merchantId) {
        // merchantId is not used, so this behaves exactly like a plain registration.
        return this.processQRCodeRegistration(amountStr,payDetails);
    }

    @Override
    public boolean processQRCodeCheckStatus(String qrId)
    {
        try {
            QuaralixLogger.writeLogMessage("raiffeisen transactions processQRCodeCheckStatus");
            AsyncRaiffeisenSBPRequest raiffeisenSBPRequest = setLastAsyncRequest(new AsyncRaiffeisenSBPRequest());
            // Starting a status poll cancels any pending registration or earlier poll through
            // setLastAsyncRequest.
            raiffeisenSBPRequest.execute("status",qrId);
        }
        catch (Exception ex)
        {
            QuaralixLogger.writeLogMessage("raiffeisen transactions. Ошибка processQRCodeCheckStatus "+ex.getMessage());
            callback.onTransactionsError(2,"Ошибка при проверке статуса QR кода");
            return false;
        }

        return true;
    }

    public boolean processMerchantRefund(String amount, String QRId)
    {
        try {
            QuaralixLogger.writeLogMessage("processMerchantRefund");
            // Created without setLastAsyncRequest, so a refund neither cancels the tracked task
            // nor can be cancelled by cancelAsync.
            AsyncRaiffeisenSBPRequest raiffeisenSBPRequest = new AsyncRaiffeisenSBPRequest();
            raiffeisenSBPRequest.execute("merchantRefund",amount,QRId);
        }
        catch (Exception ex)
        {
            QuaralixLogger.writeLogMessage("Ошибка processMerchantRefund "+ex.getMessage());
            callback.onTransactionsError(3,"Ошибка при отмене оплаты QR кода");
            return false;
        }

        return true;
    }

    public boolean processMerchantRefundStatus(String amount, String FIDT, String TID)
    {
        try {
            QuaralixLogger.writeLogMessage("processMerchantRefundStatus");
            AsyncRaiffeisenSBPRequest raiffeisenSBPRequest = new AsyncRaiffeisenSBPRequest();
            // For this command doInBackground reads only arg[3], which is TID. amount and FIDT are
            // passed along but not used there.
            raiffeisenSBPRequest.execute("merchantRefundStatus",amount,FIDT,TID);

        }
        catch (Exception ex)
        {
            QuaralixLogger.writeLogMessage("Ошибка merchantRefundStatus "+ex.getMessage());
            callback.onTransactionsError(3,"Ошибка при опросе статуса merchant refund");
            return false;
        }

        return true;
    }




    /**
     * Despite its name, this sends a refund. It calls refundPayment for amount against FIDT under
     * a freshly generated order number, then uses that number as the refund id to read the status.
     * While the status is IN_PROGRESS it polls every 5 s for up to 3 minutes. It returns an answer
     * built with 2 holding the final status, or null on timeout. An exception thrown after the
     * answer is built still returns that answer, with no final status set.
     */
    private AsyncTransactionAnswer getMerchantRefundStatusResult(String amount, String FIDT, ProgressCallback callback)
    {
        SbpClient sbp = null;
        AsyncTransactionAnswer result=null;

        try {
            // Тестовый режим - SbpClient.TEST_URL
            sbp = newSbpClient();


            // new BigDecimal throws NumberFormatException on text that is not a decimal number.
            // The catch below turns that into a null result.
            BigDecimal refundAm = new BigDecimal(amount);

            // The same generated number becomes the refund's order number and, below, its
            // RefundId, which is how the status lookups find this refund.
            String orderNumber = QRUtil.generateOrderNumber();


            // Создаем класс параметров платежа (возврата)
            RefundInfo refundInfo = new RefundInfo(refundAm, FIDT, orderNumber, "", -1L);

            // Выполняем запрос
            RefundStatus refundResponse = sbp.refundPayment(refundInfo);

            QuaralixLogger.writeLogMessage("received refundPayment "+refundResponse.toString());
            if(refundResponse!=null) {
                result = new AsyncTransactionAnswer(2);
                callback.onProgressCallBack("Получен ответ на запрос статуса возврата " + refundResponse.getRefundStatus());
                RefundId refundId = new RefundId(orderNumber);

                // The first status read happens at once. Only IN_PROGRESS enters the polling loop;
                // any other value is returned as it is.
                String refundStatus = sbp.getRefundInfo(refundId).getRefundStatus();

                // The timer starts before the first sleep, so the 180,000 ms limit covers the
                // whole loop. With 5 s sleeps, the check after the 36th poll sees 180 s plus
                // request time, which exceeds the limit.
                long started_ms = System.currentTimeMillis();
                if (refundStatus.equals("IN_PROGRESS")) {

                    int loopNumber = 0;
                    while (true)
                    {
                        loopNumber++;
                        callback.onProgressCallBack("Выполняется запрос статуса возврата "+loopNumber);
                        Thread.sleep(1000*5);
                        // Запрашиваем информацию
                        // Получение информации (деталей возврата) осуществляется посредством вызова метода getRefundInfo
                        RefundStatus refundStatusDetails = sbp.getRefundInfo(refundId);
                        refundStatus = refundStatusDetails.getRefundStatus();
                        QuaralixLogger.writeLogMessage("received Refund "+refundStatusDetails.toString());

                        // Only COMPLETED and DECLINED end the loop. Any other status, including an
                        // unexpected one, keeps polling until the timeout, and cancellation is not
                        // checked here.
                        if(refundStatus.equals("COMPLETED") || refundStatus.equals("DECLINED"))
                        {
                            callback.onProgressCallBack("Запрос статуса оплаты завершен. Статус "+refundStatus);
                            result.setStatus(refundStatus);
                            break;
                        }

                        if(System.currentTimeMillis() - started_ms>60*3*1000)
                        {
                            callback.onProgressCallBack("Время ожидания запроса статуса оплаты превышено.");
                            // A timeout returns null, which onPostExecute reports as error code 0
                            // rather than as a status.
                            result=null;
                            break;
                        }
                    }
                }
                else
                {
                    result.setStatus(refundStatus);
                    callback.onProgressCallBack("Запрос статуса оплаты завершен. Статус "+refundStatus);
                }
            }


        }
        catch (Exception ex)
        {
            callback.onProgressCallBack("Запрос статуса возврата платежа завершен с ошибкой. "+ex.getMessage());
            QuaralixLogger.writeLogMessage("ошибка getMerchantRefundStatusResult "+ex.getMessage());
            ex.printStackTrace();
        }
        // Closing runs on both the success and the failure path. Errors from close are ignored, so
        // they cannot replace the result.
        if(sbp!=null){
            try {sbp.close();} catch (Exception ex){}
        }

        return result;
    }

    /**
     * Один запрос статуса возврата по его refundId
     */
    private AsyncTransactionAnswer getRefundStatusResult(String refundId, ProgressCallback callback)
    {
        AsyncTransactionAnswer result = null;
        try {
            // Any failure, including a null response from getRefundInfo, is caught and leaves
            // result null. That null reaches the callback as error code 0.
            String refundStatus = newSbpClient().getRefundInfo(new RefundId(refundId)).getRefundStatus();
            callback.onProgressCallBack("Запрос статуса возврата завершен. Статус "+refundStatus);
            result = new AsyncTransactionAnswer(2);
            result.setStatus(refundStatus);
        }
        catch (Exception ex)
        {
            callback.onProgressCallBack("Запрос статуса возврата платежа завершен с ошибкой. "+ex.getMessage());
            QuaralixLogger.writeLogMessage("ошибка getRefundStatusResult "+ex.getMessage());
        }
        return result;
    }

    /**
     * Опрос статуса платежа до получения SUCCESS/DECLINED, отмены или истечения времени ожидания
     */
    private AsyncTransactionAnswer getQRPaymentStatusResult(String qrId, AsyncRaiffeisenSBPRequest callback)
    {
        SbpClient sbp = null;
        AsyncTransactionAnswer result = null;
        try {
            // Тестовый режим - SbpClient.TEST_URL
            sbp = newSbpClient();

            QRId qrIdObj = new QRId(qrId);

            // Запрашиваем информацию
            // Получение информации (деталей транзакции) осуществляется посредством вызова метода getPaymentInfo
            PaymentInfo paymentInfo = sbp.getPaymentInfo(qrIdObj);
            QuaralixLogger.writeLogMessage("received paymentinfo "+paymentInfo.toString());
            if(paymentInfo!=null) {
                result = new AsyncTransactionAnswer(2);
                // Every answer built here carries the QR id. The order is set as TID only when
                // polling ends in SUCCESS or DECLINED, so a status that is already final on the
                // first read returns without a TID.
                result.setQrcId(qrId);
                String qrStatus = paymentInfo.getPaymentStatus();

                callback.onProgressCallBack("Получен ответ на запрос статуса "+qrStatus);

                // Если оплата не выполнена, выполняем запрос в цикле

                long started_ms = System.currentTimeMillis();
                // NO_INFO and IN_PROGRESS are the only first statuses that start polling; any
                // other first status is returned at once.
                if (qrStatus.equals("NO_INFO") || qrStatus.equals("IN_PROGRESS")) {
                    int loopNumber = 0;
                    while (true)
                    {
                        // Checked at the top of each pass, so after cancelAsync the loop ends
                        // within one 5 s sleep plus one request. The null result is never
                        // delivered, because a cancelled task skips onPostExecute.
                        if(callback.isCancelled())
                        {
                            //прервали процесс ожидания ответа от эквайринга
                            QuaralixLogger.writeLogMessage("Отмена ожидания статуса оплаты");
                            callback.onProgressCallBack("Отмена ожидания статуса оплаты");
                            result=null;
                            break;
                        }
                        loopNumber++;
                        // Remaining seconds use integer division: with 12,400 ms elapsed, (180000
                        // - 12400) / 1000 gives 167 s.
                        callback.onProgressCallBack("Выполняется запрос статуса "+loopNumber+". Осталось "+(  (3*60*1000 - ( System.currentTimeMillis() - started_ms))/1000)+" с");
                        Thread.sleep(5000);
                        // Запрашиваем информацию
                        // Получение информации (деталей транзакции) осуществляется посредством вызова метода getPaymentInfo
                        PaymentInfo paymentStatusDetails = sbp.getPaymentInfo(qrIdObj);
                        String status = paymentStatusDetails.getPaymentStatus();
                        QuaralixLogger.writeLogMessage("received LOOP paymentinfo "+paymentStatusDetails.toString());
                        // Only SUCCESS and DECLINED end the loop with a status. NO_INFO,
                        // IN_PROGRESS or any other value keeps polling until the timeout or a
                        // cancel.
                        if(status.equals("SUCCESS") || status.equals("DECLINED"))
                        {
                            callback.onProgressCallBack("Запрос статуса оплаты завершен. Статус "+status);
                            result.setTID(paymentStatusDetails.getOrder());
                            result.setStatus(status);


                            break;
                        }

                        // This uses the same 3-minute limit as the refund poll. Timing out returns
                        // null instead of the last status seen.
                        if(System.currentTimeMillis() - started_ms>60*3*1000)
                        {
                            callback.onProgressCallBack("Время ожидания запроса статуса оплаты превышено.");
                            result=null;
                            break;
                        }
                    }
                }
                else
                {
                    callback.onProgressCallBack("Запрос статуса оплаты завершен. Статус "+qrStatus);
                    result.setStatus(qrStatus);
                }
            }


        }
        catch (Exception ex)
        {
            callback.onProgressCallBack("Запрос статуса оплаты завершен с ошибкой. "+ex.getMessage());
            QuaralixLogger.writeLogMessage("ошибка getQRPaymentStatusResult "+ex.getMessage());
            ex.printStackTrace();
        }
        if(sbp!=null){
            try {sbp.close();} catch (Exception ex){}
        }

        return result;
    }


    /**
     * Runs synchronously on the task's background thread and creates a dynamic QR for amount under
     * a new order number. It returns an answer built with 1, holding the payload and the QR id
     * with status IN_PROGRESS. On any failure it returns null, because every catch below only
     * logs.
     */
    AsyncTransactionAnswer getRaiffeisenQRRegistrationResponse(String amount, String payDetails)
    {
        SbpClient sbp = null;
        AsyncTransactionAnswer answer = null;
        try {

            // Тестовый режим - SbpClient.TEST_URL
            sbp = newSbpClient();

            // A non-numeric amount throws NumberFormatException here, which the final catch
            // handles.
            BigDecimal merchQrAmount = new BigDecimal(amount);

            String orderNumber = QRUtil.generateOrderNumber();
            QR qr = new QRDynamic(orderNumber, merchQrAmount);

            // Заполняем дополнительные поля
            String additionalInfo = "Доп информация";
            // An empty payDetails falls back to a fixed purpose text. A null payDetails throws
            // here and ends in the final catch with a null answer.
            String paymentDetails = payDetails.isEmpty() ? "Назначение платежа" : payDetails;
            qr.setAdditionalInfo(additionalInfo);
            qr.setPaymentDetails(paymentDetails);

            // Устанавливаем срок действия QR
            qr.setQrExpirationDate(Common.getExpirationDate(1,SBPBankTypes.Raiffeisen.getValue()));

            // Выполняем запрос
            QRUrl qrCode = sbp.registerQR(qr);

            // The answer is built only after registerQR returns, so any failure before this point
            // leaves answer null.
            answer= new AsyncTransactionAnswer(1);
            answer.setPayLoad(qrCode.getPayload());
            answer.setQrcId(qrCode.getQrId());
            answer.setStatus("IN_PROGRESS");

            sbp.close();

        }
        catch (IOException e) {
            // The catches differ only in what they log. None of them sets answer, so every failure
            // ends as error code 0 in onPostExecute.
            QuaralixLogger.writeLogMessage("Ошибка networkException "+ e.getMessage());
        } catch (SbpException e) {
            QuaralixLogger.writeLogMessage("Ошибка SbpException "+e.getCode()+" "+ e.getMessage());
        } catch (ContractViolationException e) {
            QuaralixLogger.writeLogMessage("Ошибка ContractViolationException "+
                    e.getHttpCode()+" "+
                    e.getMessage() );
        }
        catch (Exception e)
        {
            QuaralixLogger.writeLogMessage("got exception "+e.getMessage());
        }

        if (sbp!=null) {
            try {
                sbp.close();
            } catch (Exception ignore){}
        }


        return answer;
    }


    /**
     * A non-static inner task: it reads the outer callback and calls the outer worker methods from
     * doInBackground. It also acts as their ProgressCallback, so their text reaches the UI thread
     * through publishProgress.
     */
    class AsyncRaiffeisenSBPRequest extends AsyncTask<String, String, AsyncTransactionAnswer> implements ProgressCallback{


        @Override
        protected void onPostExecute(AsyncTransactionAnswer result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread. A null answer becomes error code 0, whatever
            // caused it: a failure, a timeout or an unknown command.
            if(result!=null)
                callback.onTransactionsCallBack(result);
            else
                callback.onTransactionsError(0,"Возвращен пустой ответ от сервера");

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only the first string of each progress batch is shown, so any extra messages passed
            // to onProgressCallBack are dropped.
            callback.onStatusMessage(values[0]);

        }

        @Override
        protected AsyncTransactionAnswer doInBackground(String... arg) {
            publishProgress("Запрос QR...");
            // arg[0] selects the operation. The remaining args are positional: the amount then the
            // payment details for register, the QR id for status, the amount then the QR id for
            // merchantRefund, and the amount, order and refund id for merchantRefundStatus. Any
            // other command returns null.
            switch (arg[0])
            {
                case "register": //регистрируем QR код


                    publishProgress("Выполнение регистрации QR кода.");
                    return getRaiffeisenQRRegistrationResponse(arg[1],arg[2]);

                case "status":
                    publishProgress("Запрос статуса оплаты QR кода.");
                    return getQRPaymentStatusResult(arg[1],this);
                case "merchantRefund"://запрос на возврат или отмену платежа

                    publishProgress("Запрос возврата/отмены оплаты QR кода.");
                    AsyncTransactionAnswer answer = getMerchantRefundStatusResult(arg[1],arg[2],this);

                    // Sent after the refund and its polling have finished, just before the result
                    // is delivered.
                    publishProgress("Получен ответ на запрос возврата/отмены оплаты QR кода.");
                    return answer;
                case "merchantRefundStatus":
                    publishProgress("Запрос статуса возврата оплаты QR кода.");
                    return getRefundStatusResult(arg[3],this);
            }

            return null;
        }

        @Override
        public void onProgressCallBack(String... messages) {
            // Called by the worker methods on the background thread. publishProgress hands the
            // messages to onProgressUpdate on the UI thread.
            publishProgress(messages);
        }


    }

}
