// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.list;

import java.util.Arrays;

/** A writable list of ints. */
public final class WIntList {

  private int[] values = new int[8];
  private int size;

  private WIntList() {
  }

  public static WIntList of() {
    return new WIntList();
  }

  public boolean isPresent() {
    return size > 0;
  }

  public int size() {
    return size;
  }

  public int get(int index) {
    return values[checkIndex(index)];
  }

  /** Appends {@code value}. */
  public WIntList inject(int value) {
    if (size == values.length) {
      values = Arrays.copyOf(values, size * 2);
    }
    values[size++] = value;
    return this;
  }

  public WIntList clear() {
    size = 0;
    return this;
  }

  public WIntList replaceAt(int index, int value) {
    values[checkIndex(index)] = value;
    return this;
  }

  private int checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(index);
    }
    return index;
  }
}
