/*
 * Maps numeric beam ids to serialization definitions for the shape types. getManagedBeamIds lists
 * the ids this agent answers for, and load builds a BeamableDef for one of them on request. Each
 * definition names the type, its supertype's beam id and its typed fields. Concrete types also get
 * a reader constructor and a writer that casts the value and delegates to the type's static
 * $write. Shape is registered without a reader or writer, and the other six types declare it as
 * their supertype.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Bounds;
import com.calnolio.document.attribute.Point;
import com.calnolio.document.attribute.Quantum;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

  @Override
  public long[] getManagedBeamIds() {
    // A new array is built on each call, so a caller that edits the result cannot change what
    // later callers see.
    return new long[] {
        3345779527980L, 3345779527982L, 3345779527995L, 3345779528017L,
        3345779528028L, 3345779528186L, 3345779529602L
    };
  }

  @Override
  public BeamableDef<?> load(final long beamId) {
    // The first part must be 779 for any definition here, and the second part picks the type in
    // the switch below.
    final int[] split = ScottysAgent.splitBeamId(beamId);

    if (split[0] == 779) {
      final int localBeamId = split[1];

      // A local id that matches no case falls out of the switch to the null return.
      switch (localBeamId) {
        case 4396: // Polygon
          return ScottysAgent.register(Polygon.BEAM_INFO, "Polygon")
              .superClass(Shape.BEAM_INFO.beamId())
              .field(0, "points", Types.generified(IList.BEAM_INFO.type, new Type[] {Point.BEAM_INFO.type}))
              .field(0, "style", Types.ofInterface("Stateful"))
              .read(Polygon::new)
              .write((value, writer) -> Polygon.$write((Polygon) value, writer));

        case 4398: // Rectangle
          return ScottysAgent.register(Rectangle.BEAM_INFO, "Rectangle")
              .superClass(Shape.BEAM_INFO.beamId())
              .field(0, "bounds", Bounds.BEAM_INFO.type)
              .field(0, "style", Types.ofInterface("Stateful"))
              .read(Rectangle::new)
              .write((value, writer) -> Rectangle.$write((Rectangle) value, writer));

        case 4411: // Shape
          // Shape declares only its supertype and the nullable ascent field; the subtypes refer
          // back to it through superClass.
          return ScottysAgent.register(Shape.BEAM_INFO, "Shape")
              .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
              .field(0, "ascent", Types.nullable(Quantum.BEAM_INFO.type));

        case 4433: // Group
          return ScottysAgent.register(Group.BEAM_INFO, "Group")
              .superClass(Shape.BEAM_INFO.beamId())
              .field(0, "children",
                  Types.generified(IList.BEAM_INFO.type,
                      new Type[] {Types.generified(Shape.BEAM_INFO.type, new Type[] {Types.ANY})}))
              .transientField("stateful")
              .read(Group::new)
              .write((value, writer) -> Group.$write((Group) value, writer));

        case 4444: // Ellipse
          return ScottysAgent.register(Ellipse.BEAM_INFO, "Ellipse")
              .superClass(Shape.BEAM_INFO.beamId())
              .field(0, "bounds", Bounds.BEAM_INFO.type)
              .field(0, "style", Types.ofInterface("Stateful"))
              .read(Ellipse::new)
              .write((value, writer) -> Ellipse.$write((Ellipse) value, writer));

        case 4602: // Polyline
          return ScottysAgent.register(Polyline.BEAM_INFO, "Polyline")
              .superClass(Shape.BEAM_INFO.beamId())
              .field(0, "points", Types.generified(IList.BEAM_INFO.type, new Type[] {Point.BEAM_INFO.type}))
              .field(0, "style", Types.ofInterface("Stateful"))
              .read(Polyline::new)
              .write((value, writer) -> Polyline.$write((Polyline) value, writer));

        case 6018: // Circle
          return ScottysAgent.register(Circle.BEAM_INFO, "Circle")
              .superClass(Shape.BEAM_INFO.beamId())
              .field(0, "center", Point.BEAM_INFO.type)
              .field(0, "radius", Quantum.BEAM_INFO.type)
              .field(0, "style", Types.ofInterface("Stateful"))
              .read(Circle::new)
              .write((value, writer) -> Circle.$write((Circle) value, writer));
      }
    }

    // Reached when the first part is not 779 or no case matches, so callers must handle null.
    return null;
  }
}
