// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import com.calnolio.base.io.Uri;
import com.calnolio.base.numeric.Percentage0;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;

/**
 * The beamable classes of the scotty package (module id 1, type ids 1-99) and base's particles (200-299).
 */
public final class _ScottysAgent implements ScottysAgent {

  @Override
  public long[] getManagedBeamIds() {
    return new long[] {
        1L << 32 | 1, 1L << 32 | 2, 1L << 32 | 3, 1L << 32 | 4, 1L << 32 | 5, 1L << 32 | 6,
        1L << 32 | 200, 1L << 32 | 201, 1L << 32 | 202, 1L << 32 | 203
    };
  }

  @Override
  public BeamableDef<?> load(long beamId) {
    int[] ids = ScottysAgent.splitBeamId(beamId);
    if (ids[0] != 1) {
      return null;
    }
    return switch (ids[1]) {
      case 1 -> ScottysAgent.register(BeamId.BEAM_INFO, Types.LONG, "BeamId")
          .superClass(BeamableParticle.BEAM_INFO.beamId())
          .read(BeamId::new)
          .write((beam, writer) -> BeamId.$write((BeamId) beam, writer));
      case 2 -> ScottysAgent.register(BeamableParticle.BEAM_INFO, "BeamableParticle");
      case 3 -> ScottysAgent.register(FacelessBeamableValue.BEAM_INFO, "FacelessBeamableValue");
      case 4 -> ScottysAgent.register(DeeplyImmutableBeamableValue.BEAM_INFO, "DeeplyImmutableBeamableValue")
          .superClass(FacelessBeamableValue.BEAM_INFO.beamId());
      case 5 -> ScottysAgent.register(BeamableObject.BEAM_INFO, "BeamableObject");
      case 6 -> ScottysAgent.register(DeeplyImmutableBeamableObject.BEAM_INFO, "DeeplyImmutableBeamableObject")
          .superClass(BeamableObject.BEAM_INFO.beamId());
      case 200 -> ScottysAgent.register(Qid.BEAM_INFO, Types.STRING, "Qid")
          .superClass(BeamableParticle.BEAM_INFO.beamId())
          .read(Qid::new)
          .write((beam, writer) -> Qid.$write((Qid) beam, writer));
      case 201 -> ScottysAgent.register(Text.BEAM_INFO, Types.STRING, "Text")
          .superClass(BeamableParticle.BEAM_INFO.beamId())
          .read(Text::new)
          .write((beam, writer) -> Text.$write((Text) beam, writer));
      case 202 -> ScottysAgent.register(Uri.BEAM_INFO, Types.STRING, "Uri")
          .superClass(BeamableParticle.BEAM_INFO.beamId())
          .read(Uri::new)
          .write((beam, writer) -> Uri.$write((Uri) beam, writer));
      case 203 -> ScottysAgent.register(Percentage0.BEAM_INFO, Types.DOUBLE, "Percentage0")
          .superClass(BeamableParticle.BEAM_INFO.beamId())
          .read(Percentage0::new)
          .write((beam, writer) -> Percentage0.$write((Percentage0) beam, writer));
      default -> null;
    };
  }
}
