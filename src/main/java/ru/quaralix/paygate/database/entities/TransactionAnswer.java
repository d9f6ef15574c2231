/*
 * Collects the outcome of one payment operation (result code and texts, amounts, card and terminal
 * data, RRN and receipt slip) and turns it into either a fixed-width receipt or a JSON string.
 * Callers fill the fields through setters or the code/message constructors, then call makeSlipText
 * or toJsonString; both only read the fields. makeSlipText returns its text and leaves slipObj
 * unchanged, while toJsonString writes whatever slipObj holds. Amounts are whole numbers shown
 * divided by 100, and code 0 is the only value printed as success.
 */
package ru.quaralix.paygate.database.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.quaralix.paygate.BuildConfig;
import ru.quaralix.paygate.domain.SoftPOSOperations;
import ru.quaralix.paygate.sbp.abrussia.Common;

public class TransactionAnswer {

    /**
     * Stays 0 unless setId is called; no constructor assigns it and toJsonString does not write
     * it.
     */
    private int id;

    private int operType = 0;
    /**
     * Starts at 0, which makeSlipText prints as УСПЕХ, so an answer built without a code reads as
     * success.
     */
    private int code = 0;
    private String message = "";
    private String text = "";
    /**
     * The annotation makes Jackson read and write this under the key RRN rather than a name
     * derived from getRRN.
     */
    @JsonProperty("RRN")
    private String RRN = "";
    private long voucherNo = 0;
    private String transactionID = "";
    private int salesCount = 0;
    /**
     * Kept as a whole number; getFloatTotalAmount divides it by 100 for both the slip and the
     * JSON.
     */
    private long totalAmount = 0;
    // Все поля ответа в виде строки JSON
    private String allFieldsAnswer = "";
    private int cardSoftType = -1; // -1 is undefined
    /**
     * sbpPayType, operDay and merchantId also start at -1, like cardSoftType, and toJsonString
     * writes -1 until they are set.
     */
    private int sbpPayType = -1;
    private String terminalId = "";
    private String mobileTerminalId = "";
    private String authCode = "";
    private long originalAmount = 0;
    private String pan = "";
    private int operDay = -1;
    private String merchantName = "";
    private int merchantId = -1;
    private String paygateVersion = "";
    private String transDateTime = "";
    private String issuerName = "";
    private String cardEmvAid = "";
    private String TVR = "";
    private String TSI = "";
    /**
     * Adds the PIN line to the slip, but only for non-SBP payments.
     */
    private boolean pinIsEntered = false;
    /**
     * Switches the slip layout: card lines are dropped and the reference is labelled SBP_RN
     * instead of RRN.
     */
    private boolean thisIsSBPPayment = false;

    // Дата и время создания транзакции
    public String dtCreate = Common.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss");


    /**
     * An inner non-static class, so an instance needs an enclosing TransactionAnswer (answer.new
     * Slip()) and uses that instance's getEscaped.
     */
    public class Slip {
        public String merchantCopy = "";
        public String payerCopy = "";

        /**
         * Escapes both copies so that quotes or line breaks in a copy stay inside one JSON string
         * value; a null copy becomes an empty string.
         */
        public String getAsJSON() {
            return "{\"merchantCopy\":\"" + getEscaped(merchantCopy) + "\"," +
                    "\"payerCopy\":\"" + getEscaped(payerCopy) + "\"}";
        }
    }

    /**
     * Starts as an empty Slip. setSlipObj may replace it with null, and toJsonString then writes
     * two empty copies instead.
     */
    private Slip slipObj = new Slip();

    /**
     * Keeps every default: code 0, empty strings, -1 for the type, id and day fields, and dtCreate
     * taken at construction.
     */
    public TransactionAnswer() { }

    public boolean isThisIsSBPPayment() {
        return thisIsSBPPayment;
    }

    public void setThisIsSBPPayment(boolean thisIsSBPPayment) {
        this.thisIsSBPPayment = thisIsSBPPayment;
    }

    public boolean isPinIsEntered() {
        return pinIsEntered;
    }

