/*
 * Concrete static QR request whose constructor takes the order and fixes the type to QRStatic.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out;

import java.math.BigDecimal;

import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.QRType;

public final class QRStatic extends QR {

    public QRStatic(String order) {
        this.order = order;
        this.setQrType(QRType.QRStatic);
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Copies each field through its setter; the type is not copied but set again by the
     * constructor, so the copy is QRStatic too.
     */
    @Override
    public QRStatic newInstance() {
        final QRStatic qr = new QRStatic(this.order);
        qr.setAmount(this.amount);
        qr.setAccount(this.account);
        qr.setAdditionalInfo(this.additionalInfo);
        qr.setCreateDate(this.createDate);
        qr.setPaymentDetails(this.paymentDetails);
        qr.setQrExpirationDate(this.qrExpirationDate);
        return qr;
    }
}
