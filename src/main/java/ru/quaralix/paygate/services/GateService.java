/*
 * Runs as a bound Android service whose binder turns each remote request into an Intent that
 * starts one of four in-app activities: card operations, the pay-type chooser, QR payments or the
 * cashbox refund screen. The intent builders read the "settings" SharedPreferences, add routing
 * extras and attach a fresh MessageReceiver. The receiver is how the started activity reports
 * back: on success it broadcasts the result together with the last stored extraParams, then tries
 * to bring the calling package to the foreground. The field lastExtraParams holds state across
 * calls, so the request that wrote it last is the one whose value gets echoed. Settings are read
 * and written through the same preferences file.
 */
package ru.quaralix.paygate.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import ru.quaralix.paygate.activities.CardPaySoftActivity;
import ru.quaralix.paygate.activities.CashboxRefundActivity;
import ru.quaralix.paygate.activities.PayTypeChooseActivity;
import ru.quaralix.paygate.activities.QRPaymentActivity;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.MerchantUsingRequest;
import ru.quaralix.paygate.database.entities.PayRequest;
import ru.quaralix.paygate.domain.SBPBankTypes;
import ru.quaralix.paygate.domain.SoftPOSOperations;

/**
 * Bound service that holds no per-request state beyond lastExtraParams; every operation is
 * fire-and-forget from the caller's side, and results arrive later through the MessageReceiver
 * broadcast, not as binder return values.
 */
public class GateService extends Service {

    /**
     * Extra key under which every intent builder below stores a new MessageReceiver, so the
     * started activity can find it and call send() on it when it finishes.
     */
    public static final String KEY_RECEIVER = "KEY_RECEIVER";
    /**
     * Same numeric value as Activity.RESULT_OK. MessageReceiver ignores any other result code, so
     * an activity has to report exactly -1 for a broadcast to go out.
     */
    public static final int RESULT_OK = -1;

    private static String LOG_TAG = "PAYGateService";

    /**
     * Holds one value at a time. Request methods overwrite it, MessageReceiver copies it into the
     * result broadcast and then resets it to "". A request that does not set it gets whatever was
     * left from before, which is "" after any earlier successful result.
     */
    private String lastExtraParams = "";

    /**
     * Every bind receives the same binder instance, so all clients share one set of handlers and
     * the single lastExtraParams field.
     */
    @Override
    public IBinder onBind(Intent intent) {
        QuaralixLogger.writeLogMessage("service onBind", true);
        return binder;
    }

    @Override
    public void onCreate() {
        QuaralixLogger.writeLogMessage("service onCreate", true);
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        QuaralixLogger.writeLogMessage("service onUnbind", true);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        QuaralixLogger.writeLogMessage("service onDestroy", true);
        super.onDestroy();
    }

    /**
     * One instance is created per built intent and passed to the activity as a Parcelable extra.
     * Its only output is the PAYGATE_RESULT broadcast plus an attempt to relaunch the caller.
     */
    class MessageReceiver extends ResultReceiver {
        public MessageReceiver() {
            // With a null Handler, ResultReceiver runs onReceiveResult directly on the thread that
            // delivers the result, instead of posting it to a looper.
            super(null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            QuaralixLogger.writeLogMessage("GateService MessageReceiver onReceiveResult resultcode=" + resultCode);

            // A non-OK result returns early. No broadcast is sent, the caller is not relaunched,
            // and lastExtraParams is kept for whatever request comes next.
            if (resultCode != RESULT_OK)
                return;
            // Implicit broadcast that carries the activity's "result" string and the echoed
            // extraParams. Any receiver registered for this action gets it.
            Intent resultIntent = new Intent("ru.quaralix.paygate.PAYGATE_RESULT");
            resultIntent.putExtra("result", resultData.getString("result"));
            resultIntent.putExtra("extraParams", lastExtraParams);
            // Cleared only after it is copied into the intent, so each stored value is echoed in
            // at most one successful broadcast.
            lastExtraParams = "";
            sendBroadcast(resultIntent);

            // bring the calling application back to the foreground
            String returnProcess = resultData.getString("returnProcess");
            // A missing key only produces a log line, and an empty string skips the relaunch
            // silently. Only a non-empty package name leads to the launch attempt.
            if (returnProcess == null){
                QuaralixLogger.writeLogMessage("gate service returnProcess is null ");
            }
            else if(!returnProcess.equals("")){
                try{
                    QuaralixLogger.writeLogMessage("Запуск вызывающего приложения " + returnProcess);
                    // getLaunchIntentForPackage returns null for a package that is not installed
                    // or has no launcher entry. startActivity(null) then throws, and the catch
                    // below turns that into a log line.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(returnProcess);
                    startActivity(launchIntent);
                } catch (Exception e){
                    QuaralixLogger.writeLogMessage("Запуск вызывающего приложения не удался " + returnProcess + " " +e.getMessage());
                }
            }
        }
    }

