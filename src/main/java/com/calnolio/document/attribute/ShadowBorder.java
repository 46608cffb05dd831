/*
 * Describes a border whose painter draws a fading shadow inside the given bounds: four edge strips
 * filled with linear gradients from black at alpha 56 to transparent, plus four corners filled
 * with radial versions of the same gradient. Each edge's gradient has its own direction, for
 * example bottom-to-top on the top edge and right-to-left on the left edge. The border value holds
 * only its insets and is beamed through its contract, and createPainter turns it into a pixel
 * painter for one dpi. The painter builds its edge paints once, at construction. It renders the
 * corners into off-screen canvases on first use and rebuilds them only when the target canvas is
 * no longer compatible.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.OffScreenCanvas;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link Border} with a default shadow-like gradient color.
 */
@EnhancedBySuperJava
public final class ShadowBorder extends Border {
    /**
     * The contract for beaming this class.
     */
    public static final BeamInfo<ShadowBorder> BEAM_INFO =
            BeamInfo.of(ShadowBorder.class, 779, 5175);

    /**
     * Factory to make a new {@link ShadowBorder shadowborder} with the given {@link Insets insets}.
     * @param width the {@link Insets} of the border
     * @return a new {@link ShadowBorder}
     */
    public static ShadowBorder of(@NotNull Insets width) {
        return new ShadowBorder(width);
    }

    /**
     * Thickness per side; converted to pixels, it sets the size of every edge strip and corner
     * image.
     */
    @NotNull
    public final Insets width;

    @EnhancedBySuperJava
    private ShadowBorder(@NotNull Insets width) {
        super();
        this.width = width;
        BEAM_INFO.validate(this);
    }

