/*
 * Immutable holder for a single QR identifier string, set once in the constructor.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out;

public final class QRId {

    private final String qrId;

    public QRId(String qrId) {
        this.qrId = qrId;
    }

    public String getQrId() {
        return qrId;
    }
}
