/*
 * Tells the serialization framework which types of this package it manages and how to read and
 * write each one. getManagedBeamIds lists packed 64-bit ids. load unpacks one and returns a
 * definition naming the class, its superclass and its serialized fields with their types, plus the
 * constructor and static $write method used for reading and writing. A type added here needs both
 * an id in that list and a matching case in load.
 */
package com.calnolio.document.css;

import static com.calnolio.base.scotty.underthehood.Types.ANY;
import static com.calnolio.base.scotty.underthehood.Types.DOUBLE;
import static com.calnolio.base.scotty.underthehood.Types.generified;
import static com.calnolio.base.scotty.underthehood.Types.nullable;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.DeeplyImmutableBeamableObject;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.event.InputMethod;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
	@Override
	public long[] getManagedBeamIds() {
		// Each id is moduleId shifted left by 32 bits plus the type id. Example: 779 * 4294967296 +
		// 4308 = 3345779527892 for Selector. The list must match the cases handled in load().
		return new long[] {
			3345779527892L, //Selector
			3345779527911L, //Css
			3345779528401L, //CssCascade
			3345779528403L, //Css$Null
			3345779528429L //Extras
		};
	}

	/**
	 * Each call builds a fresh definition; nothing is cached here.
	 */
	@Override
	public BeamableDef<?> load(long aBeamId) {
		// Reverses that packing: ids[0] is the module id and ids[1] the type id, e.g. 779 and 4308.
		int[] ids = ScottysAgent.splitBeamId(aBeamId);
		int moduleId = ids[0];
		int typeId = ids[1];

		// Only module 779 is handled; any other module goes straight to the null return.
		switch (moduleId) {
		case 779:
			switch (typeId) {
			// Each case returns its finished definition, so no case falls through to the next.
			case 4308:
				// The field name "qids" matches what Selector's reader constructor looks up.
				// Reading goes through that protected constructor, and writing delegates to
				// Selector.$write.
				return ScottysAgent.<Selector>register(Selector.BEAM_INFO, "Selector")
					.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
					.field(0, "qids", Types.generified(ISet.BEAM_INFO.type, Qid.BEAM_INFO.type))
					.read(Selector::new)
					.write((anInstance, aWriter) -> Selector.$write((Selector) anInstance, aWriter));
			// Packed as 779 * 4294967296 + 4327 = 3345779527911, the Css entry in
			// getManagedBeamIds.
			case 4327:
				// All eight Css fields are declared nullable and nest maps. For example,
				// componentClassAndTagSelectorBasedAttributes goes from Qid to BeamId to Selector
				// to a value of any type.
				return ScottysAgent.<Css>register(Css.BEAM_INFO, "Css")
					.superClass(DeeplyImmutableBeamableObject.BEAM_INFO.beamId())
					.field(0, "idBasedAttributes",
						nullable(generified(
							IMap.BEAM_INFO.type,
							Qid.BEAM_INFO.type,
							generified(
								IMap.BEAM_INFO.type,
								Qid.BEAM_INFO.type,
								ANY))))
					.field(0, "componentClassAndTagSelectorBasedAttributes",
						nullable(generified(
							IMap.BEAM_INFO.type,
							Qid.BEAM_INFO.type,
							generified(
								IMap.BEAM_INFO.type,
								BeamId.BEAM_INFO.type,
								generified(
									IMap.BEAM_INFO.type,
									Selector.BEAM_INFO.type,
									ANY)))))
					.field(0, "tagSelectorBasedAttributes",
						nullable(generified(
							IMap.BEAM_INFO.type,
							Qid.BEAM_INFO.type,
							generified(
								IMap.BEAM_INFO.type,
								Selector.BEAM_INFO.type,
								ANY))))
					.field(0, "componentClassBasedAttributes",
						nullable(generified(
							IMap.BEAM_INFO.type,
							BeamId.BEAM_INFO.type,
							generified(
								IMap.BEAM_INFO.type,
								Qid.BEAM_INFO.type,
								ANY))))
					.field(0, "defaultAttributes",
						nullable(generified(
							IMap.BEAM_INFO.type,
							Qid.BEAM_INFO.type,
							ANY)))
					.field(0, "idBasedInputMethods",
						nullable(generified(
							IMap.BEAM_INFO.type,
							Qid.BEAM_INFO.type,
							generified(
								IMap.BEAM_INFO.type,
								InputMethod.BEAM_INFO.type,
								generified(
									IList.BEAM_INFO.type,
									Qid.BEAM_INFO.type)))))
					.field(0, "componentClassBasedInputMethods",
						nullable(generified(
							IMap.BEAM_INFO.type,
							BeamId.BEAM_INFO.type,
							generified(
								IMap.BEAM_INFO.type,
								InputMethod.BEAM_INFO.type,
								generified(
									IList.BEAM_INFO.type,
									Qid.BEAM_INFO.type)))))
					.field(0, "defaultInputMethods",
						nullable(generified(
							IMap.BEAM_INFO.type,
							InputMethod.BEAM_INFO.type,
							generified(
								IList.BEAM_INFO.type,
								Qid.BEAM_INFO.type))))
					.read(Css::new)
					.write((anInstance, aWriter) -> Css.$write((Css) anInstance, aWriter));
			case 4817:
				// A CssCascade carries a Css and a nullable parent of its own type, so cascades
				// form a chain ending in null. The three caches are registered with transientField
				// and given no type.
				return ScottysAgent.<CssCascade>register(CssCascade.BEAM_INFO, "CssCascade")
					.superClass(DeeplyImmutableBeamableObject.BEAM_INFO.beamId())
					.field(0, "css", Css.BEAM_INFO.type)
					.field(0, "parent", nullable(CssCascade.BEAM_INFO.type))
					.transientField("valueCache")
					.transientField("actionIdCache")
					.transientField("inputMethodCache")
					.read(CssCascade::new)
					.write((anInstance, aWriter) -> CssCascade.$write((CssCascade) anInstance, aWriter));
			case 4819:
				// Css$Null is registered by its BEAM_INFO alone, with no superclass, fields,
				// reader or writer attached, unlike the other four cases.
				return ScottysAgent.<Css>register(Css.NullValue.BEAM_INFO, "Css$Null");
			case 4845:
				// zoomFactor is the only field here declared as a plain DOUBLE without nullable;
				// id, tags, values and inputMethods are all declared nullable.
				return ScottysAgent.<Extras>register(Extras.BEAM_INFO, "Extras")
					.superClass(FacelessBeamableValue.BEAM_INFO.beamId())
					.field(0, "zoomFactor", DOUBLE)
					.field(0, "id", nullable(Qid.BEAM_INFO.type))
					.field(0, "tags",
						nullable(generified(
							ISet.BEAM_INFO.type,
							Qid.BEAM_INFO.type)))
					.field(0, "values",
						nullable(generified(
							IMap.BEAM_INFO.type,
							Qid.BEAM_INFO.type,
							ANY)))
					.field(0, "inputMethods",
						nullable(generified(
							IMap.BEAM_INFO.type,
							InputMethod.BEAM_INFO.type,
							generified(
								IList.BEAM_INFO.type,
								Qid.BEAM_INFO.type))))
					.read(Extras::new)
					.write((anInstance, aWriter) -> Extras.$write((Extras) anInstance, aWriter));
			}
			// A type id not listed under module 779 ends here.
			break;
		}

		// Any module or type id this agent does not manage yields null.
		return null;
	}
}
