// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.numeric;

public final class Numerics {

  private Numerics() {
  }

  public static int atLeastZero(int value) {
    return Math.max(0, value);
  }

  public static int minOf(int a, int b) {
    return Math.min(a, b);
  }

  public static int minOf(int a, int b, int c) {
    return Math.min(Math.min(a, b), c);
  }

  public static double minOf(double a, double b) {
    return Math.min(a, b);
  }

  public static int maxOf(int a, int b) {
    return Math.max(a, b);
  }

  public static int maxOf(int a, int b, int c, int d) {
    return Math.max(Math.max(a, b), Math.max(c, d));
  }

  public static double maxOf(double a, double b) {
    return Math.max(a, b);
  }

  /**
   * Limits value to the range [min, max]; min must not be greater than max.
   */
  public static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static double clamp(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  /**
   * Rounds half up, like {@link Math#round(double)}.
   */
  public static long round(double value) {
    return Math.round(value);
  }

  /**
   * The low 8 bits of value as two upper-case hex digits, e.g. 10 gives "0A".
   */
  public static String toHex2(int value) {
    return String.format("%02X", value & 0xFF);
  }
}
