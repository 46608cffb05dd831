// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

/**
 * Root of the particles: immutable values carried by one primitive payload, written through a
 * {@link com.calnolio.base.scotty.underthehood.BeamableParticleWriter} and read back through a
 * {@link com.calnolio.base.scotty.underthehood.BeamableParticleReader}.
 */
public abstract class BeamableParticle implements DeeplyImmutableBeamable {

  /**
   * The contract for beaming this class.
   */
  public static final BeamInfo<BeamableParticle> BEAM_INFO = BeamInfo.ofAbstract(BeamableParticle.class, 1, 2);

  protected BeamableParticle() {
  }
}
