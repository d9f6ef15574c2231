/*
 * Maps card input methods to the integer codes the native library uses, and swigToEnum turns a
 * code back into a constant.
 */
package org.ixvezo.lan4gate;

public enum CardInputMethod {
  NoMethod,
  TerminalManualEntry(Lan4GateJNI.CardInputMethod_TerminalManualEntry_get()),
  ExternalManualEntry,
  MagStrip,
  MagStripFallback,
  ChipFullGrade,
  ChipPartialGrade,
  ContactlessMagStripMode,
  ContactlessChipMode;

  public final int swigValue() {
    return swigValue;
  }

  public static CardInputMethod swigToEnum(int swigValue) {
    CardInputMethod[] swigValues = CardInputMethod.class.getEnumConstants();
    // The fast path works when a code equals its constant's position; otherwise a linear search
    // runs, then IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CardInputMethod swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CardInputMethod.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CardInputMethod() {
    // Constants without an argument take the next counter value, so NoMethod gets 0, and if
    // TerminalManualEntry's native code is k, ExternalManualEntry gets k+1 and MagStrip k+2.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CardInputMethod(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CardInputMethod(CardInputMethod swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
