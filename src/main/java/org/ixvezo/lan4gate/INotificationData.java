/*
 * Holds a notification record made of a code, a message and additional text, each with get, set
 * and reset calls forwarded to Lan4GateJNI together with the handle.
 * ILan4Gate.getPreparedNotification returns instances that own their object, and the same type is
 * accepted by ILan4Gate.sendMessage and INotificationCallback.newData. delete frees the object
 * only when this wrapper owns it.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class INotificationData {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;
  
  protected INotificationData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(INotificationData obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Flips only the Java-side flag and reports nothing to Lan4GateJNI, so it decides whether delete
   * frees the object.
   */
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: after the first call the handle is 0 and later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_INotificationData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public NotificationCode getCode() {
    // An int from Lan4GateJNI with no NotificationCode constant makes swigToEnum throw
    // IllegalArgumentException.
    return NotificationCode.swigToEnum(Lan4GateJNI.INotificationData_getCode(swigCPtr, this));
  }

  public boolean setCode(NotificationCode code) {
    // A null code throws NullPointerException at swigValue() before Lan4GateJNI is called.
    return Lan4GateJNI.INotificationData_setCode(swigCPtr, this, code.swigValue());
  }

  /**
   * The boolean comes straight from Lan4GateJNI; resetMessage and resetAdditional follow the same
   * pattern.
   */
  public boolean resetCode() {
    return Lan4GateJNI.INotificationData_resetCode(swigCPtr, this);
  }

  public String getMessage() {
    return Lan4GateJNI.INotificationData_getMessage(swigCPtr, this);
  }

  public boolean setMessage(String message) {
    return Lan4GateJNI.INotificationData_setMessage(swigCPtr, this, message);
  }

  public boolean resetMessage() {
    return Lan4GateJNI.INotificationData_resetMessage(swigCPtr, this);
  }

  public String getAdditional() {
    return Lan4GateJNI.INotificationData_getAdditional(swigCPtr, this);
  }

  public boolean setAdditional(String additional) {
    return Lan4GateJNI.INotificationData_setAdditional(swigCPtr, this, additional);
  }

  public boolean resetAdditional() {
    return Lan4GateJNI.INotificationData_resetAdditional(swigCPtr, this);
  }
  
}
