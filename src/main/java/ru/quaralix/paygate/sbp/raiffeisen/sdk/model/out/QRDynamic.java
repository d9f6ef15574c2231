/*
 * A QR for one order and amount that tags itself as dynamic and can produce a copy of itself
 * through newInstance.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out;

import java.math.BigDecimal;

import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.QRType;

public final class QRDynamic extends QR {

    public QRDynamic(String order, BigDecimal amount) {
        this.order = order;
        this.amount = amount;
        this.setQrType(QRType.QRDynamic);
    }

    @Override
    public QRDynamic newInstance() {
        // The copy takes order and amount through the constructor and the other inherited fields
        // by setter; a field added to QR is not copied unless it is added here.
        final QRDynamic qr = new QRDynamic(this.order, this.amount);
        qr.setAccount(this.account);
        qr.setAdditionalInfo(this.additionalInfo);
        qr.setCreateDate(this.createDate);
        qr.setPaymentDetails(this.paymentDetails);
        qr.setQrExpirationDate(this.qrExpirationDate);
        return qr;
    }
}
