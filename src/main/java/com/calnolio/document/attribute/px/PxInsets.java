/*
 * Holds four signed pixel insets for a rectangle and combines them into new immutable values. The
 * of factories return the shared ZERO when every side is zero. plus, minus, outsets and the two
 * aggregate methods build their new results through of, so a new all-zero result also becomes
 * ZERO. outsets and calcOutsets keep only the non-positive parts of insets, while minOf takes the
 * smallest value per side across many insets. Instances are beamed as four ints in the order top,
 * right, bottom, left, written by $write and read back by the reader constructor.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Insets;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** Represents a vector of insets in rectangular bounds. */
@EnhancedBySuperJava
public final class PxInsets extends FacelessBeamableValue {
    /**
     * Identifies this type when beamed. isZero compares the sides, not identity with ZERO, because
     * read-in or converted insets may be all zero without being ZERO.
     */
    public static final BeamInfo<PxInsets> BEAM_INFO = BeamInfo.of(PxInsets.class, 779, 4_333);

    /**
     * Shared all-zero instance that the of factories return instead of allocating a new all-zero
     * value.
     */
    public static final PxInsets ZERO = new PxInsets(0, 0, 0, 0);

    /**
     * Uses the same pixel value for all four sides; 0 yields ZERO.
     */
    public static PxInsets of(int allAroundInPx) {
        return allAroundInPx == 0 ? ZERO : new PxInsets(allAroundInPx, allAroundInPx, allAroundInPx, allAroundInPx);
    }

    /**
     * Parameters come in the order top, left, bottom, right, which differs from the top, right,
     * bottom, left order used by the field declarations, toString and the beamed form; of(1, 2, 3,
     * 4) has left 2 and right 4 and prints as [1, 4, 3, 2].
     */
    public static PxInsets of(int top, int left, int bottom, int right) {
        return top == 0 && left == 0 && bottom == 0 && right == 0 ? ZERO : new PxInsets(top, left, bottom, right);
    }

    /**
     * Checks isZero on the source insets before converting, so only a zero source yields ZERO; a
     * non-zero source whose sides all convert to 0 pixels at the given dpi still gets a new
     * all-zero instance.
     */
    public static PxInsets of(@NotNull Insets insets, int dpi) {
        return insets.isZero() ? ZERO : new PxInsets(
                insets.pxTop(dpi),
                insets.pxLeft(dpi),
                insets.pxBottom(dpi),
                insets.pxRight(dpi)
        );
    }

    public final int top;
    public final int right;
    public final int bottom;
    public final int left;

