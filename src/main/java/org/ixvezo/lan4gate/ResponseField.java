/*
 * Enumerates the response fields and pairs each constant with an int code that crosses the native
 * boundary. swigValue reads the code, and swigToEnum turns a code back into a constant. Every
 * constant here uses the no-argument constructor, so codes run from 0 in declaration order:
 * EcrNumber is 0 and OperationCode is 2.
 */
package org.ixvezo.lan4gate;

public enum ResponseField {
  EcrNumber,
  EcrMerchantNumber,
  OperationCode,
  OriginalOperationCode,
  PartialAmount,
  TotalAmount,
  AcquirerFeeAmount,
  TerminalFeeAmount,
  TipsAmount,
  CurrencyCode,
  ReceiptReference,
  RRN,
  Status,
  OriginalOperationStatus,
  TransDateTime,
  TerminalDateTime,
  CardPAN,
  ExpireDate,
  CardholderName,
  CardholderAuthMethod,
  AuthCode,
  ResponseCode,
  ResponseText,
  STAN,
  TransactionID,
  TerminalID,
  CfgTerminalID,
  CardEmvAid,
  CardAppName,
  CardInputMethod,
  IssuerName,
  AdditionalInfo,
  CardData,
  CardDataEnc,
  MerchantID,
  TVR,
  TSI,
  TC,
  CID,
  KVR,
  CDAResult,
  SalesAmount,
  SalesCount,
  VoidAmount,
  VoidCount,
  RefundAmount,
  RefundCount,
  SalesArray,
  VoidArray,
  RefundArray,
  CardPANHash,
  ReceiptLine1,
  ReceiptLine2,
  ReceiptLine3,
  ReceiptLine4,
  ReceiptLine5,
  ApplicationLabel,
  BonusBalance,
  BonusAmount,
  HashCardTrack2,
  FinalizationRequired,
  ECertAmount,
  BasketID,
  AdditionalChoiceResult,
  SBP_RN,
  QRCode,
  SBP_KZO,
  SBP_ReqId,
  SBP_Code,
  SBP_Status,
  TransportControlDateTime;

  public final int swigValue() {
    return swigValue;
  }

  public static ResponseField swigToEnum(int swigValue) {
    ResponseField[] swigValues = ResponseField.class.getEnumConstants();
    // Codes usually equal the ordinal, so the array is indexed directly first (code 16 gives RRN).
    // Otherwise all constants are scanned, and a code no constant holds, negatives included,
    // throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ResponseField swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ResponseField.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ResponseField() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ResponseField(int swigValue) {
    this.swigValue = swigValue;
    // An explicit code resets the counter, so the next no-argument constant gets this code plus
    // one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ResponseField(ResponseField swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
