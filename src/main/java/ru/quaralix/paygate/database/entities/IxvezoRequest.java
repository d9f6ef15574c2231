/*
 * Carries one request as a plain record with public mutable fields: operation code, amounts,
 * currency, references, encrypted card data and ECR numbers. It holds no logic beyond stamping its
 * creation time and rendering every field through toString.
 */
package ru.quaralix.paygate.database.entities;

import ru.quaralix.paygate.sbp.abrussia.Common;

public class IxvezoRequest {

    public int id;

    /**
     * Filled once at construction from Common.getCurrentDate with the given pattern; any other
     * value needs a direct assignment afterwards.
     */
    public String dtCreate = Common.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss");

    public int OperationCode;

    // 	Код эквайера (FEFE.***)
    public String ProviderCode;

    public String ReceiptReference;

    public int CurrencyCode;

    /**
     * Amount, PartialAmount, TipsAmount and CashbackAmount are independent longs that read 0 until
     * assigned; no code here relates the partial or extra amounts to Amount.
     */
    public long Amount;

    // Сумма платежа, который может быть только частью транзакции
    public long PartialAmount;

    public long TipsAmount;

    public long CashbackAmount;

    public String AuthCode;

    public String AdditionalInfo;

    public String RRN;

    public String TransactionID;

    public String CardDataEnc;

    public int EcrNumber;
    public int EcrMerchantNumber;
    public String OpenTags;
    public String EncTags;


    @Override
    public String toString() {
        // Lists every field, including CardDataEnc and EncTags, in an order different from the
        // declarations; string fields are quoted and print as null when unset.
        return "IxvezoRequest{" +
                "id=" + id +
                ", dtCreate='" + dtCreate + '\'' +
                ", EcrNumber=" + EcrNumber +
                ", EcrMerchantNumber=" + EcrMerchantNumber +
                ", OperationCode=" + OperationCode +
                ", Amount=" + Amount +
                ", PartialAmount=" + PartialAmount +
                ", TipsAmount=" + TipsAmount +
                ", CashbackAmount=" + CashbackAmount +
                ", CurrencyCode=" + CurrencyCode +
                ", RRN='" + RRN + '\'' +
                ", AuthCode='" + AuthCode + '\'' +
                ", ReceiptReference='" + ReceiptReference + '\'' +
                ", TransactionID='" + TransactionID + '\'' +
                ", CardDataEnc='" + CardDataEnc + '\'' +
                ", OpenTags='" + OpenTags + '\'' +
                ", EncTags='" + EncTags + '\'' +
                ", ProviderCode='" + ProviderCode + '\'' +
                ", AdditionalInfo='" + AdditionalInfo + '\'' +
                '}';
    }
}
