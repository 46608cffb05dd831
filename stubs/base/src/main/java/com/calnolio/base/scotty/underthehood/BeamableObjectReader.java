// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import com.calnolio.base.scotty.BeamInfo;

import java.io.IOException;

/**
 * Given to the reading constructor (or factory) of one beamable object.
 */
public interface BeamableObjectReader {

  /**
   * The reader of the values of this object, starting with the field named (a level's first field).
   */
  ValueReader position(String fieldName) throws IOException;

  /**
   * Runs the checks of the info on the object (see {@link BeamInfo#validate}).
   */
  <T> void validate(T object, BeamInfo<T> info);

  /**
   * Tells which object the beam's object is. The base reading constructors register the new object before
   * its fields are read; a factory registers the object it returns (which may be a shared instance).
   */
  void register(Object object);
}
