/*
 * Supplies the serialization definitions for the pixel attribute types. getManagedBeamIds lists
 * the ids this agent answers for, and load turns one of those ids back into a registered
 * definition. load splits an id into module and type, switches on both, and for a known pair
 * chains the type's BEAM_INFO with a display name, superclass beam id, field names and types, and
 * reader and writer functions. The abstract PxStroke gets fields but no reader or writer, and its
 * four subclasses name it as superclass instead of declaring fields.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.DeeplyImmutableBeamableValue;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorGradient;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.TextDecoration;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

    @Override
    public long[] getManagedBeamIds() {
        // Each id is moduleId times 2^32 plus the type id. For example, PxSize has module 779 and
        // type 4275: 779 × 4294967296 + 4275 = 3345779527859. This list must hold exactly the
        // ids handled in load, currently 16.
        return new long[] {
                3341484560487L,
                3345779527419L,
                3345779527471L,
                3345779527854L,
                3345779527859L,
                3345779527917L,
                3345779528188L,
                3345779528639L,
                3345779528664L,
                3345779529446L,
                3345779529447L,
                3345779529448L,
                3345779529449L,
                3345779529450L,
                3345779529465L,
                3345779529466L,
        };
    }

    /**
     * Each definition lists its fields in the same order as the type's reader constructor and
     * $write, as with PxSize and PxTextStyle in this package.
     */
    @Override
    public BeamableDef<?> load(long beamId) {
        // parts[0] is the module id and parts[1] is the type id within the module.
        final int[] parts = ScottysAgent.splitBeamId(beamId);
        final int moduleId = parts[0];
        final int typeId = parts[1];
        // Module 778 holds only PxTextStyle; every other type handled here sits in module 779.
        switch (moduleId) {
            case 778:
                switch (typeId) {
                    case 4199:  // PxTextStyle
                        // The three paint fields are declared through Types.ofInterface with the
                        // name PxPaint rather than a BEAM_INFO type. decorationColor is wrapped in
                        // Types.nullable to match readNullable in the PxTextStyle reader.
                        return ScottysAgent.register(PxTextStyle.BEAM_INFO, "PxTextStyle")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "font", PxFont.BEAM_INFO.type)
                                .field(0, "fillColor", Types.ofInterface("PxPaint"))
                                .field(0, "backgroundColor", Types.ofInterface("PxPaint"))
                                .field(0, "decorationLine", TextDecoration.Line.BEAM_INFO.type)
                                .field(0, "decorationStyle", TextDecoration.Style.BEAM_INFO.type)
                                .field(0, "decorationColor", Types.nullable(Types.ofInterface("PxPaint")))
                                .read(PxTextStyle::new)
                                .write((beamable, writer) -> PxTextStyle.$write((PxTextStyle) beamable, writer));
                }
                // An unknown type id within a known module also yields null.
                return null; // no beam id found

            case 779:
                switch (typeId) {
                    case 3835:  // PxPoint
                        // PxPoint is read through its static read method, whereas the other types
                        // here pass a reader constructor.
                        return ScottysAgent.register(PxPoint.BEAM_INFO, "PxPoint")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "x", Types.INT)
                                .field(0, "y", Types.INT)
                                .read(PxPoint::read)
                                .write((beamable, writer) -> PxPoint.$write((PxPoint) beamable, writer));

                    case 3887:  // PxBounds
                        // Four ints in the order x, y, width, height.
                        return ScottysAgent.register(PxBounds.BEAM_INFO, "PxBounds")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "x", Types.INT)
                                .field(0, "y", Types.INT)
                                .field(0, "width", Types.INT)
                                .field(0, "height", Types.INT)
                                .read(PxBounds::new)
                                .write((beamable, writer) -> PxBounds.$write((PxBounds) beamable, writer));

                    case 4270:  // PxPolygon
                        // points is an IList generified with PxPoint. bounds is named through
                        // transientField rather than field, so it gets no type or stream position
                        // here.
                        return ScottysAgent.register(PxPolygon.BEAM_INFO, "PxPolygon")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "points", Types.generified(IList.BEAM_INFO.type, new Type[] {PxPoint.BEAM_INFO.type}))
                                .transientField("bounds")
                                .read(PxPolygon::new)
                                .write((beamable, writer) -> PxPolygon.$write((PxPolygon) beamable, writer));
                case 4275:  // PxSize
                    // Width then height, matching the PxSize reader, which positions at width and
                    // reads two ints.
                    return ScottysAgent.register(PxSize.BEAM_INFO, "PxSize")
                            .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                            .field(0, "width", Types.INT)
                            .field(0, "height", Types.INT)
                            .read(PxSize::new)
                            .write((beamable, writer) -> PxSize.$write((PxSize) beamable, writer));

                    case 4333:  // PxInsets
                        // Stream order is top, right, bottom, left. PxSize.minus uses these fields
                        // by name, so only serialization depends on this order.
                        return ScottysAgent.register(PxInsets.BEAM_INFO, "PxInsets")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "top", Types.INT)
                                .field(0, "right", Types.INT)
                                .field(0, "bottom", Types.INT)
                                .field(0, "left", Types.INT)
                                .read(PxInsets::new)
                                .write((beamable, writer) -> PxInsets.$write((PxInsets) beamable, writer));

                    case 4604:  // PxPolyline
                        // Same shape as PxPolygon: a list of PxPoint plus a transient bounds.
                        return ScottysAgent.register(PxPolyline.BEAM_INFO, "PxPolyline")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "points", Types.generified(IList.BEAM_INFO.type, new Type[] {PxPoint.BEAM_INFO.type}))
                                .transientField("bounds")
                                .read(PxPolyline::new)
                                .write((beamable, writer) -> PxPolyline.$write((PxPolyline) beamable, writer));

                    case 5055:  // PxRadii
                        // Stream order is topLeft, bottomLeft, bottomRight, topRight, which the
                        // PxRadii reader and writer must share.
                        return ScottysAgent.register(PxRadii.BEAM_INFO, "PxRadii")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "topLeft", Types.INT)
                                .field(0, "bottomLeft", Types.INT)
                                .field(0, "bottomRight", Types.INT)
                                .field(0, "topRight", Types.INT)
                                .read(PxRadii::new)
                                .write((beamable, writer) -> PxRadii.$write((PxRadii) beamable, writer));
                    case 5080:  // PxStroke
                        // Abstract, so no read or write is chained. The color and width declared
                        // here are the only fields of the four stroke subclasses registered next.
                        return ScottysAgent.register(PxStroke.BEAM_INFO, "PxStroke")
                                .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                                .field(0, "color", Types.ofInterface("PxPaint"))
                                .field(0, "width", Types.INT);
                case 5862:  // PxDashedStroke
                    // Names PxStroke's beam id as its superclass and declares no fields of its
                    // own, relying on the inherited color and width.
                    return ScottysAgent.register(PxDashedStroke.BEAM_INFO, "PxDashedStroke")
                            .superClass(PxStroke.BEAM_INFO.beamId())
                            .read(PxDashedStroke::new)
                            .write((beamable, writer) -> PxDashedStroke.$write((PxDashedStroke) beamable, writer));

                case 5863:  // PxSolidStroke
                    // Its $write delegates to PxStroke.$write, so its stream holds only color and
                    // width.
                    return ScottysAgent.register(PxSolidStroke.BEAM_INFO, "PxSolidStroke")
                            .superClass(PxStroke.BEAM_INFO.beamId())
                            .read(PxSolidStroke::new)
                            .write((beamable, writer) -> PxSolidStroke.$write((PxSolidStroke) beamable, writer));

                case 5864:  // PxDottedStroke
                    // Registered like the dashed and solid strokes, with PxStroke as superclass
                    // and no fields of its own.
                    return ScottysAgent.register(PxDottedStroke.BEAM_INFO, "PxDottedStroke")
                            .superClass(PxStroke.BEAM_INFO.beamId())
                            .read(PxDottedStroke::new)
                            .write((beamable, writer) -> PxDottedStroke.$write((PxDottedStroke) beamable, writer));

                case 5865:  // PxDoubleStroke
                    // Another PxStroke subclass whose stream consists only of the inherited
                    // fields.
                    return ScottysAgent.register(PxDoubleStroke.BEAM_INFO, "PxDoubleStroke")
                            .superClass(PxStroke.BEAM_INFO.beamId())
                            .read(PxDoubleStroke::new)
                            .write((beamable, writer) -> PxDoubleStroke.$write((PxDoubleStroke) beamable, writer));
                    case 5866:  // PxFont
                        return ScottysAgent.register(PxFont.BEAM_INFO, "PxFont")
                                .superClass(DeeplyImmutableBeamableValue.BEAM_INFO.beamId())
                                .field(0, "family", Font.Family.BEAM_INFO.type)
                                .field(0, "size", Types.DOUBLE)
                                .field(0, "style", Font.Style.BEAM_INFO.type)
                                .field(0, "weight", Font.Weight.BEAM_INFO.type)
                                .field(0, "kerning", Font.Kerning.BEAM_INFO.type)
                                .read(PxFont::new)
                                .write((beamable, writer) -> PxFont.$write((PxFont) beamable, writer));
                case 5881:  // PxColorGradient
                    // startColor uses the document-level Color type rather than a pixel paint,
                    // transitions is a list of PxColorTransition, and opacity is transient.
                    return ScottysAgent.register(PxColorGradient.BEAM_INFO, "PxColorGradient")
                            .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                            .field(0, "startColor", Color.BEAM_INFO.type)
                            .field(0, "transitions", Types.generified(IList.BEAM_INFO.type, new Type[] {PxColorTransition.BEAM_INFO.type}))
                            .field(0, "direction", ColorGradient.Direction.BEAM_INFO.type)
                            .transientField("opacity")
                            .read(PxColorGradient::new)
                            .write((beamable, writer) -> PxColorGradient.$write((PxColorGradient) beamable, writer));

                case 5882:  // PxColorTransition
                    // Each transition pairs an end color with an int absolute value and a double
                    // relative value, in that stream order.
                    return ScottysAgent.register(PxColorTransition.BEAM_INFO, "PxColorTransition")
                            .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
                            .field(0, "endColor", Color.BEAM_INFO.type)
                            .field(0, "absolute", Types.INT)
                            .field(0, "relative", Types.DOUBLE)
                            .read(PxColorTransition::new)
                            .write((beamable, writer) -> PxColorTransition.$write((PxColorTransition) beamable, writer));

                }
                return null; // no beam id found
        }
        return null; // no module found
    }
}
