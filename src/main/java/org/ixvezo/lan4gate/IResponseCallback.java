/*
 * Callback handle whose public constructor creates a native callback and connects it back to this
 * Java object, so native code can invoke newData on Java subclasses.
 */
package org.ixvezo.lan4gate;

public class IResponseCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IResponseCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IResponseCallback obj) {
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
        Lan4GateJNI.delete_IResponseCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Drops ownership first, so delete detaches the handle without freeing the native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Both ownership methods update the Java flag and tell the native side, keeping the two in step.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.IResponseCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.IResponseCallback_change_ownership(this, swigCPtr, true);
  }

  public void newData(IResponseData responseData) {
    Lan4GateJNI.IResponseCallback_newData(swigCPtr, this, IResponseData.getCPtr(responseData), responseData);
  }

  public IResponseCallback() {
    this(Lan4GateJNI.new_IResponseCallback(), true);
    // Connected only after this() has stored the address, because the connect call needs swigCPtr.
    Lan4GateJNI.IResponseCallback_director_connect(this, swigCPtr, true, true);
  }

}
