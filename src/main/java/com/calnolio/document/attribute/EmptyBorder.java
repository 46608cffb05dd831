/*
 * Defines a border that reserves space of the given thickness but draws nothing. createPainter
 * turns the thickness into pixel insets for a ppi and hands them to a painter whose paint method
 * is empty and whose opacity is transparent. Serialization writes the Border part first and then
 * the thickness, and the reader constructor reads them back in that order through super(reader).
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class EmptyBorder extends Border {
    public static final BeamInfo<EmptyBorder>
        BEAM_INFO = BeamInfo.of(EmptyBorder.class, 779, 5197);

    public final Insets thickness;

    public static EmptyBorder of(Insets thickness) {
        return new EmptyBorder(thickness);
    }

    /**
     * Exists so the border keeps its insets while painting is skipped; the insets and
     * Opacity.TRANSPARENT are passed to Painter.
     */
    private static final class TransparentPainter extends Painter {

        private TransparentPainter(PxInsets thickness) {
            super(thickness, Opacity.TRANSPARENT);
        }

        @Override
        public void paint(PxBounds outerBounds, Canvas canvas) {
            // Do nothing
        }
    }

    @Override
    public Painter createPainter(int ppi) {
        // Builds a new painter on each call, with the insets scaled for the given ppi.
        return new TransparentPainter(PxInsets.of(thickness, ppi));
    }

    @EnhancedBySuperJava
    private EmptyBorder(Insets thickness) {
        this.thickness = thickness;
        BEAM_INFO.validate(this);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected EmptyBorder(BeamableObjectReader reader) throws IOException {
        super(reader);
        thickness = (Insets) reader.position("thickness").readBeamable(Insets.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(EmptyBorder border, ValueWriter writer) throws IOException {
        Border.$write(border, writer);
        writer.writeBeamable(border.thickness);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            EmptyBorder border = (EmptyBorder) o;
            return Objects.equals(thickness, border.thickness) && super.equals(o);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Objects.hash of one value is 31 plus that value's hash. For example, a thickness hash of
        // 2 and a Border hash of 5 give (31 + 2) * 31 + 5 = 1028.
        return Objects.hash(thickness) * 31 + super.hashCode();
    }
}
