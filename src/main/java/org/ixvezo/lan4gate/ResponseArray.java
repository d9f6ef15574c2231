/*
 * Presents a list of IResponseData items held behind the handle swigCPtr as a java.util.List.
 * Items go to Lan4GateJNI as their IResponseData handle plus the object itself, and items coming
 * back are wrapped anew. AbstractList builds iteration and search on top of get and size, and
 * delete or the finalizer releases the handle when this object owns it.
 */
package org.ixvezo.lan4gate;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ResponseArray extends AbstractList<IResponseData> implements RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ResponseArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResponseArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "removal"})
  protected void finalize() {
    delete();
  }

  /**
   * Releases the handle at most once: ownership is cleared before the release and the handle
   * zeroed after, so later calls and the finalizer do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_ResponseArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResponseArray(IResponseData[] initialElements) {
    this();
    // Space for every element is reserved before the adds, which then append in array order.
    reserve(initialElements.length);

    for (IResponseData element : initialElements) {
      add(element);
    }
  }

  public ResponseArray(Iterable<IResponseData> initialElements) {
    this();
    for (IResponseData element : initialElements) {
      add(element);
    }
  }

  public IResponseData get(int index) {
    return doGet(index);
  }

  public IResponseData set(int index, IResponseData e) {
    return doSet(index, e);
  }

  public boolean add(IResponseData e) {
    // Bumps modCount so inherited iterators fail fast after a structural change.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, IResponseData e) {
    modCount++;
    doAdd(index, e);
  }

  public IResponseData remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public ResponseArray() {
    this(Lan4GateJNI.new_ResponseArray__SWIG_0(), true);
  }

  public ResponseArray(ResponseArray other) {
    this(Lan4GateJNI.new_ResponseArray__SWIG_1(getCPtr(other), other), true);
  }

  public long capacity() {
    return Lan4GateJNI.ResponseArray_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    Lan4GateJNI.ResponseArray_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return Lan4GateJNI.ResponseArray_isEmpty(swigCPtr, this);
  }

  public void clear() {
    Lan4GateJNI.ResponseArray_clear(swigCPtr, this);
  }

  public ResponseArray(int n, IResponseData value) {
    this(Lan4GateJNI.new_ResponseArray__SWIG_2(n, IResponseData.getCPtr(value), value), true);
  }

  private int doSize() {
    return Lan4GateJNI.ResponseArray_doSize(swigCPtr, this);
  }

  private void doAdd(IResponseData e) {
    Lan4GateJNI.ResponseArray_doAdd__SWIG_0(swigCPtr, this, IResponseData.getCPtr(e), e);
  }

  private void doAdd(int index, IResponseData e) {
    Lan4GateJNI.ResponseArray_doAdd__SWIG_1(swigCPtr, this, index, IResponseData.getCPtr(e), e);
  }

  private IResponseData doRemove(int index) {
    // A zero handle comes back as null; any other handle gets a new IResponseData marked as owning
    // it, so each call returns a distinct wrapper that releases its handle on delete or finalize.
    long cPtr = Lan4GateJNI.ResponseArray_doRemove(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IResponseData(cPtr, true);
  }

  private IResponseData doGet(int index) {
    // Follows the same null-or-new-wrapper rule as doRemove, so two get calls for one index give
    // two different objects.
    long cPtr = Lan4GateJNI.ResponseArray_doGet(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IResponseData(cPtr, true);
  }

  private IResponseData doSet(int index, IResponseData e) {
    long cPtr = Lan4GateJNI.ResponseArray_doSet(swigCPtr, this, index, IResponseData.getCPtr(e), e);
    return (cPtr == 0) ? null : new IResponseData(cPtr, true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    Lan4GateJNI.ResponseArray_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
