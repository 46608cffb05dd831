/*
 * Styles a polygon with a fill paint that must be present and a stroke that may be absent. One
 * factory leaves the stroke null and the other needs a non-null stroke, and both go through a
 * validating private constructor. Serialization writes the paint with an extra writer for its type
 * parameter, then the stroke, and reading follows the same order. Equality and hashing cover both
 * fields and allow a null stroke.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class PolygonStyle extends FacelessBeamableValue implements Stateful<PolygonStyle> {

    public static final BeamInfo<PolygonStyle> BEAM_INFO = BeamInfo.of(PolygonStyle.class, 779, 4441);

    /**
     * Passes Color.BLACK as the fill paint and leaves the stroke null.
     */
    public static final PolygonStyle BLACK = PolygonStyle.of(Color.BLACK);

    @NotNull
    public final Paint<?> fillColor;

    @Nullable
    public final Stroke stroke;

    public static PolygonStyle of(@NotNull Paint<?> fillColor) {
        // This factory always leaves the stroke null.
        return new PolygonStyle(fillColor, null);
    }

    /**
     * Requires a stroke; use the one-argument factory when there should be none.
     */
    public static PolygonStyle of(@NotNull Paint<?> fillColor, @NotNull Stroke stroke) {
        return new PolygonStyle(fillColor, stroke);
    }

    /**
     * Creates a new polygon style with fill color and optional stroke.
     */
    @EnhancedBySuperJava
    private PolygonStyle(@NotNull Paint<?> fillColor, @Nullable Stroke stroke) {
        this.fillColor = fillColor;
        this.stroke = stroke;

        // Runs after both fields are assigned, so the check sees the final fill and stroke,
        // including a null stroke.
        BEAM_INFO.validate(this);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PolygonStyle(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The paint's type parameter is read with readAny, matching the writeAny in $write. The
        // stroke may come back null.
        ValueReader valueReader = reader.position("fillColor");
        fillColor = (Paint) valueReader.readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        stroke = (Stroke) valueReader.readNullable(strokeReader -> (Stroke) strokeReader.readBeamable(Stroke.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PolygonStyle style, ValueWriter writer) throws IOException {
        // Writes the fill paint first and the stroke second, the order in which the protected
        // constructor reads them back.
        writer.writeBeamable(style.fillColor, new GenericWriter[]{ValueWriter::writeAny}).writeBeamable(style.stroke);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PolygonStyle style = (PolygonStyle) o;
            // Objects.equals accepts null, so two styles without a stroke are equal when their
            // fills are equal.
            return Objects.equals(fillColor, style.fillColor) && Objects.equals(stroke, style.stroke);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Objects.hash accepts the null stroke as well, which keeps hashing consistent with
        // equals.
        return Objects.hash(fillColor, stroke);
    }
}