    /**
     * AIDL stub. For calls from another process these methods run on binder pool threads. Most of
     * them just build an intent with one of the outer helpers and start it, and none waits for the
     * operation to finish.
     */
    private final IGateServiceInterface.Stub binder = new IGateServiceInterface.Stub() {

        // Starts the QR activity to look up the state of an earlier QR payment. paramsJSON may
        // carry RRN, authCode, transactionId and receiptReference, and each one that cannot be
        // read is sent as "".
        @Override
        public void getQRPaymentStatus(String returnProcess, String extraParams, int merchantId, String paramsJSON) throws RemoteException {
            // The defaults stay "" so the activity always receives all four string extras, even
            // when parsing fails part way through.
            String RRN = "";
            lastExtraParams = extraParams;

            String authCode="";
            String transactionId="";
            String receiptReference="";

            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode rootNode = mapper.readTree(paramsJSON);

                // Only a top-level JSON object is examined. An array or a scalar leaves all four
                // values empty, but the activity is still started.
                if (rootNode.isObject()) {
                    // findPath returns a MissingNode for an absent key, and isNull() is false for
                    // it, so path(...).asText() runs and yields "". Only an explicit JSON null
                    // skips the assignment. Both cases end with "".
                    if (!rootNode.findPath("RRN").isNull()) {
                        RRN = rootNode.path("RRN").asText();
                    }
                    if (!rootNode.findPath("authCode").isNull()) {
                        authCode = rootNode.path("authCode").asText();
                    }
                    if (!rootNode.findPath("transactionId").isNull()) {
                        transactionId = rootNode.path("transactionId").asText();
                    }
                    if (!rootNode.findPath("receiptReference").isNull()) {
                        receiptReference = rootNode.path("receiptReference").asText();
                    }
                }
            }catch(Exception e){
                // Catches every exception, including a parse failure or null input. The status
                // request is then still launched with whatever values were already set.
                QuaralixLogger.writeLogMessage("getQRPaymentStatus error " + e.getMessage());
                e.printStackTrace();
            }

            // The QR activity reads "method" 3 here. longAmount is sent as 0 because a status
            // lookup carries no amount.
            Intent statusIntent = makeBasicQRPaymentActivityIntent();
            statusIntent.putExtra("method", 3);
            statusIntent.putExtra("longAmount", 0L);
            statusIntent.putExtra("RRN", RRN);
            statusIntent.putExtra("merchantId", merchantId);
            statusIntent.putExtra("authCode", authCode);
            statusIntent.putExtra("transactionId", transactionId);
            statusIntent.putExtra("receiptReference", receiptReference);
            statusIntent.putExtra("returnProcess", returnProcess);

            startActivity(statusIntent);

        }

        // Sends a refund to the separate CashboxRefundActivity with all four transaction
        // identifiers and the amount. The field extraction is the same as in getQRPaymentStatus.
        @Override
        public void processCashboxRefund(String returnProcess, String extraParams, long amount, int merchantId, String refundParams) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxRefundByPayType entry "));
            lastExtraParams = extraParams;
            try {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode rootNode = mapper.readTree(refundParams);

                String RRN = "";
                String authCode = "";
                String transactionId = "";
                String receiptReference = "";

                if (rootNode.isObject()) {
                    if (!rootNode.findPath("RRN").isNull()) {
                        RRN = rootNode.path("RRN").asText();
                    }
                    if (!rootNode.findPath("authCode").isNull()) {
                        authCode = rootNode.path("authCode").asText();
                    }
                    if (!rootNode.findPath("transactionId").isNull()) {
                        transactionId = rootNode.path("transactionId").asText();
                    }
                    if (!rootNode.findPath("receiptReference").isNull()) {
                        receiptReference = rootNode.path("receiptReference").asText();
                    }
                }
                // The intent is built only after parsing succeeds. makeCashBoxRefundActivityIntent
                // also adds cardPaySoftType and sbpBankType from preferences, so the refund screen
                // can choose between card and QR handling.
                Intent refundIntent = makeCashBoxRefundActivityIntent();
                refundIntent.putExtra("RRN", RRN);
                refundIntent.putExtra("merchantId", merchantId);
                refundIntent.putExtra("authCode", authCode);
                refundIntent.putExtra("transactionId", transactionId);
                refundIntent.putExtra("receiptReference", receiptReference);
                refundIntent.putExtra("amount", amount);
                refundIntent.putExtra("returnProcess", returnProcess);
                startActivity(refundIntent);
            } catch (JsonProcessingException e) {
                // Only JsonProcessingException is caught. On malformed JSON no activity starts and
                // no broadcast follows, so the caller gets no result at all.
                QuaralixLogger.writeLogMessage(String.format("processCashboxRefundByPayType ошибка разбора JSON "));
            }
        }

        // Turns JSON refund parameters into one of three card refund paths, picked by which
        // identifiers are present. The refund is routed on the parsed fields alone.
        @Override
        public void processCashboxRefundByPayType(String returnProcess, String extraParams, int payType, long amount, int merchantId, String refundParams) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxRefundByPayType entry "));
            lastExtraParams = extraParams;
            // A null or empty refundParams returns at once, with no activity and no broadcast.
            // lastExtraParams has already been overwritten by this point.
            if (refundParams== null || refundParams.isEmpty())
                return;

