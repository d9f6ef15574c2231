/*
 * Runs QR payment requests against an acquiring host. Each public process method starts a
 * background task that frames a request built by TPTP_Requests, sends it through a socket object
 * reused across requests, parses the reply into a TPTP_Packet and reports the outcome to the
 * callback. The frame is STX, the request bytes, ETX and an XOR checksum, and it is written only
 * after the host's first reply starts with ENQ. Payment status checks and refunds can chain
 * further requests and poll until a final status or an attempt limit is reached. Starting any
 * request cancels the task started before it.
 */
package ru.quaralix.paygate.sbp.abrussia.protocol;

import android.content.Context;
import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.sbp.abrussia.ABRussiaSBPConfig;
import ru.quaralix.paygate.sbp.abrussia.Common;
import ru.quaralix.paygate.sbp.abrussia.TCPSocket;
import ru.quaralix.paygate.sbp.abrussia.fid.FID_a;
import ru.quaralix.paygate.sbp.abrussia.fid.SFID_b;
import ru.quaralix.paygate.sbp.abrussia.fid.TPTP_BasicFID;
import ru.quaralix.paygate.sbp.common.AsyncTransactionAnswer;
import ru.quaralix.paygate.sbp.common.BasicSBPWorker;

public class SBPABRussia extends BasicSBPWorker {

    /**
     * arg[0] selects the request type and fixes what follows. "status" takes qrcId, and "register"
     * takes sum and payment purpose. "merchantRefund" and "merchantRefundStatus" take sum, a
     * second id and TID. A null result becomes error 0 in onPostExecute.
     */
    class AsyncABRussiaSBPRequest extends AsyncTask<String, String, AsyncTransactionAnswer> {

