/*
 * Represents an immutable length as a double value paired with a unit, and each unit carries a
 * fixed number of pixels at the 96-DPI base. Conversions multiply the value by pixelsPerUnit and
 * by dpi / 96, and toPixel then rounds the magnitude by a rule chosen from the DPI. plus converts
 * the other operand into this unit, while interpolate, normalize and clamp require both units to
 * match. The px and of factories return the shared ZERO for a zero pixel value. The reader
 * constructor and $write move the value and then the unit.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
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
 * An immutable physical measure, defining the value and unit.
 */
@EnhancedBySuperJava
public final class Quantum extends FacelessBeamableValue implements Interpolatable<Quantum>, Stateful<Quantum> {

    @NotNull
    public static Quantum of(double value, @NotNull Quantum.Unit unit) {
        // Only pixel values go through px and can collapse to ZERO; a zero in any other unit gets
        // a new instance, so of(0, Unit.GAP) is neither ZERO nor equal to it, because the units
        // differ.
        return unit == Unit.PIXEL ? px(value) : new Quantum(value, unit);
    }

    @NotNull
    public static Quantum px(double value) {
        // -0.0 == 0 is true in Java, so px(-0.0) also returns ZERO, which holds +0.0.
        return value == 0 ? ZERO : new Quantum(value, Unit.PIXEL);
    }

    @NotNull
    public static Quantum point(double value) {
        return new Quantum(value, Quantum.Unit.POINT);
    }

    /**
     * Must stay above every constant built with the constructor, because the constructor calls
     * BEAM_INFO.validate and would otherwise see a null field during class initialization.
     */
    public static final BeamInfo<Quantum> BEAM_INFO = BeamInfo.of(Quantum.class, 0x30B, 0xD3E);

    public static final int DEFAULT_DPI = 96;

    /**
     * The standard gap units between elements in documents,
     * calculated in multiples of {@link #GAP_IN_PX}.
     */
    @NotNull
    public static final Quantum GAP_1 = new Quantum(1, Unit.GAP);

    @NotNull
    public static final Quantum GAP_HALF = new Quantum(0.5, Unit.GAP);

    @NotNull
    public static final Quantum GAP_QUARTER = new Quantum(0.25, Unit.GAP);

    @NotNull
    public static final Quantum GAP_2 = new Quantum(2, Unit.GAP);

    /**
     * Built with the constructor rather than px, because px(0) returns ZERO, which is still null
     * while this field initializes.
     */
    @NotNull
    public static final Quantum ZERO = new Quantum(0, Unit.PIXEL);

    @NotNull
    public static final Quantum PX_1 = new Quantum(1, Unit.PIXEL);

    @NotNull
    public static final Quantum PX_2 = new Quantum(2, Unit.PIXEL);

    @NotNull
    public static final Quantum PX_3 = new Quantum(3, Unit.PIXEL);

    @NotNull
    public static final Quantum PX_4 = new Quantum(4, Unit.PIXEL);

    /**
     * One gap is 8 px at 96 DPI, so GAP_QUARTER is 2 px, GAP_HALF is 4 px and GAP_2 is 16 px.
     */
    public static final int GAP_IN_PX = 8;

    @EnhancedBySuperJava
    public enum Unit implements BeamableEnum {
        PIXEL("px", 1),
        GAP("gap", GAP_IN_PX),
        INCH("in", DEFAULT_DPI),
        /**
         * A pica is 12 points, so 12 × 4/3 = 16 px.
         */
        PICA("pc", 16),
        /**
         * 96 px per inch divided by 72 points per inch gives 4/3 px per point.
         */
        POINT("pt", 4.0d / 3),
        /**
         * 96 px per inch divided by 2.54 cm per inch; MM is a tenth of this.
         */
        CM("cm", 37.79527559055118),
        MM("mm", 3.7795275590551185);

        public static final BeamInfo<Unit> BEAM_INFO = BeamInfo.ofEnum(Unit.class, 0x30B, 0xD3F);

        private final String symbol;
        private final double pixelsPerUnit;

