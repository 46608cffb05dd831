/*
 * Tells the serialization runtime which beam ids this package manages and, on demand, builds a
 * definition for each one. `load` splits an id into module and number. It then returns a
 * registration naming the class, its superclass, its fields with their types, and the factory and
 * writer to use, or null for ids it does not know. The generic classes register typed read and
 * write hooks that pass along readers and writers for their type parameter. The composed classes
 * use untyped hooks.
 */
package com.calnolio.document.css._internal;

import com.calnolio.base.collection.map.ILinkedMap;
import com.calnolio.base.scotty.DeeplyImmutableBeamableValue;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Selector;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
  /**
   * Each id is annotated with its module and number, and every one must have a matching case in
   * `load` below.
   */
  public long[] getManagedBeamIds() {
    return new long[] {
      3345779527868L, 	//(779, 4284) StatefulImpl
      3345779528405L, 	//(779, 4821) StaticValueImpl
      3345779529252L, 	//(779, 5668) ComposedPxTextStyle
      3345779529261L, 	//(779, 5677) ComposedDecoration
    };
  }
  
  public BeamableDef<?> load(long beamId) {
    // split the beam id into its module id and the beam number within that module
    int[] ids = ScottysAgent.splitBeamId(beamId);
    int modId = ids[0], beamNumber = ids[1];
    // Only module 779 is handled; any other module goes straight to null.
    if (modId == 779) { // css
      switch(beamNumber) {
        case 5668:
          // The untyped `read`/`write` hooks pass no generic readers or writers to this
          // constructor or to `$write`.
          return ScottysAgent.register(ComposedPxTextStyle.BEAM_INFO, "ComposedPxTextStyle")
            .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
            .field(0, "dpi", Types.INT)
            .field(0, "fontFamily", Types.ofInterface("Stateful"))
            .field(0, "fontSize", Types.ofInterface("Stateful"))
            .field(0, "fontStyle", Types.ofInterface("Stateful"))
            .field(0, "fontWeight", Types.ofInterface("Stateful"))
            .field(0, "fontKerning", Types.ofInterface("Stateful"))
            .field(0, "textColor", Types.ofInterface("Stateful"))
            .field(0, "textDecoration", Types.ofInterface("Stateful"))
            .read(ComposedPxTextStyle::new)
            .write((o, writer) -> ComposedPxTextStyle.$write((ComposedPxTextStyle)o, writer));
        case 5677:
          return ScottysAgent.register(ComposedDecoration.BEAM_INFO, "ComposedDecoration")
            .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
            .field(0, "backgroundRadii", Types.ofInterface("Stateful"))
            .field(0, "padding", Types.ofInterface("Stateful"))
            .field(0, "border", Types.ofInterface("Stateful"))
            .read(ComposedDecoration::new)
            .write((o, writer) -> ComposedDecoration.$write((ComposedDecoration)o, writer));
        case 4284:
            // `readTyped`/`writeTyped` supply the generic reader and writer arrays that
            // `StatefulImpl` indexes at position 0 for `T`.
            return ScottysAgent.register(StatefulImpl.BEAM_INFO, "StatefulImpl")
              .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
              .field(0, "staticValue", Types.ofTypeParameter("T"))
              .field(0, "dynamicValues", Types.generified(ILinkedMap.BEAM_INFO.type, new Type[]{Selector.BEAM_INFO.type, Types.ofTypeParameter("T")}))
              .readTyped(StatefulImpl::new)
              .writeTyped((o, writer, w) -> StatefulImpl.$write((StatefulImpl)o, writer, w));
        case 4821:
            return ScottysAgent.register(StaticValueImpl.BEAM_INFO, "StaticValueImpl")
              .superClass(DeeplyImmutableBeamableValue.BEAM_INFO.beamId())
              .field(0, "value", Types.ofTypeParameter("T"))
              .readTyped(StaticValueImpl::new)
              .writeTyped((o, writer, w) -> StaticValueImpl.$write((StaticValueImpl)o, writer, w));
      }
    }
    // Reached for an unlisted number in module 779 or for any other module.
    return null;
  }
}
