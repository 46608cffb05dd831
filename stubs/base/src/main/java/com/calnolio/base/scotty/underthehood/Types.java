// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * The field types of beamable definitions.
 */
public final class Types {

  public static final Type INT = new Type("int");
  public static final Type LONG = new Type("long");
  public static final Type DOUBLE = new Type("double");
  public static final Type STRING = new Type("String");
  public static final Type BOOLEAN = new Type("boolean");
  /**
   * Any value that {@link ValueWriter#writeAny} takes.
   */
  public static final Type ANY = new Type("any");

  private Types() {
  }

  public static Type nullable(Type type) {
    return new Type(type + "?");
  }

  public static Type generified(Type raw, Type... typeArgs) {
    return new Type(raw + Arrays.stream(typeArgs).map(Type::toString).collect(Collectors.joining(", ", "<", ">")));
  }

  public static Type ofInterface(String simpleName) {
    return new Type(simpleName);
  }

  public static Type ofTypeParameter(String name) {
    return new Type(name);
  }

  /**
   * The type of a beamable class (see {@code BeamInfo.type}).
   */
  public static Type ofClass(Class<?> clazz) {
    return new Type(clazz.getName());
  }
}
