/*
 * Operations that every acquiring-bank worker offers, returned as this type by
 * PartnersBankFactory. Each method returns void, so results travel another way, for example
 * through a registered PaymentActivityCallback or PosDroidWorker.getTransactionResult. Overloads
 * with a merchant id or merchant index target a given merchant; the other overloads leave that
 * choice to the worker.
 */
package ru.quaralix.paygate.gateoperations;

public interface PartnersBankCommonInterface
{
    void downloadKeys();
    void downloadParams();

    void doSettlementRequest();

    void doSettlementRequest(final int merchantId);

    void sale(final long amount);
    void sale(final long amount , final int merchantId);

    /**
     * The refund overloads differ only in parameter order and types. So (String, long, String)
     * takes an auth code, while (String, String, long) takes a transaction id.
     */
    void refund(String RRN , long amount);
    void refund(String RRN , long amount , String authCode);
    void refund(String RRN , long amount , int merchantId);
    void refund(String RRN , String authCode , long amount , int merchantId);
    void refund(String RRN , String transactionId , long amount);

    void cancelPayment(String RRN);
    void cancelPayment(String RRN, int merchantId);

    void cancelPaymentPartial(String RRN, long amount);
    void cancelPaymentPartial(String RRN, long amount, int merchantId);

    void stop();

    void printLastReceipt();
    void printLastReceipt(final int merchantId);

    void printReceiptCopy(String voucherNo);
    void printReceiptCopy(String voucherNo, final int merchantId);

    void doTestConnection();

    void doAbortRequest();

    void doFinalizeTransaction(final int merchantId);

    void doSBPPayment(long amount , String sbpMemo , short merchantId);

    void processMerchantSBPRefund(long amount , String customerRRN , String abRussiaTransactionId , short merchantIndex);

    void doDetailReport(final int merchantId);

    void doShortReport(final int merchantId);
}
