/*
 * Describes where a box of a given width and height may sit on each axis so that it can be
 * scrolled into view. A position range runs from minX to maxX (and minY to maxY), and
 * Integer.MIN_VALUE or Integer.MAX_VALUE at an end means that end is unbounded. Instances are
 * built from bounds, then reshaped by move, plus and intersection. scrollPosition finally turns
 * the ranges into a scroll offset for a client area. Arithmetic goes through the finite helpers,
 * so infinite ends stay infinite and any overflow throws ArithmeticException.
 */
package com.calnolio.document.layout;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.DeeplyImmutable;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class MakeVisibleInfo implements DeeplyImmutable, Value {

    /**
     * Both axes are fully unbounded with zero size, so scrollPosition keeps the current scroll
     * offset unchanged.
     */
    private static final MakeVisibleInfo NONE = new MakeVisibleInfo(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0);

    @NotNull
    public static MakeVisibleInfo of(@NotNull PxBounds value) {
        if (value.isNone()) {
            return NONE;
        }
        // The range collapses to the single position x (and y), so the box is pinned to exactly
        // where the bounds place it.
        return new MakeVisibleInfo(value.x, value.x, value.width, value.y, value.y, value.height);
    }

    public static MakeVisibleInfo of(int minX, int maxX, int width, int minY, int maxY, int height) {
        return new MakeVisibleInfo(minX, maxX, width, minY, maxY, height);
    }

    public final int minX;
    public final int maxX;
    public final int width;
    public final int minY;
    public final int maxY;
    public final int height;

    private MakeVisibleInfo(int minX, int maxX, int width, int minY, int maxY, int height) {
        // An infinite end is only legal in its own direction: minX may be -∞ but not +∞, and maxX
        // may be +∞ but not -∞.
        Checks.checkArgument(minX != Integer.MAX_VALUE, "minX must not be Integer.MAX_VALUE (∞)");
        Checks.checkArgument(maxX != Integer.MIN_VALUE, "maxX must not be Integer.MIN_VALUE (-∞)");
        Checks.checkArgument(minY != Integer.MAX_VALUE, "minY must not be Integer.MAX_VALUE (∞)");
        Checks.checkArgument(maxY != Integer.MIN_VALUE, "maxY must not be Integer.MIN_VALUE (-∞)");
        this.minX = minX;
        this.maxX = maxX;
        this.width = width;
        this.minY = minY;
        this.maxY = maxY;
        this.height = height;
    }

    public MakeVisibleInfo withStickyHorizontalPositioning(int x) {
        // The x range becomes unbounded and x takes the width slot, so scrollPosition subtracts x
        // rather than a real width on this axis.
        return new MakeVisibleInfo(
                Integer.MIN_VALUE, Integer.MAX_VALUE, x,
                minY, maxY, height
        );
    }

    public MakeVisibleInfo withStickyVerticalPositioning(int y) {
        return new MakeVisibleInfo(
                minX, maxX, width,
                Integer.MIN_VALUE, Integer.MAX_VALUE, y
        );
    }

    @NotNull
    public MakeVisibleInfo move(PxPoint delta) {
        return move(delta.x, delta.y);
    }

    @NotNull
    public MakeVisibleInfo move(int dx, int dy) {
        // Returning this for a zero delta skips an allocation; the value is immutable, so sharing
        // it is harmless.
        if (dx == 0 && dy == 0) {
            return this;
        }
        return new MakeVisibleInfo(
                addFinite(minX, dx), addFinite(maxX, dx), width,
                addFinite(minY, dy), addFinite(maxY, dy), height
        );
    }

    @NotNull
    public MakeVisibleInfo plus(@NotNull PxInsets insets) {
        if (insets.isZero()) {
            return this;
        }
        // Ranges shift toward the origin by left and top, and sizes grow by both sides; addExact
        // throws on overflow instead of wrapping.
        return new MakeVisibleInfo(
                subtractFinite(minX, insets.left), subtractFinite(maxX, insets.left), Math.addExact(Math.addExact(width, insets.left), insets.right),
                subtractFinite(minY, insets.top), subtractFinite(maxY, insets.top), Math.addExact(Math.addExact(height, insets.top), insets.bottom)
        );
    }

    @NotNull
    public MakeVisibleInfo intersection(@NotNull PxBounds clipRect) {
        // The start is the later of the range start and the clip start, and the end is the earlier
        // of range end plus width and the clip's far edge. Example: minX=maxX=10, width=50, clip
        // x=0 with x2()=40 gives from=10, to=40, width=min(50,30)=30 and maxX=40-30=10.
        PxPoint from = PxPoint.of(
                Numerics.maxOf(minX, clipRect.x),
                Numerics.maxOf(minY, clipRect.y)
        );
        PxPoint to = PxPoint.of(
                Numerics.minOf(addFinite(maxX, width), clipRect.x2()),
                Numerics.minOf(addFinite(maxY, height), clipRect.y2())
        );
        PxSize size = PxSize.of(
                Numerics.minOf(width, Math.subtractExact(to.x, from.x)),
                Numerics.minOf(height, Math.subtractExact(to.y, from.y))
        );
        // checkFinite rejects a result that landed on a sentinel, because a sentinel here would be
        // read as an infinite range end.
        return new MakeVisibleInfo(
                checkFinite(from.x), checkFinite(Math.subtractExact(to.x, size.width)), size.width,
                checkFinite(from.y), checkFinite(Math.subtractExact(to.y, size.height)), size.height
        );
    }

    @NotNull
    public PxPoint scrollPosition(@NotNull PxSize clientArea, @NotNull PxPoint currentScrollPos) {
        // Scroll positions are negative offsets, so they are negated to get the visible start
        // before clamping.
        int curX = -currentScrollPos.x;
        int curY = -currentScrollPos.y;
        // The start is raised to at least min+size-client, so the box end fits, and then capped at
        // max. Example: minX=maxX=100, width=50, client width 120, scroll x=0 gives max(0,30)=30,
        // min(30,100)=30, result -30.
        return PxPoint.of(
                -Numerics.minOf(Numerics.maxOf(curX, subtractFinite(addFinite(minX, width), clientArea.width)), maxX),
                -Numerics.minOf(Numerics.maxOf(curY, subtractFinite(addFinite(minY, height), clientArea.height)), maxY)
        );
    }

    @Override
    public String toString() {
        return "MakeVisibleInfo{" +
                "minX=" + minX +
                ", maxX=" + maxX +
                ", width=" + width +
                ", minY=" + minY +
                ", maxY=" + maxY +
                ", height=" + height +
                '}';
    }

    // Infinite bounds (MIN_VALUE / MAX_VALUE) are passed through unchanged.
    private static int addFinite(int value, int add) {
        // Adding to an infinite end must leave it infinite, or an unbounded range would turn into
        // a finite one.
        if (value == Integer.MIN_VALUE || value == Integer.MAX_VALUE) {
            return value;
        }
        return checkFinite(Math.addExact(value, add));
    }

    private static int subtractFinite(int value, int subtract) {
        if (value == Integer.MIN_VALUE || value == Integer.MAX_VALUE) {
            return value;
        }
        return checkFinite(Math.subtractExact(value, subtract));
    }

    /**
     * Results equal to MIN_VALUE or MAX_VALUE are reserved as infinity markers, so a finite
     * computation reaching them is treated as overflow.
     */
    private static int checkFinite(int value) {
        if (value == Integer.MIN_VALUE) {
            throw new ArithmeticException("integer too small (MIN_VALUE)");
        }
        if (value == Integer.MAX_VALUE) {
            throw new ArithmeticException("integer too big (MAX_VALUE)");
        }
        return value;
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MakeVisibleInfo that = (MakeVisibleInfo) o;
        return minX == that.minX
                && maxX == that.maxX
                && width == that.width
                && minY == that.minY
                && maxY == that.maxY
                && height == that.height;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(minX, maxX, width, minY, maxY, height);
    }

}
