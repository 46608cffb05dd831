package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.css.Stateful;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class EllipseStyle extends FacelessBeamableValue implements Stateful<EllipseStyle> {
    public static final BeamInfo<EllipseStyle>
        BEAM_INFO = BeamInfo.of(EllipseStyle.class, 779, 4443);

    /**
     * Must stay below BEAM_INFO, because the constructor validates through it during static
     * initialisation.
     */
    public static final EllipseStyle BLACK = of(Color.BLACK);

    /**
     * Leaves stroke null, so readers of stroke must handle its absence.
     */
    public static EllipseStyle of(@NotNull Paint<?> fillColor) {
        return new EllipseStyle(fillColor, null);
    }

    public static EllipseStyle of(@NotNull Paint<?> fillColor, @NotNull Stroke stroke) {
        return new EllipseStyle(fillColor, stroke);
    }

    /**
     * Not annotated, but every factory requires a non-null paint.
     */
    public final Paint<?> fillColor;

    @Nullable
    public final Stroke stroke;

    @EnhancedBySuperJava
    private EllipseStyle(@NotNull Paint<?> fillColor, @Nullable Stroke stroke) {
        this.fillColor = fillColor;
        this.stroke = stroke;
        BEAM_INFO.validate(this);
    }
}