        /**
         * Runs off the UI thread. It builds and sends one request, then walks the reply fields and
         * returns on the first field that yields an answer; a path that finds none ends with null.
         * The answer type is 1 for registration, 2 for payment status and 3 for refund status.
         */
        protected AsyncTransactionAnswer doInBackground(String... arg) {

            // This is a placeholder buffer: for a type that matches no branch below, this single
            // zero byte is what gets sent.
            byte[] inputBuf = new byte[1];
            QuaralixLogger.writeLogMessage("ABRussia transaction type=" + arg[0]);
            if (arg[0].equals("status")) {
                inputBuf = generatePackForHost(TPTP_Requests.QRStatusRequest(arg[1], mContext));
            }
            else if (arg[0].equals("register")) {
                inputBuf = generatePackForHost(TPTP_Requests.QRRegistrationRequest(arg[1], arg[2], mContext));
            }
            else if (arg[0].equals("merchantRefund")) {
                inputBuf = generatePackForHost(TPTP_Requests.MerchantRefundVerificationRequest(arg[1], arg[2], arg[3], mContext));
            }
            else if (arg[0].equals("merchantRefundStatus")) {
                inputBuf = generatePackForHost(TPTP_Requests.MerchantRefundRequest(arg[1], arg[2], arg[3], true, mContext));
            }

            // publishProgress hands the text to onProgressUpdate on the UI thread, and this
            // message is posted for every request type.
            publishProgress("Запрос QR...");
            // This call blocks through connect, send and receive. Null covers a failed connection,
            // a host whose first reply is not ENQ, and a short reply.
            TPTP_Packet answerPacket = getTPTPAnswerPacket(inputBuf, mContext);
            if (answerPacket != null) {
                ArrayList<TPTP_BasicFID> fids = answerPacket.getBody().getFields();
                // Fields are checked in reply order. A field that gives no answer leaves the
                // switch with break, and the next field is tried.
                for (TPTP_BasicFID fid : fids) {
                    switch (fid.getName()) {
                        case "a":
                            SFID_b sfidB = ((FID_a) fid).getSfid_b();
                            if (sfidB != null) {
                                // For merchantRefund an "a" field matches none of these branches
                                // and is passed over, since that request is handled only under
                                // field "t".
                                if (arg[0].equals("register")) {
                                    publishProgress("Получен ответ регистрации QR кода.");
                                    // The registration answer carries the payload, qrcId and
                                    // status, with an empty TID.
                                    return new AsyncTransactionAnswer(1, sfidB.getPayload(), sfidB.getQrcId(), sfidB.getStatus(), "");
                                }
                                else if (arg[0].equals("status")) {
                                    publishProgress("Получен ответ статуса оплаты QR кода.");
                                    // IN_PROGRESS hands off to getQRPaymentStatusResult, which
                                    // polls inside this same task. If polling ends without a
                                    // status, the answer is still returned, carrying a null status
                                    // rather than an error.
                                    if (sfidB.getStatus().equals("IN_PROGRESS")) {
                                        // Automatically wait for output
                                        publishProgress("Проверка платежа");
                                        String paymentStatus = getQRPaymentStatusResult(sfidB.getQrcId(), mContext);
                                        return new AsyncTransactionAnswer(2, "", sfidB.getQrcId(), paymentStatus, sfidB.getTID());
                                    }
                                    else {
                                        return new AsyncTransactionAnswer(2, "", sfidB.getQrcId(), sfidB.getStatus(), sfidB.getTID());
                                    }
                                }
                                else if (arg[0].equals("merchantRefundStatus")) {
                                    publishProgress("Получен ответ на запрос статуса отмены платежа.");
                                    AsyncTransactionAnswer aTransAnswer = new AsyncTransactionAnswer(3);
                                    aTransAnswer.setStatus(sfidB.getRefundStatus());
                                    return aTransAnswer;
                                }
                            }
                            break;
                        case "t": // Ответ на запрос возможности проведения отмены платежа
                            // A "t" field in the answer to any other request type is ignored.
                            if (!arg[0].equals("merchantRefund")) break;
                            publishProgress("Получен ответ на запрос возможности проведения отмены платежа.");

                            try {
                                // Pauses before acting on the verification answer. An interrupt
                                // from cancelAsync ends this sleep with an exception, which the
                                // catch below turns into null.
                                Thread.sleep(Common.SERVER_ANSWER_WAIT_PAUSE);

                                // A verification answer without a success code ends here, before
                                // any refund is requested.
                                if (!answerPacket.getHeader().getResponseCode().equals("001") && !answerPacket.getHeader().getResponseCode().equals("007")) break;

                                // Request merchantRefund
                                inputBuf = generatePackForHost(TPTP_Requests.MerchantRefundRequest(arg[1], fid.getValue(), arg[3], false, mContext));

                                // The answer to this refund request is checked for its response
                                // code; its body is not read.
                                TPTP_Packet refundPacket = getTPTPAnswerPacket(inputBuf, mContext);
                                // With no packet or a code other than 001/007, the switch is left
                                // and the loop moves on to the next field, so the task ends with
                                // null unless a later field answers.
                                if (refundPacket != null) {
                                    if (refundPacket.getHeader().getResponseCode().equals("001") || refundPacket.getHeader().getResponseCode().equals("007")) {

                                        // Automatically call for details if succeeded merchantRefund request
                                        publishProgress("Выполняется запрос статуса отмены платежа.");
                                        // The argument order here is (fid_t, TID, sum), which
                                        // differs from the order MerchantRefundRequest takes.
                                        String refundStatus = doMerchantRefundStatusResult(fid.getValue(), arg[3], arg[1]);
                                        publishProgress("Получен ответ на запрос статуса отмены платежа.");
                                        QuaralixLogger.writeLogMessage("refund status=" + refundStatus);
                                        // Null means doMerchantRefundStatusResult hit one of its
                                        // null cases, and this task then ends with null as well.
                                        if (refundStatus != null) {
                                            AsyncTransactionAnswer aTransAnswer = new AsyncTransactionAnswer(3);
                                            aTransAnswer.setStatus(refundStatus);
                                            return aTransAnswer;
                                        } else {
                                            QuaralixLogger.writeLogMessage("refund status=null!");
                                            return null;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in this branch, including an interrupted sleep,
                                // ends the task with null.
                                QuaralixLogger.writeLogMessage("ошибка socket.openConnection " + e.getMessage());
                                return null;
                            }
                            break;
                    }
                }
                // Reached only when no field produced an answer; the header is logged and null
                // follows.
                QuaralixLogger.writeLogMessage(String.format("Answer header code=%s description=%s", answerPacket.getHeader().getResponseCode(), answerPacket.getHeader().getResponseDescription()));
            }
            else {
                QuaralixLogger.writeLogMessage("Answer packet = null!");
            }
            return null;
        }

        /**
         * Runs on the UI thread with the value from doInBackground. Under AsyncTask rules, a task
         * cancelled before it finishes gets onCancelled instead, so a cancelled request reports
         * neither a result nor an error.
         */
        protected void onPostExecute(AsyncTransactionAnswer asyncRslt) {
            super.onPostExecute(asyncRslt);
            if (asyncRslt != null) {
                callback.onTransactionsCallBack(asyncRslt);
            }
            else {
                callback.onTransactionsError(0, "Возвращен пустой ответ от сервера");
            }
        }

        /**
         * Runs on the UI thread. Only the first string of each publishProgress call is forwarded,
         * and every call in this task passes exactly one.
         */
        protected void onProgressUpdate(String... proMes) {
            callback.onStatusMessage(proMes[0]);
        }
    }

    /**
     * Used to read the server settings and to build every request.
     */
    private Context mContext = null;
    /**
     * Holds the task started most recently, so that the next start or cancelAsync can cancel it.
     */
    private AsyncABRussiaSBPRequest lastAsyncRequest = null;
    /**
     * Built on first use and then reused for every exchange, so the server address and port are
     * read once per instance and later configuration changes do not reach it.
     */
    private TCPSocket mTCPSocket = null;

    public SBPABRussia(Context context) {
        super();
        this.mContext = context;
    }

    private TCPSocket getTCPSocket() {
        if (this.mTCPSocket == null) {
            this.mTCPSocket = new TCPSocket(ABRussiaSBPConfig.getServerIp(this.mContext), ABRussiaSBPConfig.getServerPort(this.mContext), this.mContext);
        }
        return this.mTCPSocket;
    }

    /**
     * Cancels whatever task was started before, then records the new one and returns it so the
     * caller can chain execute.
     */
    private AsyncABRussiaSBPRequest setLastAsyncRequest(AsyncABRussiaSBPRequest request) {
        cancelAsync();
        this.lastAsyncRequest = request;
        return this.lastAsyncRequest;
    }

    public void cancelAsync() {
        QuaralixLogger.writeLogMessage("Отмена асинхронной задачи");
        if (this.lastAsyncRequest != null) {
            // cancel(true) interrupts the worker thread, which breaks the sleeps in the polling
            // loops. The reference is kept afterwards.
            this.lastAsyncRequest.cancel(true);
        }
    }

    /**
     * XORs bytes 1 through len-1, so the leading STX is skipped. For the frame STX 0x41 0x42 ETX
     * built by generatePackForHost, len is 4 and the result is 0x41 ^ 0x42 ^ ETX, which is 0x03 ^
     * ETX.
     */
    private static byte LRC(byte[] input, int len) {
        byte lrc = 0;
        for (int i = 1; i < len; i++) {
            lrc ^= input[i];
        }
        return lrc;
    }

    /**
     * Frames a request as STX, the request bytes, ETX and LRC, so the frame is three bytes longer
     * than the request: a 10-byte request gives a 13-byte frame. An empty request gives null
     * instead of a frame.
     */
    private static byte[] generatePackForHost(byte[] request) {
        if (request.length == 0) {
            return null;
        }
        byte[] result = new byte[request.length + 3];

        result[0] = Common.STX;

        // Copy original data
        System.arraycopy(request, 0, result, 1, request.length);

        result[result.length - 2] = Common.ETX;
        // The checksum covers indexes 1 through length-2, that is the request bytes and ETX, so it
        // must be computed after ETX is placed.
        result[result.length - 1] = LRC(result, result.length - 1);

        return result;
    }

    /**
     * Returns true once the task has started, and the QR data reaches the callback later as answer
     * type 1. A failure to start is reported as error 1 and returns false. AsyncTask.execute is
     * meant to be called from the UI thread.
     */
    public boolean processQRCodeRegistration(String sum, String paymentPurpose) {
        try {
            QuaralixLogger.writeLogMessage("processQRCodeRegistration context=" + mContext + " paymentPurpose=" + paymentPurpose);
            AsyncABRussiaSBPRequest asyncRequest = new AsyncABRussiaSBPRequest();
            this.setLastAsyncRequest(asyncRequest).execute("register", sum, paymentPurpose);
            return true;
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("Ошибка processQRCodeRegistration " + ex.getMessage());
            this.callback.onTransactionsError(1, "Ошибка регистрации QR кода");
            return false;
        }
    }

    public boolean processQRCodeRegistrationWithMerchantId(String sum, String paymentPurpose, int merchantId) {
        return processQRCodeRegistration(sum, paymentPurpose);
    }

    /**
     * The result arrives later as answer type 2 with the final status, after any polling while the
     * status is IN_PROGRESS. A failure to start is reported as error 2.
     */
    public boolean processQRCodeCheckStatus(String qrcId) {

        try {
            QuaralixLogger.writeLogMessage("processQRCodeCheckStatus");
            AsyncABRussiaSBPRequest asyncRequest = new AsyncABRussiaSBPRequest();
            this.setLastAsyncRequest(asyncRequest).execute("status", qrcId);
            return true;
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("Ошибка processQRCodeCheckStatus " + ex.getMessage());
            this.callback.onTransactionsError(2, "Ошибка при проверке статуса QR кода");
            return false;
        }
    }

    /**
     * Sends a verification request first. The refund itself and the status polling follow in the
     * same task when the host answers with a "t" field and a success code. A failure to start is
     * reported as error 3.
     */
    public boolean processMerchantRefund(String sum, String qrId, String TID) {
        try {
            QuaralixLogger.writeLogMessage("processMerchantRefund");
            AsyncABRussiaSBPRequest asyncRequest = new AsyncABRussiaSBPRequest();
            this.setLastAsyncRequest(asyncRequest).execute("merchantRefund", sum, qrId, TID);
            return true;
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("Ошибка processMerchantRefund " + ex.getMessage());
            this.callback.onTransactionsError(3, "Ошибка при отмене оплаты QR кода");
            return false;
        }
    }

    /**
     * Queries the refund status once for a known fid_t value, without the verification and polling
     * that processMerchantRefund runs. A failure to start is also reported as error 3.
     */
    public boolean processMerchantRefundStatus(String sum, String fid_t, String TID) {
        try {
            QuaralixLogger.writeLogMessage("processMerchantRefundStatus");
            AsyncABRussiaSBPRequest asyncRequest = new AsyncABRussiaSBPRequest();
            this.setLastAsyncRequest(asyncRequest).execute("merchantRefundStatus", sum, fid_t, TID);
            return true;
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("Ошибка merchantRefundStatus " + ex.getMessage());
            this.callback.onTransactionsError(3, "Ошибка при опросе статуса merchant refund");
            return false;
        }
    }

    /**
     * Polls up to 4 times, and each answer with refund status "2" waits about 10 s (5 s in the
     * switch, 5 s after it). Any other non-empty status is returned. Null comes back for a code
     * other than 001/007, an empty status, a missing sfid_b, cancellation, or running out of polls.
     * Other exceptions are logged and the loop moves on.
     */
    private String doMerchantRefundStatusResult(String fid_t, String TID, String sum) {

        // Request merchantRefund status
        byte[] inputBuf = generatePackForHost(TPTP_Requests.MerchantRefundRequest(sum, fid_t, TID, true, mContext));

        // i runs from 1 to 4, so at most four requests are made. The same frame, flagged true as a
        // status query, is resent each time.
        for (int i = 1; i < 5; i++) {
            try {
                TPTP_Packet answerPacket = getTPTPAnswerPacket(inputBuf, mContext);
                // A missing packet uses up an attempt and is retried after the pause at the end of
                // the round.
                if (answerPacket != null) {
                    if (!answerPacket.getHeader().getResponseCode().equals("001") && !answerPacket.getHeader().getResponseCode().equals("007")) {
                        return null;
                    }
                    ArrayList<TPTP_BasicFID> fids = answerPacket.getBody().getFields();
                    // Only an "a" field is read. Without one, the round ends with the pause and
                    // the next poll.
                    for (TPTP_BasicFID fid : fids) {
                        switch (fid.getName()) {
                            case "a":
                                SFID_b sfidB = ((FID_a) fid).getSfid_b();
                                if (sfidB != null) {
                                    String refundStatus = sfidB.getRefundStatus();
                                    if (refundStatus.isEmpty()) {
                                        QuaralixLogger.writeLogMessage("doMerchantRefundStatusResult refundStatus is empty!");
                                        return null;
                                    } else {
                                        QuaralixLogger.writeLogMessage("doMerchantRefundStatusResult refundStatus=" + refundStatus);
                                        if (refundStatus.equals("2")) {
                                            Thread.sleep(Common.SLEEP_BETWEEN_STATUS_REQUESTS);
                                            // Продолжаем цикл
                                        } else {
                                            return refundStatus;
                                        }
                                    }
                                } else {
                                    QuaralixLogger.writeLogMessage("doMerchantRefundStatusResult sfidb is null!");
                                    return null;
                                }
                                break;
                        }
                    }
                } else {
                    QuaralixLogger.writeLogMessage("doMerchantRefundStatusResult answerPacket=null!");
                }
                Thread.sleep(Common.SLEEP_BETWEEN_STATUS_REQUESTS);
            } catch (Exception ex) {
                QuaralixLogger.writeLogMessage("doMerchantRefundStatusResult exception " + ex.getMessage());
                // Throwing InterruptedException clears the thread's interrupt flag, so this return
                // is what stops the loop after cancelAsync.
                if (ex instanceof InterruptedException)
                    return null;
            }
        }
        return null;
    }

    /**
     * Polls the payment status up to 29 times, with i running from 1 to 29. Each IN_PROGRESS
     * answer waits through two pauses, one in the switch and one after it. Returns the first other
     * non-empty status, or null for a code other than 001/007, an empty status, a missing sfid_b,
     * an interrupt, or running out of polls. It blocks throughout, so it belongs off the UI
     * thread, as when called from doInBackground.
     */
    public String getQRPaymentStatusResult(String qrcId, Context context) {
        byte[] inputBuf = generatePackForHost(TPTP_Requests.QRStatusRequest(qrcId, mContext));
        for (int i = 1; i < 30; i++) {
            // cancel(true) interrupts the running task's thread. An interrupted sleep ends the loop
            // in the catch below; an interrupt during network I/O is seen by this check.
            if (Thread.currentThread().isInterrupted()) {
                QuaralixLogger.writeLogMessage("getQRPaymentStatusResult interrupted");
                break;
            }
            try {
                // Each round opens a fresh connection through getTPTPAnswerPacket, and a null
                // packet uses up a round.
                TPTP_Packet answerPacket = getTPTPAnswerPacket(inputBuf, context);
                if (answerPacket != null) {
                    if (!answerPacket.getHeader().getResponseCode().equals("001") && !answerPacket.getHeader().getResponseCode().equals("007")) {
                        QuaralixLogger.writeLogMessage("getQRPaymentStatusResult code != 001 code=" + answerPacket.getHeader().getResponseCode());
                        return null;
                    }
                    ArrayList<TPTP_BasicFID> fids = answerPacket.getBody().getFields();
                    for (TPTP_BasicFID fid : fids) {
                        switch (fid.getName()) {
                            case "a":
                                SFID_b sfidB = ((FID_a) fid).getSfid_b();
                                if (sfidB != null) {
                                    String status = sfidB.getStatus();
                                    // A null status would throw here; the catch logs it, and the
                                    // next poll starts at once without the pause.
                                    if (status.isEmpty()) {
                                        QuaralixLogger.writeLogMessage("getQRPaymentStatusResult status is empty!");
                                        return null;
                                    } else {
                                        QuaralixLogger.writeLogMessage("getQRPaymentStatusResult status=" + status);
                                        if (status.equals("IN_PROGRESS")) {
                                            Thread.sleep(Common.SLEEP_BETWEEN_STATUS_REQUESTS);
                                            // Продолжаем цикл
                                        } else {
                                            return status;
                                        }
                                    }
                                } else {
                                    QuaralixLogger.writeLogMessage("getQRPaymentStatusResult sfidb is null!");
                                    return null;
                                }
                                break;
                        }
                    }
                } else {
                    QuaralixLogger.writeLogMessage("getQRPaymentStatusResult answerPacket=null!");
                }
                Thread.sleep(Common.SLEEP_BETWEEN_STATUS_REQUESTS);
            } catch (Exception ex) {
                QuaralixLogger.writeLogMessage("getQRPaymentStatusResult exception " + ex.getMessage());
                // Throwing InterruptedException clears the interrupt flag, so the check at the top
                // of the loop would not see it; this break is what ends polling after a cancel.
                if (ex instanceof InterruptedException)
                    break;
            }
        }
        return null;
    }

    /**
     * Runs one exchange: it opens the SSL session, reads the host's first bytes, sends the frame
     * only if they start with ENQ, reads the reply and closes. The request is logged both as hex
     * and as text. Returns null on a failed open, an empty first read, a first byte other than
     * ENQ, a reply of 48 bytes or fewer, or any exception.
     */
    private TPTP_Packet getTPTPAnswerPacket(byte [] request, Context context) {

        QuaralixLogger.writeLogMessage("getTPTPAnswerPacket entry");
        QuaralixLogger.writeLogMessage(Common.bytesArrToHexStr(request));
        QuaralixLogger.writeLogMessage(new String(request, StandardCharsets.UTF_8));

        TCPSocket tcpSocket = this.getTCPSocket();

        try {
            tcpSocket.openSSLConnection();
        } catch (Exception e) {
            QuaralixLogger.writeLogMessage("ошибка socket.openConnection " + e.getMessage());
            tcpSocket.closeSSLConnection();
            return null;
        }
        try {
            byte[] readedBytes = tcpSocket.readData();

            if (readedBytes.length > 0) {
                // 0x05 (ENQ) from the host means it is ready to accept the request
                if (readedBytes[0] == Common.ENQ) {
                    tcpSocket.sendData(request);
                    readedBytes = tcpSocket.readData();
                    // The session is closed before the reply is parsed, so each exchange uses its
                    // own connection.
                    tcpSocket.closeSSLConnection();
                    // A reply of 48 bytes or fewer is dropped without parsing, and the method
                    // falls through to null.
                    if (readedBytes.length > 48) {
                        // Decoded with the platform default charset, and used only for the log.
                        String utf8String = new String(readedBytes);
                        QuaralixLogger.writeLogMessage("readedBytes. " + Common.bytesArrToHexStr(readedBytes));
                        QuaralixLogger.writeLogMessage("readedString. " + utf8String);
                        return new TPTP_Packet(readedBytes);
                    }
                }
            } else {
                QuaralixLogger.writeLogMessage("getTPTPAnswerPacket readed data length is 0 ");
                tcpSocket.closeSSLConnection();
            }
        } catch (Exception ex) {
            QuaralixLogger.writeLogMessage("getTPTPAnswerPacket exception " + ex.getMessage());
            ex.printStackTrace();
            tcpSocket.closeSSLConnection();
        }
        // Also closes after a first reply that is not ENQ.
        tcpSocket.closeSSLConnection();
        return null;
    }
}
