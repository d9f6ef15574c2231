/*
 * Java handle to a native request record, which it reads and edits field by field through
 * Lan4GateJNI. The object holds only the native address and an ownership flag. Each accessor
 * passes that address together with this, and the native side does the actual storage and checks.
 * Fields come as get/set/reset triples, and enum-typed values cross the boundary as their integer
 * swigValue. The field-tag methods let callers query, clear and list fields by tag through the
 * same native object. delete, or finalization, ends the handle's use of that object.
 */
package org.ixvezo.lan4gate;

public class IRequestData {
  /**
   * Address of the native request object. Zero means there is none, either because the wrapper was
   * built with 0 or because delete has run. Later accessor calls still forward it unchanged.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper is responsible for freeing the native object, and delete checks it
   * before calling the native destructor. Both fields are transient, so Java serialization never
   * writes a raw native address.
   */
  private transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer instead of allocating one. The caller decides ownership, for
   * example false when the native object is freed elsewhere.
   */
  protected IRequestData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null-safe unwrapping for passing a request to native calls. A null wrapper becomes address 0;
   * otherwise the stored address is returned, which is itself 0 after delete.
   */
  protected static long getCPtr(IRequestData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Changes only the Java-side flag and makes no native call. With false, a later delete or
   * finalization will not free the native object.
   */
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  /**
   * Lets the garbage collector release an owned native object through delete if the caller never
   * did. Because delete does nothing once the address is 0, an explicit earlier delete makes this
   * a no-op.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two concurrent delete calls, or one racing finalization, cannot both
   * reach the native destructor. The flag is cleared before freeing and the address is zeroed
   * afterwards, so a second call finds swigCPtr equal to 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_IRequestData(swigCPtr);
      }
      // Zeroed even for non-owned wrappers, so the handle is detached either way.
      swigCPtr = 0;
    }
  }

  /**
   * The returned array wrapper is built with ownership false, so deleting or finalizing it never
   * frees the native array; that memory is not managed from Java.
   */
  public RequestFieldsArray getFieldsSet() {
    return new RequestFieldsArray(Lan4GateJNI.IRequestData_getFieldsSet(swigCPtr, this), false);
  }

  /**
   * The tag crosses as its integer swigValue. A null tag throws NullPointerException before any
   * native call.
   */
  public boolean isFieldSet(RequestField fieldTag) {
    return Lan4GateJNI.IRequestData_isFieldSet(swigCPtr, this, fieldTag.swigValue());
  }

  /**
   * Clears a field chosen by tag instead of by a dedicated method. The boolean is the native
   * call's result, passed back unchanged.
   */
  public boolean resetField(RequestField fieldTag) {
    return Lan4GateJNI.IRequestData_resetField(swigCPtr, this, fieldTag.swigValue());
  }

  /**
   * Same non-owning wrapper as getFieldsSet, so deleting the result only detaches it.
   */
  public RequestFieldsArray getMandatoryFields() {
    return new RequestFieldsArray(Lan4GateJNI.IRequestData_getMandatoryFields(swigCPtr, this), false);
  }

  public RequestFieldsArray getOptionalFields() {
    return new RequestFieldsArray(Lan4GateJNI.IRequestData_getOptionalFields(swigCPtr, this), false);
  }

  /**
   * The check runs entirely on the native side; this method only relays its boolean.
   */
  public boolean validateMandatoryFields() {
    return Lan4GateJNI.IRequestData_validateMandatoryFields(swigCPtr, this);
  }

  /**
   * From here on, each field has three accessors. get returns the native value, set passes a new
   * value and returns the native boolean, and reset calls the native reset for that field and
   * returns its boolean. The ECR number is the first of these and travels as a long.
   */
  public long getEcrNumber() {
    return Lan4GateJNI.IRequestData_getEcrNumber(swigCPtr, this);
  }

  public boolean setEcrNumber(long value) {
    return Lan4GateJNI.IRequestData_setEcrNumber(swigCPtr, this, value);
  }

  public boolean resetEcrNumber() {
    return Lan4GateJNI.IRequestData_resetEcrNumber(swigCPtr, this);
  }

  public long getEcrMerchantNumber() {
    return Lan4GateJNI.IRequestData_getEcrMerchantNumber(swigCPtr, this);
  }

  public boolean setEcrMerchantNumber(long value) {
    return Lan4GateJNI.IRequestData_setEcrMerchantNumber(swigCPtr, this, value);
  }

  public boolean resetEcrMerchantNumber() {
    return Lan4GateJNI.IRequestData_resetEcrMerchantNumber(swigCPtr, this);
  }

  /**
   * The native result is an integer, turned into a constant by OperationCode.swigToEnum.
   */
  public OperationCode getOperationCode() {
    return OperationCode.swigToEnum(Lan4GateJNI.IRequestData_getOperationCode(swigCPtr, this));
  }

  /**
   * Passes value.swigValue(), so a null operation code fails with NullPointerException in Java
   * before reaching native code.
   */
  public boolean setOperationCode(OperationCode value) {
    return Lan4GateJNI.IRequestData_setOperationCode(swigCPtr, this, value.swigValue());
  }

  public boolean resetOperationCode() {
    return Lan4GateJNI.IRequestData_resetOperationCode(swigCPtr, this);
  }

  /**
   * The amount fields here (amount, e-cert, partial, tips and cashback) travel as Java long in
   * both directions, with no conversion or range check in this class.
   */
  public long getAmount() {
    return Lan4GateJNI.IRequestData_getAmount(swigCPtr, this);
  }

  public boolean setAmount(long value) {
    return Lan4GateJNI.IRequestData_setAmount(swigCPtr, this, value);
  }

  public boolean resetAmount() {
    return Lan4GateJNI.IRequestData_resetAmount(swigCPtr, this);
  }

  public long getECertAmount() {
    return Lan4GateJNI.IRequestData_getECertAmount(swigCPtr, this);
  }

  public boolean setECertAmount(long value) {
    return Lan4GateJNI.IRequestData_setECertAmount(swigCPtr, this, value);
  }

  public boolean resetECertAmount() {
    return Lan4GateJNI.IRequestData_resetECertAmount(swigCPtr, this);
  }

  public long getPartialAmount() {
    return Lan4GateJNI.IRequestData_getPartialAmount(swigCPtr, this);
  }

  public boolean setPartialAmount(long value) {
    return Lan4GateJNI.IRequestData_setPartialAmount(swigCPtr, this, value);
  }

  public boolean resetPartialAmount() {
    return Lan4GateJNI.IRequestData_resetPartialAmount(swigCPtr, this);
  }

  public long getTipsAmount() {
    return Lan4GateJNI.IRequestData_getTipsAmount(swigCPtr, this);
  }

  public boolean setTipsAmount(long value) {
    return Lan4GateJNI.IRequestData_setTipsAmount(swigCPtr, this, value);
  }

  public boolean resetTipsAmount() {
    return Lan4GateJNI.IRequestData_resetTipsAmount(swigCPtr, this);
  }

  public long getCashbackAmount() {
    return Lan4GateJNI.IRequestData_getCashbackAmount(swigCPtr, this);
  }

  public boolean setCashbackAmount(long value) {
    return Lan4GateJNI.IRequestData_setCashbackAmount(swigCPtr, this, value);
  }

  public boolean resetCashbackAmount() {
    return Lan4GateJNI.IRequestData_resetCashbackAmount(swigCPtr, this);
  }

  /**
   * Text fields start here. Strings are passed to and returned from native code directly, and this
   * class applies no length or format check of its own, including for the currency code.
   */
  public String getCurrencyCode() {
    return Lan4GateJNI.IRequestData_getCurrencyCode(swigCPtr, this);
  }

  public boolean setCurrencyCode(String value) {
    return Lan4GateJNI.IRequestData_setCurrencyCode(swigCPtr, this, value);
  }

  public boolean resetCurrencyCode() {
    return Lan4GateJNI.IRequestData_resetCurrencyCode(swigCPtr, this);
  }

  public String getRRN() {
    return Lan4GateJNI.IRequestData_getRRN(swigCPtr, this);
  }

  public boolean setRRN(String value) {
    return Lan4GateJNI.IRequestData_setRRN(swigCPtr, this, value);
  }

  public boolean resetRRN() {
    return Lan4GateJNI.IRequestData_resetRRN(swigCPtr, this);
  }

  public String getAuthCode() {
    return Lan4GateJNI.IRequestData_getAuthCode(swigCPtr, this);
  }

  public boolean setAuthCode(String value) {
    return Lan4GateJNI.IRequestData_setAuthCode(swigCPtr, this, value);
  }

  public boolean resetAuthCode() {
    return Lan4GateJNI.IRequestData_resetAuthCode(swigCPtr, this);
  }

  public String getReceiptReference() {
    return Lan4GateJNI.IRequestData_getReceiptReference(swigCPtr, this);
  }

  public boolean setReceiptReference(String value) {
    return Lan4GateJNI.IRequestData_setReceiptReference(swigCPtr, this, value);
  }

  public boolean resetReceiptReference() {
    return Lan4GateJNI.IRequestData_resetReceiptReference(swigCPtr, this);
  }

  public String getTransactionID() {
    return Lan4GateJNI.IRequestData_getTransactionID(swigCPtr, this);
  }

  public boolean setTransactionID(String value) {
    return Lan4GateJNI.IRequestData_setTransactionID(swigCPtr, this, value);
  }

  public boolean resetTransactionID() {
    return Lan4GateJNI.IRequestData_resetTransactionID(swigCPtr, this);
  }

  /**
   * CardDataEnc and the two tag strings below are forwarded like any other String; nothing in this
   * class transforms them.
   */
  public String getCardDataEnc() {
    return Lan4GateJNI.IRequestData_getCardDataEnc(swigCPtr, this);
  }

  public boolean setCardDataEnc(String value) {
    return Lan4GateJNI.IRequestData_setCardDataEnc(swigCPtr, this, value);
  }

  public boolean resetCardDataEnc() {
    return Lan4GateJNI.IRequestData_resetCardDataEnc(swigCPtr, this);
  }

  public String getOpenTags() {
    return Lan4GateJNI.IRequestData_getOpenTags(swigCPtr, this);
  }

  public boolean setOpenTags(String value) {
    return Lan4GateJNI.IRequestData_setOpenTags(swigCPtr, this, value);
  }

  public boolean resetOpenTags() {
    return Lan4GateJNI.IRequestData_resetOpenTags(swigCPtr, this);
  }

  public String getEncTags() {
    return Lan4GateJNI.IRequestData_getEncTags(swigCPtr, this);
  }

  public boolean setEncTags(String value) {
    return Lan4GateJNI.IRequestData_setEncTags(swigCPtr, this, value);
  }

  public boolean resetEncTags() {
    return Lan4GateJNI.IRequestData_resetEncTags(swigCPtr, this);
  }

  public String getProviderCode() {
    return Lan4GateJNI.IRequestData_getProviderCode(swigCPtr, this);
  }

  public boolean setProviderCode(String value) {
    return Lan4GateJNI.IRequestData_setProviderCode(swigCPtr, this, value);
  }

  public boolean resetProviderCode() {
    return Lan4GateJNI.IRequestData_resetProviderCode(swigCPtr, this);
  }

  public String getAdditionalInfo() {
    return Lan4GateJNI.IRequestData_getAdditionalInfo(swigCPtr, this);
  }

  public boolean setAdditionalInfo(String value) {
    return Lan4GateJNI.IRequestData_setAdditionalInfo(swigCPtr, this, value);
  }

  public boolean resetAdditionalInfo() {
    return Lan4GateJNI.IRequestData_resetAdditionalInfo(swigCPtr, this);
  }

  /**
   * Bonus balance and bonus amount use long, like the earlier amount fields, between the String
   * fields around them.
   */
  public long getBonusBalance() {
    return Lan4GateJNI.IRequestData_getBonusBalance(swigCPtr, this);
  }

  public boolean setBonusBalance(long value) {
    return Lan4GateJNI.IRequestData_setBonusBalance(swigCPtr, this, value);
  }

  public boolean resetBonusBalance() {
    return Lan4GateJNI.IRequestData_resetBonusBalance(swigCPtr, this);
  }

  public long getBonusAmount() {
    return Lan4GateJNI.IRequestData_getBonusAmount(swigCPtr, this);
  }

  public boolean setBonusAmount(long value) {
    return Lan4GateJNI.IRequestData_setBonusAmount(swigCPtr, this, value);
  }

  public boolean resetBonusAmount() {
    return Lan4GateJNI.IRequestData_resetBonusAmount(swigCPtr, this);
  }

  public String getHashCardTrack2() {
    return Lan4GateJNI.IRequestData_getHashCardTrack2(swigCPtr, this);
  }

  public boolean setHashCardTrack2(String value) {
    return Lan4GateJNI.IRequestData_setHashCardTrack2(swigCPtr, this, value);
  }

  public boolean resetHashCardTrack2() {
    return Lan4GateJNI.IRequestData_resetHashCardTrack2(swigCPtr, this);
  }

  public String getSBP_RN() {
    return Lan4GateJNI.IRequestData_getSBP_RN(swigCPtr, this);
  }

  public boolean setSBP_RN(String value) {
    return Lan4GateJNI.IRequestData_setSBP_RN(swigCPtr, this, value);
  }

  public boolean resetSBP_RN() {
    return Lan4GateJNI.IRequestData_resetSBP_RN(swigCPtr, this);
  }

  public String getSBP_ReqID() {
    return Lan4GateJNI.IRequestData_getSBP_ReqID(swigCPtr, this);
  }

  public boolean setSBP_ReqID(String value) {
    return Lan4GateJNI.IRequestData_setSBP_ReqID(swigCPtr, this, value);
  }

  public boolean resetSBP_ReqID() {
    return Lan4GateJNI.IRequestData_resetSBP_ReqID(swigCPtr, this);
  }

  public String getPaymentPurpose() {
    return Lan4GateJNI.IRequestData_getPaymentPurpose(swigCPtr, this);
  }

  public boolean setPaymentPurpose(String value) {
    return Lan4GateJNI.IRequestData_setPaymentPurpose(swigCPtr, this, value);
  }

  public boolean resetPaymentPurpose() {
    return Lan4GateJNI.IRequestData_resetPaymentPurpose(swigCPtr, this);
  }

  public String getPaymentProviderCode() {
    return Lan4GateJNI.IRequestData_getPaymentProviderCode(swigCPtr, this);
  }

  public boolean setPaymentProviderCode(String value) {
    return Lan4GateJNI.IRequestData_setPaymentProviderCode(swigCPtr, this, value);
  }

  public boolean resetPaymentProviderCode() {
    return Lan4GateJNI.IRequestData_resetPaymentProviderCode(swigCPtr, this);
  }

  /**
   * The three payment parameters are separate native fields with identical String accessors, and
   * none is mapped onto another.
   */
  public String getPaymentParam1() {
    return Lan4GateJNI.IRequestData_getPaymentParam1(swigCPtr, this);
  }

  public boolean setPaymentParam1(String value) {
    return Lan4GateJNI.IRequestData_setPaymentParam1(swigCPtr, this, value);
  }

  public boolean resetPaymentParam1() {
    return Lan4GateJNI.IRequestData_resetPaymentParam1(swigCPtr, this);
  }

  public String getPaymentParam2() {
    return Lan4GateJNI.IRequestData_getPaymentParam2(swigCPtr, this);
  }

  public boolean setPaymentParam2(String value) {
    return Lan4GateJNI.IRequestData_setPaymentParam2(swigCPtr, this, value);
  }

  public boolean resetPaymentParam2() {
    return Lan4GateJNI.IRequestData_resetPaymentParam2(swigCPtr, this);
  }

  public String getPaymentParam3() {
    return Lan4GateJNI.IRequestData_getPaymentParam3(swigCPtr, this);
  }

  public boolean setPaymentParam3(String value) {
    return Lan4GateJNI.IRequestData_setPaymentParam3(swigCPtr, this, value);
  }

  public boolean resetPaymentParam3() {
    return Lan4GateJNI.IRequestData_resetPaymentParam3(swigCPtr, this);
  }

  public String getAdditionalChoice() {
    return Lan4GateJNI.IRequestData_getAdditionalChoice(swigCPtr, this);
  }

  public boolean setAdditionalChoice(String value) {
    return Lan4GateJNI.IRequestData_setAdditionalChoice(swigCPtr, this, value);
  }

  public boolean resetAdditionalChoice() {
    return Lan4GateJNI.IRequestData_resetAdditionalChoice(swigCPtr, this);
  }

  public String getBasketID() {
    return Lan4GateJNI.IRequestData_getBasketID(swigCPtr, this);
  }

  public boolean setBasketID(String value) {
    return Lan4GateJNI.IRequestData_setBasketID(swigCPtr, this, value);
  }

  public boolean resetBasketID() {
    return Lan4GateJNI.IRequestData_resetBasketID(swigCPtr, this);
  }

  public String getCardPANHash() {
    return Lan4GateJNI.IRequestData_getCardPANHash(swigCPtr, this);
  }

  public boolean setCardPANHash(String value) {
    return Lan4GateJNI.IRequestData_setCardPANHash(swigCPtr, this, value);
  }

  public boolean resetCardPANHash() {
    return Lan4GateJNI.IRequestData_resetCardPANHash(swigCPtr, this);
  }

  /**
   * The transport-control station, area and ID fields close the list and follow the same String
   * triple as the others.
   */
  public String getTransportControlStation() {
    return Lan4GateJNI.IRequestData_getTransportControlStation(swigCPtr, this);
  }

  public boolean setTransportControlStation(String value) {
    return Lan4GateJNI.IRequestData_setTransportControlStation(swigCPtr, this, value);
  }

  public boolean resetTransportControlStation() {
    return Lan4GateJNI.IRequestData_resetTransportControlStation(swigCPtr, this);
  }

  public String getTransportControlArea() {
    return Lan4GateJNI.IRequestData_getTransportControlArea(swigCPtr, this);
  }

  public boolean setTransportControlArea(String value) {
    return Lan4GateJNI.IRequestData_setTransportControlArea(swigCPtr, this, value);
  }

  public boolean resetTransportControlArea() {
    return Lan4GateJNI.IRequestData_resetTransportControlArea(swigCPtr, this);
  }

  public String getTransportControlID() {
    return Lan4GateJNI.IRequestData_getTransportControlID(swigCPtr, this);
  }

  public boolean setTransportControlID(String value) {
    return Lan4GateJNI.IRequestData_setTransportControlID(swigCPtr, this, value);
  }

  /**
   * As with every accessor here, after delete this call receives address 0.
   */
  public boolean resetTransportControlID() {
    return Lan4GateJNI.IRequestData_resetTransportControlID(swigCPtr, this);
  }

}
