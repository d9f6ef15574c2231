package ru.quaralix.paygate.sbp.raiffeisen.sdk.model;

/**
 * An HTTP answer: the status code and the body as text.
 */
public final class Response {

    private final int code;
    private final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