    @Override
    public Painter createPainter(int dpi) {
        // Each call makes a new painter, so every dpi gets its own edge paints and corner cache.
        return new ShadowPainter(width, dpi);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected ShadowBorder(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads the value that $write emits after the Border fields; both sides must keep the same
        // order.
        width = (Insets) reader.position("width").readBeamable(Insets.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(ShadowBorder border, ValueWriter writer) throws IOException {
        // Superclass fields go first, matching the reading constructor, which calls super(reader)
        // before reading width.
        Border.$write(border, writer);
        writer.writeBeamable(border.width);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            ShadowBorder border = (ShadowBorder) o;
            // Two borders are equal only when both the width and the Border fields match.
            return Objects.equals(width, border.width) && super.equals(o);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(width) * 31 + super.hashCode();
    }

    private static final class ShadowPainter extends Painter {

        /**
         * This gradient is shared by all painters, and every use sets a direction on it with
         * withDirection.
         */
        private static final ColorGradient shadowGradient = ColorGradient.of(Color.BLACK.withAlpha(56),
                IList.of(ColorTransition.ofRemaining(Color.TRANSPARENT.withAlpha(1))),
                ColorGradient.Direction.BOTTOM_TO_TOP);
        private final int dpi;
        private final PxColorGradient topEdgePaint;
        private final PxColorGradient leftEdgePaint;
        private final PxColorGradient bottomEdgePaint;
        private final PxColorGradient rightEdgePaint;
        /**
         * Null until a paint call gets past the size check; it is replaced whenever its canvases
         * are not compatible with the canvas being painted.
         */
        @Nullable
        private CornerCache corners;

        private ShadowPainter(Insets width, int dpi) {
            // The pixel insets become pxWidth, which drives all geometry in paint and in the
            // corner cache.
            super(PxInsets.of(width, dpi), Opacity.TRANSLUCENT);
            this.dpi = dpi;
            this.topEdgePaint = shadowGradient.withDirection(ColorGradient.Direction.BOTTOM_TO_TOP).toPxPaint(dpi);
            this.leftEdgePaint = shadowGradient.withDirection(ColorGradient.Direction.RIGHT_TO_LEFT).toPxPaint(dpi);
            this.bottomEdgePaint = shadowGradient.withDirection(ColorGradient.Direction.TOP_TO_BOTTOM).toPxPaint(dpi);
            this.rightEdgePaint = shadowGradient.withDirection(ColorGradient.Direction.LEFT_TO_RIGHT).toPxPaint(dpi);
        }

        /**
         * Paints the four edge strips and then the four corners; each strip runs along the inner
         * extent of its side and is as thick as that side's inset.
         */
        @Override
        public void paint(PxBounds bounds, Canvas canvas) {
            // extent between the corners
            int innerWidth = bounds.width - pxWidth.left - pxWidth.right;
            int innerHeight = bounds.height - pxWidth.top - pxWidth.bottom;
            // If the bounds are no larger than two opposite insets, nothing is drawn, not even the
            // corners. For example, a width of 10 with left and right insets of 5 gives innerWidth
            // 0, so the method returns.
            if (innerWidth <= 0 || innerHeight <= 0) {
                return;
            }
            // Example: bounds (0,0,100,50) with insets of 4 on all sides give top (4,0,92,4) and
            // left (0,4,4,42).
            PxBounds topBounds = PxBounds.of(bounds.x + pxWidth.left, bounds.y, innerWidth, pxWidth.top);
            PxBounds leftBounds = PxBounds.of(bounds.x, bounds.y + pxWidth.top, pxWidth.left, innerHeight);
            PxBounds bottomBounds = PxBounds.of(bounds.x + pxWidth.left, bounds.y2() - pxWidth.bottom, innerWidth, pxWidth.bottom);
            PxBounds rightBounds = PxBounds.of(bounds.x2() - pxWidth.right, bounds.y + pxWidth.top, pxWidth.right, innerHeight);

            // draw edges
            canvas.fillRectangle(topBounds, topEdgePaint);
            canvas.fillRectangle(leftBounds, leftEdgePaint);
            canvas.fillRectangle(bottomBounds, bottomEdgePaint);
            canvas.fillRectangle(rightBounds, rightEdgePaint);

            // draw corners
            if (corners == null || !corners.topLeftCorner.isCompatibleWith(canvas)) {
                corners = new CornerCache(canvas);
            }
            corners.drawCorners(canvas, bounds);
        }


        /**
         * Holds the four corner images. Each is sized by the two insets that meet at its corner,
         * is drawn once and is then copied onto the canvas on every paint. As an inner class, it
         * reads the painter's pxWidth and dpi.
         */
        private final class CornerCache {

            private final OffScreenCanvas topLeftCorner;
            private final OffScreenCanvas bottomLeftCorner;
            private final OffScreenCanvas bottomRightCorner;
            private final OffScreenCanvas topRightCorner;

            private CornerCache(Canvas canvas) {

                // top left
                topLeftCorner = canvas.createOffScreenCanvas(PxSize.of(pxWidth.left, pxWidth.top), true);
                // The ellipse is twice the corner size and centred on the corner's inner point, so
                // only one quarter of it lands in the canvas. For example, left 6 and top 4 give a
                // 6x4 canvas and a 12x8 ellipse at (0,0) centred on (6,4). The other corners use
                // negative offsets to get the same effect.
                topLeftCorner.fillEllipse(PxBounds.of(0, 0, pxWidth.left * 2, pxWidth.top * 2),
                        shadowGradient.withDirection(ColorGradient.Direction.RADIAL_FROM_CENTER).toPxPaint(dpi), null);

                // bottom left
                bottomLeftCorner = canvas.createOffScreenCanvas(PxSize.of(pxWidth.left, pxWidth.bottom), true);
                bottomLeftCorner.fillEllipse(PxBounds.of(0, -pxWidth.bottom, pxWidth.left * 2, pxWidth.bottom * 2),
                        shadowGradient.withDirection(ColorGradient.Direction.RADIAL_FROM_CENTER).toPxPaint(dpi), null);

                // bottom right
                bottomRightCorner = canvas.createOffScreenCanvas(PxSize.of(pxWidth.right, pxWidth.bottom), true);
                bottomRightCorner.fillEllipse(PxBounds.of(-pxWidth.right, -pxWidth.bottom, pxWidth.right * 2, pxWidth.bottom * 2),
                        shadowGradient.withDirection(ColorGradient.Direction.RADIAL_FROM_CENTER).toPxPaint(dpi), null);

                // top right
                topRightCorner = canvas.createOffScreenCanvas(PxSize.of(pxWidth.right, pxWidth.top), true);
                topRightCorner.fillEllipse(PxBounds.of(-pxWidth.right, 0, pxWidth.right * 2, pxWidth.top * 2),
                        shadowGradient.withDirection(ColorGradient.Direction.RADIAL_FROM_CENTER).toPxPaint(dpi), null);
            }

            /**
             * Each image is placed at its own corner of the bounds; these offsets must agree with
             * the canvas sizes chosen in the constructor.
             */
            private void drawCorners(Canvas canvas, PxBounds bounds) {
                // draw corners
                canvas.drawOffScreenCanvas(topLeftCorner, bounds.location());
                canvas.drawOffScreenCanvas(bottomLeftCorner, PxPoint.of(bounds.x, bounds.y2() - pxWidth.bottom));
                canvas.drawOffScreenCanvas(bottomRightCorner, PxPoint.of(bounds.x2() - pxWidth.right, bounds.y2() - pxWidth.bottom));
                canvas.drawOffScreenCanvas(topRightCorner, PxPoint.of(bounds.x2() - pxWidth.right, bounds.y));
            }
        }
    }
}
