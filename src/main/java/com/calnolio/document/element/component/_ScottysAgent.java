/*
 * Holds the serialization definitions for the component package's beamable types.
 * getManagedBeamIds lists the beam ids this agent declares. load splits an id into a project
 * segment and a class segment and returns a definition built from the type's beam info, its
 * superclass id and its fields, or null for any id it does not recognise. Only Component declares
 * fields, both persistent and transient.
 */
package com.calnolio.document.element.component;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.element.component._internal.InternalComponent;
import com.calnolio.document.layout.View;

@GeneratedBySuperJava
public final
class _ScottysAgent implements ScottysAgent {
	@Override @SuppressWarnings({ "unchecked", "boxing" })
	public long[] getManagedBeamIds() {
		// These are the ids this agent declares it manages; load itself resolves an id only by its
		// split segments, not by looking in this array.
		return new long[] {
				3345779527867L,
				3345779527878L,
				3345779527879L,
				3345779527888L,
				3345779527913L,
				3345779529246L
		};
	}

	@Override
	public BeamableDef<?> load(long beamId) {
		// Only segment 0 (project) and segment 1 (class) are read from the split result.
		int[] beamIdSegments = ScottysAgent.splitBeamId(beamId);
		int project = beamIdSegments[0];
		int clazz = beamIdSegments[1];
		// Every class case returns, so cases never fall through into each other. An id with
		// project 779 but an unlisted class, such as 4297, leaves the inner switch and reaches the
		// final return null.
		switch (project) {
		case 779: // document
			switch (clazz) {
			case 4283: // document.element.component.Component
				// Fields are declared in order, each with argument 0; label's type nests generics
				// as WObject of IList of RichText, and layoutConstraints names an interface by
				// string. actions, focusState and projecting are declared transient, so they are
				// excluded from the persisted fields.
				return ScottysAgent.register(Component.BEAM_INFO, "Component")
						.superClass(InternalComponent.BEAM_INFO.beamId())
						.field(0, "label", Types.generified(WObject.BEAM_INFO.type, Types.generified(IList.BEAM_INFO.type, RichText.BEAM_INFO.type)))
						.field(0, "messageStrip", Types.generified(WOptional.BEAM_INFO.type, Component.BEAM_INFO.type))
						.field(0, "visible", WBoolean.BEAM_INFO.type)
						.field(0, "enabledPolicy", Types.generified(WObject.BEAM_INFO.type, EnabledPolicy.BEAM_INFO.type))
						.field(0, "focusable", WBoolean.BEAM_INFO.type)
						.field(0, "view", Types.generified(WObject.BEAM_INFO.type, View.BEAM_INFO.type))
						.field(0, "scrollX", WInt.BEAM_INFO.type).field(0, "scrollY", WInt.BEAM_INFO.type)
						.field(0, "layoutConstraints", Types.generified(WOptional.BEAM_INFO.type, Types.ofInterface("LayoutConstraints")))
						.transientField("actions").transientField("focusState")
						.transientField("projecting")
						;
			// Container and Control both name Region as superclass, and Region names Component,
			// which names InternalComponent, giving a four-level chain across these definitions.
			case 4294: // document.element.component.Container
				return ScottysAgent.register(Container.BEAM_INFO, "Container")
						.superClass(Region.BEAM_INFO.beamId())
						;
			case 4295: // document.element.component.Control
				return ScottysAgent.register(Control.BEAM_INFO, "Control")
						.superClass(Region.BEAM_INFO.beamId())
						;
			case 4304: // document.element.component.Region
				return ScottysAgent.register(Region.BEAM_INFO, "Region")
						.superClass(Component.BEAM_INFO.beamId())
						;
			// EnabledPolicy and FocusState register with neither a superclass nor fields.
			case 4329: // document.element.component.EnabledPolicy
				return ScottysAgent.register(EnabledPolicy.BEAM_INFO, "EnabledPolicy")
						;
			case 5662: // document.element.component.FocusState
				return ScottysAgent.register(FocusState.BEAM_INFO, "FocusState")
						;
			}
		}
		// Null tells the caller this agent has no definition for the id.
		return null;
	}
}
