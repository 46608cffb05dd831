/*
 * Represents an integer pixel rectangle with a non-negative size, whose left and top edges are
 * inclusive and whose right and bottom edges are exclusive. It derives new rectangles from it:
 * intersection, union, growing or shrinking by PxInsets, moving, resizing, centring and fitting
 * into an area. Every derived value goes through of, which returns the shared NONE for (0, 0, 0,
 * 0). Most operations return this unchanged when nothing would change. grow clamps sizes that
 * would turn negative to 0, while the constructor rejects a negative width or height passed to of
 * directly.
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
import com.calnolio.document.attribute.Bounds;

import java.io.IOException;
import java.util.Objects;

/**
 * An absolute pixel rectangle: origin x, y and size width, height. The right and bottom edges,
 * x2() and y2(), are exclusive.
 */
@EnhancedBySuperJava
public final class PxBounds extends FacelessBeamableValue {

    public static final BeamInfo<PxBounds> BEAM_INFO = BeamInfo.of(PxBounds.class, 779, 3887);

    /**
     * The "no rectangle" value. of returns it for (0, 0, 0, 0), so callers may compare identity.
     */
    public static final PxBounds NONE = new PxBounds(0, 0, 0, 0);

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public static PxBounds of(int x, int y, int width, int height) {
        // Any other input, including empty rectangles such as (3, 4, 0, 0), gets a new instance,
        // so an empty rectangle is not necessarily NONE.
        return x == 0 && y == 0 && width == 0 && height == 0 ? NONE : new PxBounds(x, y, width, height);
    }

    public static PxBounds of(PxPoint location, PxSize size) {
        return of(location.x, location.y, size.width, size.height);
    }

    /**
     * Each corner is converted to pixels on its own, so the size is the difference of the rounded
     * corners.
     */
    public static PxBounds of(Bounds bounds, int dpi) {
        final int x = bounds.x1.toPixel(dpi);
        final int y = bounds.y1.toPixel(dpi);
        // If the corners convert to 10 and 25, the result has x 10 and width 15. A second corner
        // that converts below the first gives a negative size, which the constructor rejects.
        return of(x, y, bounds.x2.toPixel(dpi) - x, bounds.y2.toPixel(dpi) - y);
    }

    @EnhancedBySuperJava
    private PxBounds(int x, int y, int width, int height) {
        // x and y may be negative (even Integer.MIN_VALUE); the size may not.
        Checks.checkArgument(width, width >= 0, "width must be >= 0");
        Checks.checkArgument(height, height >= 0, "height must be >= 0");
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Validation follows the size checks and the field assignments.
        BEAM_INFO.validate(this);
    }

    /** The exclusive right edge. */
    public int x2() {
        return x + width;
    }

    /** The exclusive bottom edge. */
    public int y2() {
        return y + height;
    }

    /** True when the rectangle covers no pixel, i.e. its width or its height is 0. */
    public boolean isEmpty() {
        // (5, 5, 0, 10) is empty but is not NONE; isNone tests for that separately.
        return width == 0 || height == 0;
    }

    public boolean isPresent() {
        return !isEmpty();
    }

    /** Compares by value, so read-in bounds of (0, 0, 0, 0) count as NONE too. */
    public boolean isNone() {
        return x == 0 && y == 0 && width == 0 && height == 0;
    }

    public PxPoint location() {
        return PxPoint.of(x, y);
    }

    public PxSize size() {
        return PxSize.of(width, height);
    }

    /** Equal bounds contain each other. */
    public boolean contains(PxBounds other) {
        // Empty rectangles get no special case, so an empty other that lies within these edges
        // counts as contained.
        return other.x >= x && other.y >= y && other.x2() <= x2() && other.y2() <= y2();
    }

    public boolean contains(PxPoint point) {
        return contains(point.x, point.y);
    }

    /** Half-open: the left and top edges are inside, x2() and y2() are not. */
    public boolean contains(int px, int py) {
        // For (10, 10, 5, 5), x values 10 to 14 are inside and 15 is not.
        return px >= x && px < x2() && py >= y && py < y2();
    }

