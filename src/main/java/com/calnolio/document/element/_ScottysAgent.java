/*
 * Describes Element's serialized form to the beam framework so it can find the definition by beam
 * id. getManagedBeamIds reports the single id this agent handles, and load splits an id into app
 * and beamable ids and, for Element's pair, registers its superclass and five fields, marking
 * children and listeners transient.
 */
package com.calnolio.document.element;

import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.scotty.BeamableObject;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssCascade;
import com.calnolio.document.css.Extras;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
  @Override
  public long[] getManagedBeamIds() {
    long[] managed = new long[1];
    // This value equals 779 × 2^32 + 3843, the app id and beamable id that Element.BEAM_INFO
    // declares and that load switches on.
    managed[0] = 3345779527427L;
    return managed;
  }

  @Override
  public BeamableDef<?> load(long beamId) {
    int[] ids = ScottysAgent.splitBeamId(beamId);
    int appId = ids[0];
    int beamableId = ids[1];
    switch (appId) {
      case 779:
        switch (beamableId) {
          case 3843:
            // Fields are listed in the order that Element's reader constructor reads them and
            // $write writes them.
            return (BeamableDef<?>) ScottysAgent.register(Element.BEAM_INFO, "Element")
                    .superClass(BeamableObject.BEAM_INFO.beamId())
                    .field(0, "states", Types.generified(WSet.BEAM_INFO.type, new Type[]{Qid.BEAM_INFO.type}))
                    .field(0, "extras", Types.generified(WObject.BEAM_INFO.type, new Type[]{Extras.BEAM_INFO.type}))
                    .field(0, "css", Types.generified(WOptional.BEAM_INFO.type, new Type[]{Css.BEAM_INFO.type}))
                    .field(0, "cssCascade", Types.generified(WObject.BEAM_INFO.type, new Type[]{CssCascade.BEAM_INFO.type}))
                    .field(0, "node", Types.ofInterface("WNode"))
                    .transientField("children")
                    .transientField("listeners");
        } // switch(beamableId)
        break;
    } // switch(appId)
    // Any other id yields null, including another beamable id under app 779.
    return null;
  }
}
