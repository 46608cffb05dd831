/*
 * Holds an immutable pair of signed pixel coordinates and derives new points by adding,
 * subtracting or replacing one coordinate. The factories and the beam read path through create all
 * go through of, which returns the shared ORIGIN for (0, 0); isOrigin depends on that by testing
 * identity. Points are beamed as x then y.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.Factory;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Point;

import java.io.IOException;
import java.util.Objects;

/** Represents a 2D vector of signed raw pixels. */
@EnhancedBySuperJava
public final class PxPoint extends FacelessBeamableValue {
    public static final BeamInfo<PxPoint> BEAM_INFO = BeamInfo.of(PxPoint.class, 779, 3_835);
    public static final PxPoint ORIGIN = new PxPoint(0, 0);

    public static PxPoint of(int x, int y) {
        return x == 0 && y == 0 ? ORIGIN : new PxPoint(x, y);
    }

    /**
     * Each coordinate is converted to pixels separately at the given dpi.
     */
    public static PxPoint of(Point point, int dpi) {
        return PxPoint.of(point.x.toPixel(dpi), point.y.toPixel(dpi));
    }

    public final int x;
    public final int y;

    @EnhancedBySuperJava
    private PxPoint(int x, int y) {
        this.x = x;
        this.y = y;
        BEAM_INFO.validate(this);
    }

    @Factory
    private static PxPoint create(BeamableObjectReader reader, int x, int y) throws IOException {
        final PxPoint result = PxPoint.of(x, y);
        reader.register(result);
        return result;
    }

    /** Returns true if x and y are zero. */
    public boolean isOrigin() {
        // Identity is enough because the constructor is private and of, used also by create, never
        // builds a second (0, 0) instance.
        return this == ORIGIN;
    }

    public PxPoint withX(int x) {
        // Returns this when x is unchanged; otherwise builds through of, so withX(0) on (5, 0)
        // returns ORIGIN.
        return this.x == x ? this : PxPoint.of(x, y);
    }

    public PxPoint withY(int y) {
        return this.y == y ? this : PxPoint.of(x, y);
    }

    /**
     * Adds component-wise through of; (3, -2) plus (-3, 2) gives ORIGIN.
     */
    public PxPoint plus(PxPoint vector) {
        return PxPoint.of(x + vector.x, y + vector.y);
    }

    public PxPoint plus(int x, int y) {
        return PxPoint.of(this.x + x, this.y + y);
    }

    public PxPoint minus(PxPoint vector) {
        return PxPoint.of(x - vector.x, y - vector.y);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ']';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    static PxPoint read(BeamableObjectReader reader) throws IOException {
        ValueReader values = reader.position("x");
        // Java evaluates arguments left to right, so the first readInt becomes x and the second y,
        // matching the order $write uses.
        PxPoint point = create(reader, values.readInt(), values.readInt());
        reader.validate(point, BEAM_INFO);
        return point;
    }

    @GeneratedBySuperJava
    protected static void $write(PxPoint point, ValueWriter writer) throws IOException {
        writer.writeInt(point.x).writeInt(point.y);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxPoint point = (PxPoint) o;
            return x == point.x && y == point.y;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
