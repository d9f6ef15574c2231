/*
 * Abstract base for QR payment requests, holding mutable fields with accessors that Jackson
 * serializes with null fields left out. Subclasses fix the QR type and supply a copy through
 * newInstance. verify fills in a missing creation date with the current time and keeps any date
 * already set.
 */
package ru.quaralix.paygate.sbp.raiffeisen.sdk.model.out;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

import ru.quaralix.paygate.sbp.abrussia.Common;
import ru.quaralix.paygate.sbp.raiffeisen.sdk.model.QRType;

/**
 * Jackson skips any property whose value is null, so a field left unset is missing from the output
 * rather than written as null.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public abstract class QR {

    protected String order;
    protected BigDecimal amount;
    protected QRType qrType;
    protected String account;
    protected String additionalInfo;
    protected String createDate;
    protected String paymentDetails;
    protected String qrExpirationDate;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public QRType getQrType() {
        return qrType;
    }

    public void setQrType(QRType qrType) {
        this.qrType = qrType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPaymentDetails() { return paymentDetails; }

    public void setPaymentDetails(String paymentDetails) { this.paymentDetails = paymentDetails; }

    public String getQrExpirationDate() { return qrExpirationDate; }

    public void setCreateDate(String createDate) { this.createDate = createDate; }

    public void setQrExpirationDate(String qrExpirationDate) { this.qrExpirationDate = qrExpirationDate; }

    /**
     * Each subclass returns a new object with the same field values, so a request can be reused
     * without sharing mutable state.
     */
    abstract public QR newInstance();

    /**
     * This changes the object itself, so calling it twice keeps the date stamped by the first
     * call.
     */
    public void verify() {
        this.checkDate();
    }

    private void checkDate() {
        if (this.createDate == null) {
            // The pattern gives a timestamp down to seconds with a zone offset.
            this.setCreateDate(Common.getCurrentDate("yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        }
    }
}
