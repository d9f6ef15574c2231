/*
 * Reads and changes the interaction code held by a native data object. Codes cross the boundary as
 * integers and are converted with InteractionCode. The constructor is protected, so instances are
 * made only from existing native pointers, by this package or by subclasses.
 */
package org.ixvezo.lan4gate;

public class IInteractionData {
  private transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IInteractionData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IInteractionData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_IInteractionData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public InteractionCode getCode() {
    // The native integer is mapped back to a constant through InteractionCode.swigToEnum.
    return InteractionCode.swigToEnum(Lan4GateJNI.IInteractionData_getCode(swigCPtr, this));
  }

  public boolean setCode(InteractionCode _code) {
    // A null code throws NullPointerException before the native call.
    return Lan4GateJNI.IInteractionData_setCode(swigCPtr, this, _code.swigValue());
  }

  public boolean resetCode() {
    return Lan4GateJNI.IInteractionData_resetCode(swigCPtr, this);
  }

}
