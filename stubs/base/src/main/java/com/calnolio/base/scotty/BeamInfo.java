// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The contract for beaming a class: its beam id, its kind and the checks its instances must pass.
 * Every beamable class declares one as its static {@code BEAM_INFO}.
 *
 * @param <T> the class
 */
public final class BeamInfo<T> {

  /**
   * What the framework does with instances of the class.
   */
  enum Kind { OBJECT, ABSTRACT, ENUM, PARTICLE }

  /**
   * Every BeamInfo made, by its class; this backs {@link Beamable#beamId()}.
   */
  private static final Map<Class<?>, BeamInfo<?>> BY_CLASS = new ConcurrentHashMap<>();

  /**
   * The type of the class, for the field lists of the definitions.
   */
  public final Type type;

  final Class<T> clazz;
  final Kind kind;
  private final int moduleId;
  private final int typeId;
  private BeamId beamId;
  private final List<Function<? super T, String>> checks = new ArrayList<>();

  private BeamInfo(Class<T> clazz, Kind kind, int moduleId, int typeId) {
    this.clazz = clazz;
    this.kind = kind;
    this.type = Types.ofClass(clazz);
    this.moduleId = moduleId;
    this.typeId = typeId;
    BY_CLASS.put(clazz, this);
  }

  /**
   * The contract of a concrete beamable object or value class.
   */
  public static <T> BeamInfo<T> of(Class<T> clazz, int moduleId, int typeId) {
    return new BeamInfo<>(clazz, Kind.OBJECT, moduleId, typeId);
  }

  /**
   * The contract of an abstract beamable class; it is never read or written itself.
   */
  public static <T> BeamInfo<T> ofAbstract(Class<T> clazz, int moduleId, int typeId) {
    return new BeamInfo<>(clazz, Kind.ABSTRACT, moduleId, typeId);
  }

  /**
   * The contract of a beamable enum; its constants are beamed by ordinal.
   */
  public static <T> BeamInfo<T> ofEnum(Class<T> clazz, int moduleId, int typeId) {
    return new BeamInfo<>(clazz, Kind.ENUM, moduleId, typeId);
  }

  /**
   * The contract of a {@link BeamableParticle}.
   */
  public static <T> BeamInfo<T> ofParticle(Class<T> clazz, int moduleId, int typeId) {
    return new BeamInfo<>(clazz, Kind.PARTICLE, moduleId, typeId);
  }

  /**
   * Adds a check that {@link #validate} runs: it returns null when the instance is valid, otherwise the
   * error message.
   */
  public BeamInfo<T> check(Function<? super T, String> check) {
    checks.add(check);
    return this;
  }

  /**
   * Ends the declaration of the checks.
   */
  public BeamInfo<T> build() {
    return this;
  }

  public BeamId beamId() {
    // Made on first use, so that making a BeamInfo does not initialize BeamId (whose own BEAM_INFO is one).
    BeamId id = beamId;
    if (id == null) {
      beamId = id = BeamId.of(moduleId, typeId);
    }
    return id;
  }

  /**
   * Runs the checks of this class (not those of its superclasses or subclasses) on the instance.
   *
   * @throws IllegalArgumentException with the message of the first check that fails
   */
  public void validate(T instance) {
    for (Function<? super T, String> check : checks) {
      String message = check.apply(instance);
      if (message != null) {
        throw new IllegalArgumentException(message);
      }
    }
  }

  @Override
  public String toString() {
    return clazz.getName() + " " + BeamId.toString(moduleId, typeId, false);
  }

  /**
   * The BeamInfo of the class or of its nearest superclass that has one.
   */
  static BeamInfo<?> forClass(Class<?> clazz) {
    for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
      BeamInfo<?> info = BY_CLASS.get(c);
      if (info != null) {
        return info;
      }
    }
    throw new IllegalStateException(clazz.getName() + " has no BeamInfo");
  }

  /**
   * The BeamInfo with the id, or null.
   */
  static BeamInfo<?> forBeamId(int moduleId, int typeId) {
    for (BeamInfo<?> info : BY_CLASS.values()) {
      if (info.moduleId == moduleId && info.typeId == typeId) {
        return info;
      }
    }
    return null;
  }
}
