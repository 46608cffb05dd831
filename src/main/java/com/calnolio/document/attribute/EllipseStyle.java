/*
 * Pairs a fill paint with an optional outline stroke for drawing ellipses. The one-argument
 * factory leaves the stroke null, and BLACK is built that way from Color.BLACK. The fill is
 * written with writeAny for its type parameter and read back with readAny, and then the stroke
 * follows. Equality and hashing cover both fields, and two missing strokes count as equal.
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
public final class EllipseStyle extends FacelessBeamableValue implements Stateful<EllipseStyle> {
    public static final BeamInfo<EllipseStyle>
        BEAM_INFO = BeamInfo.of(EllipseStyle.class, 779, 4443);

    /**
     * Must stay below BEAM_INFO, since static fields initialize in order and the constructor calls
     * BEAM_INFO.validate.
     */
    public static final EllipseStyle BLACK = of(Color.BLACK);

    public static EllipseStyle of(@NotNull Paint<?> fillColor) {
        return new EllipseStyle(fillColor, null);
    }

    public static EllipseStyle of(@NotNull Paint<?> fillColor, @NotNull Stroke stroke) {
        return new EllipseStyle(fillColor, stroke);
    }

    public final Paint<?> fillColor;

    @Nullable
    public final Stroke stroke;

    @EnhancedBySuperJava
    private EllipseStyle(@NotNull Paint<?> fillColor, @Nullable Stroke stroke) {
        this.fillColor = fillColor;
        this.stroke = stroke;
        BEAM_INFO.validate(this);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected EllipseStyle(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The paint's type parameter is read with readAny, matching the writeAny in $write. The
        // stroke may come back null.
        ValueReader valueReader = reader.position("fillColor");
        // The raw Paint cast drops the type argument. The single-entry GenericReader array
        // supplies the reader for Paint's one type parameter.
        fillColor = (Paint) valueReader.readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        stroke = (Stroke) valueReader.readNullable(strokeReader -> (Stroke) strokeReader.readBeamable(Stroke.class));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(EllipseStyle style, ValueWriter writer) throws IOException {
        writer.writeBeamable(style.fillColor, new GenericWriter[]{ValueWriter::writeAny}).writeBeamable(style.stroke);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            EllipseStyle style = (EllipseStyle) o;
            // Objects.equals lets two styles without a stroke compare equal when their fills are
            // equal.
            return Objects.equals(fillColor, style.fillColor) && Objects.equals(stroke, style.stroke);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Objects.hash accepts the null stroke as well.
        return Objects.hash(fillColor, stroke);
    }
}
