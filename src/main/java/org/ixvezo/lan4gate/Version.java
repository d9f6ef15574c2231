/*
 * Holds an owned native Version object, frees it once through delete or finalization, and exposes
 * the library version string.
 */
package org.ixvezo.lan4gate;

public class Version {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Version(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Version obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_Version(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Static, so it reads the version without creating or owning a native object.
   */
  public static String getVersion() {
    return Lan4GateJNI.Version_getVersion();
  }

  public Version() {
    this(Lan4GateJNI.new_Version(), true);
  }

}
