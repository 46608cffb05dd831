// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.superjava.DeeplyImmutable;

/**
 * A beamable whose instances and everything they reach are immutable.
 */
public interface DeeplyImmutableBeamable extends Beamable, DeeplyImmutable {
}
