/*
 * Ranks opacity on three levels, with transparent lowest and opaque highest. minOf and maxOf
 * compare two values through the is-checks rather than ordinals.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.superjava.EnhancedBySuperJava;

@EnhancedBySuperJava
public enum Opacity implements BeamableEnum {
    TRANSPARENT, TRANSLUCENT, OPAQUE;

    public static final BeamInfo<Opacity> BEAM_INFO = BeamInfo.ofEnum(Opacity.class, 779, 3976);

    /**
     * The lower of the two opacities.
     */
    public static Opacity minOf(Opacity opacity1, Opacity opacity2) {
        // Transparent wins first. For example, minOf(OPAQUE, TRANSLUCENT) fails this test and
        // returns TRANSLUCENT at the next one.
        if (opacity1.isTransparent() || opacity2.isTransparent()) {
            return TRANSPARENT;
        }
        if (opacity1.isTranslucent() || opacity2.isTranslucent()) {
            return TRANSLUCENT;
        }
        return OPAQUE;
    }

    /**
     * The higher of the two opacities.
     */
    public static Opacity maxOf(Opacity opacity1, Opacity opacity2) {
        // Opaque wins first. For example, maxOf(TRANSPARENT, TRANSLUCENT) falls through to
        // TRANSLUCENT.
        if (opacity1.isOpaque() || opacity2.isOpaque()) {
            return OPAQUE;
        }
        if (opacity1.isTranslucent() || opacity2.isTranslucent()) {
            return TRANSLUCENT;
        }
        return TRANSPARENT;
    }

    public boolean isTransparent() {
        return this == TRANSPARENT;
    }

    public boolean isTranslucent() {
        return this == TRANSLUCENT;
    }

    public boolean isOpaque() {
        return this == OPAQUE;
    }
}
