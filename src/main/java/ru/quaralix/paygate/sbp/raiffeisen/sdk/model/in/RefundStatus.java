package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in;

/**
 * State of a refund: IN_PROGRESS, COMPLETED or DECLINED.
 */
public final class RefundStatus {

    private String refundStatus;

    public String getRefundStatus() {
        return refundStatus;
    }

    @Override
    public String toString() {
        return "RefundStatus{refundStatus=" + refundStatus + "}";
    }
}
