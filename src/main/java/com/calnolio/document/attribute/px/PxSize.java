/*
 * Holds an immutable, non-negative pixel width and height. A size is built either directly or by
 * converting a Size at a given dpi, and new sizes come from subtracting insets or replacing one
 * dimension. Every factory ends in the private constructor, which checks both values and then
 * validates against BEAM_INFO. The reader constructor and $write form the serialized path,
 * handling width then height in the order _ScottysAgent declares for type 4275 in module 779.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Size;

import java.io.IOException;
import java.util.Objects;

/**
 * Absolute pixel size.
 */
@EnhancedBySuperJava
public final class PxSize extends FacelessBeamableValue {

    /**
     * Module 779, type 4275; this pair must match the PxSize case in _ScottysAgent.load.
     */
    public static final BeamInfo<PxSize> BEAM_INFO = BeamInfo.of(PxSize.class, 779, 4275);

    /**
     * Static fields initialise top to bottom, and the constructor calls BEAM_INFO.validate. Moving
     * EMPTY above BEAM_INFO would therefore reach a null BEAM_INFO during class initialisation.
     */
    public static final PxSize EMPTY = of(0, 0);

    public final int width;
    public final int height;

    public static PxSize of(int width, int height) {
        return new PxSize(width, height);
    }

    public static PxSize of(Size size, int dpi) {
        return of(
                size.width.toPixel(dpi),
                size.height.toPixel(dpi));
    }

    @EnhancedBySuperJava
    private PxSize(int width, int height) {
        Checks.checkArgument(width, width >= 0, "width must be >= 0");
        Checks.checkArgument(height, height >= 0, "height must be >= 0");
        this.width = width;
        this.height = height;
        BEAM_INFO.validate(this);
    }

    /**
     * Both dimensions must be zero: [0, 5] is not empty even though it covers no area.
     */
    public boolean isEmpty() {
        return width == 0 && height == 0;
    }

    /**
     * Subtracts left and right from width, and top and bottom from height. A raw result such as
     * 100 - 30 - 80 = -10 passes through Numerics.atLeastZero before it reaches the constructor's
     * non-negative checks.
     */
    public PxSize minus(PxInsets insets) {
        return of(
                Numerics.atLeastZero(width - insets.left - insets.right),
                Numerics.atLeastZero(height - insets.top - insets.bottom));
    }

    /**
     * Returns the same instance when nothing changes, avoiding a new object; a new width still
     * goes through the constructor checks.
     */
    public PxSize withWidth(int newWidth) {
        return width == newWidth ? this : of(newWidth, height);
    }

    public PxSize withHeight(int newHeight) {
        return height == newHeight ? this : of(width, newHeight);
    }

    /**
     * Compares each dimension on its own: [10, 5] contains [10, 3] and EMPTY, but not [11, 0].
     */
    public boolean contains(PxSize size) {
        return width >= size.width && height >= size.height;
    }

    @Override
    public String toString() {
        // Integer.MAX_VALUE prints as MAX, so of(Integer.MAX_VALUE, 20) shows as [MAX, 20].
        return "[" +
                (width == Integer.MAX_VALUE ? "MAX" : width) + ", " +
                (height == Integer.MAX_VALUE ? "MAX" : height) +
                ']';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxSize(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads width and then height in sequence from the width position, the same order $write
        // emits them.
        ValueReader valueReader = reader.position("width");
        width = valueReader.readInt();
        height = valueReader.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxSize size, ValueWriter writer) throws IOException {
        writer.writeInt(size.width).writeInt(size.height);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxSize other = (PxSize) o;
            return width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(width, height);
    }
}
