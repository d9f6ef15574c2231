/*
 * Presents a set of RequestField values held behind the handle swigCPtr as a java.util.Set. Values
 * cross to Lan4GateJNI as their swigValue ints and come back through RequestField.swigToEnum.
 * Size, membership, add and remove forward straight to Lan4GateJNI calls, while iteration walks a
 * pair of nested Iterator handles taken from begin and end. AbstractSet builds equals and hashCode
 * on top of iterator, size and contains.
 */
package org.ixvezo.lan4gate;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.NoSuchElementException;

public class RequestFieldsArray extends AbstractSet<RequestField> {
  /**
   * True only while this object must release the handle; delete clears it first, so the handle is
   * released at most once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected RequestFieldsArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RequestFieldsArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings({"deprecation", "removal"})
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Lan4GateJNI.delete_RequestFieldsArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RequestFieldsArray(Collection<? extends RequestField> initialElements) {
    this();
    // Each element goes through add; a null element throws NullPointerException in addImpl when
    // its swigValue is read.
    addAll(initialElements);
  }

  public int size() {
    return sizeImpl();
  }

  public boolean add(RequestField val) {
    return addImpl(val);
  }

  public boolean addAll(Collection<? extends RequestField> c) {
    // Reports true if at least one add returned true; the |= keeps the loop going, so every
    // element is tried even after a success.
    boolean modified = false;
    for (RequestField val : c)
      modified |= add(val);
    return modified;
  }

  public java.util.Iterator<RequestField> iterator() {
    // init takes curr and end once per iteration; the iterator defines no remove, so the default
    // Iterator.remove throws UnsupportedOperationException.
    return new java.util.Iterator<RequestField>() {
      private Iterator curr;
      private Iterator end;

      private java.util.Iterator<RequestField> init() {
        curr = RequestFieldsArray.this.begin();
        end = RequestFieldsArray.this.end();
        return this;
      }

      public RequestField next() {
        if (!hasNext())
          throw new NoSuchElementException();
        // Reads the current value before advancing; a value with no matching RequestField constant
        // makes swigToEnum throw IllegalArgumentException.
        RequestField val = curr.derefUnchecked();
        curr.incrementUnchecked();
        return val;
      }

      public boolean hasNext() {
        return curr.isNot(end);
      }
    }.init();
  }

  public boolean containsAll(Collection<?> c) {
    for (Object val : c)
      if (!contains(val))
        return false;
    return true;
  }

  public boolean contains(Object val) {
    // Non-RequestField arguments, null included, return false instead of failing on the cast.
    if (!(val instanceof RequestField))
      return false;
    return containsImpl((RequestField) val);
  }

  public boolean removeAll(Collection<?> c) {
    boolean modified = false;
    for (Object val : c)
      modified |= remove(val);
    return modified;
  }

  public boolean remove(Object val) {
    // Same type guard as contains: other objects, null included, leave the set unchanged and
    // return false.
    if (!(val instanceof RequestField))
      return false;
    return removeImpl((RequestField) val);
  }

  public RequestFieldsArray() {
    this(Lan4GateJNI.new_RequestFieldsArray__SWIG_0(), true);
  }

  public RequestFieldsArray(RequestFieldsArray other) {
    this(Lan4GateJNI.new_RequestFieldsArray__SWIG_1(getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return Lan4GateJNI.RequestFieldsArray_isEmpty(swigCPtr, this);
  }

  public void clear() {
    Lan4GateJNI.RequestFieldsArray_clear(swigCPtr, this);
  }

  /**
   * Each call wraps a fresh handle marked as owned, so iterator positions are released by their
   * own delete or finalize, not by this set.
   */
  private Iterator begin() {
    return new Iterator(Lan4GateJNI.RequestFieldsArray_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(Lan4GateJNI.RequestFieldsArray_end(swigCPtr, this), true);
  }

  public boolean addImpl(RequestField val) {
    return Lan4GateJNI.RequestFieldsArray_addImpl(swigCPtr, this, val.swigValue());
  }

  private boolean containsImpl(RequestField val) {
    return Lan4GateJNI.RequestFieldsArray_containsImpl(swigCPtr, this, val.swigValue());
  }

  private boolean removeImpl(RequestField val) {
    return Lan4GateJNI.RequestFieldsArray_removeImpl(swigCPtr, this, val.swigValue());
  }

  private int sizeImpl() {
    return Lan4GateJNI.RequestFieldsArray_sizeImpl(swigCPtr, this);
  }

  private boolean hasNextImpl(Iterator it) {
    return Lan4GateJNI.RequestFieldsArray_hasNextImpl(swigCPtr, this, Iterator.getCPtr(it), it);
  }

  /**
   * Wraps one iterator position behind its own handle; the enclosing set creates these only
   * through begin and end.
   */
  protected static class Iterator {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected Iterator(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings({"deprecation", "removal"})
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          Lan4GateJNI.delete_RequestFieldsArray_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private void incrementUnchecked() {
      Lan4GateJNI.RequestFieldsArray_Iterator_incrementUnchecked(swigCPtr, this);
    }

    private RequestField derefUnchecked() {
      return RequestField.swigToEnum(Lan4GateJNI.RequestFieldsArray_Iterator_derefUnchecked(swigCPtr, this));
    }

    private boolean isNot(Iterator other) {
      return Lan4GateJNI.RequestFieldsArray_Iterator_isNot(swigCPtr, this, getCPtr(other), other);
    }

  }

}
