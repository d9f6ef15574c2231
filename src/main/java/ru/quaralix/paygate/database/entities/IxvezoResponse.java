/*
 * Holds one response as public mutable fields: result codes and texts, card and terminal data,
 * amounts, EMV values and ECR numbers. Nothing is validated. The only behaviour is the creation
 * timestamp and a toString that prints every field in declaration order.
 */
package ru.quaralix.paygate.database.entities;

import ru.quaralix.paygate.sbp.abrussia.Common;

/**
 * Response counterpart of IxvezoRequest. Several fields share names with the request but differ in
 * type.
 */
public class IxvezoResponse {

    /**
     * A long here, while IxvezoRequest.id is an int.
     */
    public long id;

    /**
     * Filled when the object is built, in the same pattern as IxvezoRequest.dtCreate.
     */
    public String dtCreate = Common.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * RRN, AuthCode and ReceiptReference are Strings, the same types as their IxvezoRequest
     * counterparts, so these can be copied across directly.
     */
    public String RRN;

    public String CardPAN;

    /**
     * This is a String here, while IxvezoRequest.CurrencyCode is an int. Values cannot be moved
     * between the two directly.
     */
    public String CurrencyCode;

    // Имя держателя карты
    public String CardholderName;

    public String TerminalID;

    /**
     * CardInputMethod, CardholderAuthMethod, OperationCode, Status and FinalizationRequired are
     * ints that read 0 until assigned, so an unset value cannot be told apart from a received 0.
     */
    public int  CardInputMethod;

    public String TVR;

    public String TransDateTime;

    public String ReceiptReference;

    /**
     * EcrMerchantNumber and EcrNumber are ints, matching the same-named fields of IxvezoRequest.
     */
    public int EcrMerchantNumber;

    public String AuthCode;

    public String ResponseText;

    public String TSI;

    public String ExpireDate;

    public int  OperationCode;

    public String CID;

    public int  CardholderAuthMethod;

    public int Status;

    /**
     * This is a long here, while IxvezoRequest.TransactionID is a String.
     */
    public long TransactionID;

    public int EcrNumber;

    public String MerchantId;

    public String TerminalDateTime;

    /**
     * TotalAmount and SalesAmount are separate longs; no code here ties one to the other.
     */
    public long TotalAmount;

    public long SalesAmount;

    public String ResponseCode;

    public String CardEmvAid;

    public String IssuerName;

    public int  FinalizationRequired;


    @Override
    public String toString() {
        // Prints card data such as CardPAN, CardholderName and ExpireDate verbatim.
        // FinalizationRequired, though an int, is printed between quotes like the string fields.
        return "IxvezoResponse{" +
                "id=" + id +
                ", dtCreate='" + dtCreate + '\'' +
                ", RRN='" + RRN + '\'' +
                ", CardPAN='" + CardPAN + '\'' +
                ", CurrencyCode='" + CurrencyCode + '\'' +
                ", CardholderName='" + CardholderName + '\'' +
                ", TerminalID='" + TerminalID + '\'' +
                ", CardInputMethod=" + CardInputMethod +
                ", TVR='" + TVR + '\'' +
                ", TransDateTime='" + TransDateTime + '\'' +
                ", ReceiptReference='" + ReceiptReference + '\'' +
                ", EcrMerchantNumber=" + EcrMerchantNumber +
                ", AuthCode='" + AuthCode + '\'' +
                ", ResponseText='" + ResponseText + '\'' +
                ", TSI='" + TSI + '\'' +
                ", ExpireDate='" + ExpireDate + '\'' +
                ", OperationCode=" + OperationCode +
                ", CID='" + CID + '\'' +
                ", CardholderAuthMethod=" + CardholderAuthMethod +
                ", Status=" + Status +
                ", TransactionID=" + TransactionID +
                ", EcrNumber=" + EcrNumber +
                ", MerchantId='" + MerchantId + '\'' +
                ", TerminalDateTime='" + TerminalDateTime + '\'' +
                ", TotalAmount=" + TotalAmount +
                ", SalesAmount=" + SalesAmount +
                ", ResponseCode='" + ResponseCode + '\'' +
                ", CardEmvAid='" + CardEmvAid + '\'' +
                ", IssuerName='" + IssuerName + '\'' +
                ", FinalizationRequired='" + FinalizationRequired + '\'' +
                '}';
    }
}
