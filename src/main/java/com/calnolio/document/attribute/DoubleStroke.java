package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.attribute.px.PxDoubleStroke;

import org.jetbrains.annotations.NotNull;

/**
 * A stroke that stores only its paint. Build it through of.
 */
@EnhancedBySuperJava
public final class DoubleStroke extends Stroke {

    public static final BeamInfo<DoubleStroke>
        BEAM_INFO = BeamInfo.of(DoubleStroke.class, 779, 5172);

    public static DoubleStroke of(Paint<?> color) {
        return new DoubleStroke(color);
    }

    @EnhancedBySuperJava
    private DoubleStroke(@NotNull Paint<?> color) {
        super(color);
        BEAM_INFO.validate(this);
    }

    @Override
    public PxDoubleStroke toPxStroke(int ppi) {
        return PxDoubleStroke.of(this, ppi);
    }

    @Override
    public String toString() {
        return "DoubleStroke{color=" + color + "}";
    }
}
