package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.superjava.EnhancedBySuperJava;

import org.jetbrains.annotations.NotNull;

/**
 * A class representing a polygon.
 */
@EnhancedBySuperJava
public final class Polygon extends FacelessBeamableValue {

    public static final BeamInfo<Polygon> BEAM_INFO = BeamInfo.of(Polygon.class, 779, 4274);

    /**
     * This is the shared instance that of returns for an empty point list.
     */
    public static final Polygon EMPTY = new Polygon(IList.of());

    /**
     * List of points forming the polygon.
     */
    @NotNull
    public final IList<Point> points;

    /**
     * Creates a polygon.
     */
    public static Polygon of(@NotNull IList<Point> points) {
        // An empty list gives the shared EMPTY instance. The point count is not checked, so one or
        // two points are accepted.
        return points.isEmpty() ? EMPTY : new Polygon(points);
    }

    @EnhancedBySuperJava
    private Polygon(@NotNull IList<Point> points) {
        this.points = points;

        BEAM_INFO.validate(this);
    }
}
