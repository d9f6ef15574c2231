/*
 * Exposes a native vector of short values as a random-access java.util List<Short>, so standard
 * collection code can read and edit it. Every list operation goes through a private do* helper
 * that passes the native pointer to Lan4GateJNI. The Java side keeps only that pointer and an
 * ownership flag. Objects made by the public constructors own their native vector and free it in
 * delete or on finalization. After delete the pointer is zero, and later list calls pass zero to
 * the native layer.
 */
package org.ixvezo.lan4gate;

import java.util.AbstractList;
import java.util.RandomAccess;

public class ByteVector extends AbstractList<Short> implements RandomAccess {
  /**
   * True when this object must free the native vector; delete clears it before freeing, so the
   * free runs once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ByteVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ByteVector obj) {
    // A null wrapper maps to pointer 0, which lets native calls accept an absent vector.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_ByteVector(swigCPtr);
      }
      // Zeroing the pointer even when it is not owned makes a second delete, such as the one from
      // finalize, do nothing.
      swigCPtr = 0;
    }
  }

  public ByteVector(short[] initialElements) {
    this();
    // Calls reserve with the array length before adding, so a 3-element array gives one reserve(3)
    // and then three adds.
    reserve(initialElements.length);
    for (short element : initialElements) {
      add(element);
    }
  }

  public ByteVector(Iterable<Short> initialElements) {
    this();
    for (short element : initialElements) {
      add(element);
    }
  }

  public Short get(int index) {
    return doGet(index);
  }

  public Short set(int index, Short e) {
    return doSet(index, e);
  }

  public boolean add(Short e) {
    // Bumping modCount lets AbstractList iterators see the change and fail fast; a null element
    // throws NullPointerException when it is unboxed for doAdd.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Short e) {
    modCount++;
    doAdd(index, e);
  }

  public Short remove(int index) {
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

  public ByteVector() {
    this(Lan4GateJNI.new_ByteVector__SWIG_0(), true);
  }

  public ByteVector(ByteVector other) {
    // Copies from the other vector's native pointer, or 0 when other is null, and the new wrapper
    // owns the copy.
    this(Lan4GateJNI.new_ByteVector__SWIG_1(ByteVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return Lan4GateJNI.ByteVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    Lan4GateJNI.ByteVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return Lan4GateJNI.ByteVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    Lan4GateJNI.ByteVector_clear(swigCPtr, this);
  }

  public ByteVector(int count, short value) {
    this(Lan4GateJNI.new_ByteVector__SWIG_2(count, value), true);
  }

  private int doSize() {
    return Lan4GateJNI.ByteVector_doSize(swigCPtr, this);
  }

  private void doAdd(short value) {
    Lan4GateJNI.ByteVector_doAdd__SWIG_0(swigCPtr, this, value);
  }

  private void doAdd(int index, short value) {
    Lan4GateJNI.ByteVector_doAdd__SWIG_1(swigCPtr, this, index, value);
  }

  private short doRemove(int index) {
    return Lan4GateJNI.ByteVector_doRemove(swigCPtr, this, index);
  }

  private short doGet(int index) {
    return Lan4GateJNI.ByteVector_doGet(swigCPtr, this, index);
  }

  private short doSet(int index, short val) {
    return Lan4GateJNI.ByteVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    Lan4GateJNI.ByteVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
