/*
 * Maps beam ids to beam definitions for LanguageTag, Locale and TranslatableString.
 * getManagedBeamIds reports the ids this agent handles. load turns one id into a definition by
 * splitting it into module and type parts, then builds the matching registration with its
 * superclass, fields and read and write functions.
 */
package com.calnolio.document.locale;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
	@Override
	public long[] getManagedBeamIds() {
		// Keep this list in step with the cases in load, which builds a definition only for the
		// ids it recognises.
		return new long[] {
				3345779526962L,
				3345779528104L,
				3345779529898L
		};
	}

	@Override
	public BeamableDef<?> load(long beamId) {
		// Element 0 of the split id is the module id and element 1 is the type id.
		final int[] idParts = ScottysAgent.splitBeamId(beamId);
		final int moduleId = idParts[0];
		final int typeId = idParts[1];

		// Only module 779 with type 3378, 4520 or 6314 yields a definition. Every other beam id
		// falls through to null.
		if (moduleId == 779) {
			switch (typeId) {
				case 3378 -> {
					// LanguageTag is registered with the STRING type and no declared fields. It is
					// read through its constructor and written through its static $write.
					final var theBeamDef = ScottysAgent.register(LanguageTag.BEAM_INFO, Types.STRING, "LanguageTag");
					return theBeamDef.superClass(BeamableParticle.BEAM_INFO.beamId())
						.read(LanguageTag::new)
						.write((beam, beamWriter) -> LanguageTag.$write((LanguageTag) beam, beamWriter));
				}
				case 4520 -> {
					final var theBeamDef = ScottysAgent.register(Locale.BEAM_INFO, "Locale");
					// Locale declares its single languageTag field with the LanguageTag beam type,
					// so that field is typed by the definition registered in the case above.
					return theBeamDef.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
						.field(0, "languageTag", LanguageTag.BEAM_INFO.type)
						.read(Locale::new)
						.write((beam, beamWriter) -> Locale.$write((Locale) beam, beamWriter));
				}
				case 6314 -> {
					final var theBeamDef = ScottysAgent.register(TranslatableString.BEAM_INFO, "TranslatableString");
					return theBeamDef.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
						.field(0, "value", Types.STRING)
						.field(0, "parameters", Types.generified(IList.BEAM_INFO.type, new Type[] {Types.ANY}))
						.read(TranslatableString::new)
						.write((beam, beamWriter) -> TranslatableString.$write((TranslatableString) beam, beamWriter));
				}
			}
		}

		return null;
	}
}
