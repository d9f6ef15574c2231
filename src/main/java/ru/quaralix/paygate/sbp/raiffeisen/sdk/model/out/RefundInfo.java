package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

/**
 * A refund of the payment made under order. refundId is the refund's own number, by which its
 * state is asked later. A negative transactionId means none is given, and it is left out.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public final class RefundInfo {

    private final BigDecimal amount;
    private final String order;
    private final String refundId;
    private final String paymentDetails;
    private final Long transactionId;

    public RefundInfo(BigDecimal amount, String order, String refundId, String paymentDetails, long transactionId) {
        this.amount = amount;
        this.order = order;
        this.refundId = refundId;
        this.paymentDetails = paymentDetails;
        this.transactionId = transactionId < 0 ? null : transactionId;
    }
}
