// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

/**
 * The byte that precedes each tagged value of a beam (see {@link BeamOutput}).
 */
final class Tags {

  static final int NULL = 0;
  /** beam id (long), then the values its definition writes. */
  static final int OBJECT = 1;
  /** handle (int) of an object written before. */
  static final int REF = 2;
  /** beam id (long), ordinal (int). */
  static final int ENUM = 3;
  /** beam id (long), payload. */
  static final int PARTICLE = 4;
  /** payload only; the reader names the class. */
  static final int INLINE_PARTICLE = 5;
  static final int BOOLEAN = 6;
  static final int BYTE = 7;
  static final int SHORT = 8;
  static final int INT = 9;
  static final int LONG = 10;
  static final int FLOAT = 11;
  static final int DOUBLE = 12;
  static final int CHAR = 13;
  static final int STRING = 14;

  private Tags() {
  }
}
