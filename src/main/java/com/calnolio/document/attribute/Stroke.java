/*
 * Base for stroke values. It holds the stroke paint, leaves the pixel conversion to each subclass
 * and derives the stroke's opacity from the paint and the stroke type. Its beam reading and
 * writing cover only the color; SolidStroke calls these first and then handles its own width.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxStroke;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The common superclass of all strokes
 */
@EnhancedBySuperJava
public abstract class Stroke extends FacelessBeamableValue {

    /**
     * Registered with ofAbstract, because this class has no instances of its own.
     */
    public static final BeamInfo<Stroke> BEAM_INFO =
            BeamInfo.ofAbstract(Stroke.class, 779, 5022);

    /**
     * The stroke color
     */
    @NotNull
    public final Paint<?> color;

    @EnhancedBySuperJava
    Stroke(@NotNull Paint<?> color) {
        super();
        this.color = color;
        BEAM_INFO.validate(this);
    }

    /**
     * Returns this stroke in pixels
     *
     * @param dpi the scale to convert the quantum to pixels
     * @return a {@link PxStroke}
     */
    public abstract PxStroke toPxStroke(int dpi);

    /**
     * A transparent paint makes any stroke TRANSPARENT. OPAQUE requires both a SolidStroke and an
     * opaque paint. Every other case is TRANSLUCENT, including any other subclass with an opaque
     * paint.
     */
    public final Opacity opacity() {
        Opacity colorOpacity = color.opacity();
        if (colorOpacity.isTransparent()) {
            return Opacity.TRANSPARENT;
        }
        boolean solid = this instanceof SolidStroke;
        return solid && colorOpacity.isOpaque() ? Opacity.OPAQUE : Opacity.TRANSLUCENT;
    }

    @Override
    public abstract String toString();

    @GeneratedBySuperJava
    protected Stroke(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The paint is read with readAny for its type argument, which pairs with writeAny in
        // $write; the two must change together.
        color = (Paint) reader.position("color").readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Stroke stroke, ValueWriter writer) throws IOException {
        writer.writeBeamable(stroke.color, new GenericWriter[]{ValueWriter::writeAny});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because getClass is compared, strokes of different subclasses are never equal, even when
        // their colors match.
        if (o != null && getClass() == o.getClass()) {
            Stroke stroke = (Stroke) o;
            return Objects.equals(color, stroke.color);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(color);
    }
}
