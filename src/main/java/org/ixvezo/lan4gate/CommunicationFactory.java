/*
 * Builds transport objects. Each static method asks the native side for a TCP server, a TCP client
 * or a size-control wrapper around another transport, and wraps the returned pointer in an
 * ICommunication that owns it. A zero pointer becomes null, so callers must check the result. The
 * static methods need no factory instance; the public constructor only creates a native factory
 * object and owns it, for delete to release.
 */
package org.ixvezo.lan4gate;

public class CommunicationFactory {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected CommunicationFactory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CommunicationFactory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_CommunicationFactory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static ICommunication getSingleTcpServer(int nPort) {
    long cPtr = Lan4GateJNI.CommunicationFactory_getSingleTcpServer__SWIG_0(nPort);
    // The new ICommunication owns the native object, so its delete or finalization frees it.
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public static ICommunication getSingleTcpServer() {
    long cPtr = Lan4GateJNI.CommunicationFactory_getSingleTcpServer__SWIG_1();
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public static ICommunication getTcpClient(String pcAddress, int nPort) {
    long cPtr = Lan4GateJNI.CommunicationFactory_getTcpClient__SWIG_0(pcAddress, nPort);
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  /**
   * Overloads without a port or an address leave those values to the native side.
   */
  public static ICommunication getTcpClient(String pcAddress) {
    long cPtr = Lan4GateJNI.CommunicationFactory_getTcpClient__SWIG_1(pcAddress);
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public static ICommunication getTcpClient() {
    long cPtr = Lan4GateJNI.CommunicationFactory_getTcpClient__SWIG_2();
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public static ICommunication getTcpClient(int nPort) {
    long cPtr = Lan4GateJNI.CommunicationFactory_getTcpClient__SWIG_3(nPort);
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public static ICommunication getSizeControlDecorator(ICommunication nestedCommunication) {
    // Passes the nested transport's pointer, or 0 when it is null, together with the Java object.
    long cPtr = Lan4GateJNI.CommunicationFactory_getSizeControlDecorator(ICommunication.getCPtr(nestedCommunication), nestedCommunication);
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public CommunicationFactory() {
    this(Lan4GateJNI.new_CommunicationFactory(), true);
  }

}
