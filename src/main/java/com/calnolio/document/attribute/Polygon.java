/*
 * Stores a polygon as an immutable list of points. The factory returns the shared EMPTY instance
 * for an empty list and builds a new validated polygon otherwise. Serialization writes the list
 * with a writer for each element, and the reading constructor rebuilds it with a matching reader
 * for Point. Equality and hashing depend only on the list of points.
 */
package com.calnolio.document.attribute;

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

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A class representing a polygon.
 */
@EnhancedBySuperJava
public final class Polygon extends FacelessBeamableValue {

    public static final BeamInfo<Polygon> BEAM_INFO = BeamInfo.of(Polygon.class, 779, 4274);

    /**
     * Built directly through the private constructor with an empty list; of hands out this same
     * instance for every empty input.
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
        // For example, of(IList.of()) returns EMPTY without allocating or validating a new
        // polygon.
        return points.isEmpty() ? EMPTY : new Polygon(points);
    }

    @EnhancedBySuperJava
    private Polygon(@NotNull IList<Point> points) {
        this.points = points;

        // Validation runs after the field is set, so it checks the complete object.
        BEAM_INFO.validate(this);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Polygon(BeamableObjectReader reader) throws IOException {
        super(reader);
        // An empty list read here is not collapsed to EMPTY; equals looks only at the points.
        points = (IList) reader.position("points")
                .readBeamable(IList.class, new GenericReader[]{pointReader -> (Point) pointReader.readBeamable(Point.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Polygon polygon, ValueWriter writer) throws IOException {
        // Each point is written as a Beamable by the element writer, matching the element reader
        // in the protected constructor that reads it back as a Point.
        writer.writeBeamable(polygon.points,
                new GenericWriter[]{(pointWriter, point) -> pointWriter.writeBeamable((Beamable) point)});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Polygon polygon = (Polygon) o;
            // Two polygons are equal exactly when their point lists are equal.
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