        /**
         * Creates a new metric unit with the given {@code symbol} and {@code pixelsPerUnit}
         *
         * @param symbol        the symbol of the unit
         * @param pixelsPerUnit the amount of pixels in one unit of this metric
         */
        Unit(String symbol, double pixelsPerUnit) {
            this.symbol = symbol;
            this.pixelsPerUnit = pixelsPerUnit;
        }

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }

    }

    @EnhancedBySuperJava
    private Quantum(double value, @NotNull Unit unit) {
        this.value = value;
        this.unit = unit;
        // Validation runs against the finished object, so it stays after both field assignments.
        BEAM_INFO.validate(this);
    }

    /**
     * Converts this quantum value into a rounded number of pixels,
     * according to the {@code dpi} value provided.
     *
     * @param dpi the DPI
     * @return the length in pixels, rounded to the next integer
     */
    public int toPixel(int dpi) {
        if (isZero()) {
            return 0;
        }
        // Rounding works on the magnitude and the sign is restored afterwards, so positive and
        // negative lengths round alike; e.g. px(5) at 72 DPI is 3.75, which ceil makes 4, and
        // px(-5) gives -4.
        final double px = Math.abs(toDoublePixel(dpi));
        int pixel;
        // At 96 DPI the value is rounded; above 96 it is floored and below 96 it is ceiled. E.g.
        // 10 pt at 120 DPI is 10 × 4/3 × 120 / 96 ≈ 16.67, which becomes 16.
        if (dpi == DEFAULT_DPI) {
            pixel = (int) Numerics.round(px);
        } else if (dpi > DEFAULT_DPI) {
            pixel = (int) Math.floor(px);
        } else {
            pixel = (int) Math.ceil(px);
        }
        return value < 0 ? -pixel : pixel;
    }

    public double toDoublePixel(int dpi) {
        Checks.checkArgument(dpi > 0);
        if (value == 0) {
            return 0;
        }
        // Example: 2 in at 150 DPI is 2 × 96 × 150 / 96 = 300 px. A positive dpi keeps the sign of
        // value.
        return value * unit.pixelsPerUnit * dpi / DEFAULT_DPI;
    }

    public double toDoublePoint(int dpi) {
        // 72 points per inch over 96 px per inch; e.g. 12 px at 96 DPI gives 12 × 72 / 96 = 9 pt.
        return toDoublePixel(dpi) * 72.0 / DEFAULT_DPI;
    }

    public boolean isZero() {
        return value == 0;
    }

    public boolean isPresent() {
        return value != 0;
    }

    @NotNull
    public Quantum plus(@NotNull Quantum other) {
        // A zero operand returns the other operand unchanged, so the result may be in the other's
        // unit; e.g. ZERO.plus(GAP_1) returns GAP_1 in gap units.
        if (other.isZero()) {
            return this;
        }
        if (isZero()) {
            return other;
        }
        if (this.unit == other.unit) {
            return of(value + other.value, unit);
        }
        // Converts other through pixels into this unit; e.g. px(2).plus(GAP_1) = 2 + 1 × 8 / 1 =
        // 10 px.
        return of(value + other.value * other.unit.pixelsPerUnit / unit.pixelsPerUnit, unit);
    }

    @NotNull
    public Quantum multiply(double factor) {
        // A factor of 1 returns this same instance. Other factors use the constructor, so a zero
        // result is not collapsed to ZERO.
        if (factor == 1) {
            return this;
        }
        return new Quantum(value * factor, unit);
    }

    @Override
    public Quantum interpolate(@NotNull Quantum to, double dist) {
        Checks.checkState(unit == to.unit);
        // dist 0 gives this value and dist 1 gives to; e.g. 4 px toward 12 px at 0.25 gives 6 px.
        // dist is not limited here, so 1.5 yields 16 px.
        return of(value + dist * (to.value - value), unit);
    }

    @Override
    public double normalize(@NotNull Quantum min, @NotNull Quantum max) {
        Checks.checkArgument(unit == min.unit);
        Checks.checkArgument(unit == max.unit);
        // Maps the clamped value into 0..1 between min and max; e.g. 10 px within 0..40 px gives
        // 0.25, and 50 px clamps to 40 px and gives 1. Swapped bounds give a reversed scale, and
        // min equal to max gives 0.0 / 0.0, which is NaN.
        return (clamp(min, max).value - min.value) / (max.value - min.value);
    }

    /**
     * Returns a {@code Quantum} whose value is clamped to the range spanned by {@code minValue} and {@code maxValue}
     *
     * @param minValue one bound of the range
     * @param maxValue the other bound of the range
     * @return a quantum in this unit with the clamped value
     */
    Quantum clamp(@NotNull Quantum minValue, @NotNull Quantum maxValue) {
        Checks.checkState(unit == minValue.unit);
        Checks.checkState(unit == maxValue.unit);
        // The bounds may come in either order because of the min and max calls. Going through of
        // makes a zero pixel result ZERO.
        return of(Numerics.clamp(value, Math.min(minValue.value, maxValue.value), Math.max(minValue.value, maxValue.value)), unit);
    }

    @Override
    public String toString() {
        // Concatenates the double's text and the symbol, e.g. "2.0px" or "0.5gap".
        return value + unit.symbol;
    }

    public final double value;

    @NotNull
    public final Unit unit;

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Quantum(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("value");
        value = valueReader.readDouble();
        // The reads follow the order that $write uses, value then unit; changing one order
        // requires changing the other.
        unit = (Unit) valueReader.readBeamable(Unit.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Quantum quantum, ValueWriter writer) throws IOException {
        writer.writeDouble(quantum.value).writeBeamable(quantum.unit);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Quantum quantum = (Quantum) o;
            // Double.compare tells -0.0 apart from 0.0 and treats NaN as equal to itself, so
            // px(-3).multiply(0) does not equal ZERO.
            return Double.compare(value, quantum.value) == 0 && Objects.equals(unit, quantum.unit);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Objects.hash boxes value as a Double, whose hashCode agrees with the Double.compare
        // equality used in equals.
        return Objects.hash(value, unit);
    }

}
