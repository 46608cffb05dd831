package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.cinema.movie.Interpolatable;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * An immutable 2D size with a {@link #width} and a {@link #height}.
 */
@EnhancedBySuperJava
public final class Size extends FacelessBeamableValue implements Interpolatable<Size>, Stateful<Size> {

    /**
     * The contract for beaming this class.
     */
    public static final BeamInfo<Size> BEAM_INFO =
            BeamInfo.of(Size.class, 779, 3848);

    /**
     * Both sides are zero, so isEmpty returns true for this constant.
     */
    public static final Size NONE = new Size(Quantum.ZERO, Quantum.ZERO);

    /**
     * Factory to make a new {@link Size size} with the given {@link #width} and {@link #height}.
     *
     * @param width  the horizontal side of the size
     * @param height the vertical side of the size
     * @return a size
     */
    public static Size of(@NotNull Quantum width,
                          @NotNull Quantum height) {
        return new Size(width, height);
    }

    /**
     * Factory to make a new {@link Size size} with the given {@link #width} and {@link #height} in pixels.
     *
     * @param width  the horizontal side of the size
     * @param height the vertical side of the size
     * @return a size
     */
    public static Size of(int width, int height) {
        Quantum w = Quantum.px(width);
        // When width equals height, one Quantum is reused for both sides.
        return of(w, width == height ? w : Quantum.px(height));
    }

    @NotNull
    public final Quantum width;
    @NotNull
    public final Quantum height;

    @EnhancedBySuperJava
    private Size(@NotNull Quantum width, @NotNull Quantum height) {
        super();
        this.width = width;
        this.height = height;
        BEAM_INFO.validate(this);
    }

    /**
     * Empty only when both sides are zero. A 0×5 size is not empty.
     */
    public boolean isEmpty() {
        return width.isZero() && height.isZero();
    }

    @Override
    public Size interpolate(@NotNull Size to, double stateFraction) {
        return Size.of(
                width.interpolate(to.width, stateFraction),
                height.interpolate(to.height, stateFraction));
    }

    @Override
    public double normalize(@NotNull Size from, @NotNull Size to) {
        // Clamps each side of this size against from and to, then returns the distance along the
        // magnitude as a fraction. For example, from 0×0, to 3×4 (magnitude 5) and this 3×0 give
        // 3/5 = 0.6. When from and to have equal magnitude, the division by zero yields NaN or
        // infinity.
        Size clamped = clampBetween(from, to);
        double fromMag = magnitude(from);
        double toMag = magnitude(to);
        return (magnitude(clamped) - fromMag) / (toMag - fromMag);
    }

    @Override
    public String toString() {
        return "[" + width + ", " + height + "]";
    }

    private static double magnitude(Size size) {
        // Uses the raw Quantum values of both sides.
        return Math.sqrt(Math.pow(size.width.value, 2.0) + Math.pow(size.height.value, 2.0));
    }

    private Size clampBetween(Size from, Size to) {
        return Size.of(
                width.clamp(from.width, to.width),
                height.clamp(from.height, to.height)
        );
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Size(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Height is read straight after width, matching the order in $write.
        ValueReader valueReader = reader.position("width");
        width = (Quantum) valueReader.readBeamable(Quantum.class);
        height = (Quantum) valueReader.readBeamable(Quantum.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Size size, ValueWriter writer) throws IOException {
        writer.writeBeamable(size.width).writeBeamable(size.height);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Size size = (Size) o;
            return Objects.equals(width, size.width) && Objects.equals(height, size.height);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(width, height);
    }
}
