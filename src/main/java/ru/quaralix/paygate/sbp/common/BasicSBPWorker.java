/*
 * Base SBP worker whose operations do nothing: each process method returns false, and the cancel,
 * close and abort methods are empty. Subclasses override the operations they support and report
 * through the registered callbacks.
 */
package ru.quaralix.paygate.sbp.common;

import ru.quaralix.paygate.gateoperations.PaymentActivityCallback;

public class BasicSBPWorker {

    /**
     * Set by registerCallBack and null until then; the Ixvezo subclass reports errors and status
     * messages through it.
     */
    protected Callback callback;
    protected PaymentActivityCallback anotherCallback;

    public void registerCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public void registerAnotherCallBack(PaymentActivityCallback callBack) {
        this.anotherCallback = callBack;
    }

    public void cancelAsync() {

    }

    public void closeWorker() {

    }
    ;

    // Отмена ожидающего запроса
    public void doAbortRequest() {

    }

    /**
     * Returning false tells the caller that no request was started.
     */
    public boolean processQRCodeRegistration(String amount, String paymentPurpose) {
        return false;
    };

    // Регистрация QR-кода
    public boolean processQRCodeRegistrationWithMerchantId(String amount, String paymentPurpose, int merchantId) {
        return false;
    };

    // Запрос статуса QR-кода
    public boolean processQRCodeCheckStatus(String qrcId) {
        return false;
    };

    // Отмена операции
    public boolean processMerchantRefund(long amount, String TID, String qrcId) {
        return false;
    };

}
