// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.solo;

import com.calnolio.base.collection._internal.BooleanImpl;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

import java.util.function.Consumer;

/** A writable observable boolean. */
public interface WBoolean extends RBoolean, Beamable {

  BeamInfo<WBoolean> BEAM_INFO = BeamInfo.of(WBoolean.class, 1, 107);

  static WBoolean of(boolean value) {
    return new BooleanImpl(value);
  }

  static WBoolean ofTrue() {
    return of(true);
  }

  static WBoolean ofFalse() {
    return of(false);
  }

  WBoolean set(boolean value);

  @Override
  WBoolean onChanged(Consumer<? super BooleanChangeEvent> listener);

  @Override
  WBoolean offChanged(Consumer<? super BooleanChangeEvent> listener);
}
