/*
 * Wraps a native transport that can be opened, connected and used to send and receive ByteVector
 * data; each method forwards the pointer to Lan4GateJNI. An object made with the public
 * constructor is registered as a director, so the native side can call a subclass's overrides.
 * Ownership of the native object is tracked by swigCMemOwn and can be moved with
 * swigReleaseOwnership and swigTakeOwnership, which also tell the native layer.
 */
package org.ixvezo.lan4gate;

public class ICommunication {
  private transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ICommunication(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ICommunication obj) {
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
        Lan4GateJNI.delete_ICommunication(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first means delete only zeroes the pointer and does not free the native
    // object.
    swigSetCMemOwn(false);
    delete();
  }

  public void swigReleaseOwnership() {
    swigSetCMemOwn(false);
    // After this call, delete no longer frees the native object.
    Lan4GateJNI.ICommunication_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigSetCMemOwn(true);
    Lan4GateJNI.ICommunication_change_ownership(this, swigCPtr, true);
  }

  public void doCommunication() {
    Lan4GateJNI.ICommunication_doCommunication(swigCPtr, this);
  }

  public boolean open() {
    return Lan4GateJNI.ICommunication_open(swigCPtr, this);
  }

  public boolean close() {
    return Lan4GateJNI.ICommunication_close(swigCPtr, this);
  }

  public boolean isOpen() {
    return Lan4GateJNI.ICommunication_isOpen(swigCPtr, this);
  }

  public boolean connect() {
    return Lan4GateJNI.ICommunication_connect(swigCPtr, this);
  }

  public boolean disconnect() {
    return Lan4GateJNI.ICommunication_disconnect(swigCPtr, this);
  }

  public boolean isConnected() {
    return Lan4GateJNI.ICommunication_isConnected(swigCPtr, this);
  }

  public long send(ByteVector vData) {
    // The vector's pointer, or 0 when it is null, goes along with the Java object.
    return Lan4GateJNI.ICommunication_send(swigCPtr, this, ByteVector.getCPtr(vData), vData);
  }

  public long receive(ByteVector rvData) {
    return Lan4GateJNI.ICommunication_receive(swigCPtr, this, ByteVector.getCPtr(rvData), rvData);
  }

  public ICommunication() {
    this(Lan4GateJNI.new_ICommunication(), true);
    // Registers this object, and so any subclass overrides, with the native side right after the
    // native object is created.
    Lan4GateJNI.ICommunication_director_connect(this, swigCPtr, true, true);
  }

}
