/*
 * Gives Java access to a native response record that is reached only through a raw handle,
 * forwarding every query and field accessor to static methods in Lan4GateJNI along with that
 * handle and the wrapper itself. Each field has a get, set and reset method; set and reset hand
 * back whatever boolean the native side returns. Enum-typed fields travel as integers: swigValue()
 * on the way in and swigToEnum() on the way out. An ownership flag decides whether delete(),
 * called directly or from finalize(), frees the native object. After delete() the handle is 0, and
 * every later call passes 0 to the native layer.
 */
package org.ixvezo.lan4gate;

/**
 * One instance wraps one native object and holds no field values in Java, so every getter reads
 * the native state afresh and every setter writes straight through. A value set here is visible at
 * once to any other wrapper around the same handle.
 */
public class IResponseData {
  /**
   * Address of the native object; 0 means there is no object, or it has already been released by
   * delete(). Being transient, it is skipped by Java serialization, so a deserialized copy would
   * carry 0 rather than a stale address.
   */
  private transient long swigCPtr;
  /**
   * Ownership flag: delete() calls the native destructor only while this is true. A wrapper made
   * with false merely refers to memory whose release is handled elsewhere.
   */
  private transient boolean swigCMemOwn;

  /**
   * Stores the handle and ownership flag as given, with no check. A cPtr of 0 produces a wrapper
   * whose accessors all pass 0 to the native methods. Being protected, instances come from this
   * package or subclasses, which decide who owns the memory.
   */
  protected IResponseData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a wrapper into its raw address for passing to native methods; a null wrapper maps to
   * 0, so callers need no separate null check. It reads the handle without changing ownership.
   * After delete() it returns 0 even for a non-null object.
   */
  protected static long getCPtr(IResponseData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets package code or subclasses change who releases the native object. With the flag false,
   * delete() and finalize() only drop the handle and never call the destructor; with it true, this
   * wrapper frees the object on delete().
   */
  protected void swigSetCMemOwn(boolean own) {
    this.swigCMemOwn = own;
  }

  /**
   * finalize() is deprecated, hence the suppression. It is kept so an owned object that is never
   * deleted explicitly is still freed when the garbage collector finalizes the wrapper. The
   * collector gives no timing guarantee, so prompt release needs an explicit delete().
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent delete() calls, including one from the finalizer thread,
   * cannot both see a non-zero handle and free the native object twice. Example: an owned wrapper
   * deleted twice frees once, then sets the handle to 0, and the second call finds 0 and does
   * nothing. A non-owned wrapper just has its handle set to 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native destructor runs, so the wrapper never again claims
        // memory that is being or has been freed.
        swigCMemOwn = false;
        Lan4GateJNI.delete_IResponseData(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the memory, so after delete() the wrapper no
      // longer refers to the native object in any case.
      swigCPtr = 0;
    }
  }

  /**
   * Asks the native side which fields currently hold values and wraps the returned pointer in a
   * ResponseFieldsArray, passing false as its second constructor argument. A new wrapper object is
   * built on each call, so two calls give distinct Java objects.
   */
  public ResponseFieldsArray getFieldsSet() {
    return new ResponseFieldsArray(Lan4GateJNI.IResponseData_getFieldsSet(swigCPtr, this), false);
  }

  /**
   * Passing this along with the raw handle keeps the wrapper reachable for the length of the
   * native call, so finalize() cannot run delete() partway through. A null type throws
   * NullPointerException from swigValue() before the native call is made.
   */
  public boolean isFieldSet(ResponseField type) {
    return Lan4GateJNI.IResponseData_isFieldSet(swigCPtr, this, type.swigValue());
  }

  /**
   * Clears a single field chosen by its enum value; the boolean result comes straight from the
   * native side. The per-field reset methods below cover the same effect one field at a time.
   */
  public boolean resetField(ResponseField type) {
    return Lan4GateJNI.IResponseData_resetField(swigCPtr, this, type.swigValue());
  }

  /**
   * Returns the native list of fields that must be present, wrapped the same way as
   * getFieldsSet(), with false as the second argument.
   */
  public ResponseFieldsArray getMandatoryFields() {
    return new ResponseFieldsArray(Lan4GateJNI.IResponseData_getMandatoryFields(swigCPtr, this), false);
  }

  /**
   * Counterpart to getMandatoryFields(): the native list of fields that may be present but are not
   * required.
   */
  public ResponseFieldsArray getOptionalFields() {
    return new ResponseFieldsArray(Lan4GateJNI.IResponseData_getOptionalFields(swigCPtr, this), false);
  }

  /**
   * The check runs entirely in native code against its own mandatory list. A caller can compare
   * getMandatoryFields() with isFieldSet() to find which field made this return false.
   */
  public boolean validateMandatoryFields() {
    return Lan4GateJNI.IResponseData_validateMandatoryFields(swigCPtr, this);
  }

  /**
   * Numeric fields come back as Java long with no range check in Java; what is returned for an
   * unset field is decided by the native side. Use isFieldSet() to tell an unset field from a real
   * value.
   */
  public long getEcrNumber() {
    return Lan4GateJNI.IResponseData_getEcrNumber(swigCPtr, this);
  }

  /**
   * The value goes to the native side unchanged, and the returned boolean is the native result;
   * Java does no validation of its own.
   */
  public boolean setEcrNumber(long value) {
    return Lan4GateJNI.IResponseData_setEcrNumber(swigCPtr, this, value);
  }

  /**
   * Clears the field in native state, after which isFieldSet() for this field reflects the native
   * outcome.
   */
  public boolean resetEcrNumber() {
    return Lan4GateJNI.IResponseData_resetEcrNumber(swigCPtr, this);
  }

  /**
   * Follows the same get, set and reset pattern as the ECR number, each step forwarding straight
   * to its own native method.
   */
  public long getEcrMerchantNumber() {
    return Lan4GateJNI.IResponseData_getEcrMerchantNumber(swigCPtr, this);
  }

  public boolean setEcrMerchantNumber(long value) {
    return Lan4GateJNI.IResponseData_setEcrMerchantNumber(swigCPtr, this, value);
  }

  public boolean resetEcrMerchantNumber() {
    return Lan4GateJNI.IResponseData_resetEcrMerchantNumber(swigCPtr, this);
  }

  /**
   * The native integer is mapped back to OperationCode by swigToEnum. What happens for an integer
   * with no matching constant depends on that method.
   */
  public OperationCode getOperationCode() {
    return OperationCode.swigToEnum(Lan4GateJNI.IResponseData_getOperationCode(swigCPtr, this));
  }

  /**
   * Sends the enum's integer via swigValue(). A null value throws NullPointerException in Java
   * before reaching native code.
   */
  public boolean setOperationCode(OperationCode value) {
    return Lan4GateJNI.IResponseData_setOperationCode(swigCPtr, this, value.swigValue());
  }

  public boolean resetOperationCode() {
    return Lan4GateJNI.IResponseData_resetOperationCode(swigCPtr, this);
  }

  /**
   * Stored separately from getOperationCode() and converted the same way, so the two codes can
   * differ within one response.
   */
  public OperationCode getOriginalOperationCode() {
    return OperationCode.swigToEnum(Lan4GateJNI.IResponseData_getOriginalOperationCode(swigCPtr, this));
  }

  public boolean setOriginalOperationCode(OperationCode value) {
    return Lan4GateJNI.IResponseData_setOriginalOperationCode(swigCPtr, this, value.swigValue());
  }

  public boolean resetOriginalOperationCode() {
    return Lan4GateJNI.IResponseData_resetOriginalOperationCode(swigCPtr, this);
  }

  /**
   * Amount fields use Java long both ways and do no arithmetic here, so any relation between
   * total, partial, fee and tips amounts is kept only by the native side.
   */
  public long getTotalAmount() {
    return Lan4GateJNI.IResponseData_getTotalAmount(swigCPtr, this);
  }

  public boolean setTotalAmount(long value) {
    return Lan4GateJNI.IResponseData_setTotalAmount(swigCPtr, this, value);
  }

  public boolean resetTotalAmount() {
    return Lan4GateJNI.IResponseData_resetTotalAmount(swigCPtr, this);
  }

  /**
   * Same pattern as the total amount; a set here does not change the total amount on the Java
   * side.
   */
  public long getPartialAmount() {
    return Lan4GateJNI.IResponseData_getPartialAmount(swigCPtr, this);
  }

  public boolean setPartialAmount(long value) {
    return Lan4GateJNI.IResponseData_setPartialAmount(swigCPtr, this, value);
  }

  public boolean resetPartialAmount() {
    return Lan4GateJNI.IResponseData_resetPartialAmount(swigCPtr, this);
  }

  public long getAcquirerFeeAmount() {
    return Lan4GateJNI.IResponseData_getAcquirerFeeAmount(swigCPtr, this);
  }

  public boolean setAcquirerFeeAmount(long value) {
    return Lan4GateJNI.IResponseData_setAcquirerFeeAmount(swigCPtr, this, value);
  }

  public boolean resetAcquirerFeeAmount() {
    return Lan4GateJNI.IResponseData_resetAcquirerFeeAmount(swigCPtr, this);
  }

  public long getTerminalFeeAmount() {
    return Lan4GateJNI.IResponseData_getTerminalFeeAmount(swigCPtr, this);
  }

  public boolean setTerminalFeeAmount(long value) {
    return Lan4GateJNI.IResponseData_setTerminalFeeAmount(swigCPtr, this, value);
  }

  public boolean resetTerminalFeeAmount() {
    return Lan4GateJNI.IResponseData_resetTerminalFeeAmount(swigCPtr, this);
  }

  public long getTipsAmount() {
    return Lan4GateJNI.IResponseData_getTipsAmount(swigCPtr, this);
  }

  public boolean setTipsAmount(long value) {
    return Lan4GateJNI.IResponseData_setTipsAmount(swigCPtr, this, value);
  }

  public boolean resetTipsAmount() {
    return Lan4GateJNI.IResponseData_resetTipsAmount(swigCPtr, this);
  }

  /**
   * String fields cross JNI as Java String objects and are converted in the native layer. Whether
   * a null argument or an unset field is allowed is decided there, not here.
   */
  public String getCurrencyCode() {
    return Lan4GateJNI.IResponseData_getCurrencyCode(swigCPtr, this);
  }

  public boolean setCurrencyCode(String value) {
    return Lan4GateJNI.IResponseData_setCurrencyCode(swigCPtr, this, value);
  }

  public boolean resetCurrencyCode() {
    return Lan4GateJNI.IResponseData_resetCurrencyCode(swigCPtr, this);
  }

  public String getReceiptReference() {
    return Lan4GateJNI.IResponseData_getReceiptReference(swigCPtr, this);
  }

  public boolean setReceiptReference(String value) {
    return Lan4GateJNI.IResponseData_setReceiptReference(swigCPtr, this, value);
  }

  public boolean resetReceiptReference() {
    return Lan4GateJNI.IResponseData_resetReceiptReference(swigCPtr, this);
  }

  public String getRRN() {
    return Lan4GateJNI.IResponseData_getRRN(swigCPtr, this);
  }

  public boolean setRRN(String value) {
    return Lan4GateJNI.IResponseData_setRRN(swigCPtr, this, value);
  }

  public boolean resetRRN() {
    return Lan4GateJNI.IResponseData_resetRRN(swigCPtr, this);
  }

  /**
   * Converted through Status.swigToEnum, the same mapping as getOriginalOperationStatus(), so both
   * return constants of one enum type.
   */
  public Status getStatus() {
    return Status.swigToEnum(Lan4GateJNI.IResponseData_getStatus(swigCPtr, this));
  }

  /**
   * Like the other enum setters, a null Status throws NullPointerException from swigValue() before
   * the native call.
   */
  public boolean setStatus(Status value) {
    return Lan4GateJNI.IResponseData_setStatus(swigCPtr, this, value.swigValue());
  }

  public boolean resetStatus() {
    return Lan4GateJNI.IResponseData_resetStatus(swigCPtr, this);
  }

  /**
   * Kept apart from getStatus(); setting one does not touch the other in this wrapper.
   */
  public Status getOriginalOperationStatus() {
    return Status.swigToEnum(Lan4GateJNI.IResponseData_getOriginalOperationStatus(swigCPtr, this));
  }

  public boolean setOriginalOperationStatus(Status value) {
    return Lan4GateJNI.IResponseData_setOriginalOperationStatus(swigCPtr, this, value.swigValue());
  }

  public boolean resetOriginalOperationStatus() {
    return Lan4GateJNI.IResponseData_resetOriginalOperationStatus(swigCPtr, this);
  }

  /**
   * Date-time fields are plain strings here; their format is neither parsed nor checked in Java.
   */
  public String getTransDateTime() {
    return Lan4GateJNI.IResponseData_getTransDateTime(swigCPtr, this);
  }

  public boolean setTransDateTime(String value) {
    return Lan4GateJNI.IResponseData_setTransDateTime(swigCPtr, this, value);
  }

  public boolean resetTransDateTime() {
    return Lan4GateJNI.IResponseData_resetTransDateTime(swigCPtr, this);
  }

  public String getTerminalDateTime() {
    return Lan4GateJNI.IResponseData_getTerminalDateTime(swigCPtr, this);
  }

  public boolean setTerminalDateTime(String value) {
    return Lan4GateJNI.IResponseData_setTerminalDateTime(swigCPtr, this, value);
  }

  public boolean resetTerminalDateTime() {
    return Lan4GateJNI.IResponseData_resetTerminalDateTime(swigCPtr, this);
  }

  public String getCardPAN() {
    return Lan4GateJNI.IResponseData_getCardPAN(swigCPtr, this);
  }

  public boolean setCardPAN(String value) {
    return Lan4GateJNI.IResponseData_setCardPAN(swigCPtr, this, value);
  }

  public boolean resetCardPAN() {
    return Lan4GateJNI.IResponseData_resetCardPAN(swigCPtr, this);
  }

  public String getExpireDate() {
    return Lan4GateJNI.IResponseData_getExpireDate(swigCPtr, this);
  }

  public boolean setExpireDate(String value) {
    return Lan4GateJNI.IResponseData_setExpireDate(swigCPtr, this, value);
  }

  public boolean resetExpireDate() {
    return Lan4GateJNI.IResponseData_resetExpireDate(swigCPtr, this);
  }

  public String getCardholderName() {
    return Lan4GateJNI.IResponseData_getCardholderName(swigCPtr, this);
  }

  public boolean setCardholderName(String value) {
    return Lan4GateJNI.IResponseData_setCardholderName(swigCPtr, this, value);
  }

  public boolean resetCardholderName() {
    return Lan4GateJNI.IResponseData_resetCardholderName(swigCPtr, this);
  }

  /**
   * Converted through CardholderAuthMethod.swigToEnum from the native integer, the same round trip
   * as the other enum fields.
   */
  public CardholderAuthMethod getCardholderAuthMethod() {
    return CardholderAuthMethod.swigToEnum(Lan4GateJNI.IResponseData_getCardholderAuthMethod(swigCPtr, this));
  }

  /**
   * A null argument throws NullPointerException from swigValue(), as with the other enum setters.
   */
  public boolean setCardholderAuthMethod(CardholderAuthMethod value) {
    return Lan4GateJNI.IResponseData_setCardholderAuthMethod(swigCPtr, this, value.swigValue());
  }

  public boolean resetCardholderAuthMethod() {
    return Lan4GateJNI.IResponseData_resetCardholderAuthMethod(swigCPtr, this);
  }

  public String getAuthCode() {
    return Lan4GateJNI.IResponseData_getAuthCode(swigCPtr, this);
  }

  public boolean setAuthCode(String value) {
    return Lan4GateJNI.IResponseData_setAuthCode(swigCPtr, this, value);
  }

  public boolean resetAuthCode() {
    return Lan4GateJNI.IResponseData_resetAuthCode(swigCPtr, this);
  }

  public String getResponseCode() {
    return Lan4GateJNI.IResponseData_getResponseCode(swigCPtr, this);
  }

  public boolean setResponseCode(String value) {
    return Lan4GateJNI.IResponseData_setResponseCode(swigCPtr, this, value);
  }

  public boolean resetResponseCode() {
    return Lan4GateJNI.IResponseData_resetResponseCode(swigCPtr, this);
  }

  public String getResponseText() {
    return Lan4GateJNI.IResponseData_getResponseText(swigCPtr, this);
  }

  public boolean setResponseText(String value) {
    return Lan4GateJNI.IResponseData_setResponseText(swigCPtr, this, value);
  }

  public boolean resetResponseText() {
    return Lan4GateJNI.IResponseData_resetResponseText(swigCPtr, this);
  }

  public String getSTAN() {
    return Lan4GateJNI.IResponseData_getSTAN(swigCPtr, this);
  }

  public boolean setSTAN(String value) {
    return Lan4GateJNI.IResponseData_setSTAN(swigCPtr, this, value);
  }

  public boolean resetSTAN() {
    return Lan4GateJNI.IResponseData_resetSTAN(swigCPtr, this);
  }

  public String getTransactionID() {
    return Lan4GateJNI.IResponseData_getTransactionID(swigCPtr, this);
  }

  public boolean setTransactionID(String value) {
    return Lan4GateJNI.IResponseData_setTransactionID(swigCPtr, this, value);
  }

  public boolean resetTransactionID() {
    return Lan4GateJNI.IResponseData_resetTransactionID(swigCPtr, this);
  }

  public String getTerminalID() {
    return Lan4GateJNI.IResponseData_getTerminalID(swigCPtr, this);
  }

  public boolean setTerminalID(String value) {
    return Lan4GateJNI.IResponseData_setTerminalID(swigCPtr, this, value);
  }

  public boolean resetTerminalID() {
    return Lan4GateJNI.IResponseData_resetTerminalID(swigCPtr, this);
  }

  public String getCfgTerminalID() {
    return Lan4GateJNI.IResponseData_getCfgTerminalID(swigCPtr, this);
  }

  public boolean setCfgTerminalID(String value) {
    return Lan4GateJNI.IResponseData_setCfgTerminalID(swigCPtr, this, value);
  }

  public boolean resetCfgTerminalID() {
    return Lan4GateJNI.IResponseData_resetCfgTerminalID(swigCPtr, this);
  }

  public String getCardEmvAid() {
    return Lan4GateJNI.IResponseData_getCardEmvAid(swigCPtr, this);
  }

  public boolean setCardEmvAid(String value) {
    return Lan4GateJNI.IResponseData_setCardEmvAid(swigCPtr, this, value);
  }

  public boolean resetCardEmvAid() {
    return Lan4GateJNI.IResponseData_resetCardEmvAid(swigCPtr, this);
  }

  public String getCardAppName() {
    return Lan4GateJNI.IResponseData_getCardAppName(swigCPtr, this);
  }

  public boolean setCardAppName(String value) {
    return Lan4GateJNI.IResponseData_setCardAppName(swigCPtr, this, value);
  }

  public boolean resetCardAppName() {
    return Lan4GateJNI.IResponseData_resetCardAppName(swigCPtr, this);
  }

  /**
   * Same enum round trip, using CardInputMethod.swigToEnum on the native integer.
   */
  public CardInputMethod getCardInputMethod() {
    return CardInputMethod.swigToEnum(Lan4GateJNI.IResponseData_getCardInputMethod(swigCPtr, this));
  }

  /**
   * Sends CardInputMethod.swigValue(); a null value fails in Java before the call.
   */
  public boolean setCardInputMethod(CardInputMethod value) {
    return Lan4GateJNI.IResponseData_setCardInputMethod(swigCPtr, this, value.swigValue());
  }

  public boolean resetCardInputMethod() {
    return Lan4GateJNI.IResponseData_resetCardInputMethod(swigCPtr, this);
  }

  public String getIssuerName() {
    return Lan4GateJNI.IResponseData_getIssuerName(swigCPtr, this);
  }

  public boolean setIssuerName(String value) {
    return Lan4GateJNI.IResponseData_setIssuerName(swigCPtr, this, value);
  }

  public boolean resetIssuerName() {
    return Lan4GateJNI.IResponseData_resetIssuerName(swigCPtr, this);
  }

  public String getAdditionalInfo() {
    return Lan4GateJNI.IResponseData_getAdditionalInfo(swigCPtr, this);
  }

  public boolean setAdditionalInfo(String value) {
    return Lan4GateJNI.IResponseData_setAdditionalInfo(swigCPtr, this, value);
  }

  public boolean resetAdditionalInfo() {
    return Lan4GateJNI.IResponseData_resetAdditionalInfo(swigCPtr, this);
  }

  public String getCardData() {
    return Lan4GateJNI.IResponseData_getCardData(swigCPtr, this);
  }

  public boolean setCardData(String value) {
    return Lan4GateJNI.IResponseData_setCardData(swigCPtr, this, value);
  }

  public boolean resetCardData() {
    return Lan4GateJNI.IResponseData_resetCardData(swigCPtr, this);
  }

  public String getCardDataEnc() {
    return Lan4GateJNI.IResponseData_getCardDataEnc(swigCPtr, this);
  }

  public boolean setCardDataEnc(String value) {
    return Lan4GateJNI.IResponseData_setCardDataEnc(swigCPtr, this, value);
  }

  public boolean resetCardDataEnc() {
    return Lan4GateJNI.IResponseData_resetCardDataEnc(swigCPtr, this);
  }

  public String getMerchantID() {
    return Lan4GateJNI.IResponseData_getMerchantID(swigCPtr, this);
  }

  public boolean setMerchantID(String value) {
    return Lan4GateJNI.IResponseData_setMerchantID(swigCPtr, this, value);
  }

  public boolean resetMerchantID() {
    return Lan4GateJNI.IResponseData_resetMerchantID(swigCPtr, this);
  }

  public String getTVR() {
    return Lan4GateJNI.IResponseData_getTVR(swigCPtr, this);
  }

  public boolean setTVR(String value) {
    return Lan4GateJNI.IResponseData_setTVR(swigCPtr, this, value);
  }

  public boolean resetTVR() {
    return Lan4GateJNI.IResponseData_resetTVR(swigCPtr, this);
  }

  public String getTSI() {
    return Lan4GateJNI.IResponseData_getTSI(swigCPtr, this);
  }

  public boolean setTSI(String value) {
    return Lan4GateJNI.IResponseData_setTSI(swigCPtr, this, value);
  }

  public boolean resetTSI() {
    return Lan4GateJNI.IResponseData_resetTSI(swigCPtr, this);
  }

  public String getTC() {
    return Lan4GateJNI.IResponseData_getTC(swigCPtr, this);
  }

  public boolean setTC(String value) {
    return Lan4GateJNI.IResponseData_setTC(swigCPtr, this, value);
  }

  public boolean resetTC() {
    return Lan4GateJNI.IResponseData_resetTC(swigCPtr, this);
  }

  public String getCID() {
    return Lan4GateJNI.IResponseData_getCID(swigCPtr, this);
  }

  public boolean setCID(String value) {
    return Lan4GateJNI.IResponseData_setCID(swigCPtr, this, value);
  }

  public boolean resetCID() {
    return Lan4GateJNI.IResponseData_resetCID(swigCPtr, this);
  }

  public String getKVR() {
    return Lan4GateJNI.IResponseData_getKVR(swigCPtr, this);
  }

  public boolean setKVR(String value) {
    return Lan4GateJNI.IResponseData_setKVR(swigCPtr, this, value);
  }

  public boolean resetKVR() {
    return Lan4GateJNI.IResponseData_resetKVR(swigCPtr, this);
  }

  public String getCDAResult() {
    return Lan4GateJNI.IResponseData_getCDAResult(swigCPtr, this);
  }

  public boolean setCDAResult(String value) {
    return Lan4GateJNI.IResponseData_setCDAResult(swigCPtr, this, value);
  }

  public boolean resetCDAResult() {
    return Lan4GateJNI.IResponseData_resetCDAResult(swigCPtr, this);
  }

  public long getSalesAmount() {
    return Lan4GateJNI.IResponseData_getSalesAmount(swigCPtr, this);
  }

  public boolean setSalesAmount(long value) {
    return Lan4GateJNI.IResponseData_setSalesAmount(swigCPtr, this, value);
  }

  public boolean resetSalesAmount() {
    return Lan4GateJNI.IResponseData_resetSalesAmount(swigCPtr, this);
  }

  /**
   * Count fields use Java int while the matching amount fields use long. Values pass through
   * without widening or checks.
   */
  public int getSalesCount() {
    return Lan4GateJNI.IResponseData_getSalesCount(swigCPtr, this);
  }

  /**
   * The int goes to native code unchanged; Java imposes no range or sign rule on the count.
   */
  public boolean setSalesCount(int value) {
    return Lan4GateJNI.IResponseData_setSalesCount(swigCPtr, this, value);
  }

  public boolean resetSalesCount() {
    return Lan4GateJNI.IResponseData_resetSalesCount(swigCPtr, this);
  }

  /**
   * Void totals follow the same long-amount and int-count split as the sales totals above.
   */
  public long getVoidAmount() {
    return Lan4GateJNI.IResponseData_getVoidAmount(swigCPtr, this);
  }

  public boolean setVoidAmount(long value) {
    return Lan4GateJNI.IResponseData_setVoidAmount(swigCPtr, this, value);
  }

  public boolean resetVoidAmount() {
    return Lan4GateJNI.IResponseData_resetVoidAmount(swigCPtr, this);
  }

  public int getVoidCount() {
    return Lan4GateJNI.IResponseData_getVoidCount(swigCPtr, this);
  }

  public boolean setVoidCount(int value) {
    return Lan4GateJNI.IResponseData_setVoidCount(swigCPtr, this, value);
  }

  public boolean resetVoidCount() {
    return Lan4GateJNI.IResponseData_resetVoidCount(swigCPtr, this);
  }

  /**
   * Refund totals follow the same long-amount and int-count split as the sales and void totals.
   */
  public long getRefundAmount() {
    return Lan4GateJNI.IResponseData_getRefundAmount(swigCPtr, this);
  }

  public boolean setRefundAmount(long value) {
    return Lan4GateJNI.IResponseData_setRefundAmount(swigCPtr, this, value);
  }

  public boolean resetRefundAmount() {
    return Lan4GateJNI.IResponseData_resetRefundAmount(swigCPtr, this);
  }

  public int getRefundCount() {
    return Lan4GateJNI.IResponseData_getRefundCount(swigCPtr, this);
  }

  public boolean setRefundCount(int value) {
    return Lan4GateJNI.IResponseData_setRefundCount(swigCPtr, this, value);
  }

  public boolean resetRefundCount() {
    return Lan4GateJNI.IResponseData_resetRefundCount(swigCPtr, this);
  }

  /**
   * Wraps the native array pointer in a new ResponseArray with false as the second argument, so
   * each call gives a fresh Java object around what the native side returns.
   */
  public ResponseArray getSalesArray() {
    return new ResponseArray(Lan4GateJNI.IResponseData_getSalesArray(swigCPtr, this), false);
  }

  /**
   * Passes both the raw pointer from ResponseArray.getCPtr and the wrapper object. A null value
   * becomes pointer 0, and passing the wrapper keeps it reachable while native code reads it. How
   * null is handled is up to the native side.
   */
  public boolean setSalesArray(ResponseArray value) {
    return Lan4GateJNI.IResponseData_setSalesArray(swigCPtr, this, ResponseArray.getCPtr(value), value);
  }

  /**
   * Clears the sales array in native state; a ResponseArray obtained earlier from getSalesArray()
   * is not changed by this Java call.
   */
  public boolean resetSalesArray() {
    return Lan4GateJNI.IResponseData_resetSalesArray(swigCPtr, this);
  }

  /**
   * Same wrapping as getSalesArray(): a new ResponseArray per call with false as the second
   * argument.
   */
  public ResponseArray getVoidArray() {
    return new ResponseArray(Lan4GateJNI.IResponseData_getVoidArray(swigCPtr, this), false);
  }

  /**
   * Same pointer-plus-wrapper passing as setSalesArray(); null becomes pointer 0.
   */
  public boolean setVoidArray(ResponseArray value) {
    return Lan4GateJNI.IResponseData_setVoidArray(swigCPtr, this, ResponseArray.getCPtr(value), value);
  }

  public boolean resetVoidArray() {
    return Lan4GateJNI.IResponseData_resetVoidArray(swigCPtr, this);
  }

  /**
   * Same wrapping as the other array getters: a new ResponseArray per call, second argument false.
   */
  public ResponseArray getRefundArray() {
    return new ResponseArray(Lan4GateJNI.IResponseData_getRefundArray(swigCPtr, this), false);
  }

  /**
   * Same pointer-plus-wrapper passing as setSalesArray(), so the argument wrapper stays reachable
   * during the native call.
   */
  public boolean setRefundArray(ResponseArray value) {
    return Lan4GateJNI.IResponseData_setRefundArray(swigCPtr, this, ResponseArray.getCPtr(value), value);
  }

  public boolean resetRefundArray() {
    return Lan4GateJNI.IResponseData_resetRefundArray(swigCPtr, this);
  }

  public String getCardPANHash() {
    return Lan4GateJNI.IResponseData_getCardPANHash(swigCPtr, this);
  }

  public boolean setCardPANHash(String value) {
    return Lan4GateJNI.IResponseData_setCardPANHash(swigCPtr, this, value);
  }

  public boolean resetCardPANHash() {
    return Lan4GateJNI.IResponseData_resetCardPANHash(swigCPtr, this);
  }

  /**
   * The five receipt lines are independent fields, each with its own native get, set and reset;
   * nothing in Java ties them together.
   */
  public String getReceiptLine1() {
    return Lan4GateJNI.IResponseData_getReceiptLine1(swigCPtr, this);
  }

  public boolean setReceiptLine1(String value) {
    return Lan4GateJNI.IResponseData_setReceiptLine1(swigCPtr, this, value);
  }

  public boolean resetReceiptLine1() {
    return Lan4GateJNI.IResponseData_resetReceiptLine1(swigCPtr, this);
  }

  public String getReceiptLine2() {
    return Lan4GateJNI.IResponseData_getReceiptLine2(swigCPtr, this);
  }

  public boolean setReceiptLine2(String value) {
    return Lan4GateJNI.IResponseData_setReceiptLine2(swigCPtr, this, value);
  }

  public boolean resetReceiptLine2() {
    return Lan4GateJNI.IResponseData_resetReceiptLine2(swigCPtr, this);
  }

  public String getReceiptLine3() {
    return Lan4GateJNI.IResponseData_getReceiptLine3(swigCPtr, this);
  }

  public boolean setReceiptLine3(String value) {
    return Lan4GateJNI.IResponseData_setReceiptLine3(swigCPtr, this, value);
  }

  public boolean resetReceiptLine3() {
    return Lan4GateJNI.IResponseData_resetReceiptLine3(swigCPtr, this);
  }

  public String getReceiptLine4() {
    return Lan4GateJNI.IResponseData_getReceiptLine4(swigCPtr, this);
  }

  public boolean setReceiptLine4(String value) {
    return Lan4GateJNI.IResponseData_setReceiptLine4(swigCPtr, this, value);
  }

  public boolean resetReceiptLine4() {
    return Lan4GateJNI.IResponseData_resetReceiptLine4(swigCPtr, this);
  }

  public String getReceiptLine5() {
    return Lan4GateJNI.IResponseData_getReceiptLine5(swigCPtr, this);
  }

  public boolean setReceiptLine5(String value) {
    return Lan4GateJNI.IResponseData_setReceiptLine5(swigCPtr, this, value);
  }

  public boolean resetReceiptLine5() {
    return Lan4GateJNI.IResponseData_resetReceiptLine5(swigCPtr, this);
  }

  public String getApplicationLabel() {
    return Lan4GateJNI.IResponseData_getApplicationLabel(swigCPtr, this);
  }

  public boolean setApplicationLabel(String value) {
    return Lan4GateJNI.IResponseData_setApplicationLabel(swigCPtr, this, value);
  }

  public boolean resetApplicationLabel() {
    return Lan4GateJNI.IResponseData_resetApplicationLabel(swigCPtr, this);
  }

  /**
   * Balance and amount are separate long fields, and neither is derived from the other here.
   */
  public long getBonusBalance() {
    return Lan4GateJNI.IResponseData_getBonusBalance(swigCPtr, this);
  }

  public boolean setBonusBalance(long value) {
    return Lan4GateJNI.IResponseData_setBonusBalance(swigCPtr, this, value);
  }

  public boolean resetBonusBalance() {
    return Lan4GateJNI.IResponseData_resetBonusBalance(swigCPtr, this);
  }

  public long getBonusAmount() {
    return Lan4GateJNI.IResponseData_getBonusAmount(swigCPtr, this);
  }

  public boolean setBonusAmount(long value) {
    return Lan4GateJNI.IResponseData_setBonusAmount(swigCPtr, this, value);
  }

  public boolean resetBonusAmount() {
    return Lan4GateJNI.IResponseData_resetBonusAmount(swigCPtr, this);
  }

  public String getHashCardTrack2() {
    return Lan4GateJNI.IResponseData_getHashCardTrack2(swigCPtr, this);
  }

  public boolean setHashCardTrack2(String value) {
    return Lan4GateJNI.IResponseData_setHashCardTrack2(swigCPtr, this, value);
  }

  public boolean resetHashCardTrack2() {
    return Lan4GateJNI.IResponseData_resetHashCardTrack2(swigCPtr, this);
  }

  /**
   * A boolean field. Its getter cannot show "unset", so isFieldSet() is the way to tell a stored
   * false from a missing value.
   */
  public boolean getFinalizationRequired() {
    return Lan4GateJNI.IResponseData_getFinalizationRequired(swigCPtr, this);
  }

  /**
   * The boolean returned is the native set result, not the field's new value.
   */
  public boolean setFinalizationRequired(boolean value) {
    return Lan4GateJNI.IResponseData_setFinalizationRequired(swigCPtr, this, value);
  }

  public boolean resetFinalizationRequired() {
    return Lan4GateJNI.IResponseData_resetFinalizationRequired(swigCPtr, this);
  }

  /**
   * Held as long and forwarded unchanged; this class gives the number no meaning of its own.
   */
  public long getAdditionalChoiceResult() {
    return Lan4GateJNI.IResponseData_getAdditionalChoiceResult(swigCPtr, this);
  }

  public boolean setAdditionalChoiceResult(long value) {
    return Lan4GateJNI.IResponseData_setAdditionalChoiceResult(swigCPtr, this, value);
  }

  public boolean resetAdditionalChoiceResult() {
    return Lan4GateJNI.IResponseData_resetAdditionalChoiceResult(swigCPtr, this);
  }

  /**
   * Same long-amount pattern as the other amount fields, with no arithmetic in Java.
   */
  public long getECertAmount() {
    return Lan4GateJNI.IResponseData_getECertAmount(swigCPtr, this);
  }

  public boolean setECertAmount(long value) {
    return Lan4GateJNI.IResponseData_setECertAmount(swigCPtr, this, value);
  }

  public boolean resetECertAmount() {
    return Lan4GateJNI.IResponseData_resetECertAmount(swigCPtr, this);
  }

  /**
   * String identifier passed through unchanged, like the other string fields.
   */
  public String getBasketID() {
    return Lan4GateJNI.IResponseData_getBasketID(swigCPtr, this);
  }

  public boolean setBasketID(String value) {
    return Lan4GateJNI.IResponseData_setBasketID(swigCPtr, this, value);
  }

  public boolean resetBasketID() {
    return Lan4GateJNI.IResponseData_resetBasketID(swigCPtr, this);
  }

  /**
   * The following string fields share one pattern: each get, set and reset forwards to its own
   * native method with the handle and this wrapper.
   */
  public String getSBP_RN() {
    return Lan4GateJNI.IResponseData_getSBP_RN(swigCPtr, this);
  }

  public boolean setSBP_RN(String value) {
    return Lan4GateJNI.IResponseData_setSBP_RN(swigCPtr, this, value);
  }

  public boolean resetSBP_RN() {
    return Lan4GateJNI.IResponseData_resetSBP_RN(swigCPtr, this);
  }

  /**
   * Carried as a plain string; Java does not parse or check its contents.
   */
  public String getQRCode() {
    return Lan4GateJNI.IResponseData_getQRCode(swigCPtr, this);
  }

  public boolean setQRCode(String value) {
    return Lan4GateJNI.IResponseData_setQRCode(swigCPtr, this, value);
  }

  public boolean resetQRCode() {
    return Lan4GateJNI.IResponseData_resetQRCode(swigCPtr, this);
  }

  public String getSBP_KZO() {
    return Lan4GateJNI.IResponseData_getSBP_KZO(swigCPtr, this);
  }

  public boolean setSBP_KZO(String value) {
    return Lan4GateJNI.IResponseData_setSBP_KZO(swigCPtr, this, value);
  }

  public boolean resetSBP_KZO() {
    return Lan4GateJNI.IResponseData_resetSBP_KZO(swigCPtr, this);
  }

  public String getSBP_ReqId() {
    return Lan4GateJNI.IResponseData_getSBP_ReqId(swigCPtr, this);
  }

  public boolean setSBP_ReqId(String value) {
    return Lan4GateJNI.IResponseData_setSBP_ReqId(swigCPtr, this, value);
  }

  public boolean resetSBP_ReqId() {
    return Lan4GateJNI.IResponseData_resetSBP_ReqId(swigCPtr, this);
  }

  public String getSBP_Code() {
    return Lan4GateJNI.IResponseData_getSBP_Code(swigCPtr, this);
  }

  public boolean setSBP_Code(String value) {
    return Lan4GateJNI.IResponseData_setSBP_Code(swigCPtr, this, value);
  }

  public boolean resetSBP_Code() {
    return Lan4GateJNI.IResponseData_resetSBP_Code(swigCPtr, this);
  }

  public String getSBP_Status() {
    return Lan4GateJNI.IResponseData_getSBP_Status(swigCPtr, this);
  }

  public boolean setSBP_Status(String value) {
    return Lan4GateJNI.IResponseData_setSBP_Status(swigCPtr, this, value);
  }

  public boolean resetSBP_Status() {
    return Lan4GateJNI.IResponseData_resetSBP_Status(swigCPtr, this);
  }

  /**
   * Last field of the same pattern. Like every accessor here, calling it after delete() passes
   * handle 0 to the native method.
   */
  public String getTransportControlDateTime() {
    return Lan4GateJNI.IResponseData_getTransportControlDateTime(swigCPtr, this);
  }

  public boolean setTransportControlDateTime(String value) {
    return Lan4GateJNI.IResponseData_setTransportControlDateTime(swigCPtr, this, value);
  }

  public boolean resetTransportControlDateTime() {
    return Lan4GateJNI.IResponseData_resetTransportControlDateTime(swigCPtr, this);
  }

}