    /**
     * The overlapping part, which the receiver contains; NONE when the two do not overlap.
     */
    public PxBounds intersection(PxBounds other) {
        final int x1 = Numerics.maxOf(x, other.x);
        final int y1 = Numerics.maxOf(y, other.y);
        final int x2 = Numerics.minOf(x2(), other.x2());
        final int y2 = Numerics.minOf(y2(), other.y2());
        // (0, 0, 10, 10) and (5, 5, 10, 10) give x1 = y1 = 5 and x2 = y2 = 10, so the result is
        // (5, 5, 5, 5). Rectangles that only touch, where x2 equals x1, give NONE.
        return x2 <= x1 || y2 <= y1 ? NONE : of(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * The bounding box of both. An empty operand is ignored, so NONE.union(b) is b.
     */
    public PxBounds union(PxBounds other) {
        if (other.isEmpty()) {
            return this;
        }
        if (isEmpty()) {
            return other;
        }
        final int x1 = Numerics.minOf(x, other.x);
        final int y1 = Numerics.minOf(y, other.y);
        // (0, 0, 10, 10) with (20, 5, 5, 5) gives x1 0 and y1 0, a width of 25 - 0 and a height of
        // 10 - 0, so the result is (0, 0, 25, 10).
        return of(x1, y1, Numerics.maxOf(x2(), other.x2()) - x1, Numerics.maxOf(y2(), other.y2()) - y1);
    }

    /**
     * Grows by the insets on every side; negative insets shrink, and the size is clamped at 0.
     * ZERO returns this, so NONE.plus(ZERO) stays NONE.
     */
    public PxBounds plus(PxInsets insets) {
        return insets.isZero() ? this : grow(insets.top, insets.left, insets.bottom, insets.right);
    }

    /**
     * Shrinks by the insets on every side; the size is clamped at 0.
     */
    public PxBounds minus(PxInsets insets) {
        return insets.isZero() ? this : grow(-insets.top, -insets.left, -insets.bottom, -insets.right);
    }

    private PxBounds grow(int top, int left, int bottom, int right) {
        // The origin moves out by left and top, and both opposite sides are added to the size.
        // Growing (10, 10, 20, 20) by 2 on every side gives (8, 8, 24, 24). Shrinking it by 15 on
        // every side gives width 20 - 30, which is clamped to 0, while x becomes 25.
        return of(x - left, y - top, Numerics.atLeastZero(width + left + right),
                Numerics.atLeastZero(height + top + bottom));
    }

    public PxBounds move(PxPoint delta) {
        return move(delta.x, delta.y);
    }

    /**
     * Translates, keeping the size. A zero delta returns this; NONE moved by a non-zero delta is
     * no longer NONE.
     */
    public PxBounds move(int dx, int dy) {
        return dx == 0 && dy == 0 ? this : of(x + dx, y + dy, width, height);
    }

    /** The same size at the origin (0, 0). */
    public PxBounds toLocal() {
        // Returns this when the rectangle already sits at the origin, so NONE stays NONE.
        return x == 0 && y == 0 ? this : of(0, 0, width, height);
    }

    public PxBounds withSize(PxSize size) {
        return withSize(size.width, size.height);
    }

    /** Keeps the location. */
    public PxBounds withSize(int width, int height) {
        // Returns this when the size is already equal; otherwise of applies the negative-size
        // check.
        return this.width == width && this.height == height ? this : of(x, y, width, height);
    }

    public PxBounds withX(int x) {
        return this.x == x ? this : of(x, y, width, height);
    }

    public PxBounds withY(int y) {
        return this.y == y ? this : of(x, y, width, height);
    }

    public PxBounds withWidth(int width) {
        return this.width == width ? this : of(x, y, width, height);
    }

    public PxBounds withHeight(int height) {
        return this.height == height ? this : of(x, y, width, height);
    }

    /**
     * Same size, moved so that its centre is the given point; odd sizes put the extra pixel right
     * and below.
     */
    public PxBounds withCenter(PxPoint center) {
        // For width 4 and centre x 10, x becomes 10 - 2 = 8. withX and withY each return the
        // receiver when the coordinate is unchanged.
        return withX(center.x - width / 2).withY(center.y - height / 2);
    }

    /**
     * Moves, never resizes, these bounds into the area. Bounds wider (higher) than the area are
     * aligned with its left (top) edge.
     */
    public PxBounds fitInto(PxBounds area) {
        // Area (0, 0, 100, 100) and bounds (90, -5, 20, 20) give newX = max(0, min(90, 80)) = 80
        // and newY = max(0, min(-5, 80)) = 0. A width of 120 gives min(90, -20) = -20, which is
        // raised to the left edge, 0.
        final int newX = Numerics.maxOf(area.x, Numerics.minOf(x, area.x2() - width));
        final int newY = Numerics.maxOf(area.y, Numerics.minOf(y, area.y2() - height));
        return withX(newX).withY(newY);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + width + ", " + height + ']';
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxBounds(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Read in the order $write writes them: x, y, width, height.
        ValueReader valueReader = reader.position("x");
        x = valueReader.readInt();
        y = valueReader.readInt();
        width = valueReader.readInt();
        height = valueReader.readInt();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxBounds bounds, ValueWriter writer) throws IOException {
        writer.writeInt(bounds.x).writeInt(bounds.y).writeInt(bounds.width).writeInt(bounds.height);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxBounds other = (PxBounds) o;
            // Compares the four ints, so a read-in (0, 0, 0, 0) equals NONE even though it is a
            // different instance.
            return x == other.x && y == other.y && width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(x, y, width, height);
    }
}
