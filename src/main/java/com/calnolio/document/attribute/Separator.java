/*
 * Describes a straight bar drawn across a tag as a rectangle style plus a thickness. Construction
 * with a zero thickness collapses to the shared NONE instance. createHPainter() and
 * createVPainter() turn the separator into a Painter with pixel values resolved for one density,
 * or return null when nothing would be visible. The painter's placeBar() centres a bar of fixed
 * thickness across the cross axis of the given bounds, and paint() fills that rectangle on a
 * Canvas.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A separator is a simple line between two tags.<br>
 * It is always rectangle that is horizontally or vertically expanded to the width or height
 * of its parent, respectively, and a certain constant value for its cross extent (its width
 * if it is vertically expanded, its height if it is horizontally expanded).<br>
 * It is transparent if its width is zero or its style is transparent.
 */
@EnhancedBySuperJava
public final class Separator extends FacelessBeamableValue {

    public static final BeamInfo<Separator> BEAM_INFO = BeamInfo.of(Separator.class, 779, 4911);
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Transparent style and zero width, so isTransparent() holds and both painter factories return
     * null.
     */
    public static final Separator NONE = new Separator(RectangleStyle.TRANSPARENT, Quantum.ZERO);

    @NotNull
    public final RectangleStyle style;
    /**
     * The cross extent of the bar, which becomes the painter's thickness in pixels.
     */
    @NotNull
    public final Quantum width;

    /**
     * Reads style and then width, the order $write uses. This path builds a new instance even for
     * a zero width instead of returning NONE.
     */
    @GeneratedBySuperJava
    protected Separator(BeamableObjectReader $reader) throws IOException {
        super($reader);
        ValueReader $rr = $reader.position("style");
        this.style = $rr.readBeamable(RectangleStyle.class);
        this.width = $rr.readBeamable(Quantum.class);
        $reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Separator object, ValueWriter $writer) throws IOException {
        $writer.writeBeamable(object.style)
               .writeBeamable(object.width);
    }

    /**
     * Any zero size returns NONE and drops the given style.
     */
    public static Separator of(@NotNull RectangleStyle style, @NotNull Quantum size) {
        return size.isZero() ? NONE : new Separator(style, size);
    }

    @EnhancedBySuperJava
    private Separator(@NotNull RectangleStyle style, @NotNull Quantum width) {
        this.style = style;
        this.width = width;
        BEAM_INFO.validate(this);
    }

    /**
     * True when the width is zero or the style is transparent. In either case both painter
     * factories return null.
     */
    public boolean isTransparent() {
        return width.isZero() || this.style.isTransparent();
    }

    /**
     * Creates a painter to be used if the tag is horizontally expanded.
     */
    @Nullable
    public Painter createHPainter(int pixelDensity) {
        // Both painter factories resolve width and style at pixelDensity once, so a painter is
        // tied to the density it was made for.
        return this.isTransparent() ? null : new HorizontalPainter(this.width, this.style, pixelDensity);
    }

    /**
     * Creates a painter to be used if the tag is vertically expanded.
     */
    @Nullable
    public Painter createVPainter(int pixelDensity) {
        return this.isTransparent() ? null : new VerticalPainter(this.width, this.style, pixelDensity);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        Separator other = (Separator) o;
        return Objects.equals(style, other.style) && Objects.equals(width, other.width);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(style, width);
    }

    /**
     * Holds pixel-space values computed at construction. Subclasses only decide where the bar sits
     * inside the bounds. Equality compares these pixel values, so separators that differ only in
     * units can yield equal painters.
     */
    @EnhancedBySuperJava
    public static abstract class Painter implements Value {

        /**
         * Package-private so that the subclasses' placeBar() implementations can read it.
         */
        final int thickness;
        @Nullable
        private final PxStroke stroke;
        @NotNull
        private final PxRadii radii;
        private final PxPaint fillColor;

        private Painter(Quantum thickness, RectangleStyle style, int pixelDensity) {
            this.thickness = thickness.toPixel(pixelDensity);
            // A style without a stroke leaves stroke null. That null is passed straight to
            // Canvas.fillRectangle().
            this.stroke = style.stroke == null ? null : style.stroke.toPxStroke(pixelDensity);
            this.radii = PxRadii.of(style.radii, pixelDensity);
            this.fillColor = style.fillColor.toPxPaint(pixelDensity);
        }

        public final void paint(PxBounds bounds, Canvas canvas) {
            // The bounds are first narrowed to the bar by placeBar(), then filled with the
            // resolved color, stroke and radii.
            canvas.fillRectangle(this.placeBar(bounds), this.fillColor, this.stroke, this.radii);
        }

        abstract PxBounds placeBar(PxBounds bounds);

        @Override
        @GeneratedBySuperJava
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            Painter other = (Painter) o;
            return thickness == other.thickness
                    && Objects.equals(stroke, other.stroke)
                    && Objects.equals(radii, other.radii)
                    && Objects.equals(fillColor, other.fillColor);
        }

        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return Objects.hash(thickness, stroke, radii, fillColor);
        }
    }

    @EnhancedBySuperJava
    private static final class HorizontalPainter extends Painter {
        private HorizontalPainter(Quantum width, RectangleStyle style, int pixelDensity) {
            super(width, style, pixelDensity);
        }

        @Override
        PxBounds placeBar(PxBounds bounds) {
            // Centres the bar vertically and keeps the full width. For example, y=10, height=20,
            // thickness=4 gives barY=18. With height 21 the odd pixel goes below, since (21-4)/2
            // is 8. A thickness larger than the height gives a negative offset, so the bar extends
            // past the bounds.
            int barY = bounds.y + (bounds.height - this.thickness) / 2;
            return PxBounds.of(bounds.x, barY, bounds.width, this.thickness);
        }

        @Override
        @GeneratedBySuperJava
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            // The exact-class check above keeps a horizontal and a vertical painter with the same
            // values unequal.
            return super.equals(o);
        }

        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return super.hashCode();
        }
    }

    @EnhancedBySuperJava
    private static final class VerticalPainter extends Painter {
        private VerticalPainter(Quantum height, RectangleStyle style, int pixelDensity) {
            super(height, style, pixelDensity);
        }

        @Override
        PxBounds placeBar(PxBounds bounds) {
            // The vertical counterpart of the horizontal case: x=0, width=10, thickness=2 gives
            // barX=4 and a bar spanning the full height.
            int barX = bounds.x + (bounds.width - this.thickness) / 2;
            return PxBounds.of(barX, bounds.y, this.thickness, bounds.height);
        }

        @Override
        @GeneratedBySuperJava
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            // As in HorizontalPainter, the class check makes the orientation part of equality.
            return super.equals(o);
        }

        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return super.hashCode();
        }
    }
}
