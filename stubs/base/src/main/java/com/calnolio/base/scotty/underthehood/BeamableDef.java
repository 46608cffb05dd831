// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;

/**
 * The definition of a beamable class, made by a {@link ScottysAgent}: how its instances are written and read.
 *
 * @param <T> the class
 */
public abstract class BeamableDef<T> {

  final BeamInfo<T> info;
  final String name;
  BeamId superClass;

  BeamableDef(BeamInfo<T> info, String name) {
    this.info = info;
    this.name = name;
  }

  /**
   * The contract of the class.
   */
  public BeamInfo<T> info() {
    return info;
  }

  @Override
  public String toString() {
    return name + " " + info.beamId();
  }
}