    /**
     * Private, so outside code goes through the of factories; validation against BEAM_INFO runs
     * last, once all four fields are set.
     */
    @EnhancedBySuperJava
    private PxInsets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        BEAM_INFO.validate(this);
    }

    /** Returns true if all insets are zero. */
    public boolean isZero() {
        return top == 0 && right == 0 && bottom == 0 && left == 0;
    }

    /** Returns true if any inset is non-zero. */
    public boolean isPresent() {
        return !isZero();
    }

    /** Returns the sum of left and right. */
    public int leftAndRight() {
        return left + right;
    }

    /** Returns the sum of top and bottom. */
    public int topAndBottom() {
        return top + bottom;
    }

    /**
     * Returns one operand unchanged when the other is zero, avoiding an allocation; otherwise adds
     * side by side through of, so opposite values cancel to ZERO, e.g. of(2, 3, 0, 0) plus of(-2,
     * -3, 0, 0) gives ZERO.
     */
    public PxInsets plus(PxInsets insets) {
        if (insets.isZero()) {
            return this;
        }
        if (isZero()) {
            return insets;
        }
        return PxInsets.of(
                top + insets.top,
                left + insets.left,
                bottom + insets.bottom,
                right + insets.right
        );
    }

    /**
     * Only a zero argument short-cuts; a zero receiver still subtracts, so ZERO.minus(of(1, 2, 3,
     * 4)) gives of(-1, -2, -3, -4).
     */
    public PxInsets minus(PxInsets insets) {
        if (insets.isZero()) {
            return this;
        }
        return PxInsets.of(
                top - insets.top,
                left - insets.left,
                bottom - insets.bottom,
                right - insets.right
        );
    }

    /**
     * Keeps sides that are zero or negative and replaces positive sides with 0. The two early
     * returns cover the cases where no side changes (this comes back as is) and where every side
     * becomes 0 (ZERO). In top, left, bottom, right order, of(-2, 5, 0, -1) becomes of(-2, 0, 0,
     * -1).
     */
    public PxInsets outsets() {
        final boolean outsetTop = top <= 0;
        final boolean outsetLeft = left <= 0;
        final boolean outsetBottom = bottom <= 0;
        final boolean outsetRight = right <= 0;
        if (outsetTop && outsetLeft && outsetBottom && outsetRight) {
            return this;
        }
        if (!(outsetTop || outsetLeft || outsetBottom || outsetRight)) {
            return ZERO;
        }
        return PxInsets.of(
                outsetTop ? top : 0,
                outsetLeft ? left : 0,
                outsetBottom ? bottom : 0,
                outsetRight ? right : 0
        );
    }

    /**
     * Returns, per side, the smallest value across all insets capped at 0, which equals calling
     * outsets on the per-side minimum. Sized iterables short-cut empty to ZERO and a single
     * element to its outsets. For (-1, 2, 0, 3) and (4, -5, 0, -2) in top, left, bottom, right
     * order the result is (-1, -5, 0, -2).
     */
    public static PxInsets calcOutsets(ObjectIterable<PxInsets> iterable) {
        if (iterable.isSized()) {
            if (iterable.isEmpty()) {
                return ZERO;
            }
            if (iterable.size() == 1) {
                return iterable.first().outsets();
            }
        }

        // The loop path reads a first element without a hasNext check, so an unsized iterable must
        // hold at least one element.
        final ObjectIterator<PxInsets> it = iterable.iterator();
        final PxInsets first = it.next();
        // Seeding each side with the minimum of the first element's side and 0 applies the cap to
        // the first element, which the loop's three-way minimum only does for later ones.
        int top = Numerics.minOf(first.top, 0), left = Numerics.minOf(first.left, 0), bottom = Numerics.minOf(first.bottom, 0), right = Numerics.minOf(first.right, 0);

        while (it.hasNext()) {
            final PxInsets insets = it.next();
            top = Numerics.minOf(top, insets.top, 0);
            left = Numerics.minOf(left, insets.left, 0);
            bottom = Numerics.minOf(bottom, insets.bottom, 0);
            right = Numerics.minOf(right, insets.right, 0);
        }

        return PxInsets.of(top, left, bottom, right);
    }

    /**
     * Takes the smallest value per side independently, so the result can mix sides from different
     * insets and need not equal any input. A sized single-element iterable returns that element
     * itself and an empty sized one returns ZERO; unsized input must be non-empty, as in
     * calcOutsets.
     */
    public static PxInsets minOf(ObjectIterable<PxInsets> iterable) {
        if (iterable.isSized()) {
            if (iterable.isEmpty()) {
                return ZERO;
            }
            if (iterable.size() == 1) {
                return iterable.first();
            }
        }

        final ObjectIterator<PxInsets> it = iterable.iterator();
        final PxInsets first = it.next();
        int top = first.top, left = first.left, bottom = first.bottom, right = first.right;

        while (it.hasNext()) {
            final PxInsets insets = it.next();
            top = Numerics.minOf(top, insets.top);
            left = Numerics.minOf(left, insets.left);
            bottom = Numerics.minOf(bottom, insets.bottom);
            right = Numerics.minOf(right, insets.right);
        }

        return PxInsets.of(top, left, bottom, right);
    }

    @Override
    public String toString() {
        // Prints top, right, bottom, left, the beamed order rather than the factory order.
        return "[" + top + ", " + right + ", " + bottom + ", " + left + ']';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxInsets(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader values = reader.position("top");
        top = values.readInt();
        right = values.readInt();
        bottom = values.readInt();
        left = values.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxInsets insets, ValueWriter writer) throws IOException {
        writer.writeInt(insets.top).writeInt(insets.right).writeInt(insets.bottom).writeInt(insets.left);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxInsets insets = (PxInsets) o;
            // Equality and the hash both use all four sides, so an all-zero instance equals ZERO
            // even when it is a different object.
            return top == insets.top && right == insets.right && bottom == insets.bottom && left == insets.left;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(top, right, bottom, left);
    }
}
