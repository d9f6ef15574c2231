/*
 * Error kinds reported to PaymentActivityCallback.processError by ordinal(), as PosDroidWorker
 * does, so each constant's position is its numeric code. UNKNOWN is 0, and the trailing comments
 * mark codes 10 to 23. Adding or reordering constants shifts every later code.
 */
package ru.quaralix.paygate.gateoperations;

public enum PaymentActivityErrors
{
    UNKNOWN,
    TRANSACTION_ERROR,
    SERVER_ERROR,
    HOST_ERROR,
    READER_ERROR,
    CLOSE_DAY_ERROR,
    LOAD_KEYS_ERROR,
    WRONG_API_ERROR,
    PAYMENT_NULL_TRANSACTION_ERROR,
    PAYMENT_EMPTY_HOST_RESULT_ERROR,
    REPORT_PRINTER_ERROR,//10
    AUTHORIZATION_ERROR,//11
    AMOUNT_IS_NULL_ERROR,//12
    LAN4TAP_TIMEOUT,//13
    SALE_ERROR,//14
    SETTLEMENT_ERROR,//15
    TIMEOUT_ERROR,//16
    CANCELLED_BY_USER_ERROR,//17
    ERROR18,//18
    PARTNERBANKWORKER_CREATE_ERROR,//19
    CARDSOFT_ACTIVITY_ERROR,//20
    NETWORK_ERROR,//21
    LAN4TAP_DISCONNECT_ERROR,//22
    FINALIZATION_TIMEOUT_ERROR//23
}
