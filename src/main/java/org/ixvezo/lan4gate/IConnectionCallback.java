/*
 * Base class for connection state callbacks. A subclass overrides newState, and the public
 * constructor registers it with the native side so native code can invoke the override. Ownership
 * follows the same delete, release and take rules as the other wrappers.
 */
package org.ixvezo.lan4gate;

public class IConnectionCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IConnectionCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IConnectionCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_IConnectionCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clears ownership so delete drops the pointer without freeing the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.IConnectionCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.IConnectionCallback_change_ownership(this, swigCPtr, true);
  }

  public void newState(boolean bConnected) {
    // The base version forwards the flag to the native implementation.
    Lan4GateJNI.IConnectionCallback_newState(swigCPtr, this, bConnected);
  }

  public IConnectionCallback() {
    this(Lan4GateJNI.new_IConnectionCallback(), true);
    Lan4GateJNI.IConnectionCallback_director_connect(this, swigCPtr, true, true);
  }

}
