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
		// 3_345_779_528_772 is 779 * 2^32 + 5_188, the class id and object id that load switches
		// on.
		return new long[] {
				3_345_779_528_772L
		};
	}

	@Override
	public BeamableDef<?> load(long passCode) {
		int[] split = ScottysAgent.splitBeamId(passCode);
		int cid = split[0];
		int oid = split[1];

		// Unknown ids return null.
		switch (cid) {
		case 779:
			switch (oid) {
			case 5_188:
				// Field 0 "window" is the single field that $write writes after Region's fields.
				return ScottysAgent.register(WindowRootPane.BEAM_INFO, "WindowRootPane").superClass(
						Region.BEAM_INFO.beamId()).field(
						0, "window", Window.BEAM_INFO.type).read(WindowRootPane::new).write(
						(obj, writeWindowRootPane) -> WindowRootPane.$write(
								(WindowRootPane) obj, writeWindowRootPane));
			default:
				return null;
			}

		default:
			return null;
		}
	}
}
