/*
 * Presents a native set of response fields as a java.util.Set. Each query or change is forwarded
 * to Lan4GateJNI with the native pointer and the constant's int code, and codes read back are
 * mapped with ResponseField.swigToEnum. Iteration walks a native begin iterator until it matches a
 * native end iterator. The Java object frees its native set in delete, or at finalization, only
 * when it owns that memory.
 */
package org.ixvezo.lan4gate;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.NoSuchElementException;

public class ResponseFieldsArray extends AbstractSet<ResponseField> {
  /**
   * True when this object must free the native set; the public constructors all set it.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ResponseFieldsArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ResponseFieldsArray obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the native free, and zeroing the pointer afterwards, make a
        // second delete do nothing, for example an explicit call followed by one from finalize.
        swigCMemOwn = false;
        Lan4GateJNI.delete_ResponseFieldsArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ResponseFieldsArray(Collection<? extends ResponseField> other) {
    // Creates an empty owned native set first, then copies the elements one by one through add.
    this();
    addAll(other);
  }

  @Override
  public int size() {
    return sizeImpl();
  }

  @Override
  public boolean add(ResponseField o) {
    return addImpl(o);
  }

  @Override
  public boolean addAll(Collection<? extends ResponseField> other) {
    boolean result = false;
    // Ors every add result, so the call returns true if any add returned true; the loop never
    // stops early.
    for (ResponseField obj : other)
      result |= add(obj);
    return result;
  }

  @Override
  public java.util.Iterator<ResponseField> iterator() {
    return new java.util.Iterator<ResponseField>() {
      private java.util.Iterator<ResponseField> init() {
        // Both native iterators are taken once, when the Java iterator is created, so the end
        // position is fixed at that point.
        curr = begin();
        end = ResponseFieldsArray.this.end();
        return this;
      }

      @Override
      public ResponseField next() {
        if (!hasNext())
          throw new NoSuchElementException();
        // Reads the current element before advancing, so the first next returns the element at
        // begin.
        ResponseField obj = curr.derefUnchecked();
        curr.incrementUnchecked();
        return obj;
      }

      @Override
      public boolean hasNext() {
        return curr.isNot(end);
      }

      private org.ixvezo.lan4gate.ResponseFieldsArray.Iterator curr, end;
    }.init();
  }

  @Override
  public boolean containsAll(Collection<?> other) {
    // Stops at the first missing element; an empty collection gives true.
    for (Object obj : other)
      if (!contains(obj))
        return false;
    return true;
  }

  @Override
  public boolean contains(Object o) {
    // Objects of another type, null included, give false without a native call.
    if (!(o instanceof ResponseField))
      return false;
    return containsImpl((ResponseField)o);
  }

  @Override
  public boolean removeAll(Collection<?> other) {
    boolean result = false;
    // Like addAll, this tries every element and reports whether any remove returned true.
    for (Object obj : other)
      result |= remove(obj);
    return result;
  }

  @Override
  public boolean remove(Object o) {
    if (!(o instanceof ResponseField))
      return false;
    return removeImpl((ResponseField)o);
  }

  public ResponseFieldsArray() {
    this(Lan4GateJNI.new_ResponseFieldsArray__SWIG_0(), true);
  }

  public ResponseFieldsArray(ResponseFieldsArray __in_set) {
    // Copies another native set into a new owned one, passing both its pointer and the wrapper
    // object.
    this(Lan4GateJNI.new_ResponseFieldsArray__SWIG_1(ResponseFieldsArray.getCPtr(__in_set), __in_set), true);
  }

  public boolean isEmpty() {
    return Lan4GateJNI.ResponseFieldsArray_isEmpty(swigCPtr, this);
  }

  public void clear() {
    Lan4GateJNI.ResponseFieldsArray_clear(swigCPtr, this);
  }

  private Iterator begin() {
    // Each call makes a new owned native iterator, which is released by its own delete or
    // finalization.
    return new Iterator(Lan4GateJNI.ResponseFieldsArray_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(Lan4GateJNI.ResponseFieldsArray_end(swigCPtr, this), true);
  }

  public boolean addImpl(ResponseField val__) {
    // A null argument throws NullPointerException when its code is read, unlike contains and
    // remove, which return false for null.
    return Lan4GateJNI.ResponseFieldsArray_addImpl(swigCPtr, this, val__.swigValue());
  }

  private boolean containsImpl(ResponseField key) {
    return Lan4GateJNI.ResponseFieldsArray_containsImpl(swigCPtr, this, key.swigValue());
  }

  private boolean removeImpl(ResponseField val__) {
    return Lan4GateJNI.ResponseFieldsArray_removeImpl(swigCPtr, this, val__.swigValue());
  }

  private int sizeImpl() {
    return Lan4GateJNI.ResponseFieldsArray_sizeImpl(swigCPtr, this);
  }

  private boolean hasNextImpl(Iterator end) {
    return Lan4GateJNI.ResponseFieldsArray_hasNextImpl(swigCPtr, this, Iterator.getCPtr(end), end);
  }



  /**
   * Wraps a native set iterator with the same ownership rules as the outer class. Its methods do
   * no bounds check, so callers test isNot against end first, as next does.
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

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          Lan4GateJNI.delete_ResponseFieldsArray_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private void incrementUnchecked() {
      Lan4GateJNI.ResponseFieldsArray_Iterator_incrementUnchecked(swigCPtr, this);
    }

    private ResponseField derefUnchecked() {
      // Turns the native int back into a constant; an int that no constant holds throws
      // IllegalArgumentException.
      return ResponseField.swigToEnum(Lan4GateJNI.ResponseFieldsArray_Iterator_derefUnchecked(swigCPtr, this));
    }

    private boolean isNot(Iterator rhs) {
      return Lan4GateJNI.ResponseFieldsArray_Iterator_isNot(swigCPtr, this, getCPtr(rhs), rhs);
    }

  }

}
