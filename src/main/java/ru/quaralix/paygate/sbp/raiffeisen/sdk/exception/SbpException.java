package ru.quaralix.paygate.sbp.raiffeisen.sdk.exception;

/**
 * The bank answered with an error code (ERROR.*) and its message.
 */
public class SbpException extends Exception {

    private final String code;

    public SbpException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
