/*
 * Lists the operation status codes, each paired with an int code for the native side, with the
 * same lookup and numbering rules as ResponseField.
 */
package org.ixvezo.lan4gate;

public enum Status {
  NoStatus,
  /**
   * Success takes its code from the native library when the class loads. NoStatus is 0, and each
   * later constant continues from Success's code plus one.
   */
  Success(Lan4GateJNI.Status_Success_get()),
  Error,
  Decline,
  CommunicationError,
  OperationIsAutoReversal,
  EcrAlreadyRegistered,
  ConnectionLimitReached,
  ReceiptNotFound,
  TotalsNotAgreed,
  NeedSettlement,
  CanceledByTerminal,
  FastTrackKeyError,
  OperationPending,
  UploadPendingRequired,
  UnknownPaymentProvider,
  InvalidTAK,
  LicenseAbsent,
  TrVoidHasCanceled;

  public final int swigValue() {
    return swigValue;
  }

  public static Status swigToEnum(int swigValue) {
    Status[] swigValues = Status.class.getEnumConstants();
    // If Success's code is not 1, codes stop matching ordinals and lookups fall back to the linear
    // scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (Status swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + Status.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private Status() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private Status(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private Status(Status swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
