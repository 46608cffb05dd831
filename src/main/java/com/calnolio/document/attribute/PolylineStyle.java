package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.document.css.Stateful;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PolylineStyle extends FacelessBeamableValue implements Stateful<PolylineStyle> {

    public static final BeamInfo<PolylineStyle> BEAM_INFO = BeamInfo.of(PolylineStyle.class, 779, 4603);

    /**
     * Unlike PolygonStyle, the stroke here is required and there is no fill.
     */
    @NotNull
    public final Stroke stroke;

    /**
     * Creates a new polyline style.
     *
     * @param stroke - the stroke to be used
     * @return the new polyline style
     */
    public static PolylineStyle of(@NotNull Stroke stroke) {
        // Each call creates a new instance, since there is no shared constant to return.
        return new PolylineStyle(stroke);
    }

    @EnhancedBySuperJava
    private PolylineStyle(@NotNull Stroke stroke) {
        this.stroke = stroke;

        BEAM_INFO.validate(this);
    }
}
