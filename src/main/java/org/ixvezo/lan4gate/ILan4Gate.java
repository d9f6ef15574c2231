/*
 * Wraps a long handle to a gateway object kept by Lan4GateJNI and forwards each gateway operation
 * to a matching static Lan4GateJNI method, passing the handle together with this object. start,
 * stop and runOnThread turn their int results into Status. Six kinds of callback (request,
 * response, notification, interaction, receipt, connection) are each handled by an add, remove and
 * count trio. Outgoing data goes from a getPrepared* method, which returns a data wrapper for a
 * code, to the sendMessage overload for that wrapper's type. The nested enums map Java constants
 * to the ints exchanged with Lan4GateJNI.
 */
package org.ixvezo.lan4gate;

@SuppressWarnings("serial")
public class ILan4Gate {
  /**
   * Address of the wrapped object as passed to Lan4GateJNI; 0 means there is none, either never
   * set or cleared by delete.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the object; delete calls delete_ILan4Gate only while it is
   * set.
   */
  private transient boolean swigCMemOwn;
  
  protected ILan4Gate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Hands the raw handle to other wrappers in the package so they can pass it to Lan4GateJNI; a
   * null wrapper maps to 0.
   */
  protected static long getCPtr(ILan4Gate obj) {
	return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Changes only the Java-side flag; unlike the callback classes' ownership methods, nothing is
   * reported to Lan4GateJNI.
   */
  protected void swigSetCMemOwn(boolean own) {
    swigCMemOwn = own;
  }

  /**
   * Runs delete when the collector reclaims this wrapper, so an owned object that was never
   * deleted explicitly is still freed.
   */
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the first call frees the object only if owned, and it leaves the
   * handle at 0, so a later call or finalize finds nothing to do.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before freeing, so it is already false by the time delete_ILan4Gate
        // runs.
        swigCMemOwn = false;
        Lan4GateJNI.delete_ILan4Gate(swigCPtr);
      }
      // Cleared whether or not the object was owned; a non-owning wrapper just forgets the
      // address.
      swigCPtr = 0;
    }
  }

  public boolean setEcrNumber(long ecrNumber) {
    return Lan4GateJNI.ILan4Gate_setEcrNumber(swigCPtr, this, ecrNumber);
  }

  public long getEcrNumber() {
    return Lan4GateJNI.ILan4Gate_getEcrNumber(swigCPtr, this);
  }

  /**
   * An int with no matching Status constant makes swigToEnum throw IllegalArgumentException
   * instead of returning.
   */
  public Status start() {
    return Status.swigToEnum(Lan4GateJNI.ILan4Gate_start(swigCPtr, this));
  }

  public Status stop() {
    return Status.swigToEnum(Lan4GateJNI.ILan4Gate_stop(swigCPtr, this));
  }

  public boolean isStarted() {
    return Lan4GateJNI.ILan4Gate_isStarted(swigCPtr, this);
  }

  public void doLan4Gate() {
    Lan4GateJNI.ILan4Gate_doLan4Gate(swigCPtr, this);
  }

  public Status runOnThread() {
    return Status.swigToEnum(Lan4GateJNI.ILan4Gate_runOnThread(swigCPtr, this));
  }

  public boolean setCommunication(ICommunication communication) {
    // A null communication goes through getCPtr as handle 0, together with the null object.
    return Lan4GateJNI.ILan4Gate_setCommunication(swigCPtr, this, ICommunication.getCPtr(communication), communication);
  }

  public boolean resetCommunication() {
    return Lan4GateJNI.ILan4Gate_resetCommunication(swigCPtr, this);
  }

  public ICommunication getCommunication() {
    long cPtr = Lan4GateJNI.ILan4Gate_getCommunication(swigCPtr, this);
    // Handle 0 becomes null; any other handle gets a new wrapper built with the owning flag true.
    return (cPtr == 0) ? null : new ICommunication(cPtr, true);
  }

  public boolean setCallbackNotificationType(CallbackNotificationType callbackNotificationType) {
    // A null argument throws NullPointerException at swigValue() before Lan4GateJNI is reached.
    return Lan4GateJNI.ILan4Gate_setCallbackNotificationType(swigCPtr, this, callbackNotificationType.swigValue());
  }

  public CallbackNotificationType getCallbackNotificationType() {
    return CallbackNotificationType.swigToEnum(Lan4GateJNI.ILan4Gate_getCallbackNotificationType(swigCPtr, this));
  }

  /**
   * The same trio repeats for all six callback kinds: add passes the callback's handle and object
   * and returns a long, remove takes a long id, and count returns a long from Lan4GateJNI.
   */
  public long addRequestCallback(IRequestCallback callback) {
    return Lan4GateJNI.ILan4Gate_addRequestCallback(swigCPtr, this, IRequestCallback.getCPtr(callback), callback);
  }

  public boolean removeRequestCallback(long id) {
    return Lan4GateJNI.ILan4Gate_removeRequestCallback(swigCPtr, this, id);
  }

  public long requestCallbacksCount() {
    return Lan4GateJNI.ILan4Gate_requestCallbacksCount(swigCPtr, this);
  }

  public long addResponseCallback(IResponseCallback callback) {
    return Lan4GateJNI.ILan4Gate_addResponseCallback(swigCPtr, this, IResponseCallback.getCPtr(callback), callback);
  }

  public boolean removeResponseCallback(long id) {
    return Lan4GateJNI.ILan4Gate_removeResponseCallback(swigCPtr, this, id);
  }

  public long responseCallbacksCount() {
    return Lan4GateJNI.ILan4Gate_responseCallbacksCount(swigCPtr, this);
  }

  public long addNotificationCallback(INotificationCallback callback) {
    return Lan4GateJNI.ILan4Gate_addNotificationCallback(swigCPtr, this, INotificationCallback.getCPtr(callback), callback);
  }

  public boolean removeNotificationCallback(long id) {
    return Lan4GateJNI.ILan4Gate_removeNotificationCallback(swigCPtr, this, id);
  }

  public long notificationCallbacksCount() {
    return Lan4GateJNI.ILan4Gate_notificationCallbacksCount(swigCPtr, this);
  }

  public long addInteractionCallback(IInteractionCallback callback) {
    return Lan4GateJNI.ILan4Gate_addInteractionCallback(swigCPtr, this, IInteractionCallback.getCPtr(callback), callback);
  }

  public boolean removeInteractionCallback(long id) {
    return Lan4GateJNI.ILan4Gate_removeInteractionCallback(swigCPtr, this, id);
  }

  public long interactionCallbacksCount() {
    return Lan4GateJNI.ILan4Gate_interactionCallbacksCount(swigCPtr, this);
  }

  public long addReceiptCallback(IReceiptCallback callback) {
    return Lan4GateJNI.ILan4Gate_addReceiptCallback(swigCPtr, this, IReceiptCallback.getCPtr(callback), callback);
  }

  public boolean removeReceiptCallback(long id) {
    return Lan4GateJNI.ILan4Gate_removeReceiptCallback(swigCPtr, this, id);
  }

  public long receiptCallbacksCount() {
    return Lan4GateJNI.ILan4Gate_receiptCallbacksCount(swigCPtr, this);
  }

  public long addConnectionCallback(IConnectionCallback callback) {
    return Lan4GateJNI.ILan4Gate_addConnectionCallback(swigCPtr, this, IConnectionCallback.getCPtr(callback), callback);
  }

  public boolean removeConnectionCallback(long id) {
    return Lan4GateJNI.ILan4Gate_removeConnectionCallback(swigCPtr, this, id);
  }

  public long connectionCallbacksCount() {
    return Lan4GateJNI.ILan4Gate_connectionCallbacksCount(swigCPtr, this);
  }

  public IRequestData getPreparedRequest(OperationCode code) {
    // The code must be non-null because swigValue() is called on it; the same holds for the other
    // four getPrepared methods.
    long cPtr = Lan4GateJNI.ILan4Gate_getPreparedRequest(swigCPtr, this, code.swigValue());
    // Handle 0 gives null; otherwise the new IRequestData owns its object, so its delete or
    // finalization frees it.
    return (cPtr == 0) ? null : new IRequestData(cPtr, true);
  }

  public IResponseData getPreparedResponse(OperationCode code) {
    long cPtr = Lan4GateJNI.ILan4Gate_getPreparedResponse(swigCPtr, this, code.swigValue());
    return (cPtr == 0) ? null : new IResponseData(cPtr, true);
  }

  public INotificationData getPreparedNotification(NotificationCode code) {
    long cPtr = Lan4GateJNI.ILan4Gate_getPreparedNotification(swigCPtr, this, code.swigValue());
    return (cPtr == 0) ? null : new INotificationData(cPtr, true);
  }

  public IInteractionData getPreparedInteraction(InteractionCode code) {
    long cPtr = Lan4GateJNI.ILan4Gate_getPreparedInteraction(swigCPtr, this, code.swigValue());
    return (cPtr == 0) ? null : new IInteractionData(cPtr, true);
  }

  public IReceiptData getPreparedReceipt(ReceiptCode code) {
    long cPtr = Lan4GateJNI.ILan4Gate_getPreparedReceipt(swigCPtr, this, code.swigValue());
    return (cPtr == 0) ? null : new IReceiptData(cPtr, true);
  }

  /**
   * There are five overloads, one per data type, and Java picks one from the argument's static
   * type; a bare null literal does not compile because all five match.
   */
  public boolean sendMessage(IRequestData data) {
    return Lan4GateJNI.ILan4Gate_sendMessage__SWIG_0(swigCPtr, this, IRequestData.getCPtr(data), data);
  }

  public boolean sendMessage(IResponseData data) {
    return Lan4GateJNI.ILan4Gate_sendMessage__SWIG_1(swigCPtr, this, IResponseData.getCPtr(data), data);
  }

  public boolean sendMessage(INotificationData data) {
    return Lan4GateJNI.ILan4Gate_sendMessage__SWIG_2(swigCPtr, this, INotificationData.getCPtr(data), data);
  }

  public boolean sendMessage(IInteractionData data) {
    return Lan4GateJNI.ILan4Gate_sendMessage__SWIG_3(swigCPtr, this, IInteractionData.getCPtr(data), data);
  }

  public boolean sendMessage(IReceiptData data) {
    return Lan4GateJNI.ILan4Gate_sendMessage__SWIG_4(swigCPtr, this, IReceiptData.getCPtr(data), data);
  }

