/*
 * Drives a separate banking app through Android intents. Each operation builds a JSON request by
 * string concatenation, puts it in the "inputData" extra of an intent with one fixed action, and
 * starts it through the hosting CardPaySoftActivity with one shared request code. Answers come
 * back as JSON text to doParseAndProcessAnswer, which maps the answer's operation name to a
 * TransactionAnswer and hands it to the callback from the base class, or else reports a parse
 * error. The terminal ID and the slip-printing flag are read from preferences once, in the
 * constructor, and are used on every call. When slip printing is on, a parsed answer first
 * triggers a print request that carries the receipt text rendered as a base64 PNG, and only then
 * is the result delivered.
 */
package ru.quaralix.paygate.gateoperations.pbf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import org.json.JSONObject;

import ru.quaralix.paygate.activities.CardPaySoftActivity;
import ru.quaralix.paygate.commonUtils.QuaralixLogger;
import ru.quaralix.paygate.database.entities.TransactionAnswer;
import ru.quaralix.paygate.gateoperations.BasePartnersBankWorker;
import ru.quaralix.paygate.gateoperations.PartnersBankCommonInterface;
import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;
import ru.quaralix.paygate.gateoperations.PaymentActivityErrors;

public class PBFWorker extends BasePartnersBankWorker implements PartnersBankCommonInterface {

    /**
     * Every request this worker starts uses this code, so the code alone cannot tell which request
     * an answer belongs to. Answers are told apart by their "operation" field instead.
     */
    public static final int PBF_REQUEST_CODE = 11312;

    /**
     * Intent action for every request. It must match the action the banking app handles exactly,
     * including the escaped character.
     */
    public static final String BANKING_APP_INTENT_NAME = "com.pbfgroup.command.Perform\u041eperation";

    /**
     * Value of the pbfcardAcceptorTerminal setting, copied as-is between quotes into every
     * request. It is an empty string when the setting is absent.
     */
    private String CARD_ACCEPTOR_TERMINAL = "";
    /**
     * When true, each answer that maps to a known operation triggers printReceiptCopy with the
     * answer's merchant copy before the result is delivered.
     */
    private boolean PRINT_SLIP;

    private long inputAmount = -1;

    public PBFWorker(Context cntx, String terminal, PaymentActivityCallback cb) {
        super(cntx, terminal, cb);
        // Both settings are read once here, so this instance does not see a later change to the
        // "settings" preferences.
        SharedPreferences sp = cntx.getSharedPreferences("settings", Context.MODE_PRIVATE);
        CARD_ACCEPTOR_TERMINAL = sp.getString("pbfcardAcceptorTerminal", "");
        PRINT_SLIP = sp.getBoolean("pbfPrintSlip", false);
    }

    @Override public void stop() {

    }

