/*
 * Describes how each document attribute value type is laid out, read and written as a beam, and
 * lists the beam ids this class answers for. getManagedBeamIds gives the ids; load splits one id,
 * checks its module part, then picks a case by the second part. Each case passes the type's
 * BEAM_INFO and a name to ScottysAgent.register, then chains builder calls: superClass with the
 * parent's beam id, field for each stored property with its Type, transientField for a property
 * registered without a Type, and read and write hooks that build or emit an instance. Any id that
 * matches no case yields null.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.numeric.Percentage0;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;

/**
 * Keeps no fields; both methods work only from their argument and constants, so one instance can
 * serve any number of lookups.
 */
@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {
    /**
     * Lists the beam ids this class manages, for callers that need to know them before calling
     * load.
     */
    @Override
    public long[] getManagedBeamIds() {
        // A new array is built on every call, so a caller may change the returned array without
        // affecting later calls. It holds 59 ids in ascending order, the same count as the cases
        // in load.
        return new long[]{3345779526971L, 3345779526972L, 3345779526974L, 3345779526975L, 3345779526979L, 3345779526980L, 3345779526983L, 3345779526984L, 3345779526985L, 3345779527432L, 3345779527487L, 3345779527551L, 3345779527552L, 3345779527558L, 3345779527559L, 3345779527560L, 3345779527726L, 3345779527727L, 3345779527783L, 3345779527853L, 3345779527858L, 3345779527923L, 3345779527944L, 3345779528025L, 3345779528026L, 3345779528027L, 3345779528038L, 3345779528046L, 3345779528187L, 3345779528202L, 3345779528409L, 3345779528410L, 3345779528444L, 3345779528495L, 3345779528527L, 3345779528556L, 3345779528558L, 3345779528559L, 3345779528602L, 3345779528605L, 3345779528606L, 3345779528608L, 3345779528615L, 3345779528753L, 3345779528754L, 3345779528755L, 3345779528756L, 3345779528758L, 3345779528759L, 3345779528781L, 3345779528796L, 3345779529179L, 3345779529228L, 3345779529229L, 3345779529230L, 3345779529233L, 3345779529234L, 3345779529354L, 3345779529424L};
    }

    /**
     * Returns the definition for one beam id, or null when the id's module part or second part
     * matches nothing here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public BeamableDef<?> load(final long beamId) {
        // The first element of the returned array is read as the module part and the second as the
        // key of the switch; no other elements are read.
        final int[] ids = ScottysAgent.splitBeamId(beamId);
        final int moduleId = ids[0];
        // Only module 779 is handled; any other module part skips the switch and reaches the final
        // return.
        if(moduleId == 779) return switch(ids[1]) {
            // Listing default first is legal in an arrow switch and does not change which case
            // matches; an unknown second part gives null, the same result as a foreign module.
            default -> null;
            // Unlike most value types, Color passes Types.INT as an extra argument, takes
            // BeamableParticle as its parent and registers no fields. The write hook casts its
            // value to Color, so a value of another class throws ClassCastException there.
            case 3387 -> ScottysAgent.register(Color.BEAM_INFO, Types.INT, "Color").superClass(BeamableParticle.BEAM_INFO.beamId()).read(Color::new).write((v, w) -> Color.$write((Color)v, w));
            // Each field's Type comes from another type's BEAM_INFO, and each of those types has
            // its own case in this switch, for example family from Font.Family and size from
            // Quantum.
            case 3388 -> ScottysAgent.register(Font.BEAM_INFO, "Font").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "family", Font.Family.BEAM_INFO.type).field(0, "size", Quantum.BEAM_INFO.type).field(0, "style", Font.Style.BEAM_INFO.type).field(0, "weight", Font.Weight.BEAM_INFO.type).field(0, "kerning", Font.Kerning.BEAM_INFO.type).read(Font::new).write((v, w) -> Font.$write((Font)v, w));
            // Quantum pairs a plain double value with a unit whose type is registered by name
            // alone in the next case.
            case 3390 -> ScottysAgent.register(Quantum.BEAM_INFO, "Quantum").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "value", Types.DOUBLE).field(0, "unit", Quantum.Unit.BEAM_INFO.type).read(Quantum::new).write((v, w) -> Quantum.$write((Quantum)v, w));
            // Enum-like types are registered with a name only, with no superClass, fields or
            // hooks; nested types use the dollar-separated name, as in Quantum$Unit.
            case 3391 -> ScottysAgent.register(Quantum.Unit.BEAM_INFO, "Quantum$Unit");
            case 3395 -> ScottysAgent.register(Font.Style.BEAM_INFO, "Font$Style");
            case 3396 -> ScottysAgent.register(Font.Weight.BEAM_INFO, "Font$Weight");
            case 3399 -> ScottysAgent.register(HAlign.BEAM_INFO, "HAlign");
            // The four sides are registered in the order top, right, bottom, left, each as a
            // Quantum.
            case 3400 -> ScottysAgent.register(Insets.BEAM_INFO, "Insets").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "top", Quantum.BEAM_INFO.type).field(0, "right", Quantum.BEAM_INFO.type).field(0, "bottom", Quantum.BEAM_INFO.type).field(0, "left", Quantum.BEAM_INFO.type).read(Insets::new).write((v, w) -> Insets.$write((Insets)v, w));
            case 3401 -> ScottysAgent.register(VAlign.BEAM_INFO, "VAlign");
            case 3848 -> ScottysAgent.register(Size.BEAM_INFO, "Size").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "width", Quantum.BEAM_INFO.type).field(0, "height", Quantum.BEAM_INFO.type).read(Size::new).write((v, w) -> Size.$write((Size)v, w));
            case 3903 -> ScottysAgent.register(Font.Decoration.BEAM_INFO, "Font$Decoration");
            case 3967 -> ScottysAgent.register(Radius.BEAM_INFO, "Radius").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "hRadius", Quantum.BEAM_INFO.type).field(0, "vRadius", Quantum.BEAM_INFO.type).read(Radius::new).write((v, w) -> Radius.$write((Radius)v, w));
            case 3968 -> ScottysAgent.register(CornerRadii.BEAM_INFO, "CornerRadii").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "topLeft", Radius.BEAM_INFO.type).field(0, "bottomLeft", Radius.BEAM_INFO.type).field(0, "bottomRight", Radius.BEAM_INFO.type).field(0, "topRight", Radius.BEAM_INFO.type).read(CornerRadii::new).write((v, w) -> CornerRadii.$write((CornerRadii)v, w));
            // transitions is an IList generified over ColorTransition, built by Types.generified
            // with a one-element Type array. opacity is named by transientField and given no Type,
            // unlike the three fields before it.
            case 3974 -> ScottysAgent.register(ColorGradient.BEAM_INFO, "ColorGradient").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "startColor", Color.BEAM_INFO.type).field(0, "transitions", Types.generified(IList.BEAM_INFO.type, new Type[]{ColorTransition.BEAM_INFO.type})).field(0, "direction", ColorGradient.Direction.BEAM_INFO.type).transientField("opacity").read(ColorGradient::new).write((v, w) -> ColorGradient.$write((ColorGradient)v, w));
            // Both absolute and relative are wrapped in Types.nullable, so either may be absent;
            // relative uses Percentage0 from the base numeric package.
            case 3975 -> ScottysAgent.register(ColorTransition.BEAM_INFO, "ColorTransition").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "endColor", Color.BEAM_INFO.type).field(0, "absolute", Types.nullable(Quantum.BEAM_INFO.type)).field(0, "relative", Types.nullable(Percentage0.BEAM_INFO.type)).read(ColorTransition::new).write((v, w) -> ColorTransition.$write((ColorTransition)v, w));
            case 3976 -> ScottysAgent.register(Opacity.BEAM_INFO, "Opacity");
            case 4142 -> ScottysAgent.register(Point.BEAM_INFO, "Point").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "x", Quantum.BEAM_INFO.type).field(0, "y", Quantum.BEAM_INFO.type).read(Point::new).write((v, w) -> Point.$write((Point)v, w));
            case 4143 -> ScottysAgent.register(Bounds.BEAM_INFO, "Bounds").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "x1", Quantum.BEAM_INFO.type).field(0, "y1", Quantum.BEAM_INFO.type).field(0, "x2", Quantum.BEAM_INFO.type).field(0, "y2", Quantum.BEAM_INFO.type).read(Bounds::new).write((v, w) -> Bounds.$write((Bounds)v, w));
            // Paint-typed fields are described by the interface name through Types.ofInterface
            // rather than by a BEAM_INFO type.
            case 4199 -> ScottysAgent.register(TextColor.BEAM_INFO, "TextColor").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "fillColor", Types.ofInterface("Paint")).field(0, "backgroundColor", Types.ofInterface("Paint")).read(TextColor::new).write((v, w) -> TextColor.$write((TextColor)v, w));
            case 4269 -> ScottysAgent.register(Cursor.BEAM_INFO, "Cursor");
            case 4274 -> ScottysAgent.register(Polygon.BEAM_INFO, "Polygon").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "points", Types.generified(IList.BEAM_INFO.type, new Type[]{Point.BEAM_INFO.type})).read(Polygon::new).write((v, w) -> Polygon.$write((Polygon)v, w));
            case 4339 -> ScottysAgent.register(Orientation.BEAM_INFO, "Orientation");
            case 4360 -> ScottysAgent.register(FileChooserMode.BEAM_INFO, "FileChooserMode");
            case 4441 -> ScottysAgent.register(PolygonStyle.BEAM_INFO, "PolygonStyle").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "fillColor", Types.ofInterface("Paint")).field(0, "stroke", Types.nullable(Stroke.BEAM_INFO.type)).read(PolygonStyle::new).write((v, w) -> PolygonStyle.$write((PolygonStyle)v, w));
            case 4442 -> ScottysAgent.register(RectangleStyle.BEAM_INFO, "RectangleStyle").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "radii", Radii.BEAM_INFO.type).field(0, "fillColor", Types.ofInterface("Paint")).field(0, "stroke", Types.nullable(Stroke.BEAM_INFO.type)).read(RectangleStyle::new).write((v, w) -> RectangleStyle.$write((RectangleStyle)v, w));
            case 4443 -> ScottysAgent.register(EllipseStyle.BEAM_INFO, "EllipseStyle").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "fillColor", Types.ofInterface("Paint")).field(0, "stroke", Types.nullable(Stroke.BEAM_INFO.type)).read(EllipseStyle::new).write((v, w) -> EllipseStyle.$write((EllipseStyle)v, w));
            case 4454 -> ScottysAgent.register(FileExtensionFilter.BEAM_INFO, "FileExtensionFilter").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "description", Text.BEAM_INFO.type).field(0, "extensions", Types.generified(IList.BEAM_INFO.type, new Type[]{Types.STRING})).read(FileExtensionFilter::new).write((v, w) -> FileExtensionFilter.$write((FileExtensionFilter)v, w));
            case 4462 -> ScottysAgent.register(InputType.BEAM_INFO, "InputType");
            case 4603 -> ScottysAgent.register(PolylineStyle.BEAM_INFO, "PolylineStyle").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "stroke", Stroke.BEAM_INFO.type).read(PolylineStyle::new).write((v, w) -> PolylineStyle.$write((PolylineStyle)v, w));
            // Image names its parent only; it registers no fields and no read or write hook.
            case 4618 -> ScottysAgent.register(Image.BEAM_INFO, "Image").superClass(FacelessBeamableValue.BEAM_INFO.beamId());
            // Every field here is wrapped in Types.nullable, and fillColor nests ofInterface
            // inside nullable. Instances are built by the static RunStyle::read rather than a
            // constructor reference; Radii is the only other case in this switch that does the
            // same.
            case 4825 -> ScottysAgent.register(RunStyle.BEAM_INFO, "RunStyle").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "family", Types.nullable(Font.Family.BEAM_INFO.type)).field(0, "absoluteSize", Types.nullable(Quantum.BEAM_INFO.type)).field(0, "relativeSize", Types.nullable(RunStyle.RelativeSize.BEAM_INFO.type)).field(0, "style", Types.nullable(Font.Style.BEAM_INFO.type)).field(0, "weight", Types.nullable(Font.Weight.BEAM_INFO.type)).field(0, "fillColor", Types.nullable(Types.ofInterface("Paint"))).field(0, "backgroundColor", Types.nullable(Types.ofInterface("Paint"))).field(0, "decoration", Types.nullable(TextDecoration.BEAM_INFO.type)).read(RunStyle::read).write((v, w) -> RunStyle.$write((RunStyle)v, w));
            case 4826 -> ScottysAgent.register(RunStyle.RelativeSize.BEAM_INFO, "RunStyle$RelativeSize");
            case 4860 -> ScottysAgent.register(ColorGradient.Direction.BEAM_INFO, "ColorGradient$Direction");
            case 4911 -> ScottysAgent.register(Separator.BEAM_INFO, "Separator").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "style", RectangleStyle.BEAM_INFO.type).field(0, "width", Quantum.BEAM_INFO.type).read(Separator::new).write((v, w) -> Separator.$write((Separator)v, w));
            case 4943 -> ScottysAgent.register(HTextAlign.BEAM_INFO, "HTextAlign");
            // value and the map values are typed by the DeeplyImmutableBeamable interface name;
            // params maps INT keys to such values through an IMap generified over two types.
            case 4972 -> ScottysAgent.register(Run.BEAM_INFO, "Run").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "value", Types.ofInterface("DeeplyImmutableBeamable")).field(0, "style", RunStyle.BEAM_INFO.type).field(0, "params", Types.generified(IMap.BEAM_INFO.type, new Type[]{Types.INT, Types.ofInterface("DeeplyImmutableBeamable")})).read(Run::new).write((v, w) -> Run.$write((Run)v, w));
            case 4974 -> ScottysAgent.register(Paragraph.BEAM_INFO, "Paragraph").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "runs", Types.generified(IList.BEAM_INFO.type, new Type[]{Run.BEAM_INFO.type})).read(Paragraph::new).write((v, w) -> Paragraph.$write((Paragraph)v, w));
            case 4975 -> ScottysAgent.register(ParagraphAlign.BEAM_INFO, "ParagraphAlign");
            // The corners here are Quantum values in the order topLeft, bottomLeft, bottomRight,
            // topRight, while CornerRadii uses Radius values in the same corner order.
            case 5018 -> ScottysAgent.register(Radii.BEAM_INFO, "Radii").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "topLeft", Quantum.BEAM_INFO.type).field(0, "bottomLeft", Quantum.BEAM_INFO.type).field(0, "bottomRight", Quantum.BEAM_INFO.type).field(0, "topRight", Quantum.BEAM_INFO.type).read(Radii::read).write((v, w) -> Radii.$write((Radii)v, w));
            // Border registers no fields or hooks; CellBorder, LineBorder, CompoundBorder,
            // ShadowBorder, EmptyBorder and Border$None all name it as their superClass.
            case 5021 -> ScottysAgent.register(Border.BEAM_INFO, "Border").superClass(FacelessBeamableValue.BEAM_INFO.beamId());
            // Stroke registers a color field but no read or write hook; SolidStroke, DashedStroke,
            // DottedStroke and DoubleStroke name it as their superClass.
            case 5022 -> ScottysAgent.register(Stroke.BEAM_INFO, "Stroke").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "color", Types.ofInterface("Paint"));
            // Each of the four side strokes is nullable, so a cell border may have any subset of
            // its sides.
            case 5024 -> ScottysAgent.register(CellBorder.BEAM_INFO, "CellBorder").superClass(Border.BEAM_INFO.beamId()).field(0, "topStroke", Types.nullable(Stroke.BEAM_INFO.type)).field(0, "leftStroke", Types.nullable(Stroke.BEAM_INFO.type)).field(0, "bottomStroke", Types.nullable(Stroke.BEAM_INFO.type)).field(0, "rightStroke", Types.nullable(Stroke.BEAM_INFO.type)).read(CellBorder::new).write((v, w) -> CellBorder.$write((CellBorder)v, w));
            case 5031 -> ScottysAgent.register(LineBorder.BEAM_INFO, "LineBorder").superClass(Border.BEAM_INFO.beamId()).field(0, "stroke", Stroke.BEAM_INFO.type).field(0, "radii", Radii.BEAM_INFO.type).read(LineBorder::new).write((v, w) -> LineBorder.$write((LineBorder)v, w));
            // SolidStroke adds a width field on top of its parent, while the dashed, dotted and
            // double strokes register no fields of their own but do give read and write hooks.
            case 5169 -> ScottysAgent.register(SolidStroke.BEAM_INFO, "SolidStroke").superClass(Stroke.BEAM_INFO.beamId()).field(0, "width", Quantum.BEAM_INFO.type).read(SolidStroke::new).write((v, w) -> SolidStroke.$write((SolidStroke)v, w));
            case 5170 -> ScottysAgent.register(DashedStroke.BEAM_INFO, "DashedStroke").superClass(Stroke.BEAM_INFO.beamId()).read(DashedStroke::new).write((v, w) -> DashedStroke.$write((DashedStroke)v, w));
            case 5171 -> ScottysAgent.register(DottedStroke.BEAM_INFO, "DottedStroke").superClass(Stroke.BEAM_INFO.beamId()).read(DottedStroke::new).write((v, w) -> DottedStroke.$write((DottedStroke)v, w));
            case 5172 -> ScottysAgent.register(DoubleStroke.BEAM_INFO, "DoubleStroke").superClass(Stroke.BEAM_INFO.beamId()).read(DoubleStroke::new).write((v, w) -> DoubleStroke.$write((DoubleStroke)v, w));
            // borders is an IList of the Border type itself, so a compound border's list may
            // contain other compound borders.
            case 5174 -> ScottysAgent.register(CompoundBorder.BEAM_INFO, "CompoundBorder").superClass(Border.BEAM_INFO.beamId()).field(0, "borders", Types.generified(IList.BEAM_INFO.type, new Type[]{Border.BEAM_INFO.type})).read(CompoundBorder::new).write((v, w) -> CompoundBorder.$write((CompoundBorder)v, w));
            case 5175 -> ScottysAgent.register(ShadowBorder.BEAM_INFO, "ShadowBorder").superClass(Border.BEAM_INFO.beamId()).field(0, "width", Insets.BEAM_INFO.type).read(ShadowBorder::new).write((v, w) -> ShadowBorder.$write((ShadowBorder)v, w));
            case 5197 -> ScottysAgent.register(EmptyBorder.BEAM_INFO, "EmptyBorder").superClass(Border.BEAM_INFO.beamId()).field(0, "thickness", Insets.BEAM_INFO.type).read(EmptyBorder::new).write((v, w) -> EmptyBorder.$write((EmptyBorder)v, w));
            // The nested None class is referenced as Border.None in code but registered under the
            // name Border$None.
            case 5212 -> ScottysAgent.register(Border.None.BEAM_INFO, "Border$None").superClass(Border.BEAM_INFO.beamId()).read(Border.None::new).write((v, w) -> Border.None.$write((Border.None)v, w));
            case 5595 -> ScottysAgent.register(VTextAlign.BEAM_INFO, "VTextAlign");
            case 5644 -> ScottysAgent.register(TextDecoration.BEAM_INFO, "TextDecoration").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "line", TextDecoration.Line.BEAM_INFO.type).field(0, "style", TextDecoration.Style.BEAM_INFO.type).field(0, "color", Types.nullable(Types.ofInterface("Paint"))).read(TextDecoration::new).write((v, w) -> TextDecoration.$write((TextDecoration)v, w));
            case 5645 -> ScottysAgent.register(TextDecoration.Line.BEAM_INFO, "TextDecoration$Line");
            case 5646 -> ScottysAgent.register(TextDecoration.Style.BEAM_INFO, "TextDecoration$Style");
            // Like Color, Font.Family passes an extra primitive Type, here Types.STRING, and takes
            // BeamableParticle as its parent.
            case 5649 -> ScottysAgent.register(Font.Family.BEAM_INFO, Types.STRING, "Font$Family").superClass(BeamableParticle.BEAM_INFO.beamId()).read(Font.Family::new).write((v, w) -> Font.Family.$write((Font.Family)v, w));
            case 5650 -> ScottysAgent.register(Font.Kerning.BEAM_INFO, "Font$Kerning");
            case 5770 -> ScottysAgent.register(RichText.BEAM_INFO, "RichText").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "runs", Types.generified(IList.BEAM_INFO.type, new Type[]{Run.BEAM_INFO.type})).read(RichText::new).write((v, w) -> RichText.$write((RichText)v, w));
            // boundsOnScreen uses PxBounds from the px subpackage, while screenNo and screenDpi
            // are plain ints.
            case 5840 -> ScottysAgent.register(WindowBounds.BEAM_INFO, "WindowBounds").superClass(FacelessBeamableValue.BEAM_INFO.beamId()).field(0, "boundsOnScreen", PxBounds.BEAM_INFO.type).field(0, "screenNo", Types.INT).field(0, "screenDpi", Types.INT).read(WindowBounds::new).write((v, w) -> WindowBounds.$write((WindowBounds)v, w));
        };
        // Reached only when the module part is not 779; inside that module the switch expression
        // returns directly.
        return null;
    }
}
