/*
 * Wraps a logger callback object held by Lan4GateJNI. The public constructor creates the object
 * and connects this Java instance to it, message forwards a string, and the ownership methods
 * switch which side frees the object. delete frees it only while swigCMemOwn is true and sets the
 * handle to 0 afterwards.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class ILoggerCallback {
  private transient long swigCPtr;
  /**
   * Protected here, unlike in ILan4Gate, so subclasses can read or change it.
   */
  protected transient boolean swigCMemOwn;
  
  protected ILoggerCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ILoggerCallback obj) {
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
        Lan4GateJNI.delete_ILoggerCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only zeroes the handle and never calls
   * delete_ILoggerCallback.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates the local flag and reports false to Lan4GateJNI; swigTakeOwnership does the reverse
   * with true.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.ILoggerCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.ILoggerCallback_change_ownership(this, swigCPtr, true);
  }

  public void message(String message) {
    Lan4GateJNI.ILoggerCallback_message(swigCPtr, this, message);
  }

  public ILoggerCallback() {
    // The connect call must come after this line, because it passes the swigCPtr that this
    // delegated constructor sets.
    this(Lan4GateJNI.new_ILoggerCallback(), true);
    Lan4GateJNI.ILoggerCallback_director_connect(this, swigCPtr, true, true);
  }

}
