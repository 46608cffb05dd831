/*
 * Converts a SolidStroke into a pixel stroke at a given dpi, turning its color into a PxPaint and
 * its width into whole pixels through the PxStroke constructor. It adds no fields, so
 * serialization, equality and hashing all defer to PxStroke. PxStroke.opacity checks for this
 * class and treats it as the only stroke that can report OPAQUE.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.SolidStroke;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PxSolidStroke extends PxStroke {

    public static final BeamInfo<PxSolidStroke> BEAM_INFO = BeamInfo.of(PxSolidStroke.class, 779, 5863);

    public static PxSolidStroke of(SolidStroke stroke, int dpi) {
        return new PxSolidStroke(stroke, dpi);
    }

    @EnhancedBySuperJava
    private PxSolidStroke(@NotNull SolidStroke stroke, int dpi) {
        // The super call does the dpi conversion, so BEAM_INFO.validate runs only after color and
        // width are set.
        super(
                stroke.color.toPxPaint(dpi),
                stroke.width.toPixel(dpi));
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        return "PxSolidStroke{" +
                "color=" + color +
                ", width=" + width +
                '}';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxSolidStroke(BeamableObjectReader reader) throws IOException {
        super(reader);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxSolidStroke stroke, ValueWriter writer) throws IOException {
        // Writes only the inherited color and width, matching the reader constructor, which reads
        // nothing beyond super.
        PxStroke.$write(stroke, writer);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            // The class check here comes before super.equals, so a stroke of another PxStroke
            // subclass with the same color and width is never equal to this one.
            return super.equals(o);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return super.hashCode();
    }
}
