// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import com.calnolio.base.collection._internal.IntImpl;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

import java.util.function.IntUnaryOperator;

/** A writable observable int. */
public interface WInt extends RInt, Beamable {

  BeamInfo<WInt> BEAM_INFO = BeamInfo.of(WInt.class, 1, 108);

  static WInt of(int value) {
    return new IntImpl(value);
  }

  WInt set(int value);

  /** Sets the value that {@code update} makes of the current one. */
  WInt set(IntUnaryOperator update);

  /** Counts the changes made so far. */
  int revision();
}
