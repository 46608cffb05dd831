/*
 * Describes an ellipse by its Bounds and a state-dependent ellipse style, and turns it into a
 * pixel-space EllipsePainter for a given dpi. Instances are immutable: withAscent builds a copy
 * that differs only in the ascent passed to Shape. Both constructors validate against BEAM_INFO
 * once every field is set. The generated reader and writer handle the Shape part first and then
 * bounds and style in that order, so they must change together.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.set.RSet;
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
import com.calnolio.document.attribute.Bounds;
import com.calnolio.document.attribute.EllipseStyle;
import com.calnolio.document.attribute.Paint;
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
public final class Ellipse extends Shape<Ellipse> {
    public static final BeamInfo<Ellipse> BEAM_INFO = BeamInfo.of(Ellipse.class, 779, 4444);

    public final Bounds bounds;
    public final Stateful<EllipseStyle> style;

    public static Ellipse of(double width, double height, Paint<?> paint) {
        // Builds bounds from width and height alone and uses the style from EllipseStyle.of(paint)
        // directly as the stateful style.
        return new Ellipse(Bounds.of(width, height), EllipseStyle.of(paint), null);
    }

    public static Ellipse of(Bounds bounds, @NotNull Stateful<EllipseStyle> style) {
        // Public factories always start without an ascent, passing null to Shape.
        return new Ellipse(bounds, style, null);
    }

    @EnhancedBySuperJava
    private Ellipse(Bounds bounds, @NotNull Stateful<EllipseStyle> style, @Nullable Quantum ascent) {
        super(ascent);
        this.bounds = bounds;
        this.style = style;

        // Runs last so the check sees every assigned field.
        BEAM_INFO.validate(this);
    }

    @Override
    public Ellipse withAscent(Quantum ascent) {
        // Keeps bounds and style and only replaces the ascent.
        return new Ellipse(bounds, style, ascent);
    }

    @Override
    public String toString() {
        return "Ellipse: " + bounds + "; style=" + style;
    }

    @Override
    public boolean isDynamic() {
        // An ellipse is dynamic exactly when its style is.
        return style.isDynamic();
    }

    @Override
    @NotNull
    public Shape.Painter createPainter(RSet<Qid> significantState, int dpi) {
        // The bounds are converted to pixels by PxBounds, with no rounding step of its own here,
        // unlike Circle.
        final PxBounds bounds = PxBounds.of(this.bounds, dpi);
        final int baseline = bounds.y2();
        // Example: pixel bounds at x 10, y 20 with width 40 and height 30 give a layout width of
        // 50, a baseline and height of 50, and a strike-through offset of -15.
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
     * Reads the Shape part, then bounds and style from the "bounds" position, in the order $write
     * uses.
     */
    @GeneratedBySuperJava protected Ellipse(BeamableObjectReader $reader) throws IOException {
        super($reader, new GenericReader[]{nested -> nested.readBeamable(Ellipse.class)});
        final ValueReader $valueReader = $reader.position("bounds");
        bounds = $valueReader.readBeamable(Bounds.class);
        style = $valueReader.readBeamable(Stateful.class, nested -> nested.readBeamable(EllipseStyle.class));
        $reader.validate(this, BEAM_INFO);
    }

    /**
     * Writes the Shape part, then bounds and style in the order the reading constructor expects.
     */
    @GeneratedBySuperJava protected static void $write(Ellipse $value, ValueWriter $writer) throws IOException {
        Shape.$write($value, $writer, new GenericWriter[]{(nested, value) -> nested.writeBeamable((Beamable) value)});
        $writer
            .writeBeamable($value.bounds)
            .writeBeamable($value.style, (nested, value) -> nested.writeBeamable((Beamable) value));
    }

    /**
     * Compares both fields and then Shape's own state through super.equals.
     */
    @Override @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Ellipse other = (Ellipse) o;
        return Objects.equals(bounds, other.bounds) &&
               Objects.equals(style, other.style) &&
               super.equals(o);
    }

    @Override @GeneratedBySuperJava
    public int hashCode() {
        // Mixes the field hash with Shape's hash so the ascent also affects it.
        return Objects.hash(bounds, style) * 31 + super.hashCode();
    }
}
