// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.time;

/**
 * A point in time as milliseconds since 1970-01-01T00:00Z, as System.currentTimeMillis() gives it.
 */
public final class InstantInMillis {

  public final long value;

  public static InstantInMillis of(long millisSinceEpoch) {
    return new InstantInMillis(millisSinceEpoch);
  }

  private InstantInMillis(long value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof InstantInMillis && value == ((InstantInMillis) o).value);
  }

  @Override
  public int hashCode() {
    return Long.hashCode(value);
  }

  @Override
  public String toString() {
    return java.time.Instant.ofEpochMilli(value).toString();
  }
}
