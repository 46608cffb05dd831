package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.css.Stateful;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class PolygonStyle extends FacelessBeamableValue implements Stateful<PolygonStyle> {

    public static final BeamInfo<PolygonStyle> BEAM_INFO = BeamInfo.of(PolygonStyle.class, 779, 4441);

    /**
     * This is a solid black fill with no stroke.
     */
    public static final PolygonStyle BLACK = PolygonStyle.of(Color.BLACK);

    @NotNull
    public final Paint<?> fillColor;

    /**
     * Null means no outline is drawn. Only the one-argument factory leaves it null.
     */
    @Nullable
    public final Stroke stroke;

    public static PolygonStyle of(@NotNull Paint<?> fillColor) {
        return new PolygonStyle(fillColor, null);
    }

    /**
     * This factory always sets a stroke; use the one-argument form for fill only.
     */
    public static PolygonStyle of(@NotNull Paint<?> fillColor, @NotNull Stroke stroke) {
        return new PolygonStyle(fillColor, stroke);
    }

    /**
     * Creates a new polygon style with fill color and optional stroke.
     */
    @EnhancedBySuperJava
    private PolygonStyle(@NotNull Paint<?> fillColor, @Nullable Stroke stroke) {
        this.fillColor = fillColor;
        this.stroke = stroke;

        BEAM_INFO.validate(this);
    }
}
