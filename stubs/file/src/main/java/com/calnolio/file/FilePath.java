// Replacement for the absent module com.calnolio.file, written from the library's callers.
package com.calnolio.file;

import java.nio.file.Path;
import java.util.Objects;

/**
 * The path of a file, as a file dialog gives or takes it.
 */
public final class FilePath {

  public final Path path;

  public static FilePath of(Path path) {
    return new FilePath(path);
  }

  private FilePath(Path path) {
    this.path = Objects.requireNonNull(path);
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof FilePath && path.equals(((FilePath) o).path));
  }

  @Override
  public int hashCode() {
    return path.hashCode();
  }

  @Override
  public String toString() {
    return path.toString();
  }
}
