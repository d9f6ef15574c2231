/*
 * Factory producing ILan4Gate handles from native code. The static getLan4Gate overloads need no
 * factory instance.
 */
package org.ixvezo.lan4gate;

public class Lan4GateFactory {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Lan4GateFactory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Lan4GateFactory obj) {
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
        Lan4GateJNI.delete_Lan4GateFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A native result of 0 becomes null. Otherwise the handle owns the native object, so its delete
   * or finalization frees it. The communication object is passed both as an address and as itself.
   */
  public static ILan4Gate getLan4Gate(short ecrNumber, ICommunication communication) {
    long cPtr = Lan4GateJNI.Lan4GateFactory_getLan4Gate__SWIG_0(ecrNumber, ICommunication.getCPtr(communication), communication);
    return (cPtr == 0) ? null : new ILan4Gate(cPtr, true);
  }

  /**
   * Same contract as the overload above, without a communication object.
   */
  public static ILan4Gate getLan4Gate(short ecrNumber) {
    long cPtr = Lan4GateJNI.Lan4GateFactory_getLan4Gate__SWIG_1(ecrNumber);
    return (cPtr == 0) ? null : new ILan4Gate(cPtr, true);
  }

  public Lan4GateFactory() {
    this(Lan4GateJNI.new_Lan4GateFactory(), true);
  }

}
