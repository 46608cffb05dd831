/*
 * Holds an immutable list of pixel points forming a closed polygon, with lazily cached bounds and
 * an even-odd point-in-polygon test. The factories return the shared EMPTY for an empty list, and
 * BEAM_INFO rejects a single-point list at construction and on read. bounds computes the enclosing
 * box once via boundsOf, which PxPolyline also calls, and contains rejects points outside that box
 * before counting edge crossings. The point list is beamed through generic element readers and
 * writers, while the cached bounds are neither written nor compared.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.numeric.Numerics;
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
public final class PxPolygon extends FacelessBeamableValue {
    /**
     * Validation rejects exactly one point, reporting the size in the message; empty lists and
     * lists of two or more pass.
     */
    public static final BeamInfo<PxPolygon> BEAM_INFO = BeamInfo.of(PxPolygon.class, 779, 4_270)
            .check(self -> self.points.size() == 1 ? "0 or >=2 points needed, was " + self.points.size() : null)
            .build();

    public static final PxPolygon EMPTY = new PxPolygon(IList.of());

    public static PxPolygon of(@NotNull IList<PxPoint> pointsInPx) {
        return pointsInPx.isEmpty() ? EMPTY : new PxPolygon(pointsInPx);
    }

    public static PxPolygon of(@NotNull IList<Point> points, int dpi) {
        // Each point is converted separately at the given dpi; an empty input yields EMPTY.
        final IList<PxPoint> pointsInPx = IList.ofAll(points.map(it -> PxPoint.of(it, dpi)));
        return pointsInPx.isEmpty() ? EMPTY : new PxPolygon(pointsInPx);
    }

    public final @NotNull IList<PxPoint> points;

    /**
     * Filled on the first bounds call for a non-empty polygon and reused afterwards, which holds
     * because points is final; transient and left out of $write, equals and hashCode.
     */
    private transient @Nullable PxBounds cachedBounds;

    @EnhancedBySuperJava
    private PxPolygon(@NotNull IList<PxPoint> points) {
        this.points = points;
        BEAM_INFO.validate(this);
    }

    /** Returns true if no points. */
    public boolean isEmpty() {
        // Tests identity with EMPTY, which the factories return for empty lists.
        return this == EMPTY;
    }

    /** Returns the outer box enclosing all the points. */
    public @NotNull PxBounds bounds() {
        // EMPTY is answered with NONE without touching the cache, so boundsOf only runs for a
        // polygon with points.
        if (isEmpty()) {
            return PxBounds.NONE;
        }
        ensureBounds();
        assert cachedBounds != null;
        return cachedBounds;
    }

    /** Returns true if this polygon considers a point to be inside it. */
    public boolean contains(PxPoint point) {
        final int x = point.x, y = point.y;
        final int pointCount = points.size();
        // Two or fewer points enclose no area, so they report false, and a point outside the
        // bounds is rejected before any edge is examined.
        if (pointCount <= 2 || !bounds().contains(x, y)) {
            return false;
        }
        // Counts edges crossed by a ray from the point towards increasing x; the count only ever
        // grows, so its parity decides containment.
        int windingNumber = 0;
        // Starting from the last point makes the first edge run from the last vertex to the first,
        // closing the polygon.
        int prevX = points.last().x, prevY = points.last().y;

        for (int i = 0; i < pointCount; i++) {
            final PxPoint vertex = points.get(i);
            int x2 = vertex.x, y2 = vertex.y;
            // Horizontal edges are skipped, as they run parallel to the ray.
            if (y2 != prevY) {
                int leftX;
                // An edge with both ends at or left of x cannot cross the ray; leftX is the edge's
                // smaller x, left of which a crossing is certain.
                if (x2 < prevX) {
                    if (x >= prevX) {
                        prevX = x2;
                        prevY = y2;
                        continue;
                    }
                    leftX = x2;
                } else {
                    if (x >= x2) {
                        prevX = x2;
                        prevY = y2;
                        continue;
                    }
                    leftX = prevX;
                }
                // Each edge covers a half-open y range that includes its lower end and excludes
                // its upper end, so a ray through a vertex shared by two edges that go on across
                // it counts only one of them.
                if (y2 < prevY) {
                    if (y >= y2 && y < prevY) {
                        if (x < leftX) {
                            ++windingNumber;
                        } else if (x - x2 < ((double)(y - y2) / (prevY - y2) * (prevX - x2))) {
                            ++windingNumber;
                        }
                    }
                } else if (y >= prevY && y < y2) {
                    if (x < leftX) {
                        ++windingNumber;
                    } else if (x - prevX < ((y - prevY) / (double) (y2 - prevY)) * (x2 - prevX)) {
                        ++windingNumber;
                    }
                }
            }
            prevX = x2;
            prevY = y2;
        }

        // For the square (0, 0), (10, 0), (10, 10), (0, 10) and point (5, 5), only the edge from
        // (10, 0) to (10, 10) counts, via x < leftX, so the count is 1, odd, and the result is
        // true.
        return (windingNumber & 1) != 0;
    }

    /**
     * Package-private so PxPolyline can share it. Scans every point for the minimum and maximum
     * per axis and passes minX, minY and the two spans; for (2, 3) and (7, 1) it passes 2, 1, 5,
     * 2. Called only from the two ensureBounds methods, after bounds has excluded EMPTY.
     */
    static PxBounds boundsOf(IList<PxPoint> points) {
        // Extreme seeds let the first point replace all four values.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int j = 0; j < points.size(); j++) {
            final PxPoint point = points.get(j);
            minX = Numerics.minOf(minX, point.x);
            maxX = Numerics.maxOf(maxX, point.x);
            minY = Numerics.minOf(minY, point.y);
            maxY = Numerics.maxOf(maxY, point.y);
        }
        return PxBounds.of(minX, minY, maxX - minX, maxY - minY);
    }

    private void ensureBounds() {
        if (cachedBounds == null) {
            cachedBounds = boundsOf(points);
        }
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    @SuppressWarnings("unchecked")
    protected PxPolygon(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads the list through a generic reader that decodes each element as a beamed PxPoint,
        // mirroring $write; the list is not routed through of, and cachedBounds starts null.
        points = (IList<PxPoint>) reader.position("points")
                .readBeamable(IList.class,
                new GenericReader[]{elementReader -> (PxPoint) elementReader.readBeamable(PxPoint.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxPolygon polygon, ValueWriter writer) throws IOException {
        writer.writeBeamable(polygon.points,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxPolygon polygon = (PxPolygon) o;
            // Only the points take part in equality and hashing; the cache does not.
            return Objects.equals(points, polygon.points);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(points);
    }
}
