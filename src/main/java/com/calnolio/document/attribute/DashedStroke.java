package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.attribute.px.PxDashedStroke;

import org.jetbrains.annotations.NotNull;

/**
 * A stroke that stores only its paint. Build it through of.
 */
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
        BEAM_INFO.validate(this);
    }

    @Override
    public PxDashedStroke toPxStroke(int ppi) {
        return PxDashedStroke.of(this, ppi);
    }

    @Override
    public String toString() {
        return "DashedStroke{color=" + color + "}";
    }
}
