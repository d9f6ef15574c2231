/*
 * Base class for callbacks on incoming interaction data. A subclass overrides newData, and the
 * public constructor registers it as a director, so native code can deliver IInteractionData
 * objects to the override. delete frees the native object only while this wrapper owns it.
 */
package org.ixvezo.lan4gate;

public class IInteractionCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IInteractionCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IInteractionCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_IInteractionCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    Lan4GateJNI.IInteractionCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    Lan4GateJNI.IInteractionCallback_change_ownership(this, swigCPtr, true);
  }

  public void newData(IInteractionData data) {
    // Passes the data's pointer, or 0 for null, together with the Java object.
    Lan4GateJNI.IInteractionCallback_newData(swigCPtr, this, IInteractionData.getCPtr(data), data);
  }

  public IInteractionCallback() {
    this(Lan4GateJNI.new_IInteractionCallback(), true);
    // Registration comes after the native object exists, because it needs swigCPtr.
    Lan4GateJNI.IInteractionCallback_director_connect(this, swigCPtr, true, true);
  }

}
