/*
 * Wraps a receipt callback object held by Lan4GateJNI. The public constructor creates it, marks it
 * owned and connects this Java instance to it. newData forwards an IReceiptData handle and object.
 * The two ownership methods change the flag on both sides. delete frees the object only while
 * swigCMemOwn is true.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class IReceiptCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IReceiptCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IReceiptCallback obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_IReceiptCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared before delete, so the object is not freed here and only the handle is
   * zeroed.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Reports false to Lan4GateJNI after clearing the local flag; swigTakeOwnership reports true.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.IReceiptCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.IReceiptCallback_change_ownership(this, swigCPtr, true);
  }

  public void newData(IReceiptData receiptData) {
    // A null receiptData becomes handle 0 through IReceiptData.getCPtr.
    Lan4GateJNI.IReceiptCallback_newData(swigCPtr, this, IReceiptData.getCPtr(receiptData), receiptData);
  }

  public IReceiptCallback() {
    this(Lan4GateJNI.new_IReceiptCallback(), true);
    // Must follow the delegated constructor, because it uses the swigCPtr set there.
    Lan4GateJNI.IReceiptCallback_director_connect(this, swigCPtr, true, true);
  }

}
