// Replacement for the absent module com.calnolio.file, written from the library's callers.
package com.calnolio.file;

import java.nio.file.Path;
import java.util.Objects;

/**
 * The path of a directory, as a file dialog gives or takes it.
 */
public final class DirectoryPath {

  public final Path path;

  public static DirectoryPath of(Path path) {
    return new DirectoryPath(path);
  }

  private DirectoryPath(Path path) {
    this.path = Objects.requireNonNull(path);
  }

  @Override
  public boolean equals(Object o) {
    return this == o || (o instanceof DirectoryPath && path.equals(((DirectoryPath) o).path));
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
