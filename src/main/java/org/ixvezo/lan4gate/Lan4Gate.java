/*
 * Static entry points to native helpers: integer math and parsing routines, plus first and last
 * bounds for each protocol enumeration. Each native integer bound is converted to a constant
 * through that enum's swigToEnum.
 */
package org.ixvezo.lan4gate;

import java.math.BigInteger;

public class Lan4Gate {
  public static long imaxabs(long i) {
    return Lan4GateJNI.imaxabs(i);
  }

  /**
   * The quotient/remainder wrapper is created owning its native result, so its own delete or
   * finalization frees that result.
   */
  public static imaxdiv_t imaxdiv(long numer, long denom) {
    return new imaxdiv_t(Lan4GateJNI.imaxdiv(numer, denom), true);
  }

  /**
   * endptr is passed as a raw address taken from its wrapper, while the string and base go through
   * unchanged.
   */
  public static long strtoimax(String nptr, SWIGTYPE_p_p_char endptr, int base) {
    return Lan4GateJNI.strtoimax(nptr, SWIGTYPE_p_p_char.getCPtr(endptr), base);
  }

  /**
   * Returns BigInteger because the unsigned maximum integer range exceeds what a signed long can
   * hold.
   */
  public static BigInteger strtoumax(String nptr, SWIGTYPE_p_p_char endptr, int base) {
    return Lan4GateJNI.strtoumax(nptr, SWIGTYPE_p_p_char.getCPtr(endptr), base);
  }

  /**
   * Each pair below returns, as constants, the lowest and highest values the native library
   * reports for one enumeration.
   */
  public static OperationCode getFirstOperationCode() {
    return OperationCode.swigToEnum(Lan4GateJNI.getFirstOperationCode());
  }

  public static OperationCode getLastOperationCode() {
    return OperationCode.swigToEnum(Lan4GateJNI.getLastOperationCode());
  }

  public static RequestField getFirstRequestField() {
    return RequestField.swigToEnum(Lan4GateJNI.getFirstRequestField());
  }

  public static RequestField getLastRequestField() {
    return RequestField.swigToEnum(Lan4GateJNI.getLastRequestField());
  }

  public static Status getFirstStatus() {
    return Status.swigToEnum(Lan4GateJNI.getFirstStatus());
  }

  public static Status getLastStatus() {
    return Status.swigToEnum(Lan4GateJNI.getLastStatus());
  }

  public static CardInputMethod getFirstCardInputMethod() {
    return CardInputMethod.swigToEnum(Lan4GateJNI.getFirstCardInputMethod());
  }

  public static CardInputMethod getLastCardInputMethod() {
    return CardInputMethod.swigToEnum(Lan4GateJNI.getLastCardInputMethod());
  }

  public static CardholderAuthMethod getFirstCardholderAuthMethod() {
    return CardholderAuthMethod.swigToEnum(Lan4GateJNI.getFirstCardholderAuthMethod());
  }

  public static CardholderAuthMethod getLastCardholderAuthMethod() {
    return CardholderAuthMethod.swigToEnum(Lan4GateJNI.getLastCardholderAuthMethod());
  }

  public static ResponseField getFirstResponseField() {
    return ResponseField.swigToEnum(Lan4GateJNI.getFirstResponseField());
  }

  public static ResponseField getLastResponseField() {
    return ResponseField.swigToEnum(Lan4GateJNI.getLastResponseField());
  }

  public static NotificationCode getFirstNotificationCode() {
    return NotificationCode.swigToEnum(Lan4GateJNI.getFirstNotificationCode());
  }

  public static NotificationCode getLastNotificationCode() {
    return NotificationCode.swigToEnum(Lan4GateJNI.getLastNotificationCode());
  }

  /**
   * For InteractionCode, a native bound with no matching constant makes swigToEnum throw
   * IllegalArgumentException.
   */
  public static InteractionCode getFirstInteractionCode() {
    return InteractionCode.swigToEnum(Lan4GateJNI.getFirstInteractionCode());
  }

  public static InteractionCode getLastInteractionCode() {
    return InteractionCode.swigToEnum(Lan4GateJNI.getLastInteractionCode());
  }

  public static ReceiptCode getFirstReceiptCode() {
    return ReceiptCode.swigToEnum(Lan4GateJNI.getFirstReceiptCode());
  }

  public static ReceiptCode getLastReceiptCode() {
    return ReceiptCode.swigToEnum(Lan4GateJNI.getLastReceiptCode());
  }

}
