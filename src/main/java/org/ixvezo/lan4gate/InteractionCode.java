/*
 * Enum mirroring native integer codes. Constants get consecutive values from 0 through the
 * SwigNext counter, so NoInteraction is 0 and Abort is 1.
 */
package org.ixvezo.lan4gate;

public enum InteractionCode {
  NoInteraction,
  Abort;

  public final int swigValue() {
    return swigValue;
  }

  public static InteractionCode swigToEnum(int swigValue) {
    InteractionCode[] swigValues = InteractionCode.class.getEnumConstants();
    // The fast path indexes by value when it matches the position, so 1 gives Abort. Otherwise it
    // does a linear scan and then throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (InteractionCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + InteractionCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private InteractionCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private InteractionCode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private InteractionCode(InteractionCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Nested holder, because an enum constructor may not read the enum's own static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
