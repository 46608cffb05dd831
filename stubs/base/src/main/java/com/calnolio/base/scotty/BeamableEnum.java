// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

/**
 * Implemented by beamable enums. The framework beams a constant as its enum's beam id and its ordinal.
 */
public interface BeamableEnum extends DeeplyImmutableBeamable {
}
