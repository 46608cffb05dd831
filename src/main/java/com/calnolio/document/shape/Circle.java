/*
 * Describes a circle by center point, radius and a state-dependent ellipse style, and turns it
 * into a pixel-space EllipsePainter for a given dpi. Instances are immutable: withAscent builds a
 * copy that differs only in the ascent passed up to Shape. Both constructors run BEAM_INFO
 * validation after every field is set. The generated reader and writer handle the Shape part first
 * and then center, radius and style in that same order, so the two must change together.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.EllipseStyle;
import com.calnolio.document.attribute.Point;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.shape._internal.EllipsePainter;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class Circle extends Shape<Circle> {
    public static final BeamInfo<Circle> BEAM_INFO = BeamInfo.of(Circle.class, 779, 6018);

    public final Point center;
    public final Quantum radius;
    public final Stateful<EllipseStyle> style;

    public static Circle of(Point center, Quantum radius, @NotNull Stateful<EllipseStyle> style) {
        // The public factory always starts without an ascent, passing null up to Shape.
        return new Circle(center, radius, style, null);
    }

    @EnhancedBySuperJava
    private Circle(Point center, Quantum radius, @NotNull Stateful<EllipseStyle> style, @Nullable Quantum ascent) {
        super(ascent);
        this.center = center;
        this.radius = radius;
        this.style = style;

        // Runs last so the check sees every field assigned.
        BEAM_INFO.validate(this);
    }

    @Override
    public Circle withAscent(Quantum ascent) {
        // Keeps center, radius and style and only replaces the ascent.
        return new Circle(center, radius, style, ascent);
    }

    @Override
    public String toString() {
        return "Circle: " + center + "; radius=" + radius + "; style=" + style;
    }

    @Override
    public boolean isDynamic() {
        // A circle is dynamic exactly when its style is.
        return style.isDynamic();
    }

    @Override
    @NotNull
    public Shape.Painter createPainter(RSet<Qid> significantState, int dpi) {
        // The radius is rounded to whole pixels before doubling, so the diameter is always even;
        // for example a radius of 5.4 px gives 5, a diameter of 10, and bounds from center minus 5
        // on each axis.
        final int radiusInPixel = (int) Numerics.round(this.radius.toDoublePixel(dpi));
        final int diameter = 2 * radiusInPixel;
        final PxBounds bounds = PxBounds.of(center.xInPixel(dpi) - radiusInPixel, center.yInPixel(dpi) - radiusInPixel, diameter, diameter);
        // The baseline sits on the bottom edge of the bounds.
        final int baseline = bounds.y2();
        // Width and height are the right and bottom edges, so they include the offset of the
        // center; the strike-through offset is minus half the height, the middle of the circle
        // measured from the baseline.
        final LayoutPref layoutPref = LayoutPref.of(bounds.x2(), baseline, pixelAscent(baseline, dpi), -bounds.height / 2);
        // The style is resolved for the given state before it reaches the painter.
        final EllipseStyle resolvedStyle = style.get(significantState);

        return new EllipsePainter(layoutPref, bounds, resolvedStyle, dpi);
    }


// =================================================================================================================
// :: Auto-Generated Code
// =================================================================================================================

    @GeneratedBySuperJava public BeamId beamId() { return BEAM_INFO.beamId(); }

    /**
     * Reads the Shape part first, then center, radius and style from the "center" position; this
     * order must match $write.
     */
    @GeneratedBySuperJava protected Circle(BeamableObjectReader $reader) throws IOException {
        super($reader, new GenericReader[]{nested -> nested.readBeamable(Circle.class)});
        final ValueReader $valueReader = $reader.position("center");
        center = $valueReader.readBeamable(Point.class);
        radius = $valueReader.readBeamable(Quantum.class);
        style = $valueReader.readBeamable(Stateful.class, nested -> nested.readBeamable(EllipseStyle.class));
        $reader.validate(this, BEAM_INFO);
    }

    /**
     * Writes the Shape part and then the fields in the order the reading constructor expects.
     */
    @GeneratedBySuperJava protected static void $write(Circle $value, ValueWriter $writer) throws IOException {
        Shape.$write($value, $writer, new GenericWriter[]{(nested, value) -> nested.writeBeamable((Beamable) value)});
        $writer
            .writeBeamable($value.center)
            .writeBeamable($value.radius)
            .writeBeamable($value.style, (nested, value) -> nested.writeBeamable((Beamable) value));
    }

    /**
     * Compares the three fields and then Shape's own state through super.equals.
     */
    @Override @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Circle other = (Circle) o;
        return Objects.equals(center, other.center) &&
               Objects.equals(radius, other.radius) &&
               Objects.equals(style, other.style) &&
               super.equals(o);
    }

    @Override @GeneratedBySuperJava
    public int hashCode() {
        // Mixes the field hash with Shape's hash so the ascent also affects it.
        return Objects.hash(center, radius, style) * 31 + super.hashCode();
    }
}
