/*
 * Holds an immutable list of pixel points forming an open path and reports its enclosing box. It
 * mirrors PxPolygon: the factories return the shared EMPTY for an empty list, BEAM_INFO rejects a
 * single-point list, and bounds are computed once with PxPolygon.boundsOf and cached. There is no
 * containment test, and the point list is the only beamed and compared state.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Point;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Represents a path of straight lines connecting a list of pixel points. */
@EnhancedBySuperJava
public final class PxPolyline extends FacelessBeamableValue {
    /**
     * Allows zero points or two and more; a single point fails validation both in the constructor
     * and after a beam read.
     */
    public static final BeamInfo<PxPolyline> BEAM_INFO = BeamInfo.of(PxPolyline.class, 779, 4_604)
            .check(self -> self.points.size() == 1 ? "0 or >=2 points needed, was " + self.points.size() : null)
            .build();

    /**
     * Shared empty instance that isEmpty identifies by identity.
     */
    public static final PxPolyline EMPTY = new PxPolyline(IList.of());

    /**
     * An empty list maps to EMPTY; any other list, including a single point, reaches the
     * constructor, where validation applies.
     */
    public static PxPolyline of(@NotNull IList<PxPoint> pointsInPx) {
        return pointsInPx.isEmpty() ? EMPTY : new PxPolyline(pointsInPx);
    }

    /**
     * Each point is converted to pixels separately at the given dpi; empty input yields EMPTY.
     */
    public static PxPolyline of(@NotNull IList<Point> points, int dpi) {
        final IList<PxPoint> pointsInPx = IList.ofAll(points.map(it -> PxPoint.of(it, dpi)));
        return pointsInPx.isEmpty() ? EMPTY : new PxPolyline(pointsInPx);
    }

    public final @NotNull IList<PxPoint> points;

    /**
     * Lazily filled by ensureBounds and then reused; transient, and ignored by $write, equals and
     * hashCode.
     */
    private transient @Nullable PxBounds cachedBounds;

    @EnhancedBySuperJava
    private PxPolyline(@NotNull IList<PxPoint> points) {
        this.points = points;
        BEAM_INFO.validate(this);
    }

    /** Returns true if no points. */
    public boolean isEmpty() {
        return this == EMPTY;
    }

    /** Returns the outer box enclosing all the points. */
    public @NotNull PxBounds bounds() {
        // EMPTY short-cuts to NONE, so boundsOf only runs on a polyline with points.
        if (isEmpty()) {
            return PxBounds.NONE;
        }
        ensureBounds();
        assert cachedBounds != null;
        return cachedBounds;
    }

    private void ensureBounds() {
        if (cachedBounds == null) {
            // Reuses the polygon helper, so a path and a polygon over the same points get the same
            // box.
            cachedBounds = PxPolygon.boundsOf(points);
        }
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    @SuppressWarnings("unchecked")
    protected PxPolyline(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Decodes each element as a beamed PxPoint, in the layout $write produces; a read list
        // does not pass through of.
        points = (IList<PxPoint>) reader.position("points")
                .readBeamable(IList.class,
                new GenericReader[]{elementReader -> (PxPoint) elementReader.readBeamable(PxPoint.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxPolyline polyline, ValueWriter writer) throws IOException {
        writer.writeBeamable(polyline.points,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxPolyline polyline = (PxPolyline) o;
            // Compares only the points, in order.
            return Objects.equals(points, polyline.points);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(points);
    }
}
