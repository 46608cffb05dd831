/*
 * Builds the pixel form of a dashed stroke. The paint is converted with the dpi, and the width
 * comes from Quantum.PX_1 at that dpi rather than from the source stroke. The class adds no fields
 * of its own, so reading, writing, equality and hashing all defer to PxStroke. Its BEAM_INFO entry
 * is what distinguishes a dashed stroke from the other PxStroke subclasses when serialized.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.DashedStroke;
import com.calnolio.document.attribute.Quantum;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PxDashedStroke extends PxStroke {
    public static final BeamInfo<PxDashedStroke> BEAM_INFO =
            BeamInfo.of(PxDashedStroke.class, 779, 5862);

    //region SuperJava

    public static PxDashedStroke of(DashedStroke stroke, int dpi) {
        return new PxDashedStroke(stroke, dpi);
    }

    @EnhancedBySuperJava
    private PxDashedStroke(@NotNull DashedStroke stroke, int dpi) {
        // Width is one PX_1 unit converted at the given dpi, so it scales with dpi and not with
        // the source stroke.
        super(stroke.color.toPxPaint(dpi), Quantum.PX_1.toPixel(dpi));

        // Validation runs after the superclass has set color and width.
        BEAM_INFO.validate(this);
    }
    //endregion

    @Override
    public @NotNull String toString() {
        return "PxDashedStroke{color=" + color + ", width=" + width + "}";
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxDashedStroke(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The superclass reads every stored field, and validation follows once it has finished.
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxDashedStroke stroke, ValueWriter writer) throws IOException {
        // With no fields of its own, the serialized form is exactly PxStroke's.
        PxStroke.$write(stroke, writer);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test stops a dashed stroke from equaling a dotted or double stroke that
        // has the same paint and width.
        if (o != null && getClass() == o.getClass()) {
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
