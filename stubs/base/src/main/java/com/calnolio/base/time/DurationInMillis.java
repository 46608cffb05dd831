// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.time;

/**
 * A span of time in milliseconds.
 */
public final class DurationInMillis {

  public final long value;

  public static DurationInMillis of(long millis) {
    return new DurationInMillis(millis);
  }

  private DurationInMillis(long value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof DurationInMillis && value == ((DurationInMillis) o).value);
  }

  @Override
  public int hashCode() {
    return Long.hashCode(value);
  }

  @Override
  public String toString() {
    return value + "ms";
  }
}