    public void setPinIsEntered(boolean pinIsEntered) {
        this.pinIsEntered = pinIsEntered;
    }

    public String getTVR() {
        return TVR;
    }

    public void setTVR(String TVR) {
        this.TVR = TVR;
    }

    public String getTSI() {
        return TSI;
    }

    public void setTSI(String TSI) {
        this.TSI = TSI;
    }

    public String getCardEmvAid() {
        return cardEmvAid;
    }

    public void setCardEmvAid(String cardEmvAid) {
        this.cardEmvAid = cardEmvAid;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getTransDateTime() {
        return transDateTime;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMobileTerminalId() {
        return mobileTerminalId;
    }

    public void setMobileTerminalId(String mobileTerminalId) {
        this.mobileTerminalId = mobileTerminalId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(long originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public int getOperDay() {
        return operDay;
    }

    public void setOperDay(int operDay) {
        this.operDay = operDay;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Slip getSlipObj() {
        return slipObj;
    }

    public void setSlipObj(Slip slipObj) {
        this.slipObj = slipObj;
    }

    public int getSbpPayType() {
        return sbpPayType;
    }

    public void setSbpPayType(int sbpPayType) {
        this.sbpPayType = sbpPayType;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getCardSoftType() {
        return cardSoftType;
    }

    public void setCardSoftType(int cardSoftType) {
        this.cardSoftType = cardSoftType;
    }

    public String getAllFieldsAnswer() {
        return allFieldsAnswer;
    }

    public void setAllFieldsAnswer(String allFields) {
        this.allFieldsAnswer = allFields;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    /**
     * Divides in double arithmetic: 12345 gives 123.45, 100 gives 1.0 and 0 gives 0.0. From
     * 1000000000 upward Double.toString switches to exponent form, so that value gives 1.0E7.
     */
    public String getFloatTotalAmount() {
        return String.valueOf((double)totalAmount / 100).replace(",", ".");
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaygateVersion() {
        return paygateVersion;
    }

    public void setPaygateVersion(String paygateVersion) {
        this.paygateVersion = paygateVersion;
    }

    /**
     * Never returns null: a null ID comes back as an empty string, so toJsonString writes "" and
     * makeSlipText skips the TransactionID line.
     */
    public String getTransactionID() {
        if (transactionID == null)
            return "";
        else
            return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the text, or an empty string when it is null or empty; makeSlipText uses the empty
     * case to choose the answer line.
     */
    public String getText() {
        if (text != null)
            if (!text.isEmpty())
                return text;
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public long getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(long voucherNo) {
        this.voucherNo = voucherNo;
    }

    /**
     * Leaves code at 0, so the answer reads as success unless setCode is called.
     */
    public TransactionAnswer(String message) {
        this.message = message;
    }

    /**
     * Leaves message as an empty string.
     */
    public TransactionAnswer(int code) {
        this.code = code;
    }

    public TransactionAnswer(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns "" for null or empty input. Backslashes, double quotes and line breaks are escaped.
     */
    private String getEscaped(String inputString) {
        if (inputString == null ||
                inputString.equals(null) ||
                inputString.isEmpty()) {
            return "";
        } else {
            // say "hi" becomes say \"hi\", and a line break becomes \n.
            return inputString.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        }
    }

    // Типы форматирования строки
    private String formatSlipString(int formatType, String inputString, int stringLength) {
        // Returns the laid-out line. Any formatType other than 0 or 1 yields an empty string, so
        // nothing is appended for it.
        StringBuilder sb = new StringBuilder();
        // Формат строки "ЛЕВО-ПРАВО"
        if (formatType == 1) {
            // Splits on the literal !-! marker. When the input does not give exactly two parts,
            // for example a value that itself contains !-!, the line comes back empty.
            String[] spl = inputString.split("!-!");
            if (spl.length == 2) {
                String left = spl[0];
                String right = spl[1];
                // The trailing newline belongs to the right part and counts toward the width. For
                // example, Сумма:!-!123.45 plus newline has 6 + 7 characters, so 29 - 13 = 16
                // spaces go between them. When the parts exceed the width, no space is added and
                // the line runs long.
                int spaceLen = stringLength - (left.length() + right.length());
                sb.append(left);
                if (spaceLen > 0) {
                    for (int i = 0; i < spaceLen; i++) {
                        sb.append(" ");
                    }
                }
                sb.append(right);
            }
        // Формат строки "по-центру"
        } else if (formatType == 0) {
            // Only left padding is added, half of the spare width rounded down. For example,
            // ОПЛАТА plus newline is 7 characters, leaving 22 spare, so 11 spaces precede it; an
            // over-long input is returned unchanged.
            int spaceLen = stringLength - inputString.length();
            if (spaceLen > 0) {
                for (int i = 0; i < (spaceLen / 2); i++) {
                    sb.append(" ");
                }

            }
            sb.append(inputString);
        }
        return sb.toString();
    }

    public String makeSlipText(SoftPOSOperations method) {
        // The width of every formatted line, the same as the fixed separator and signature caption
        // lines.
        int stringLength = 29;
        StringBuilder sb = new StringBuilder("_____________________________\n");
        sb.append(formatSlipString(0, "Данные транзакции:\n", stringLength));
        sb.append("-----------------------------\n");
        // Only Sale and Refund get a title line; any other operation goes straight to the terminal
        // line.
        if (method == SoftPOSOperations.Sale) {
            sb.append(formatSlipString(0, "ОПЛАТА\n", stringLength));
        } else if (method == SoftPOSOperations.Refund) {
            sb.append(formatSlipString(0, "ВОЗВРАТ ОПЛАТЫ\n", stringLength));
        }
        sb.append(formatSlipString(0, "Терминал: " + getTerminalId() + "\n", stringLength));
        // Prints the text when present. With no text, it prints ОШИБКА only for a non-zero code,
        // so a successful answer without text has no answer line.
        if (getText().isEmpty()) {
            if (getCode() != 0) {
                sb.append(formatSlipString(0, "Ответ: ОШИБКА\n", stringLength));
            }
        }
        else {
            sb.append(formatSlipString(0, "Ответ: " + getText() + "\n", stringLength));
        }
        // The amount is right-aligned; a totalAmount of 12345 prints as 123.45.
        sb.append(formatSlipString(1, "Сумма:!-!" + getFloatTotalAmount() + "\n", stringLength));
        sb.append(formatSlipString(0, "Комиссия банка-эквайера\n", stringLength));
        sb.append(formatSlipString(0, "0.00 RUB\n", stringLength));
        sb.append(formatSlipString(0, "Чек: " + String.valueOf(getVoucherNo()) + "\n", stringLength));
        // The PAN, issuer, authorization code, PIN note and AID appear only for card payments; the
        // TVR/TSI line and everything after it are printed for both kinds.
        if (!isThisIsSBPPayment()) {
            sb.append(formatSlipString(1, "Карта:!-!" + getPan() + "\n", stringLength));
            sb.append(formatSlipString(1, "Платежная система:!-!" + getIssuerName() + "\n", stringLength));
            sb.append(formatSlipString(1, "Код авторизации:!-!" + getAuthCode() + "\n", stringLength));
            if (isPinIsEntered()) {
                sb.append("Введен ПИН-код\n");
            }
            sb.append(formatSlipString(1, "AID:!-!" + getCardEmvAid() + "\n", stringLength));
        }
        // TVR and TSI share one left-right line: TVR with its value on the left, TSI with its
        // value on the right.
        sb.append(formatSlipString(1, "TVR:" + getTVR() +
                "!-!TSI:" + getTSI() + "\n", stringLength));
        // Appended without formatSlipString, so this line is not padded; any non-zero code is
        // labelled as an error.
        sb.append("Код ответа: " + getCode());
        sb.append(getCode() == 0 ? " (УСПЕХ)\n" : " (ОШИБКА)\n");
        // A null RRN or the literal text null skips the line; an empty RRN still prints the label
        // with nothing after it.
        if (getRRN() == null ||
                getRRN().equals("null"))
        { } else {
            if (!isThisIsSBPPayment())
                sb.append(formatSlipString(1, "RRN:!-!" + getRRN() + "\n", stringLength));
            else
                sb.append(formatSlipString(1, "SBP_RN:!-!" + getRRN() + "\n", stringLength));
        }
        // Because getTransactionID never returns null, this test skips the line only for a missing
        // or empty ID.
        if (getTransactionID() == null ||
                getTransactionID().equals(""))
        { } else {
            sb.append(formatSlipString(1, "TransactionID:!-!" + getTransactionID() + "\n", stringLength));
        }
        sb.append(formatSlipString(1, "Дата (транз):!-!" + getTransDateTime() + "\n", stringLength));
        sb.append("_____________________________\n");
        sb.append("      (подпись клиента)      \n");
        sb.append("_____________________________\n");
        sb.append("      (подпись кассира)      \n");
        // Only a sale ends with the thank-you line; other operations stop after the cashier
        // signature caption.
        if (method == SoftPOSOperations.Sale) {
            sb.append("_____________________________\n");
            sb.append("     Спасибо за покупку!     \n");
        }
        return sb.toString();
    }

    public String getDtCreate() {
        return dtCreate;
    }

    public void setDtCreate(String dtCreate) {
        this.dtCreate = dtCreate;
    }

    /**
     * Builds the JSON by hand. The placeholders and the arguments must stay in the same order and
     * match in count (28 each). Passing a String to %d throws IllegalFormatConversionException.
     * Only message, text, allFieldsAnswer and the slip copies go through getEscaped. The others
     * must contain no double quote to keep the result valid JSON.
     */
    public String toJsonString() {
        // The sbpBankType key carries sbpPayType, and totalAmount goes in unquoted as
        // getFloatTotalAmount produces it. The slip placeholder takes raw JSON from
        // Slip.getAsJSON, and the paygateVersion key gets BuildConfig.VERSION_CODE, which %d
        // prints inside quotes, so it arrives as a JSON string.
        return String.format("{\"operType\": %d," +
                        "\"code\": %d, " +
                        "\"message\":\"%s\", " +
                        "\"text\":\"%s\", " +
                        "\"voucherNo\": %d," +
                        "\"RRN\": \"%s\"," +
                        "\"transactionID\": \"%s\"," +
                        "\"salesCount\":%d,\"totalAmount\":%s," +
                        "\"dtCreate\": \"%s\", " +
                        "\"allFieldsAnswer\": \"%s\", " +
                        "\"cardSoftType\":%d, " +
                        "\"sbpBankType\":%d, " +
                        "\"merchantId\":%d, " +
                        "\"terminalId\": \"%s\"," +
                        "\"mobileTerminalId\": \"%s\"," +
                        "\"authCode\": \"%s\"," +
                        "\"pan\": \"%s\"," +
                        "\"merchantName\": \"%s\"," +
                        "\"originalAmount\":%d, " +
                        "\"operDay\":%d, " +
                        "\"transDateTime\": \"%s\"," +
                        "\"issuerName\": \"%s\"," +
                        "\"cardEmvAid\": \"%s\"," +
                        "\"TSI\": \"%s\"," +
                        "\"TVR\": \"%s\"," +
                        "\"slip\":%s, " +
                        "\"paygateVersion\":\"%d\"}",
                getOperType(),
                getCode(),
                getEscaped(getMessage()),
                getEscaped(getText()),
                getVoucherNo(),
                getRRN(),
                getTransactionID(),
                getSalesCount(),
                getFloatTotalAmount(),
                getDtCreate(),
                getEscaped(getAllFieldsAnswer()),
                getCardSoftType(),
                getSbpPayType(),
                getMerchantId(),
                getTerminalId(),
                getMobileTerminalId(),
                getAuthCode(),
                getPan(),
                getMerchantName(),
                getOriginalAmount(),
                getOperDay(),
                getTransDateTime(),
                getIssuerName(),
                getCardEmvAid(),
                getTSI(),
                getTVR(),
                getSlipObj() == null ?
                        "{\"merchantCopy\":\"\",\"payerCopy\":\"\"}" : getSlipObj().getAsJSON(),
                BuildConfig.VERSION_CODE);
    }
}
