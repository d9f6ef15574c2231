/*
 * Wraps a notification callback object held by Lan4GateJNI. The public constructor creates the
 * object, marks it owned and connects this Java instance to it. newData passes an
 * INotificationData handle and object through. swigReleaseOwnership and swigTakeOwnership keep the
 * local flag and Lan4GateJNI in step. delete frees the object only while it is owned.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class INotificationCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected INotificationCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(INotificationCallback obj) {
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
        Lan4GateJNI.delete_INotificationCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * With ownership cleared first, delete just zeroes the handle and does not call
   * delete_INotificationCallback.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Sets the flag and reports the same value to Lan4GateJNI, so delete and the other side agree on
   * which one frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.INotificationCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.INotificationCallback_change_ownership(this, swigCPtr, true);
  }

  public void newData(INotificationData notificationData) {
    // A null notificationData is passed as handle 0 by INotificationData.getCPtr.
    Lan4GateJNI.INotificationCallback_newData(swigCPtr, this, INotificationData.getCPtr(notificationData), notificationData);
  }

  public INotificationCallback() {
    // Connecting needs swigCPtr, so it follows the delegated constructor that stores the handle.
    this(Lan4GateJNI.new_INotificationCallback(), true);
    Lan4GateJNI.INotificationCallback_director_connect(this, swigCPtr, true, true);
  }

}
