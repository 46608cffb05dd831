// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.io.resource;

import java.io.InputStream;
import java.util.function.Function;

/**
 * A module's access to its own resources, offered as a service (provides ResourceLoader with ...).
 * ResourceTunnels asks every one of them.
 */
public abstract class ResourceLoader {

  final String name;
  final Function<String, InputStream> opener;

  /**
   * @param name   the module name, e.g. "com.calnolio.document"
   * @param opener opens an absolute resource name such as "/com/calnolio/document/locale.csv", giving
   *               null when there is no such resource (as Class::getResourceAsStream does)
   */
  protected ResourceLoader(String name, Function<String, InputStream> opener) {
    this.name = name;
    this.opener = opener;
  }
}
