/*
 * Marks a stroke as dashed and holds nothing but the color kept by Stroke. Its only extra behavior
 * is choosing PxDashedStroke when the stroke is turned into pixels, plus a class test in equals
 * that keeps it apart from other Stroke kinds. Writing and reading go entirely through Stroke.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxDashedStroke;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class DashedStroke extends Stroke {

    public static final BeamInfo<DashedStroke>
        BEAM_INFO = BeamInfo.of(DashedStroke.class, 779, 5170);

    public static DashedStroke of(Paint<?> color) {
        return new DashedStroke(color);
    }

    @EnhancedBySuperJava
    private DashedStroke(@NotNull Paint<?> color) {
        super(color);
        // Runs after super(color) so the check sees the color that Stroke has stored.
        BEAM_INFO.validate(this);
    }

    @Override
    public PxDashedStroke toPxStroke(int ppi) {
        // The pixel work is done by PxDashedStroke.of, which gets this stroke and the target ppi.
        return PxDashedStroke.of(this, ppi);
    }

    @Override
    public String toString() {
        return "DashedStroke{color=" + color + "}";
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected DashedStroke(BeamableObjectReader reader) throws IOException {
        // Stroke reads the color; this level has no fields of its own.
        super(reader);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(DashedStroke stroke, ValueWriter writer) throws IOException {
        Stroke.$write(stroke, writer);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Without this class test, a DashedStroke and a DottedStroke with the same color could
        // pass Stroke's equals and count as equal.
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
