package ru.quaralix.paygate.sbp.common;

/**
 * SBPIxvezo reports errors with transactionType 1 for registration, 2 for status check and 3 for
 * refunds.
 */
public interface Callback {
    void onTransactionsCallBack(AsyncTransactionAnswer answer);
    void onStatusMessage(String message);
    void onTransactionsError(int transactionType, String message);
}
