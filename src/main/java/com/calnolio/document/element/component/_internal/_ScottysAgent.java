/*
 * Holds the serialization definition for InternalComponent. The agent declares one beam id, and
 * load returns a definition only for project 779, class 4297, and null for anything else. The
 * definition names Element as the superclass and lists four persistent fields in the order
 * InternalComponent's reader constructor reads them, with surface and messageStripOwner marked
 * nullable and projection marked transient.
 */
package com.calnolio.document.element.component._internal;

import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.element.Element;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.FocusState;
import com.calnolio.document.element.window.Surface;

@GeneratedBySuperJava
public final
class _ScottysAgent implements ScottysAgent {
	@Override @SuppressWarnings({ "unchecked", "boxing" })
	public long[] getManagedBeamIds() {
		return new long[] {
				3345779527881L
		};
	}

	@Override
	public BeamableDef<?> load(long beamId) {
		int[] beamIdSegments = ScottysAgent.splitBeamId(beamId);
		int project = beamIdSegments[0];
		int clazz = beamIdSegments[1];
		switch (project) {
		case 779: // document
			switch (clazz) {
			// The field names "_focusState" and "_projecting" are underscore-prefixed, and the
			// reader constructor positions itself on "_focusState" to match.
			case 4297: // document.element.component._internal.InternalComponent
				return ScottysAgent.register(InternalComponent.BEAM_INFO, "InternalComponent")
						.superClass(Element.BEAM_INFO.beamId())
						.field(0, "_focusState", Types.generified(WObject.BEAM_INFO.type, FocusState.BEAM_INFO.type))
						.field(0, "_projecting", WBoolean.BEAM_INFO.type)
						.field(0, "surface", Types.nullable(Surface.BEAM_INFO.type))
						.field(0, "messageStripOwner", Types.nullable(Component.BEAM_INFO.type))
						.transientField("projection")
						;
			}
		}
		// Any other id is not handled by this agent.
		return null;
	}
}