            try{
                ObjectMapper mapper = new ObjectMapper();
                JsonNode rootNode = mapper.readTree(refundParams);

                if (rootNode.isObject()){
                    String RRN;
                    String authCode;
                    String transactionId;

                    if (!rootNode.findPath("RRN").isNull()) {
                        RRN = rootNode.path("RRN").asText();
                    }else{
                        RRN ="";
                    }
                    if (!rootNode.findPath("authCode").isNull()) {
                        authCode = rootNode.path("authCode").asText();
                    }else{
                        authCode ="";
                    }
                    if (!rootNode.findPath("transactionId").isNull()) {
                        transactionId = rootNode.path("transactionId").asText();
                    }else{
                        transactionId ="";
                    }

                    // RRN is checked first. Example: {"RRN":"123","authCode":"A1"} goes to the
                    // auth-code-by-merchant path, {"RRN":"123"} to the merchant path, and
                    // {"transactionId":"T9"} to the transaction-id path without a merchantId. When
                    // both RRN and transactionId are empty, nothing is started.
                    if (!RRN.isEmpty()){
                        if (!authCode.isEmpty()){
                            processCashboxRefundWithAuthCodeByMerchantId(returnProcess, extraParams, RRN, authCode, amount, merchantId);
                        }else{
                            processCashboxRefundByMerchantId(returnProcess, extraParams, RRN, amount, merchantId);
                        }
                    }else{
                        QuaralixLogger.writeLogMessage(String.format("processCashboxRefundByPayType RRN is empty "));
                        if (!transactionId.isEmpty()){
                            // RRN is "" on this branch, so the refund intent carries an empty RRN
                            // together with the transaction id. This path adds no merchantId.
                            processCashboxRefundWithTransactionId(returnProcess, extraParams, RRN, transactionId, amount);
                        }
                    }
                }
            }catch (JsonProcessingException e) {
                QuaralixLogger.writeLogMessage(String.format("processCashboxRefundByPayType ошибка разбора JSON "));
            }
        }

        // payType 0 sends a card sale, which also records a PayRequest. Any other value sends a QR
        // sale. Both paths then get the payment purpose, merchantId and the caller's
        // returnProcess.
        @Override
        public void processCashboxPaymentByPayType(String returnProcess, String extraParams, int payType, long amount,
                                                   int merchantId, String paymentPurpose) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxPaymentByPayType returnProcess=[%s] params=[%s] amount=[%d] merchantid=[%d] payType=[%d]",
                    returnProcess, extraParams, amount, merchantId, payType), true);
            Intent payIntent=null;

            try {
                // Runs on its own thread, and the payment intent is started without waiting for
                // the insert.
                saveMerchantUsingToDB(merchantId);
                // The card branch sets lastExtraParams inside makeProcessPaymentIntent and passes
                // the amount as "amount". The QR branch sets lastExtraParams directly and passes
                // the amount as "longAmount".
                if (payType == 0){
                    payIntent = makeProcessPaymentIntent(extraParams, amount);
                }else{
                    payIntent = makeBasicQRPaymentActivityIntent();
                    lastExtraParams = extraParams;
                    payIntent.putExtra("method", SoftPOSOperations.Sale.ordinal());
                    payIntent.putExtra("longAmount", amount);
                }
                // Added on both branches, even though only the QR branch names it after a QR flow.
                payIntent.putExtra("sbpPaymentPurpose", paymentPurpose);

                payIntent.putExtra("merchantId", merchantId);
                payIntent.putExtra("returnProcess", returnProcess);

                startActivity(payIntent);

            }catch (Exception e){
                QuaralixLogger.writeLogMessage("processCashboxPaymentByPayType Exception " + e.getMessage(), true);
            }
        };

        // Unlike the pay-type variant, the method is not chosen here. The pay-type chooser
        // activity is opened and picks it, with the merchantId already attached.
        @Override
        public void processCashboxPayment(String returnProcess, String extraParams, long amount, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxPayment returnProcess=[%s] params=[%s] amount=[%d] merchantid=[%d]",
                    returnProcess, extraParams, amount, merchantId), true);
            Intent payIntent=null;

            try {
                // If the builder catches an error it returns null. The putExtra on the next line
                // then throws NullPointerException, which the catch below logs, and no activity is
                // started.
                payIntent = makeProcessCashboxPaymentIntent(extraParams, amount, merchantId);
                payIntent.putExtra("returnProcess", returnProcess);

                startActivity(payIntent);

            }catch (Exception e){
                QuaralixLogger.writeLogMessage("processCashboxPayment Exception " + e.getMessage(), true);
            }
        }

        // Builds the JSON by string concatenation without a serializer, so the output shape is
        // fixed: {"qrPayParams": {...} , "cardPayParams": {...} }. Only payEnabled and the card
        // finalizeEnabled depend on the settings; every other flag is a literal.
        @Override
        public String getEnabledFeatures() throws RemoteException {
            // builds a JSON object with the QR and card payment capabilities
            StringBuilder enabledFeatures = new StringBuilder();
            enabledFeatures.append(String.format("{"));

            final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);

            {// QR PAY
                // Falls back to 2 when unset. getOneSettingsElement reports -1 for the same
                // missing key, so the two methods can describe an unset value differently.
                int bankType = preferences.getInt("sbpBankType", 2);
                StringBuilder qrPayParams = new StringBuilder();
                qrPayParams.append(String.format("{"));
                qrPayParams.append(String.format("\"sbpBankType\": %d,", bankType));
                // QR payments count as enabled for any stored bank type except the ordinal of
                // SBPBankTypes.None.
                qrPayParams.append(String.format("\"payEnabled\": %s,", String.valueOf(bankType != SBPBankTypes.None.ordinal())));
                qrPayParams.append(String.format("\"payCancelEnabled\": false,"));
                qrPayParams.append(String.format("\"payRefundEnabled\": false,"));
                qrPayParams.append(String.format("\"settlementsEnabled\": false,"));
                qrPayParams.append(String.format("\"cancelLastEnabled\": false,"));
                qrPayParams.append(String.format("\"finalizeEnabled\": false"));
                qrPayParams.append(String.format("}"));
                enabledFeatures.append(String.format("\"qrPayParams\":  %s ", qrPayParams.toString()));
            }

            {// Card PAY
                int cardPaySoftType = preferences.getInt("cardPaySoftType", 3);
                StringBuilder cardPayParams = new StringBuilder();
                cardPayParams.append(String.format("{"));
                cardPayParams.append(String.format("\"cardPaySoftType\": %d,", cardPaySoftType));
                // With cardPaySoftType unset, the default 3 gives payEnabled false. Any other
                // stored value turns card payment on.
                cardPayParams.append(String.format("\"payEnabled\": %s,", String.valueOf(cardPaySoftType != 3)));
                cardPayParams.append(String.format("\"payCancelEnabled\": false,"));
                cardPayParams.append(String.format("\"payRefundEnabled\": true,"));
                cardPayParams.append(String.format("\"settlementsEnabled\": true,"));
                cardPayParams.append(String.format("\"cancelLastEnabled\": false,"));
                // Finalization is reported as available only when cardPaySoftType equals 1. For
                // example, a stored 2 gives payEnabled true but finalizeEnabled false.
                cardPayParams.append(String.format("\"finalizeEnabled\": %s", String.valueOf(cardPaySoftType == 1)));
                cardPayParams.append(String.format("}"));
                // The leading comma separates this member from qrPayParams, so the two blocks have
                // to stay in this order.
                enabledFeatures.append(String.format(", \"cardPayParams\":  %s ", cardPayParams.toString()));
            }

            enabledFeatures.append(String.format("}"));

            return enabledFeatures.toString();
        }

        // Starts a card FinalizeTransaction. The caller's returnProcess replaces the default that
        // the builder had put in the intent.
        @Override
        public void processCashboxFinalizeTransaction(String returnProcess, String extraParams, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxFinalizeTransaction returnProcess=[%s] extraParams=[%s] merchantid=[%d]",
                    returnProcess, extraParams, merchantId), true);
            Intent intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.FinalizeTransaction, false);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("returnProcess", returnProcess);
            intent.putExtra("extraParams", extraParams);
            lastExtraParams = extraParams;
            startActivity(intent);
        }

        // Cashbox settlement for one merchant. It matches processSettlementByMerchantId below but
        // adds the caller's returnProcess and extraParams, so the result broadcast and the
        // relaunch reach that caller.
        @Override
        public void processCashboxSettlementByMerchantId(String returnProcess, String extraParams, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxSettlementByMerchantId returnProcess=[%s] extraParams=[%s] merchantid=[%d]",
                    returnProcess, extraParams, merchantId), true);
            Intent intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.Settlement, false);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("returnProcess", returnProcess);
            intent.putExtra("extraParams", extraParams);
            lastExtraParams = extraParams;
            startActivity(intent);

        }

        // Always a full cancel, because makeCancelPaymentIntent gets true. The voucher number
        // identifies the operation to cancel.
        @Override
        public void processCashboxCancelPaymentByMerchantId(String returnProcess, String extraParams, String voucherNo, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxCancelPaymentByMerchantId returnProcess=[%s] extraParams=[%s] voucherNo=[%s] merchantid=[%d]",
                                                returnProcess, extraParams, voucherNo, merchantId), true);
            lastExtraParams = extraParams;
            try {
                Intent intent = makeCancelPaymentIntent(voucherNo, true);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("returnProcess", returnProcess);
                intent.putExtra("extraParams", extraParams);
                lastExtraParams = extraParams;
                startActivity(intent);
            }catch (Exception e){
                QuaralixLogger.writeLogMessage("processCashboxCancelPaymentByMerchantId Exception " + e.getMessage(), true);
            }
        }

        // The cashbox refund variants build the same Refund intent from RRN and amount, then add
        // their own identifier plus returnProcess and extraParams. Each one sets lastExtraParams.
        @Override
        public void processCashboxRefundByMerchantId(String returnProcess, String extraParams, String RRN, long amount, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxRefundByMerchantId RRN=[%s] amount=[%d] merchantId=[%d]", RRN, amount, merchantId), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("returnProcess", returnProcess);
            intent.putExtra("extraParams", extraParams);
            lastExtraParams = extraParams;
            startActivity(intent);
        }

        // Sends an authorization code with the RRN but no merchantId, so the card activity has to
        // work without one.
        @Override
        public void processCashboxRefundWithAuthCode(String returnProcess, String extraParams, String RRN, long amount, String authCode) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxRefundWithAuthCode RRN=[%s] amount=[%d] authCode=[%s]", RRN, amount, authCode), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("authCode", authCode);
            intent.putExtra("returnProcess", returnProcess);
            intent.putExtra("extraParams", extraParams);
            lastExtraParams = extraParams;
            startActivity(intent);
        }

        // processCashboxRefundByPayType reaches this method with an empty RRN whenever the JSON
        // has only a transactionId.
        @Override
        public void processCashboxRefundWithTransactionId(String returnProcess, String extraParams, String RRN, String transactionId, long amount) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxRefundWithTransactionId RRN=[%s] transactionId=[%s] amount=[%d]", RRN, transactionId, amount), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("transactionId", transactionId);
            intent.putExtra("returnProcess", returnProcess);
            intent.putExtra("extraParams", extraParams);
            lastExtraParams = extraParams;
            startActivity(intent);
        }

        // The by-pay-type dispatcher calls this method when both RRN and authCode are present.
        @Override
        public void processCashboxRefundWithAuthCodeByMerchantId(String returnProcess, String extraParams, String RRN, String authCode, long amount, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCashboxRefundWithAuthCodeByMerchantId RRN=[%s] amount=[%d] authCode=[%s] merchantId=[%d]",
                    RRN, amount, authCode, merchantId), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("authCode", authCode);
            intent.putExtra("merchantId", merchantId);
            intent.putExtra("returnProcess", returnProcess);
            intent.putExtra("extraParams", extraParams);
            lastExtraParams = extraParams;
            startActivity(intent);
        }

        // Returns the intent without starting it, so callers can add voucherNo or merchantId
        // before calling startActivity themselves.
        private Intent makeBasicPrintReceiptIntent() {
            return makeBasicCardPaySoftActivityIntent(SoftPOSOperations.PrintReceipt, false);
        }

        // dostart is true, so the builder starts the activity itself. No extras can be added, and
        // the returnProcess in the intent is the stored or default one.
        @Override
        public void processDetailReport() throws RemoteException {
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.DetailReport, true);
        }

        @Override
        public void processShortReport() throws RemoteException {
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.ShortReport, true);
        }

        @Override
        public void processPrintLastReceipt() throws RemoteException {
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.PrintReceipt, true);
        }

        // Neither this method nor the other print methods sets lastExtraParams, so their broadcast
        // echoes whatever value is left over.
        @Override
        public void processPrintReceiptCopy(String voucherNo) throws RemoteException {
            Intent intent = makeBasicPrintReceiptIntent();
            intent.putExtra("voucherNo", voucherNo);
            startActivity(intent);
        }

        @Override
        public void processPrintLastReceiptByMerchantId(int merchantId) throws RemoteException {
            Intent intent = makeBasicPrintReceiptIntent();
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }

        @Override
        public void processPrintReceiptCopyByMerchantId(String voucherNo, int merchantId) throws RemoteException {
            Intent intent = makeBasicPrintReceiptIntent();
            intent.putExtra("voucherNo", voucherNo);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }

        // QR sale whose amount arrives as a decimal string. The raw string and the converted kopek
        // value are both passed on, under "amount" and "longAmount".
        @Override
        public void processQRPayTransaction(String returnProcess, String params, String amount, String paymentPurpose) {
            lastExtraParams = params;
            QuaralixLogger.writeLogMessage("processQRPayTransaction  amount=" + amount, true);
            try {
                Intent qrPayIntent = makeBasicQRPaymentActivityIntent();
                qrPayIntent.putExtra("method", SoftPOSOperations.Sale.ordinal());
                qrPayIntent.putExtra("amount", amount);
                // Throws NumberFormatException for null or non-numeric text. The catch below logs
                // it, and no activity is started.
                qrPayIntent.putExtra("longAmount", getLongAmountFromString(amount));
                qrPayIntent.putExtra("sbpPaymentPurpose", paymentPurpose);
                qrPayIntent.putExtra("returnProcess", returnProcess);

                startActivity(qrPayIntent);

            }catch (Exception e){
                QuaralixLogger.writeLogMessage("processQRPayTransaction Exception " + e.getMessage(), true);
            }
        }



        // converts a decimal amount string ("12,5", "12.50" or "12.") into kopeks; fraction digits
        // after the second are dropped
        private long getLongAmountFromString(String amountStr){
            // Worked examples: "150.5" splits into "150" and "5", pads to "50", and gives 15050.
            // "12.345" gives 1234. "7" gives 700. "12," gives 1200.
            String roubles;
            String kopeks;
            if (amountStr.contains((","))){
                // The -1 limit keeps a trailing empty part, so "12," still has parts[1] == ""
                // instead of a one-element array that would throw on parts[1].
                String parts[] = amountStr.split(",", -1);
                roubles = parts[0];
                kopeks =  (parts[1] + "00").substring(0, 2);
            }else if (amountStr.contains(".")){
                String parts[] = amountStr.split("\\.", -1);
                QuaralixLogger.writeLogMessage("partslen="+parts.length+" parts="+parts.toString(), true);
                roubles = parts[0];
                kopeks =  (parts[1] + "00").substring(0, 2);
            }else{
                roubles = amountStr;
                kopeks = "00";
            }

            // Concatenates the two parts and parses them as one number. A second separator, a sign
            // or spaces in the input end in a NumberFormatException for the caller to handle.
            return Long.valueOf(roubles + kopeks);


        }

        // QR refund. uniqId is passed as the RRN extra, the int amount is widened to long, and
        // "method" is 2 for the QR activity.
        @Override
        public void processQRRefundTransaction(String requestProcess, int amount, String uniqId) throws RemoteException {
            Intent sbpRefundIntent = makeBasicQRPaymentActivityIntent();
            sbpRefundIntent.putExtra("method", 2);
            sbpRefundIntent.putExtra("longAmount", (long) amount);
            sbpRefundIntent.putExtra("RRN", uniqId);
            sbpRefundIntent.putExtra("returnProcess", requestProcess);
            startActivity(sbpRefundIntent);
        }

        // The processRefund variants pass no returnProcess and no extraParams. The relaunch target
        // is therefore the one makeBasicCardPaySoftActivityIntent read from preferences or its
        // default.
        @Override
        public void processRefund(String RRN, long amount) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processRefund RRN=[%s] amount=[%d]", RRN, amount), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            startActivity(intent);
        };

        @Override
        public void processRefundWithTransactionId(String RRN, String transactionId, long amount) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processRefund RRN=[%s] transactionId=[%s] amount=[%d]", RRN, transactionId, amount), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("transactionId", transactionId);
            startActivity(intent);
        }

        @Override
        public void processRefundByMerchantId(String RRN, long amount, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processRefundByMerchantId RRN=[%s] amount=[%d] merchantId=[%d]", RRN, amount, merchantId), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }

        @Override
        public void processRefundWithAuthCode(String RRN, long amount, String authCode) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processRefundWithAuthCode RRN=[%s] amount=[%d] authCode=[%s]", RRN, amount, authCode), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("authCode", authCode);
            startActivity(intent);
        }

        @Override
        public void processRefundWithAuthCodeByMerchantId(String RRN, String authCode, long amount, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processRefundWithAuthCodeByMerchantId RRN=[%s] amount=[%d] authCode=[%s] merchantId=[%d]",
                    RRN, amount, authCode, merchantId), true);
            Intent intent = makeBasicRefundIntent(RRN, amount);
            intent.putExtra("authCode", authCode);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }

        // Stores one known setting under its own name. Boolean settings store true only for a
        // case-insensitive "true", and any other text stores false. An unknown name matches no
        // case and changes nothing.
        @Override
        public void setOneSettingsElement(String elementName, String elementValue) throws RemoteException {
            SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            switch (elementName) {
                case "termID":
                    editor.putString("termID", elementValue).apply();
                    break;
                case "retailerID":
                    editor.putString("retailerID", elementValue).apply();
                    break;
                case "useExternalScreen":
                    editor.putBoolean("useExternalScreen", elementValue.equalsIgnoreCase("true")).apply();
                    break;
                case "externalScreenIsUSB":
                    editor.putBoolean("externalScreenIsUSB", elementValue.equalsIgnoreCase("true")).apply();
                    break;
                case "cardPaySoftType":
                    // Integer.valueOf throws NumberFormatException for non-numeric text, and the
                    // exception leaves this binder call before anything is stored. sbpBankType is
                    // handled the same way.
                    editor.putInt("cardPaySoftType", Integer.valueOf(elementValue)).apply();
                    break;
                case "paymobAuthName":
                    editor.putString("paymobAuthName", elementValue).apply();
                    break;
                case "paymobAuthPass":
                    editor.putString("paymobAuthPass", elementValue).apply();
                    break;
                case "paymobServerAddressAndPort":
                    editor.putString("paymobServerAddressAndPort", elementValue).apply();
                    break;
                case "makeTwoSlips":
                    editor.putBoolean("makeTwoSlips", elementValue.equalsIgnoreCase("true")).apply();
                    break;
                case "sbpBankType":
                    editor.putInt("sbpBankType", Integer.valueOf(elementValue)).apply();
                    break;
                case "ABRussiaSBPRetailerId":
                    editor.putString("ABRussiaSBPRetailerId", elementValue).apply();
                    break;
                case "ABRussiaSBPServer":
                    editor.putString("ABRussiaSBPServer", elementValue).apply();
                    break;
                case "ABRussiaSBPPort":
                    editor.putString("ABRussiaSBPPort", elementValue).apply();
                    break;
                case "ABRussiaSBPTerminalId":
                    editor.putString("ABRussiaSBPTerminalId", elementValue).apply();
                    break;
                // These three names share one case and are stored under the name the caller
                // passed.
                case "RaiffeisenSBPMerchantId":
                case "RaiffeisenSBPSecretKey":
                case "RaiffeisenSBPServer":
                    editor.putString(elementName, elementValue).apply();
                    break;

            }
            // Each case has already called apply(). This synchronous commit runs for every name,
            // including unknown ones.
            editor.commit();


        }



        // Reads one setting back as text. Missing strings come back as "", missing booleans as
        // "false", and missing integers as "-1".
        @Override
        public String getOneSettingsElement(String elementName) throws RemoteException {
            // Stays null for any name not listed in the switch, so a caller must handle null as
            // well as an empty string.
            String result = null;
            SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
            switch (elementName) {
                case "termID":
                    result = preferences.getString("termID", "");
                    break;
                case "retailerID":
                    result = preferences.getString("retailerID", "");
                    break;
                case "useExternalScreen":
                    result = String.valueOf(preferences.getBoolean("useExternalScreen", false));
                    break;
                case "externalScreenIsUSB":
                    result = String.valueOf(preferences.getBoolean("externalScreenIsUSB", false));
                    break;
                case "cardPaySoftType":
                    // Reports -1 when unset, whereas the intent builders fall back to 3 and
                    // savePayRequestToDb falls back to 0 for the same key.
                    result = String.valueOf(preferences.getInt("cardPaySoftType", -1));
                    break;
                case "paymobAuthName":
                    result = preferences.getString("paymobAuthName", "");
                    break;
                case "paymobAuthPass":
                    result = preferences.getString("paymobAuthPass", "");
                    break;
                case "paymobServerAddressAndPort":
                    result = preferences.getString("paymobServerAddressAndPort", "");
                    break;
                case "makeTwoSlips":
                    result = String.valueOf(preferences.getBoolean("makeTwoSlips", false));
                    break;
                case "sbpBankType":
                    result = String.valueOf(preferences.getInt("sbpBankType", -1));
                    break;
                case "ABRussiaSBPRetailerId":
                    result = preferences.getString("ABRussiaSBPRetailerId", "");
                    break;
                case "ABRussiaSBPPort":
                    result = preferences.getString("ABRussiaSBPPort", "");
                    break;
                case "ABRussiaSBPServer":
                    result = preferences.getString("ABRussiaSBPServer", "");
                    break;
                case "ABRussiaSBPTerminalId":
                    result = preferences.getString("ABRussiaSBPTerminalId", "");
                    break;
                case "RaiffeisenSBPMerchantId":
                case "RaiffeisenSBPSecretKey":
                case "RaiffeisenSBPServer":
                    result = preferences.getString(elementName, "");
                    break;

            }
            return result;
        }

        // The builder starts the activity itself, with the stored returnProcess and no
        // extraParams. The same holds for LoadParams below.
        @Override
        public void processDownloadKeys() throws RemoteException {
            QuaralixLogger.writeLogMessage("processDownloadKeys", true);
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.LoadKeys, true);
        }

        @Override
        public void processDownloadParams() throws RemoteException {
            QuaralixLogger.writeLogMessage("processDownloadParams", true);
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.LoadParams, true);
        }

        // Settlement with no merchant id, started directly by the builder.
        @Override
        public void processSettlement() {
            QuaralixLogger.writeLogMessage("gateservice processSettlement", true);
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.Settlement, true);
        }

        // Builds without starting so that merchantId can be added before startActivity. The
        // returnProcess stays the one from preferences.
        @Override
        public void processSettlementByMerchantId(int merchantId) {
            QuaralixLogger.writeLogMessage(String.format("processSettlementByMerchantId merchantid=[%d]", merchantId), true);
            Intent intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.Settlement, false);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }

        // Same pattern as the settlement by merchant, with the FinalizeTransaction operation.
        @Override
        public void processFinalizeTransaction(int merchantId) {
            QuaralixLogger.writeLogMessage(String.format("processFinalizeTransaction merchantid=[%d]", merchantId), true);
            Intent intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.FinalizeTransaction, false);
            intent.putExtra("merchantId", merchantId);
            startActivity(intent);
        }


        // Records the raw params, the amount and the current cardPaySoftType on a new thread for
        // each call. Nothing waits for it, and a failed insert is only logged.
        private void savePayRequestToDb(final String params, final long amount){
            Runnable saveRequest = new Runnable() {
                @Override
                public void run() {
                    final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
                    // Falls back to 0 here, while the intent builders fall back to 3 for the same
                    // key, so an unset value is recorded differently from how it is routed.
                    final int cardPaySoftType = preferences.getInt("cardPaySoftType", 0);

                    PayRequest request = new PayRequest();
                    request.amount = amount;
                    request.payParams=params;
                    request.cardPaySoftType = cardPaySoftType;
                    try{
                        // App is the application class that exposes the database. Any exception
                        // from the DAO is caught on this worker thread, so it never reaches the
                        // binder caller.
                        App.getInstance().getDatabase().payRequestDAO().insert(request);
                    }catch(Exception e)
                    {
                        QuaralixLogger.writeLogMessage("payRequestDAO exception " + e.getMessage());
                    }
                    QuaralixLogger.writeLogMessage(String.format("savePayRequestToDB ends."));
                }
            };
            Thread thread = new Thread(saveRequest);
            thread.start();
        }

        // Logs merchant usage asynchronously, in the same way as savePayRequestToDb. Callers start
        // their activity without waiting for the insert.
        private void saveMerchantUsingToDB(final int merchantId){
            Runnable saveMerchantUsing = new Runnable() {
                @Override
                public void run() {
                    MerchantUsingRequest usingRequest = new MerchantUsingRequest();
                    usingRequest.merchantId = merchantId;
                    try{
                        App.getInstance().getDatabase().merchantUsingDAO().insert(usingRequest);
                    }catch(Exception e)
                    {
                        QuaralixLogger.writeLogMessage("MerchantUsingDAO exception " + e.getMessage());
                        e.printStackTrace();
                    }
                    QuaralixLogger.writeLogMessage(String.format("saveMerchantUsingToDB ends."));
                }
            };
            Thread thread = new Thread(saveMerchantUsing);
            thread.start();
        }

        // The save and the lastExtraParams update happen before the intent is built, so they take
        // effect even when building fails and null is returned.
        private Intent makeProcessPaymentIntent(String params, long amount){
            QuaralixLogger.writeLogMessage(String.format("gateservice makeProcessPaymentIntent params=[%s], amount=[%d]", params, amount));
            Intent intent = null;
            savePayRequestToDb(params, amount);
            lastExtraParams = params;

            try {
                intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.Sale, false);
                intent.putExtra("amount", amount);
                // The literal strings "phone" and "email" are sent as these extras for every card
                // sale built here.
                intent.putExtra("phone", "phone");
                intent.putExtra("email", "email");

            }catch (Exception e){
                QuaralixLogger.writeLogMessage("makeProcessPaymentIntent Exception " + e.getMessage(), true);
                // On failure the method returns null, and callers then hit a NullPointerException
                // that their own catch blocks log.
                intent = null;
            };
            return intent;
        }

        // Matches makeProcessPaymentIntent but targets the pay-type chooser and includes
        // merchantId from the start.
        private Intent makeProcessCashboxPaymentIntent(String params, long amount, int merchantId){
            QuaralixLogger.writeLogMessage(String.format("makeProcessCashboxPaymentIntent params=[%s], amount=[%d], merchantId=[%d]", params, amount, merchantId));
            Intent intent = null;
            savePayRequestToDb(params, amount);
            lastExtraParams = params;

            try {
                // dostart is false so the caller can add returnProcess first. The intent also
                // carries sbpBankType, so the chooser can offer QR.
                intent = makeCardPayTypeChooseActivityIntent(SoftPOSOperations.Sale, false);
                intent.putExtra("amount", amount);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("phone", "phone");
                intent.putExtra("email", "email");

            }catch (Exception e){
                QuaralixLogger.writeLogMessage("makeProcessCashboxPaymentIntent Exception " + e.getMessage(), true);
                intent = null;
            };
            return intent;
        }

        // Card sale with no merchant id. A null intent from the builder makes startActivity throw,
        // and the catch logs it.
        @Override
        public void processPayment(String params, long amount) {
            QuaralixLogger.writeLogMessage(String.format("processPayment params=[%s] amount=[%d]", params, amount), true);

            try {
                Intent intent = makeProcessPaymentIntent(params, amount);
                startActivity(intent);
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("processPayment Exception " + e.getMessage(), true);
            }
        }

        // Records the merchant, builds the card sale and adds merchantId. The returnProcess comes
        // from preferences because none is passed in.
        @Override
        public void processPaymentByMerchantId(String params, long amount, int merchantId) {
            QuaralixLogger.writeLogMessage("gateservice processPaymentByMerchantId", true);
            try {
                saveMerchantUsingToDB(merchantId);
                Intent intent = makeProcessPaymentIntent(params, amount);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
            }catch (Exception e){
                QuaralixLogger.writeLogMessage("processPaymentByMerchantId Exception " + e.getMessage(), true);
            }
        }

        // fullCancel chooses between the FullCancel and PartialCancel operations. The partial
        // callers add "amount" themselves afterwards.
        private Intent makeCancelPaymentIntent(String voucherNo, boolean fullCancel){
            QuaralixLogger.writeLogMessage("processCancelPayment voucherNo=" + voucherNo, true);
            Intent intent = null;
            try {
                if (fullCancel) {
                    intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.FullCancel, false);
                }else {
                    intent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.PartialCancel, false);
                }

                intent.putExtra("voucherNo", voucherNo);

            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("processCancelPayment Exception " + e.getMessage(), true);
                intent = null;
            }
            return intent;
        }

        // Full cancel by voucher number, without a merchant id and without updating
        // lastExtraParams.
        @Override
        public void processCancelPayment(String voucherNo) {
            QuaralixLogger.writeLogMessage("processCancelPayment voucherNo=" + voucherNo, true);
            try {
                Intent intent = makeCancelPaymentIntent(voucherNo, true);
                startActivity(intent);
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("processCancelPayment Exception " + e.getMessage(), true);
            }
        }

        // Stores extraParams for the broadcast but does not send returnProcess, so the relaunch
        // target is the stored default.
        @Override
        public void processCancelPaymentByMerchantId(String extraParams, String voucherNo, int merchantId) {
            QuaralixLogger.writeLogMessage("processCancelPaymentByMerchantId voucherNo=" + voucherNo, true);
            lastExtraParams = extraParams;
            try {
                Intent intent = makeCancelPaymentIntent(voucherNo, true);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
            }catch (Exception e){
                QuaralixLogger.writeLogMessage("processCancelPaymentByMerchantId Exception " + e.getMessage(), true);
            }
        }

        // The partial cancel needs the amount, and that is added here because
        // makeCancelPaymentIntent does not set it.
        @Override
        public void processCancelPaymentPartial(String voucherNo, long amount) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCancelPaymentPartial voucherNo=[%s] amount= [%d]", voucherNo, amount), true);
            try {
                Intent intent = makeCancelPaymentIntent(voucherNo, false);
                intent.putExtra("amount",amount);
                startActivity(intent);
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("processCancelPaymentPartial Exception " + e.getMessage(), true);
            }
        };

        // Partial cancel that adds both the amount and the merchantId before starting.
        @Override
        public void processCancelPaymentPartialByMerchantId(String voucherNo, long amount, int merchantId) throws RemoteException {
            QuaralixLogger.writeLogMessage(String.format("processCancelPaymentPartialByMerchantId voucherNo=[%s] amount=[%d] merchantId=[%d]",
                    voucherNo, amount, merchantId), true);
            try {
                Intent intent = makeCancelPaymentIntent(voucherNo, false);
                intent.putExtra("amount",amount);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
            } catch (Exception e) {
                QuaralixLogger.writeLogMessage("processCancelPaymentPartialByMerchantId Exception " + e.getMessage(), true);
            }
        }

        // No extras beyond the builder's own, and the activity is started by the builder.
        @Override
        public void processCancelLastTransaction() {
            QuaralixLogger.writeLogMessage("processCancelLastTransaction", true);
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.CancelLastTransaction, true);
        }

        // A connection check started the same way, so its result also goes through MessageReceiver
        // and its broadcast.
        @Override
        public void processCheckConnection() {
            QuaralixLogger.writeLogMessage("processCheckConnection", true);
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.CheckConnection, true);
        }

        // Day close started directly by the builder, with no merchant id.
        @Override
        public void processCloseDayTransaction() {
            QuaralixLogger.writeLogMessage("processCloseDayTransaction", true);
            makeBasicCardPaySoftActivityIntent(SoftPOSOperations.CloseDay, true);
        }

        // Returns null for every method name and parameters.
        @Override
        public String runExtendedMethod(String methodName, String JSONParamString, String callerId) throws RemoteException {
            return null;
        }
    };

    /**
     * Every card operation passes through this method. It reads cardPaySoftType (default 3) and a
     * fallback returnProcess from preferences and targets CardPaySoftActivity. When dostart is
     * true it also starts the activity, and the intent it returns is then only useful for logging.
     */
    private Intent makeBasicCardPaySoftActivityIntent(SoftPOSOperations method, boolean dostart) {
        final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        final int cardPaySoftType = preferences.getInt("cardPaySoftType", 3);
        // Any caller that later puts its own "returnProcess" replaces this value, because putExtra
        // overwrites an existing key.
        final String defaultReturnProcess = preferences.getString("returnProcess", "org.ru.ahandynew2db_paymob");
        String packageName = getApplicationContext().getPackageName();
        QuaralixLogger.writeLogMessage(String.format("service packageName =[%s] ", packageName), true);
        String returnProcess;
        // The package name of the running app selects which built-in fallback package is used when
        // no "returnProcess" has been saved.
        if (packageName.equals("ru.quaralix.paygate_pbf")){
            returnProcess = preferences.getString("returnProcess", "org.ru.ahandynew2db_pbf");
        }else {
            returnProcess = defaultReturnProcess;
        }

        Intent intent = new Intent(GateService.this, CardPaySoftActivity.class);
        // A new receiver per intent. All receivers write the result broadcast using the service's
        // single lastExtraParams.
        intent.putExtra(KEY_RECEIVER, new MessageReceiver());

        // NEW_TASK is needed to start an activity from a Service context. REORDER_TO_FRONT and
        // SINGLE_TOP let a running instance be brought forward and receive the intent through
        // onNewIntent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("method", method.ordinal());
        intent.putExtra("cardPaySoftType", cardPaySoftType);
        intent.putExtra("returnProcess", returnProcess);

        QuaralixLogger.writeLogMessage(String.format("service makeBasicCardPaySoftActivityIntent method=[%d] cardPaySoftType=[%d]", method.ordinal(), cardPaySoftType), true);
        // When dostart is true the intent is started here, so extras added afterwards have no
        // effect on the activity.
        if (dostart) {
            startActivity(intent);
        }
        return intent;
    }

    /**
     * Unlike the card builder, this adds no "method" and no returnProcess. processCashboxRefund
     * supplies the transaction fields and the return target itself.
     */
    private Intent makeCashBoxRefundActivityIntent() {
        final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        final int cardPaySoftType = preferences.getInt("cardPaySoftType", 3);
        final int sbpBankType = preferences.getInt("sbpBankType", SBPBankTypes.None.ordinal());
        QuaralixLogger.writeLogMessage(String.format("service makeCashBoxRefundActivityIntent cardPaySoftType=[%d] sbpBankType=[%d]",
                cardPaySoftType, sbpBankType), true);

        Intent intent = new Intent(GateService.this, CashboxRefundActivity.class);
        intent.putExtra(KEY_RECEIVER, new MessageReceiver());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("cardPaySoftType", cardPaySoftType);
        intent.putExtra("sbpBankType", sbpBankType);
        return intent;
    }

    /**
     * Builds the pay-type chooser intent. It carries both card and QR configuration so that the
     * chooser can offer either method.
     */
    private Intent makeCardPayTypeChooseActivityIntent(SoftPOSOperations method, boolean dostart) {
        final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        final int cardPaySoftType = preferences.getInt("cardPaySoftType", 3);
        final int sbpBankType = preferences.getInt("sbpBankType", SBPBankTypes.None.ordinal());

        Intent intent = new Intent(GateService.this, PayTypeChooseActivity.class);
        intent.putExtra(KEY_RECEIVER, new MessageReceiver());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("method", method.ordinal());
        intent.putExtra("cardPaySoftType", cardPaySoftType);
        intent.putExtra("sbpBankType", sbpBankType);

        if (dostart) {
            startActivity(intent);
        }
        return intent;
    }

    /**
     * Adds only sbpBankType and the receiver. Every caller has to add "method" and the amount
     * extras itself.
     */
    private Intent makeBasicQRPaymentActivityIntent() {
        Intent intent = new Intent(GateService.this, QRPaymentActivity.class);
        intent.putExtra(KEY_RECEIVER, new MessageReceiver());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        final SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        final int sbpBankType = preferences.getInt("sbpBankType", SBPBankTypes.None.ordinal());
        intent.putExtra("sbpBankType", sbpBankType);
        return intent;
    }

    /**
     * Shared basis for all card refunds: a Refund operation with RRN and amount, not started, so
     * callers can add identifiers and the return target.
     */
    private Intent makeBasicRefundIntent(String RRN, long amount) {
        Intent refundIntent = makeBasicCardPaySoftActivityIntent(SoftPOSOperations.Refund, false);
        refundIntent.putExtra("RRN", RRN);
        refundIntent.putExtra("amount", amount);
        return refundIntent;
    }

}
