/*
 * Builds the pixel form of a double stroke. The paint is converted with the dpi, and the width is
 * three Quantum.PX_1 units at that dpi. The class adds no fields, so serialization, equality and
 * hashing all defer to PxStroke. Only the class and its BEAM_INFO entry mark the value as a double
 * stroke.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.DoubleStroke;
import com.calnolio.document.attribute.Quantum;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PxDoubleStroke extends PxStroke {
    public static final BeamInfo<PxDoubleStroke> BEAM_INFO =
            BeamInfo.of(PxDoubleStroke.class, 779, 5865);

    //region SuperJava

    public static PxDoubleStroke of(DoubleStroke stroke, int dpi) {
        return new PxDoubleStroke(stroke, dpi);
    }

    @EnhancedBySuperJava
    private PxDoubleStroke(@NotNull DoubleStroke stroke, int dpi) {
        // The width is three times the converted unit. Example: if PX_1 converts to 2 pixels at
        // this dpi, the width is 6.
        super(stroke.color.toPxPaint(dpi), 3 * Quantum.PX_1.toPixel(dpi));

        // Validation runs after the superclass has set color and width.
        BEAM_INFO.validate(this);
    }
    //endregion

    @Override
    public @NotNull String toString() {
        return "PxDoubleStroke{color=" + color + ", width=" + width + "}";
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxDoubleStroke(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The superclass reads every stored field, and validation follows once it has finished.
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxDoubleStroke stroke, ValueWriter writer) throws IOException {
        // With no fields of its own, the serialized form is exactly PxStroke's.
        PxStroke.$write(stroke, writer);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test keeps a double stroke apart from the other stroke subclasses before
        // super.equals is consulted.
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
