// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import com.calnolio.base.collection._internal.DoubleImpl;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** A writable double value. */
public interface WDouble extends RDouble, Beamable {

  BeamInfo<WDouble> BEAM_INFO = BeamInfo.of(WDouble.class, 1, 109);

  static WDouble of(double value) {
    return new DoubleImpl(value);
  }

  WDouble set(double value);

  /** Counts the changes made so far. */
  int revision();
}
