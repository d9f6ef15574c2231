/*
 * Lists the receipt print events, each carrying an int code that swigToEnum maps back to a
 * constant; with no explicit values the codes follow declaration order, so NoReceipt is 0, Begin
 * 1, Print 2 and End 3.
 */
package org.ixvezo.lan4gate;

/** Коды типов событий печати квитанции */
public enum ReceiptCode {
  /** Печать не нужна */
  NoReceipt,
  /** Начало печати данных */
  Begin,
  /** Текст квитанции для печати */
  Print,
  /** Окончание печати данных */
  End;

  public final int swigValue() {
    return swigValue;
  }

  public static ReceiptCode swigToEnum(int swigValue) {
    ReceiptCode[] swigValues = ReceiptCode.class.getEnumConstants();
    // Fast path when the code equals the constant's position, as swigToEnum(2) gives Print;
    // otherwise a linear scan runs, and an unmatched code such as 7 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ReceiptCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ReceiptCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ReceiptCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ReceiptCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ReceiptCode(ReceiptCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
