/*
 * Holds four logical side widths as Quantum values and converts each one to whole pixels for a
 * given dpi. Instances come either from the of factories, which return the shared ZERO for
 * all-zero pixel input, or from the reading constructor. Both paths validate against BEAM_INFO,
 * which is why it must be initialised before ZERO and PX_1. Beaming, toString, equals and hashCode
 * all use the order top, right, bottom, left, while the pixel factory and the private constructor
 * take top, left, bottom, right.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The widths of the four sides of a rectangle, the logical counterpart of PxInsets.
 */
@EnhancedBySuperJava
public final class Insets extends FacelessBeamableValue implements Stateful<Insets> {

    /**
     * Must be declared before ZERO and PX_1, because the constructor validates through BEAM_INFO.
     */
    public static final BeamInfo<Insets> BEAM_INFO = BeamInfo.of(Insets.class, 779, 3400);

    /** No inset on any side. */
    public static final Insets ZERO = new Insets(Quantum.ZERO, Quantum.ZERO, Quantum.ZERO, Quantum.ZERO);

    /** One pixel on every side. */
    public static final Insets PX_1 = new Insets(Quantum.PX_1, Quantum.PX_1, Quantum.PX_1, Quantum.PX_1);

    /**
     * The same number of pixels on every side.
     */
    public static Insets of(int allAroundPx) {
        // Insets.of(8), as the example sheet uses it, gives 8 px on all four sides, and
        // Insets.of(0) returns ZERO.
        return of(allAroundPx, allAroundPx, allAroundPx, allAroundPx);
    }

    /**
     * Pixel insets. Parameters run top, left, bottom, right, as in PxInsets.of, unlike the fields,
     * the serialized form and toString, which use top, right, bottom, left.
     */
    public static Insets of(int top, int left, int bottom, int right) {
        // Only the all-zero case returns a shared instance; every other input, even one equal to
        // PX_1, gets a fresh object.
        return top == 0 && left == 0 && bottom == 0 && right == 0
                ? ZERO
                : new Insets(Quantum.px(top), Quantum.px(left), Quantum.px(bottom), Quantum.px(right));
    }

    @NotNull
    public final Quantum top;
    @NotNull
    public final Quantum right;
    @NotNull
    public final Quantum bottom;
    @NotNull
    public final Quantum left;

    @EnhancedBySuperJava
    private Insets(@NotNull Quantum top, @NotNull Quantum left, @NotNull Quantum bottom, @NotNull Quantum right) {
        // Arguments arrive as top, left, bottom, right and are assigned by name, so the field
        // declaration order does not matter here.
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        BEAM_INFO.validate(this);
    }

    /**
     * Compares the sides, not identity, because read-in insets are never the ZERO instance.
     */
    public boolean isZero() {
        return top.isZero() && right.isZero() && bottom.isZero() && left.isZero();
    }

    public int pxTop(int dpi) {
        // Each side is converted on its own through Quantum.toPixel, so rounding follows Quantum's
        // rule separately for every side.
        return top.toPixel(dpi);
    }

    public int pxLeft(int dpi) {
        return left.toPixel(dpi);
    }

    public int pxBottom(int dpi) {
        return bottom.toPixel(dpi);
    }

    public int pxRight(int dpi) {
        return right.toPixel(dpi);
    }

    @Override
    public String toString() {
        return "[" + top + ", " + right + ", " + bottom + ", " + left + ']';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Insets(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads top, right, bottom, left, the order $write emits.
        ValueReader valueReader = reader.position("top");
        top = (Quantum) valueReader.readBeamable(Quantum.class);
        right = (Quantum) valueReader.readBeamable(Quantum.class);
        bottom = (Quantum) valueReader.readBeamable(Quantum.class);
        left = (Quantum) valueReader.readBeamable(Quantum.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Insets insets, ValueWriter writer) throws IOException {
        writer.writeBeamable(insets.top).writeBeamable(insets.right).writeBeamable(insets.bottom)
                .writeBeamable(insets.left);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Insets insets = (Insets) o;
            return Objects.equals(top, insets.top) && Objects.equals(right, insets.right)
                    && Objects.equals(bottom, insets.bottom) && Objects.equals(left, insets.left);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Hashes the same four sides that equals compares, so equal insets hash alike.
        return Objects.hash(top, right, bottom, left);
    }
}
