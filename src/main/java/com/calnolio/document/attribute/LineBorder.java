/*
 * Holds an immutable border made of a stroke and corner radii, and turns it into a painter for one
 * resolution. createPainter converts the radii and stroke to pixels for the given dpi, derives the
 * painter's opacity and insets from them, and returns a LinePainter that draws a rectangle outline
 * onto a canvas. withStroke and withRadii return new borders and leave this one unchanged.
 * Serialization writes the Border part first, then stroke, then radii, and the reading constructor
 * takes them back in that order. Equality needs both fields and the superclass state to match.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute._internal.Decoration;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A simple lined border drawn as a rectangle around the box.
 */
@EnhancedBySuperJava
public final class LineBorder extends Border {

    /**
     * Used by both constructors to validate each new instance and by beamId to supply its
     * identifier.
     */
    public static final BeamInfo<LineBorder> BEAM_INFO = BeamInfo.of(LineBorder.class, 779, 5031);

    @NotNull
    public final Stroke stroke;

    @NotNull
    public final Radii radii;

    /**
     * Creates a line border with the given stroke and no corner radii.
     */
    public static LineBorder of(@NotNull Stroke stroke) {
        return new LineBorder(stroke, Radii.ZERO);
    }

    /**
     * Creates a line border with the given stroke and corner radii.
     */
    public static LineBorder of(@NotNull Stroke stroke, @NotNull Radii radii) {
        return new LineBorder(stroke, radii);
    }

    /**
     * Creates a new line border.
     */
    @EnhancedBySuperJava
    private LineBorder(@NotNull Stroke stroke, @NotNull Radii radii) {
        this.stroke = stroke;
        this.radii = radii;

        // Runs after both fields are assigned, so the check sees a fully built border.
        BEAM_INFO.validate(this);
    }

    public LineBorder withStroke(Stroke stroke) {
        return new LineBorder(stroke, this.radii);
    }

    public LineBorder withRadii(Radii radii) {
        return new LineBorder(this.stroke, radii);
    }

    @Override
    public Painter createPainter(int dpi) {
        // The radii are converted first because calcOpacity needs the pixel radii together with
        // the stroke color to set the painter's opacity.
        PxRadii pxRadii = PxRadii.of(radii, dpi);

        Opacity opacity = Decoration.calcOpacity(pxRadii, stroke.color);
        PxStroke pxStroke = stroke.toPxStroke(dpi);
        // The painter's insets are built from the single pixel stroke width.
        PxInsets pxWidth = PxInsets.of(pxStroke.width);
        return new LinePainter(pxWidth, opacity, pxRadii, pxStroke);
    }

    /**
     * Holds values already converted for one dpi, so a painter only matches the resolution it was
     * created for.
     */
    private static final class LinePainter extends Border.Painter {
        private final PxRadii radii;
        private final PxStroke stroke;

        private LinePainter(PxInsets pxWidth, Opacity opacity, PxRadii radii, PxStroke stroke) {
            super(pxWidth, opacity);
            this.radii = radii;
            this.stroke = stroke;
        }

        @Override
        public void paint(PxBounds bounds, Canvas canvas) {
            // A fully transparent stroke color draws nothing, while a translucent one is still
            // drawn.
            if (!stroke.color.opacity().isTransparent()) {
                canvas.drawRectangle(bounds, stroke, radii);
            }
        }
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected LineBorder(BeamableObjectReader reader) throws IOException {
        // Reads the Border part before this class's fields, which matches $write calling
        // Border.$write first.
        super(reader);
        ValueReader valueReader = reader.position("stroke");
        stroke = (Stroke) valueReader.readBeamable(Stroke.class);
        radii = (Radii) valueReader.readBeamable(Radii.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(LineBorder border, ValueWriter writer) throws IOException {
        // Superclass fields first, then stroke, then radii; changing this order breaks reading in
        // the protected constructor.
        Border.$write(border, writer);
        writer.writeBeamable(border.stroke).writeBeamable(border.radii);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            LineBorder border = (LineBorder) o;
            return Objects.equals(stroke, border.stroke) && Objects.equals(radii, border.radii) && super.equals(o);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Combines the hash of the two fields with the superclass hash, which matches equals also
        // checking super.equals.
        return Objects.hash(stroke, radii) * 31 + super.hashCode();
    }
}
