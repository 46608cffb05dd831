/*
 * Supplies serialization definitions for this package's beamable types. getManagedBeamIds lists
 * the full ids the agent claims, and load splits a requested id into a group and a local id, then
 * for group 779 registers the matching class under its name with its superclass, its fields in
 * order and its read and write hooks. The enums register only their BEAM_INFO and name. Ids that
 * match nothing yield null.
 */
package com.calnolio.document.event;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
					/**
					 * Builds a new array on each call, so a caller changing it does not affect
					 * later calls.
					 */
					public long[] getManagedBeamIds() {
						return new long[]{
				3345779527880L,
				3345779527883L,
				3345779528175L,
				3345779528459L,
				3345779528460L,
				3345779528461L,
				3345779528462L,
				3345779528463L,
				3345779529464L,
				3345779529517L
						};
				}

				public BeamableDef<?> load(long beamId) {
						int[] ids = ScottysAgent.splitBeamId(beamId);
						int groupId = ids[0];
						int localId = ids[1];
						if (groupId == 779) {
								switch (localId) {
										case 5933:
												return ScottysAgent.register(HoverIdle.BEAM_INFO, "HoverIdle")
																.superClass(InputMethod.BEAM_INFO.beamId())
																.read(HoverIdle::new)
																.write(HoverIdle::$write);
										case 4879:
												return ScottysAgent.register(KeyLocation.BEAM_INFO, "KeyLocation");
										case 4878:
												// Fields are declared as location, direction, key,
												// the same order KeyStroke's reading constructor and
												// $write use; the key type is wrapped as nullable to
												// match readNullable there.
												return ScottysAgent.register(KeyStroke.BEAM_INFO, "KeyStroke")
																.superClass(InputMethod.BEAM_INFO.beamId())
																.field(0, "location", KeyLocation.BEAM_INFO.type)
																.field(0, "direction", KeyStroke.Direction.BEAM_INFO.type)
																.field(0, "key", Types.nullable(Key.BEAM_INFO.type))
																.read(KeyStroke::new)
																.write(KeyStroke::$write);
										case 5880:
												return ScottysAgent.register(KeyStroke.Direction.BEAM_INFO, "KeyStroke$Direction");
										case 4875:
												// Only the modifiers field, an ISet of Modifier, is
												// declared here; KeyStroke, ButtonStroke and
												// HoverIdle point at this id as their superclass.
												return ScottysAgent.register(InputMethod.BEAM_INFO, "InputMethod")
																.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
																.field(0, "modifiers", Types.generified(ISet.BEAM_INFO.type, new Type[]{Modifier.BEAM_INFO.type}));
										case 4877:
												return ScottysAgent.register(ButtonStroke.BEAM_INFO, "ButtonStroke")
																.superClass(InputMethod.BEAM_INFO.beamId())
																.field(0, "button", Modifier.BEAM_INFO.type)
																.field(0, "direction", ButtonStroke.Direction.BEAM_INFO.type)
																.field(0, "clickCount", Types.INT)
																.read(ButtonStroke::new)
																.write(ButtonStroke::$write);
										case 4876:
												return ScottysAgent.register(ButtonStroke.Direction.BEAM_INFO, "ButtonStroke$Direction");
										case 4299:
												return ScottysAgent.register(Modifier.BEAM_INFO, "Modifier");
										case 4591:
												return ScottysAgent.register(Modifier.Type.BEAM_INFO, "Modifier$Type");
										case 4296:
												return ScottysAgent.register(Key.BEAM_INFO, "Key")
																.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
																.field(0, "name", Types.STRING)
																.field(0, "translatable", Types.BOOLEAN)
																.field(0, "keyChar", Types.INT)
																.read(Key::new)
																.write(Key::$write);
						}
				}
        // Reached when the group is not 779 or the local id has no case, since every case returns.
        return null;
				}

}
