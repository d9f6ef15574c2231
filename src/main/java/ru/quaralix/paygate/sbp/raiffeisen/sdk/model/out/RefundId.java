/*
 * Immutable holder for one refund identifier string, fixed at construction and only readable
 * afterwards.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out;

public final class RefundId {

    private final String refundId;

    public RefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getRefundId() {
        return refundId;
    }
}
