// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class JdkIoBridge {

  private JdkIoBridge() {
  }

  public static InputStream asJdkInputStream(byte[] bytes) {
    return new ByteArrayInputStream(bytes);
  }
}
