// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

/**
 * The service through which a module hands its beamable definitions to the framework. Each module provides
 * one or more agents (module-info: {@code provides ...ScottysAgent with ...}); the framework finds them with
 * a ServiceLoader, asks each for the beam ids it manages and loads a definition when an id is first needed.
 */
public interface ScottysAgent {

  /**
   * The beam ids for which {@link #load} returns a definition.
   */
  long[] getManagedBeamIds();

  /**
   * Makes the definition of the beam id; null for an id this agent does not manage.
   */
  BeamableDef<?> load(long beamId);

  /**
   * Splits a beam id into {module id, type id}.
   */
  static int[] splitBeamId(long beamId) {
    return new int[] {(int) (beamId >>> 32), (int) beamId};
  }

  /**
   * Starts the definition of an object, value, abstract class or enum.
   */
  static <T> BeamableObjectDef<T> register(BeamInfo<T> info, String name) {
    return new BeamableObjectDef<>(info, name);
  }

  /**
   * As {@link #register(BeamInfo, String)}, for an info whose class is not T's.
   */
  @SuppressWarnings("unchecked")
  static <T> BeamableObjectDef<T> register(Object info, String name) {
    return new BeamableObjectDef<>((BeamInfo<T>) info, name);
  }

  /**
   * Starts the definition of a particle whose payload has the type given.
   */
  static <T> BeamableParticleDef<T> register(BeamInfo<T> info, Type particleValueType, String name) {
    return new BeamableParticleDef<>(info, particleValueType, name);
  }
}