    /**
     * Sends a "test" request. getContext() must be a CardPaySoftActivity, or the cast throws
     * ClassCastException. An answer with operation "test" is given code 0 whatever its
     * responseCode.
     */
    @Override public void doTestConnection() {
        QuaralixLogger.writeLogMessage(String.format("pbf_worker doTestConnection "), true);
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"test\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +
                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"1\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +
                "\"receiptFormat\" : " + "\"cp1251\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";
        transferIntent.putExtra("inputData", json);
        QuaralixLogger.writeLogMessage("doTestConnection request JSON=" + json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    /**
     * Makes a new random UUID on each call, so each request carries its own uid.
     */
    private String generateUniqueID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Expects {"response": {"operation": ...}}. If "response" or "operation" is missing, or the
     * text is not JSON, the callback gets a TRANSACTION_ERROR. requestCode is not read.
     */
    public void doParseAndProcessAnswer(String json, int requestCode) {
        QuaralixLogger.writeLogMessage("PBF doParseAndProcessAnswer answer=" + json, true);
        try {
            // getJSONObject and getString throw JSONException when a key is missing, and the catch
            // below handles it.
            JSONObject jResponse = new JSONObject(json).getJSONObject("response");

            String operation = jResponse.getString("operation");
            int code;
                // A missing responseCode becomes -1, which is then treated as failure. getInt also
                // throws if the value is present but cannot be read as a number.
                if (jResponse.has("responseCode"))
                    code = jResponse.getInt("responseCode");
                else code = -1;

            // Without responseDescription, a fixed default text becomes the answer body.
            String body = jResponse.has("responseDescription") ? jResponse.getString("responseDescription") : "Нет описания";
            TransactionAnswer answer = new TransactionAnswer(body);
            // Only a responseCode of exactly 0 counts as success. A value of -1, any other value
            // and a missing code all give TRANSACTION_ERROR's ordinal. The "test" branch below
            // overrides this.
            if (code == 0)
                answer.setCode(0);
            else
                answer.setCode(PaymentActivityErrors.TRANSACTION_ERROR.ordinal());
            // A missing or empty receiptData leaves the slip's merchant copy untouched.
            if (jResponse.has("receiptData")) {
                String line = jResponse.getString("receiptData");
                if (!line.isEmpty()) {
                    answer.getSlipObj().merchantCopy = line;
                }
            }

            // Only these operation names get a result; "sbpsale" is handled as a sale. Any other
            // name, including the "print" answer to this worker's own request, reaches the default
            // branch and returns without calling the callback.
            int operationCode = -1;
            // A string switch compares with equals, so the names are case-sensitive. For example,
            // "Sale" stays at -1 like any unknown name.
            switch (operation) {
                case "sale":
                case "sbpsale":
                    operationCode = 0;
                    break;
                case "customerreversal":
                    operationCode = 1;
                    break;
                case "refund":
                    operationCode = 2;
                    break;
                case "closebatch":
                    operationCode = 3;
                    break;
                case "test":
                    operationCode = 4;
                    break;
            }
            // For a sale, a referenceNumber of "123456789012" becomes the RRN, the transaction ID
            // and the voucher number 123456789012. The other operations take the answer as parsed.
            switch (operationCode) {
                case 0:
                    if (jResponse.has("referenceNumber")) {
                        String rrn = jResponse.getString("referenceNumber");
                        if (!rrn.isEmpty()) {
                            answer.setRRN(rrn);
                            answer.setTransactionID(rrn);
                            // A non-numeric referenceNumber makes parseLong throw. The outer catch
                            // then reports a TRANSACTION_ERROR, even after RRN and transaction ID
                            // were set.
                            answer.setVoucherNo(Long.parseLong(rrn));
                        }
                    }
                    // printReceiptCopy sends nothing when the merchant copy is an empty string.
                    if (PRINT_SLIP) {
                        printReceiptCopy(answer.getSlipObj().merchantCopy);
                        // Blocks the thread that delivered the answer for two seconds after the
                        // print intent has started and before the callback runs. An interruption
                        // throws InterruptedException, which the catch turns into a
                        // TRANSACTION_ERROR.
                        Thread.sleep(2000);
                    }
                    break;
                case 1:
                    if (PRINT_SLIP) {
                        printReceiptCopy(answer.getSlipObj().merchantCopy);
                        Thread.sleep(2000);
                    }
                    break;
                case 2:
                    if (PRINT_SLIP) {
                        printReceiptCopy(answer.getSlipObj().merchantCopy);
                        Thread.sleep(2000);
                    }
                    break;
                case 3:
                    if (PRINT_SLIP) {
                        printReceiptCopy(answer.getSlipObj().merchantCopy);
                        Thread.sleep(2000);
                    }
                    break;
                case 4:
                    if (PRINT_SLIP) {
                        printReceiptCopy(answer.getSlipObj().merchantCopy);
                        Thread.sleep(2000);
                    }
                    // Overrides the code set above, so a test answer is reported as success even
                    // when its responseCode is non-zero or missing.
                    answer.setCode(0);
                    break;

                default:
                    QuaralixLogger.writeLogMessage("PBF doParseAndProcessAnswer unknown command", true);
                    return;
            }
            // Reached only for the five mapped operation names. By this point any print request
            // has already been started.
            paymentActivityCallback.processResult(answer);

        } catch (Exception ex) {
            // Every exception in the block ends here, not only JSON errors: a missing key, a
            // non-numeric reference number, an interrupted sleep or a failure while building the
            // print request. The callback then gets processError with TRANSACTION_ERROR and a
            // fixed message instead of processResult.
            QuaralixLogger.writeLogMessage("PBF doParseAndProcessAnswer parse exception=" + ex.getMessage(), true);
            paymentActivityCallback.processError(PaymentActivityErrors.TRANSACTION_ERROR.ordinal(), "Ошибка разбора ответа PBF");
        }
    }

    @Override
    public void sale(long amount) {
        // Sends a sale in currency code 643. Unlike the test, refund, print and SBP requests, it
        // declares ecrInfo version "3" and receiptFormat "utf8".
        QuaralixLogger.writeLogMessage(String.format("pbf_worker sale amount=[%d]", amount), true);
        //Create Intent
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);
        // The amount goes in as the quoted decimal text of the long, with no scaling: sale(15000)
        // produces "amount" : "15000".
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"sale\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"currency\" : " + "\"643\"," +
                "\"amount\" : " + "\"" + String.valueOf(amount) + "\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +
                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"3\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +
                "\"receiptFormat\" : " + "\"utf8\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";
        QuaralixLogger.writeLogMessage("sale request JSON=" + json);
        transferIntent.putExtra("inputData", json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    @Override
    public void sale(long amount, int merchant_id) {
        // merchant_id is only logged, and the request is the same as sale(amount).
        QuaralixLogger.writeLogMessage("pbf_worker sale mershantid=" + merchant_id,true);
        sale(amount);
    }

    @Override
    public void refund(String rrn, long amount) {
        // rrn goes into referenceNumber as given. Unlike sale, this method does not log the
        // request JSON.
        QuaralixLogger.writeLogMessage(String.format("refund entry rrn=[%s] amount=[%d]", rrn, amount), true);
        //Создание объекта Intent для вызова второго приложения
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);

        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"refund\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"currency\" : " + "\"643\"," +
                "\"amount\" : " + "\"" + String.valueOf(amount) + "\"," +
                "\"referenceNumber\" : " + "\"" + rrn + "\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +

                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"1\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +

                "\"receiptFormat\" : " + "\"cp1251\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";

        transferIntent.putExtra("inputData", json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    /**
     * merchantId is only logged.
     */
    @Override
    public void refund(String RRN, long amount, int merchantId) {
        QuaralixLogger.writeLogMessage("refund merchantid=" + merchantId);
        refund(RRN, amount);
    }

    @Override
    public void printReceiptCopy(String checkText) {
        // The whole receipt text is logged. checkText must not be null, because isEmpty is called
        // on it. An empty string sends no request.
        QuaralixLogger.writeLogMessage(String.format("printReceiptCopy entry checkText=[%s] ", checkText), true);
        if (checkText.isEmpty())
            return;
        //Создание объекта Intent для вызова второго приложения
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);

        // receiptData carries the PNG image from createImage, not the text itself. This method can
        // run from inside doParseAndProcessAnswer, so it must finish building the request before
        // that result is delivered.
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"print\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"receiptData\" : " + "\"" + createImage(checkText) + "\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +

                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"1\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +

                "\"receiptFormat\" : " + "\"cp1251\"," +
                "\"receiptWidth\" : " + "\"32\"}" +

                "}";
        transferIntent.putExtra("inputData", json);
        QuaralixLogger.writeLogMessage(String.format("printReceiptCopy  inputData=[%s] ", json), true);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    // Renders the receipt text line by line into a PNG image and returns it base64-encoded
    private String createImage(String text) {
        // split drops trailing empty strings, so "A\nB\n" gives two lines, not three.
        String[] lines = text.split("\n");
        int line_height = 30;
        int image_width = 350;
        // The height is 30 pixels per line, so three lines give a 350 by 90 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(image_width, line_height * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        paint.setAntiAlias(true);
        canvas.drawColor(Color.WHITE);
        // The first baseline is 10 plus the text size of 20, so y = 30. With a 30-pixel step,
        // three lines sit at y = 30, 60 and 90, each starting at x = 0.
        int y = (int) (10 + paint.getTextSize());
        int x = 0;
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += line_height;
        }
        return bitmapToBase64(bitmap);
    }

    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Android ignores the quality argument for PNG, because the format is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // NO_WRAP keeps newline characters out of the output, which goes straight into the JSON
        // string.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    @Override public void cancelPayment(String rrn) {

    }

    @Override public void cancelPayment(String rrn, int merchant_id) {

    }

    @Override public void printLastReceipt() {

    }

    @Override public void printLastReceipt(int merchant_id) {

    }

    @Override public void printReceiptCopy(String rrn, int merchant_id) {

    }

    @Override
    public void refund(String RRN, String transactionId, long amount) {

    }

    @Override public void cancelPaymentPartial(String RRN, long amount) {

    }

    @Override public void cancelPaymentPartial(String RRN, long amount, int merchantId) {

    }

    @Override
    public void doDetailReport(int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("pbf_worker doDetailReport merchantId=[%d]", merchantNumber), true);
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);
        // Audit report request: operation "print" with reportType "audit". merchantNumber is only
        // logged.
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"print\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"reportType\" : " + "\"audit\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +
                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"3\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +
                "\"receiptFormat\" : " + "\"utf8\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";
        QuaralixLogger.writeLogMessage("detailreport request JSON=" + json);
        transferIntent.putExtra("inputData", json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    @Override
    public void doShortReport(int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("pbf_worker doShortReport merchantId=[%d]", merchantNumber), true);
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);
        // Same as doDetailReport, but with reportType "summary".
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"print\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"reportType\" : " + "\"summary\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +
                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"3\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +
                "\"receiptFormat\" : " + "\"utf8\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";
        QuaralixLogger.writeLogMessage("shortreport request JSON=" + json);
        transferIntent.putExtra("inputData", json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    @Override public void doSettlementRequest(int merchantNumber) {
        QuaralixLogger.writeLogMessage(String.format("pbf_worker doSettlementRequest merchantId=[%d]", merchantNumber), true);
        // merchantNumber is only logged, so the request is the same for every merchant number.
        doSettlementRequest();
    }

    @Override
    public void doSettlementRequest() {
        QuaralixLogger.writeLogMessage(String.format("pbf_worker doSettlementRequest "), true);
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);
        // The answer's "closebatch" operation maps to case 3 in doParseAndProcessAnswer. There, at
        // most the slip is printed before the result is delivered.
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"closebatch\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +
                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"3\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +
                "\"receiptFormat\" : " + "\"utf8\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";
        QuaralixLogger.writeLogMessage("closebatch request JSON=" + json);
        transferIntent.putExtra("inputData", json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    @Override public void downloadKeys() {

    }

    @Override public void downloadParams() {

    }

    @Override
    public void doSBPPayment(long amount, String paymentPurpose, short ecrMerchantNumber) {
        // Only amount, among the parameters, reaches the request. It uses currency 643 and the
        // same ecrInfo version and receipt format as refund.
        QuaralixLogger.writeLogMessage(String.format("pbf_worker doSBPPayment amount=[%d]", amount), true);
        //Create Intent
        Intent transferIntent = new Intent(BANKING_APP_INTENT_NAME);
        // The answer's operation "sbpsale" is handled as a sale in doParseAndProcessAnswer.
        String json = "{\"request\" : {" +
                "\"operation\" : " + "\"sbpsale\"," +
                "\"uid\" : " + "\"" + generateUniqueID() + "\"," +
                "\"currency\" : " + "\"643\"," +
                "\"amount\" : " + "\"" + String.valueOf(amount) + "\"," +
                "\"cardAcceptorTerminal\" : " + "\"" + CARD_ACCEPTOR_TERMINAL + "\"," +

                "\"ecrInfo\": {\"name\" : " + "\"PAYGATE\"," +
                "\"version\" : " + "\"1\"," +
                "\"OS\" : " + "\"Android\"," +
                "\"protocolVersion\" : " + "\"1\"}," +

                "\"receiptFormat\" : " + "\"cp1251\"," +
                "\"receiptWidth\" : " + "\"32\"}" +
                "}";

        transferIntent.putExtra("inputData", json);
        ((CardPaySoftActivity) getContext()).doStartActivityForResult(transferIntent, PBF_REQUEST_CODE);
    }

    @Override
    public void processMerchantSBPRefund(long amount, String sbpRN, String sbpReqId, short merchantNumber) {

    }

    @Override
    public void doAbortRequest() {

    }

    @Override
    public void refund(String RRN, long amount, String authCode) {

    }

    @Override
    public void refund(String RRN, String authCode, long amount, int merchantId) {

    }

    @Override
    public void doFinalizeTransaction(int merchant_id) {

    }
}
