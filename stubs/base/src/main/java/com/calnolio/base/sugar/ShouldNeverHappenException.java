// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.sugar;

/**
 * Thrown where the code reaches a branch that its own logic rules out.
 */
public class ShouldNeverHappenException extends RuntimeException {

  public ShouldNeverHappenException() {
  }

  public ShouldNeverHappenException(String message) {
    super(message);
  }
}
