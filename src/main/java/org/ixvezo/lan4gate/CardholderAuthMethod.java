/*
 * Maps cardholder verification methods to native integer codes. NoMethod, FirstValue and LastValue
 * take their codes from Lan4GateJNI, and the others count up from NoMethod.
 */
package org.ixvezo.lan4gate;

public enum CardholderAuthMethod {
  NoMethod(Lan4GateJNI.CardholderAuthMethod_NoMethod_get()),
  /**
   * If NoMethod's native code is n, NoVerification is n+1, PinVerification n+2 and
   * ClientDeviceVerification n+4.
   */
  NoVerification,
  PinVerification,
  PaperSignatureVerification,
  ClientDeviceVerification,
  FirstValue(Lan4GateJNI.CardholderAuthMethod_FirstValue_get()),
  LastValue(Lan4GateJNI.CardholderAuthMethod_LastValue_get());

  public final int swigValue() {
    return swigValue;
  }

  public static CardholderAuthMethod swigToEnum(int swigValue) {
    CardholderAuthMethod[] swigValues = CardholderAuthMethod.class.getEnumConstants();
    // The index lookup succeeds only when the code equals its constant's position; otherwise the
    // first constant in declaration order with that code is returned.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CardholderAuthMethod swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CardholderAuthMethod.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CardholderAuthMethod() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CardholderAuthMethod(int swigValue) {
    this.swigValue = swigValue;
    // Resets the counter so the next constant without an argument continues from this code plus
    // one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CardholderAuthMethod(CardholderAuthMethod swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
