// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.sugar;

/**
 * Precondition checks: argument checks throw IllegalArgumentException, state checks throw
 * IllegalStateException.
 */
public final class Checks {

  private Checks() {
  }

  public static void checkArgument(boolean condition) {
    if (!condition) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgument(boolean condition, String message) {
    if (!condition) {
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * The message is format, with each %s replaced by the next of args.
   */
  public static void checkArgument(boolean condition, String format, Object... args) {
    if (!condition) {
      throw new IllegalArgumentException(String.format(format, args));
    }
  }

  /**
   * Returns value, so that a constructor can check and assign in one go.
   */
  public static int checkArgument(int value, boolean condition, String message) {
    checkArgument(condition, message);
    return value;
  }

  /**
   * Fails if value is not null.
   */
  public static void checkArgumentNull(Object value, String message) {
    checkArgument(value == null, message);
  }

  public static void checkState(boolean condition) {
    if (!condition) {
      throw new IllegalStateException();
    }
  }

  public static void checkState(boolean condition, String message) {
    if (!condition) {
      throw new IllegalStateException(message);
    }
  }

  public static <T> T checkStateNotNull(T value) {
    checkState(value != null);
    return value;
  }

  /**
   * Fails if value is not null.
   */
  public static void checkStateNull(Object value) {
    checkState(value == null);
  }
}
