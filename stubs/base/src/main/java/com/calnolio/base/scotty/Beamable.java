// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

/**
 * An object that can be beamed (written to and read back from a stream of bytes).
 */
public interface Beamable {

  /**
   * The beam id of this object's class: the id of the {@link BeamInfo} declared for the class, or for the
   * nearest superclass that declares one (enum constants with a body, for instance).
   */
  default BeamId beamId() {
    return BeamInfo.forClass(getClass()).beamId();
  }
}
