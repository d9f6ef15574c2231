package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.in;

/**
 * Payment details of a QR. paymentStatus is NO_INFO, IN_PROGRESS, SUCCESS or DECLINED.
 */
public final class PaymentInfo {

    private String order;
    private String paymentStatus;

    public String getOrder() {
        return order;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    @Override
    public String toString() {
        return "PaymentInfo{order=" + order + ", paymentStatus=" + paymentStatus + "}";
    }
}
