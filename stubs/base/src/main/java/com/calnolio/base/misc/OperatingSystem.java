// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.misc;

import java.util.Locale;

public final class OperatingSystem {

  private static final boolean MAC_OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac");

  private OperatingSystem() {
  }

  /**
   * True when the system property os.name starts with "Mac" (e.g. "Mac OS X").
   */
  public static boolean isMacOS() {
    return MAC_OS;
  }
}
