package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.superjava.EnhancedBySuperJava;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable set of four corner radii. Build instances through of or allCorners.
 */
@EnhancedBySuperJava
public final class CornerRadii extends FacelessBeamableValue {
    public static final BeamInfo<CornerRadii>
        BEAM_INFO = BeamInfo.of(CornerRadii.class, 779, 3968);

    /**
     * Declared after BEAM_INFO on purpose: the constructor calls BEAM_INFO.validate, which would
     * still be null if ZERO were initialised first.
     */
    public static final CornerRadii ZERO = allCorners(Radius.ZERO);

    public static CornerRadii allCorners(@NotNull Radius radius) {
        return of(radius, radius, radius, radius);
    }

    /**
     * The argument order runs topLeft, bottomLeft, bottomRight, topRight, not clockwise, so
     * callers must match it.
     */
    public static CornerRadii of(@NotNull Radius topLeft, @NotNull Radius bottomLeft,
                                 @NotNull Radius bottomRight, @NotNull Radius topRight) {
        return new CornerRadii(topLeft, bottomLeft, bottomRight, topRight);
    }

    @NotNull public final Radius topLeft;

    @NotNull public final Radius bottomLeft;

    @NotNull public final Radius bottomRight;

    @NotNull public final Radius topRight;

    @EnhancedBySuperJava
    private CornerRadii(@NotNull Radius topLeft, @NotNull Radius bottomLeft,
                        @NotNull Radius bottomRight, @NotNull Radius topRight) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
        BEAM_INFO.validate(this);
    }
}
