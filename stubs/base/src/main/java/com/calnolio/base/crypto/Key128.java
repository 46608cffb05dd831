// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.crypto;

/**
 * A 128-bit key, compared by value.
 */
public final class Key128 {

  public final long high;
  public final long low;

  public static Key128 of(long high, long low) {
    return new Key128(high, low);
  }

  private Key128(long high, long low) {
    this.high = high;
    this.low = low;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof Key128 && high == ((Key128) o).high && low == ((Key128) o).low);
  }

  @Override
  public int hashCode() {
    return Long.hashCode(high) * 31 + Long.hashCode(low);
  }

  @Override
  public String toString() {
    return String.format("%016x%016x", high, low);
  }
}
