package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.cinema.movie.Interpolatable;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A single XY point. It consists of two {@link Quantum quanta} on the axes.
 */
@EnhancedBySuperJava
public final class Point extends FacelessBeamableValue implements Interpolatable<Point>, Stateful<Point> {

    public static final BeamInfo<Point> BEAM_INFO = BeamInfo.of(Point.class, 779, 4142);

    public static final Point ORIGIN = new Point(Quantum.ZERO, Quantum.ZERO);

    @NotNull
    public final Quantum x;

    @NotNull
    public final Quantum y;

    /**
     * Creates a new point with given quanta.
     */
    public static Point of(@NotNull Quantum x, @NotNull Quantum y) {
        return new Point(x, y);
    }

    /**
     * Creates a new point with given coordinates. Similar to {@link #of(Quantum, Quantum)}.
     */
    public static Point of(double x, double y) {
        // Plain doubles are taken as pixels; of(3, 4) is the point at 3 px, 4 px.
        return Point.of(Quantum.px(x), Quantum.px(y));
    }

    /**
     * Creates a new point with given quanta.
     */
    @EnhancedBySuperJava
    private Point(@NotNull Quantum x, @NotNull Quantum y) {
        this.x = x;
        this.y = y;

        BEAM_INFO.validate(this);
    }

    @Override
    public Point interpolate(@NotNull Point to, double fraction) {
        // Each axis is interpolated on its own.
        return Point.of(x.interpolate(to.x, fraction),
                        y.interpolate(to.y, fraction));
    }

    @Override
    public double normalize(@NotNull Point from, @NotNull Point to) {
        // Units must match per axis across all three points, because magnitude reads the raw
        // values and ignores units.
        Checks.checkArgument(x.unit == from.x.unit);
        Checks.checkArgument(x.unit == to.x.unit);
        Checks.checkArgument(y.unit == from.y.unit);
        Checks.checkArgument(y.unit == to.y.unit);
        double fromMag = magnitude(from);
        double toMag = magnitude(to);
        // This is the fraction of the magnitude range between from and to reached by this point
        // clamped between them. For example, from=(0,0), to=(3,4) and this=(0,2.5) give 2.5/5 =
        // 0.5. Equal magnitudes of from and to divide by zero.
        return (magnitude(clampBetween(from, to)) - fromMag) / (toMag - fromMag);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + "]";
    }

    private Point clampBetween(Point lowerBound, Point upperBound) {
        return Point.of(this.x.clamp(lowerBound.x, upperBound.x),
                        this.y.clamp(lowerBound.y, upperBound.y));
    }

    private static double magnitude(Point p) {
        // This is the Euclidean distance from the origin using raw values; (3,4) gives 5.
        return Math.sqrt(Math.pow(p.x.value, 2) + Math.pow(p.y.value, 2));
    }

    /**
     * Returns whether the quanta of this point are zeros, meaning they represent the origin.
     *
     * @return {@code true} if this point is zero sized, {@code false} otherwise
     */
    public boolean isEmpty() {
        // Only zero on both axes counts as empty; (0, 5) is not empty.
        return this.x.isZero() && this.y.isZero();
    }

    /**
     * Returns the x coordinate of this point in pixel.
     *
     * @param resolution the resolution of the target canvas used to convert
     * @return the x value
     */
    public int xInPixel(int resolution) {
        return x.toPixel(resolution);
    }

    /**
     * Returns the y coordinate of this point in pixel.
     *
     * @param resolution the resolution of the target canvas used to convert
     * @return the y value
     */
    public int yInPixel(int resolution) {
        return y.toPixel(resolution);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Point(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("x");
        x = (Quantum) valueReader.readBeamable(Quantum.class);
        y = (Quantum) valueReader.readBeamable(Quantum.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Point point, ValueWriter writer) throws IOException {
        writer.writeBeamable(point.x).writeBeamable(point.y);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Point point = (Point) o;
            return Objects.equals(x, point.x) && Objects.equals(y, point.y);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
