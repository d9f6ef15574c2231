/*
 * Exposes a list of receipt strings held behind the handle swigCPtr as a java.util.List. Each read
 * or write method forwards the handle and its arguments to a Lan4GateJNI call, and AbstractList
 * builds iteration, search and sublists on top of get and size. Calling delete, or the finalizer,
 * releases the handle when this object owns it. After delete the handle is zero, so any later call
 * passes zero to Lan4GateJNI.
 */
package org.ixvezo.lan4gate;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ReceiptArray extends AbstractList<String> implements RandomAccess {
  /**
   * True only while this object must release the handle; delete clears it before the release, so
   * the handle cannot be released twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ReceiptArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReceiptArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "removal"})
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the first call releases an owned handle and zeroes it, and later
   * calls or the finalizer then find zero and do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_ReceiptArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ReceiptArray(String[] initialElements) {
    this();
    // Reserves room for the whole array first, then appends in order, so a three-element array
    // ends up at indexes 0, 1 and 2.
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  public ReceiptArray(Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
      add(element);
    }
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    // Each structural change bumps modCount so iterators inherited from AbstractList fail fast
    // when the list changes under them.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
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

  public ReceiptArray() {
    this(Lan4GateJNI.new_ReceiptArray__SWIG_0(), true);
  }

  public ReceiptArray(ReceiptArray other) {
    this(Lan4GateJNI.new_ReceiptArray__SWIG_1(getCPtr(other), other), true);
  }

  public long capacity() {
    return Lan4GateJNI.ReceiptArray_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    Lan4GateJNI.ReceiptArray_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return Lan4GateJNI.ReceiptArray_isEmpty(swigCPtr, this);
  }

  public void clear() {
    Lan4GateJNI.ReceiptArray_clear(swigCPtr, this);
  }

  public ReceiptArray(int n, String value) {
    this(Lan4GateJNI.new_ReceiptArray__SWIG_2(n, value), true);
  }

  private int doSize() {
    return Lan4GateJNI.ReceiptArray_doSize(swigCPtr, this);
  }

  private void doAdd(String e) {
    Lan4GateJNI.ReceiptArray_doAdd__SWIG_0(swigCPtr, this, e);
  }

  private void doAdd(int index, String e) {
    Lan4GateJNI.ReceiptArray_doAdd__SWIG_1(swigCPtr, this, index, e);
  }

  private String doRemove(int index) {
    return Lan4GateJNI.ReceiptArray_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return Lan4GateJNI.ReceiptArray_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String e) {
    return Lan4GateJNI.ReceiptArray_doSet(swigCPtr, this, index, e);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    Lan4GateJNI.ReceiptArray_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
