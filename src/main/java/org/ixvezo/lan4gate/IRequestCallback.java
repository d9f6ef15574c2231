/*
 * Wraps a request callback object held by Lan4GateJNI. The public constructor creates it, marks it
 * owned and connects this Java instance to it. newData forwards an IRequestData handle and object.
 * The two ownership methods keep the flag and Lan4GateJNI in step. delete frees the object only
 * while swigCMemOwn is true.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class IRequestCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected IRequestCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(IRequestCallback obj) {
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
        Lan4GateJNI.delete_IRequestCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so delete only zeroes the handle and never calls
   * delete_IRequestCallback.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Clears the local flag and reports false to Lan4GateJNI; swigTakeOwnership sets it and reports
   * true.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.IRequestCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.IRequestCallback_change_ownership(this, swigCPtr, true);
  }

  public void newData(IRequestData requestData) {
    // A null requestData reaches Lan4GateJNI as handle 0 through IRequestData.getCPtr.
    Lan4GateJNI.IRequestCallback_newData(swigCPtr, this, IRequestData.getCPtr(requestData), requestData);
  }

  public IRequestCallback() {
    this(Lan4GateJNI.new_IRequestCallback(), true);
    // Placed after the delegated constructor because it needs the swigCPtr stored there.
    Lan4GateJNI.IRequestCallback_director_connect(this, swigCPtr, true, true);
  }

}
