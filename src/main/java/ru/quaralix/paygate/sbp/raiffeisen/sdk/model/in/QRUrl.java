package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in;

/**
 * Answer to a QR registration: the QR id and the payload to draw as the QR code.
 */
public final class QRUrl {

    private String qrId;
    private String payload;

    public String getQrId() {
        return qrId;
    }

    public String getPayload() {
        return payload;
    }
}
