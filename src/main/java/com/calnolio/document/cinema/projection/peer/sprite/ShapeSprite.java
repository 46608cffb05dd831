/*
 * Draws a Shape through a painter built for the sprite's DPI multiplied by a scale factor. The
 * layout preference, hit testing and the normalized-rectangle test all come from that painter. The
 * painter is created lazily and dropped when the shape, the scale or the DPI changes. For dynamic
 * shapes, handleStateChanged rebuilds it and invalidates layout only when the new preference
 * differs from the old one; otherwise it just repaints.
 */
package com.calnolio.document.cinema.projection.peer.sprite;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.shape.Shape;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShapeSprite extends Sprite {

    @NotNull
    public Shape<?> shape;
    private double scale = 1D;
    @Nullable
    private Shape.Painter painter;

    /**
     * Passed to every painter the shape creates.
     */
    private final RSet<Qid> qidSet;

    public ShapeSprite(Target target, RSet<Qid> qidSet, @NotNull Shape<?> shape) {
        this(target, qidSet, shape, true);
    }

    public ShapeSprite(Target target, RSet<Qid> qidSet,
                       @NotNull Shape<?> shape, boolean dpiManaged) {
        super(target, dpiManaged);
        this.qidSet = qidSet;
        this.shape = shape;
    }

    public void setShape(Shape<?> shape) {
        if (!this.shape.equals(shape)) {
            this.shape = shape;
            painter = null;
            invalidateLayoutPref();
        }
    }

    public void setScale(double scale) {
        // The scale must be strictly positive; NaN also fails this check.
        Checks.checkArgument(scale > 0D);
        // Double.compare treats values as equal only when they are exactly the same double.
        if (Double.compare(this.scale, scale) != 0) {
            this.scale = scale;
            painter = null;
            invalidateLayoutPref();
        }
    }

    public void handleStateChanged() {
        if (shape.isDynamic()) {
            // Remembers the preference of the old painter for comparison. If there was no painter,
            // this is null and matches only a null new preference.
            @Nullable final LayoutPref oldLayoutPref = painter == null ? null : painter.layoutPref;
            painter = null;
            ensurePainter();
            // A changed preference triggers a relayout; an equal one needs only a repaint.
            if (!Objects.equals(oldLayoutPref, painter.layoutPref)) {
                invalidateLayoutPref();
            } else {
                repaint();
            }
        }
    }

    @Override
    public boolean isNormalizedRectangle() {
        return ensurePainter().isNormalizedRectangle();
    }

    @Override
    public boolean contains(PxPoint point) {
        final PxBounds bounds = boundsInParent();
        // The point is converted into sprite-local coordinates: with bounds at (10, 20), the point
        // (15, 25) is tested as (5, 5).
        return ensurePainter().contains(point.minus(bounds.location()));
    }

    @Override
    protected void paint(Canvas canvas, PxBounds bounds) {
        ensurePainter().paint(canvas, bounds);
    }

    @Override
    protected void dpiChanged() {
        painter = null;
    }

    @NotNull
    @Override
    protected LayoutPref calcLayoutPref() {
        return ensurePainter().layoutPref;
    }

    @NotNull
    private Shape.Painter ensurePainter() {
        if (painter == null) {
            // Example: a dpi of 96 at scale 1.5 gives 144. A very small scale such as 0.001 rounds
            // to 0 and is clamped to 1.
            int scaledDpi = Numerics.maxOf(1, (int) Numerics.round(dpi() * scale));
            painter = shape.createPainter(qidSet, scaledDpi);
        }
        return painter;
    }
}
