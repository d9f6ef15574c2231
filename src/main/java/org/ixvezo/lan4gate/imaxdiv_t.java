/*
 * Wraps a native struct with quot and rem fields. The public constructor allocates an owned one,
 * the accessors read and write its fields through Lan4GateJNI, and delete frees it once.
 */
package org.ixvezo.lan4gate;

public class imaxdiv_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected imaxdiv_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(imaxdiv_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_imaxdiv_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each accessor passes the current pointer, which delete sets to 0, so after delete they pass
   * pointer 0.
   */
  public void setQuot(long value) {
    Lan4GateJNI.imaxdiv_t_quot_set(swigCPtr, this, value);
  }

  public long getQuot() {
    return Lan4GateJNI.imaxdiv_t_quot_get(swigCPtr, this);
  }

  public void setRem(long value) {
    Lan4GateJNI.imaxdiv_t_rem_set(swigCPtr, this, value);
  }

  public long getRem() {
    return Lan4GateJNI.imaxdiv_t_rem_get(swigCPtr, this);
  }

  public imaxdiv_t() {
    this(Lan4GateJNI.new_imaxdiv_t(), true);
  }

}
