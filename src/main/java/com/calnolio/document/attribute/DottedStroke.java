package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.attribute.px.PxDottedStroke;

import org.jetbrains.annotations.NotNull;

/**
 * A stroke that stores only its paint. Build it through of.
 */
@EnhancedBySuperJava
public final class DottedStroke extends Stroke {

    public static final BeamInfo<DottedStroke>
        BEAM_INFO = BeamInfo.of(DottedStroke.class, 779, 5171);

    public static DottedStroke of(Paint<?> color) {
        return new DottedStroke(color);
    }

    @EnhancedBySuperJava
    private DottedStroke(@NotNull Paint<?> color) {
        super(color);
        BEAM_INFO.validate(this);
    }

    @Override
    public PxDottedStroke toPxStroke(int ppi) {
        return PxDottedStroke.of(this, ppi);
    }

    @Override
    public String toString() {
        return "DottedStroke{color=" + color + "}";
    }
}
