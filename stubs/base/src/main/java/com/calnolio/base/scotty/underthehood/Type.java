// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

/**
 * The type of a field in a beamable definition; made by {@link Types}. Metadata only: the stream is
 * written and read in the order of the generated code, not by these types.
 */
public final class Type {

  private final String description;

  Type(String description) {
    this.description = description;
  }

  @Override
  public String toString() {
    return description;
  }
}
