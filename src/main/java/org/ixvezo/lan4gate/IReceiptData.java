/*
 * Holds a receipt record made of a code and a message held as a ReceiptArray, with get, set and
 * reset calls forwarded to Lan4GateJNI with the handle. ILan4Gate.getPreparedReceipt returns
 * owning instances, which ILan4Gate.sendMessage and IReceiptCallback.newData accept. delete frees
 * the object only while it is owned.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class IReceiptData {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  protected IReceiptData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IReceiptData obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Changes only the Java-side flag, and with it whether delete calls delete_IReceiptData.
   */
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * The handle is zeroed on the first call, so repeated calls and finalize are harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_IReceiptData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ReceiptCode getCode() {
    // An unmapped int from Lan4GateJNI makes swigToEnum throw IllegalArgumentException.
    return ReceiptCode.swigToEnum(Lan4GateJNI.IReceiptData_getCode(swigCPtr, this));
  }

  public boolean setCode(ReceiptCode code) {
    // A null code throws NullPointerException at swigValue().
    return Lan4GateJNI.IReceiptData_setCode(swigCPtr, this, code.swigValue());
  }

  public boolean resetCode() {
    return Lan4GateJNI.IReceiptData_resetCode(swigCPtr, this);
  }

  public ReceiptArray getMessage() {
    // Wraps the returned handle in a new ReceiptArray with false as the second argument, the value
    // the wrappers here use for not owning.
    return new ReceiptArray(Lan4GateJNI.IReceiptData_getMessage(swigCPtr, this), false);
  }

  public boolean setMessage(ReceiptArray message) {
    return Lan4GateJNI.IReceiptData_setMessage(swigCPtr, this, ReceiptArray.getCPtr(message), message);
  }

  public boolean resetMessage() {
    return Lan4GateJNI.IReceiptData_resetMessage(swigCPtr, this);
  }
}
