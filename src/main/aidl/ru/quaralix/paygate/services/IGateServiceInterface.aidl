// The binder interface that cashbox apps call; GateService implements its Stub.
package ru.quaralix.paygate.services;

interface IGateServiceInterface {
    void getQRPaymentStatus(String returnProcess, String extraParams, int merchantId, String paramsJSON);
    void processCashboxRefund(String returnProcess, String extraParams, long amount, int merchantId, String refundParams);
    void processCashboxRefundByPayType(String returnProcess, String extraParams, int payType, long amount, int merchantId, String refundParams);
    void processCashboxPaymentByPayType(String returnProcess, String extraParams, int payType, long amount, int merchantId, String paymentPurpose);
    void processCashboxPayment(String returnProcess, String extraParams, long amount, int merchantId);
    String getEnabledFeatures();
    void processCashboxFinalizeTransaction(String returnProcess, String extraParams, int merchantId);
    void processCashboxSettlementByMerchantId(String returnProcess, String extraParams, int merchantId);
    void processCashboxCancelPaymentByMerchantId(String returnProcess, String extraParams, String voucherNo, int merchantId);
    void processCashboxRefundByMerchantId(String returnProcess, String extraParams, String RRN, long amount, int merchantId);
    void processCashboxRefundWithAuthCode(String returnProcess, String extraParams, String RRN, long amount, String authCode);
    void processCashboxRefundWithTransactionId(String returnProcess, String extraParams, String RRN, String transactionId, long amount);
    void processCashboxRefundWithAuthCodeByMerchantId(String returnProcess, String extraParams, String RRN, String authCode, long amount, int merchantId);
    void processDetailReport();
    void processShortReport();
    void processPrintLastReceipt();
    void processPrintReceiptCopy(String voucherNo);
    void processPrintLastReceiptByMerchantId(int merchantId);
    void processPrintReceiptCopyByMerchantId(String voucherNo, int merchantId);
    void processQRPayTransaction(String returnProcess, String params, String amount, String paymentPurpose);
    void processQRRefundTransaction(String requestProcess, int amount, String uniqId);
    void processRefund(String RRN, long amount);
    void processRefundWithTransactionId(String RRN, String transactionId, long amount);
    void processRefundByMerchantId(String RRN, long amount, int merchantId);
    void processRefundWithAuthCode(String RRN, long amount, String authCode);
    void processRefundWithAuthCodeByMerchantId(String RRN, String authCode, long amount, int merchantId);
    void setOneSettingsElement(String elementName, String elementValue);
    String getOneSettingsElement(String elementName);
    void processDownloadKeys();
    void processDownloadParams();
    void processSettlement();
    void processSettlementByMerchantId(int merchantId);
    void processFinalizeTransaction(int merchantId);
    void processPayment(String params, long amount);
    void processPaymentByMerchantId(String params, long amount, int merchantId);
    void processCancelPayment(String voucherNo);
    void processCancelPaymentByMerchantId(String extraParams, String voucherNo, int merchantId);
    void processCancelPaymentPartial(String voucherNo, long amount);
    void processCancelPaymentPartialByMerchantId(String voucherNo, long amount, int merchantId);
    void processCancelLastTransaction();
    void processCheckConnection();
    void processCloseDayTransaction();
    String runExtendedMethod(String methodName, String JSONParamString, String callerId);
}
