/*
 * Holds four signed corner radii in pixels, in the order top-left, bottom-left, bottom-right,
 * top-right, which the factories, constructor, toString and beamed form all share. The factories
 * return the shared ZERO when every corner is zero, including conversion from a Radii whose isZero
 * holds. isEven and the zero checks inspect the corners, and minus shrinks every corner by one
 * amount with a floor at zero, building its result through of.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Radii;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** Represents a vector of corner radii to apply to rectangular content. */
@EnhancedBySuperJava
public final class PxRadii extends FacelessBeamableValue {
    public static final BeamInfo<PxRadii> BEAM_INFO = BeamInfo.of(PxRadii.class, 779, 5_055);

    /**
     * isZero compares the corners, not identity with this, because read-in or converted radii may
     * be all zero without being ZERO.
     */
    public static final PxRadii ZERO = new PxRadii(0, 0, 0, 0);

    public static PxRadii of(int allCornersInPx) {
        // Applies one radius to all four corners; 0 yields ZERO.
        return allCornersInPx == 0 ? ZERO : new PxRadii(allCornersInPx, allCornersInPx, allCornersInPx, allCornersInPx);
    }

    public static PxRadii of(int topLeftInPx, int bottomLeftInPx, int bottomRightInPx, int topRightInPx) {
        // Argument order runs counter-clockwise from the top-left corner.
        return topLeftInPx == 0 && bottomLeftInPx == 0 && bottomRightInPx == 0 && topRightInPx == 0 ? ZERO : new PxRadii(
                topLeftInPx,
                bottomLeftInPx,
                bottomRightInPx,
                topRightInPx
        );
    }

    public static PxRadii of(@NotNull Radii radii, int dpi) {
        // Checks isZero on the source first, so a non-zero source whose corners each convert to 0
        // pixels still gets a new instance rather than ZERO.
        return radii.isZero() ? ZERO : new PxRadii(
                radii.topLeft.toPixel(dpi),
                radii.bottomLeft.toPixel(dpi),
                radii.bottomRight.toPixel(dpi),
                radii.topRight.toPixel(dpi)
        );
    }

    public final int topLeft;
    public final int bottomLeft;
    public final int bottomRight;
    public final int topRight;

    @EnhancedBySuperJava
    private PxRadii(int topLeft, int bottomLeft, int bottomRight, int topRight) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
        BEAM_INFO.validate(this);
    }

    /** Returns true if all radii are zero. */
    public boolean isZero() {
        return topLeft == 0 && bottomLeft == 0 && bottomRight == 0 && topRight == 0;
    }

    /** Returns true if any radius is non-zero. */
    public boolean isPresent() {
        return !isZero();
    }

    /** Returns true if all corners share the same radius. */
    public boolean isEven() {
        // Compares the other three corners with topLeft, so ZERO and any of(r) are even, while
        // of(4, 4, 4, 5) is not.
        return topLeft == bottomLeft && topLeft == bottomRight && topLeft == topRight;
    }

    @Override
    public String toString() {
        return "[" + topLeft + ", " + bottomLeft + ", " + bottomRight + ", " + topRight + ']';
    }

    /**
     * Subtracts amount from each corner and clamps each result at zero before of, so corners never
     * go negative and an all-zero result becomes ZERO; (5, 3, 0, 8) minus 4 gives (1, 0, 0, 4). A
     * negative amount enlarges every corner.
     */
    public PxRadii minus(int amount) {
        return of(
                Numerics.atLeastZero(topLeft - amount),
                Numerics.atLeastZero(bottomLeft - amount),
                Numerics.atLeastZero(bottomRight - amount),
                Numerics.atLeastZero(topRight - amount)
        );
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxRadii(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads the four corners in the order $write emits them, starting at the topLeft position.
        ValueReader values = reader.position("topLeft");
        topLeft = values.readInt();
        bottomLeft = values.readInt();
        bottomRight = values.readInt();
        topRight = values.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxRadii radii, ValueWriter writer) throws IOException {
        writer.writeInt(radii.topLeft).writeInt(radii.bottomLeft).writeInt(radii.bottomRight).writeInt(radii.topRight);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxRadii radii = (PxRadii) o;
            return topLeft == radii.topLeft && bottomLeft == radii.bottomLeft && bottomRight == radii.bottomRight
                    && topRight == radii.topRight;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Hashes the same four corners that equals compares, keeping the two consistent.
        return Objects.hash(topLeft, bottomLeft, bottomRight, topRight);
    }
}
