/*
 * Hands the base ResourceLoader the key com.calnolio.document and a lookup function that opens
 * resources through this class.
 */
package com.calnolio.document._internal;

import com.calnolio.base.io.resource.ResourceLoader;

public final class _ResourceLoader extends ResourceLoader {
  public _ResourceLoader() {
    super("com.calnolio.document", _ResourceLoader.class::getResourceAsStream);
  }
}