/**
 * Constants without explicit values take consecutive ints from SwigNext starting at 0, so Async is
 * 0 and Sync is 1.
 */
public enum CallbackNotificationType {
    Async,
    Sync;

    /**
     * The int exchanged with Lan4GateJNI for this constant.
     */
    public final int swigValue() {
      return swigValue;
    }

    public static CallbackNotificationType swigToEnum(int swigValue) {
      CallbackNotificationType[] swigValues = CallbackNotificationType.class.getEnumConstants();
      // Fast path when values equal positions, as they do here: for 1, the check 1 < 2 passes and
      // values[1].swigValue is 1, giving Sync.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      // Linear scan for enums whose values are not their positions.
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      // Reached for any int with no constant, for example 2 or -1.
      throw new IllegalArgumentException("No enum " + CallbackNotificationType.class + " with value " + swigValue);
    }

    /**
     * Takes the current counter value and then advances it; SwigNext.next starts at 0, the default
     * for a static int.
     */
    private CallbackNotificationType() {
      this.swigValue = SwigNext.next++;
    }

    /**
     * An explicit value resets the counter so later implicit constants continue from it; for
     * example, 5 makes the next one 6.
     */
    private CallbackNotificationType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    /**
     * Reuses another constant's value and continues counting after it.
     */
    private CallbackNotificationType(CallbackNotificationType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    // enum constants are built before the enum's own statics, so the counter lives here
    private static class SwigNext {
      private static int next;
    }
}


/**
 * Success is 0 and Error is 1 under the same counter scheme.
 */
public enum Status {
    Success,
    Error;

    public final int swigValue() {
      return swigValue;
    }

    public static Status swigToEnum(int swigValue) {
      Status[] swigValues = Status.class.getEnumConstants();
      // For example, 0 passes the index check and gives Success without scanning.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      // Any int other than 0 or 1 ends here after the scan finds nothing.
      throw new IllegalArgumentException("No enum " + Status.class + " with value " + swigValue);
    }

    private Status() {
      this.swigValue = SwigNext.next++;
    }

    private Status(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private Status(Status swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    // enum constants are built before the enum's own statics, so the counter lives here
    private static class SwigNext {
      private static int next;
    }
}


}
