/*
 * Registers the beam definition of WindowRootPane. getManagedBeamIds lists its single id, and load
 * splits an id into module and type ids and, only for 779 and 5_188, returns a definition that
 * links the Region superclass, field 0 "window", the reading constructor and $write. Any other id
 * yields null.
 */
package com.calnolio.document.element.window._internal;

import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.element.component.Region;
import com.calnolio.document.element.window.Window;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

	@Override
	public long[] getManagedBeamIds() {
		// 3_345_779_528_772 is 779 * 2^32 + 5_188, the module id and type id that load switches
		// on.
		return new long[] {
				3_345_779_528_772L
		};
	}

	@Override
	public BeamableDef<?> load(long beamId) {
		int[] split = ScottysAgent.splitBeamId(beamId);
		int moduleId = split[0];
		int typeId = split[1];

		switch (moduleId) {
		case 779:
			switch (typeId) {
			case 5_188:
				// The field index and name must match what the reading constructor reads and
				// $write writes.
				return ScottysAgent.register(WindowRootPane.BEAM_INFO, "WindowRootPane").superClass(
						Region.BEAM_INFO.beamId()).field(
						0, "window", Window.BEAM_INFO.type).read(WindowRootPane::new).write(
						(obj, writer) -> WindowRootPane.$write(
								(WindowRootPane) obj, writer));
			// Null marks a type id this agent does not manage.
			default:
				return null;
			}

		default:
			return null;
		}
	}
}
