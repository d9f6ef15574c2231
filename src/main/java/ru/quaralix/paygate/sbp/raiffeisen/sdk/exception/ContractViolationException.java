/*
 * Checked exception that carries an HTTP status code alongside its own message text, with
 * constructors that follow those of Exception and add the code and message.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.exception;

public class ContractViolationException extends Exception {

    private final int httpCode;
    /**
     * getMessage returns this field, so in constructors that take two strings callers see the last
     * one, not the one passed to super; the first constructor passes nothing to super.
     */
    private final String message;

    public ContractViolationException(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }

    public ContractViolationException(String message, int httpCode, String message1) {
        super(message);
        this.httpCode = httpCode;
        this.message = message1;
    }

    public ContractViolationException(String message, Throwable cause, int httpCode, String message1) {
        super(message, cause);
        this.httpCode = httpCode;
        this.message = message1;
    }

    public ContractViolationException(Throwable cause, int httpCode, String message) {
        super(cause);
        this.httpCode = httpCode;
        this.message = message;
    }

    public ContractViolationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, int httpCode, String message1) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.httpCode = httpCode;
        this.message = message1;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
