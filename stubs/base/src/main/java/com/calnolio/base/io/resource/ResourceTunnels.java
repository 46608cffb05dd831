// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.io.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ServiceLoader;
import java.util.function.Function;

public final class ResourceTunnels {

  private ResourceTunnels() {
  }

  @FunctionalInterface
  public interface ResourceConsumer {
    void accept(String resourceName, byte[] bytes) throws IOException;
  }

  /**
   * Asks every registered ResourceLoader for one resource and hands the bytes of each one found to
   * consumer, in ServiceLoader order. nameToResource gets the loader's name with '.' turned into
   * '/' (e.g. "com/calnolio/document") and gives the resource name to open. Loaders without the
   * resource are skipped.
   */
  public static void readAll(Function<String, String> nameToResource, ResourceConsumer consumer) throws IOException {
    for (ResourceLoader loader : ServiceLoader.load(ResourceLoader.class)) {
      String resourceName = nameToResource.apply(loader.name.replace('.', '/'));
      try (InputStream in = loader.opener.apply(resourceName)) {
        if (in != null) {
          consumer.accept(resourceName, in.readAllBytes());
        }
      }
    }
  }
}
