/*
 * Draws and drives one scroll-bar thumb for a target's viewport, keeping the thumb rectangle and
 * color in observable fields that paint reads. The scroll position belongs to the target component
 * (its scrollX or scrollY) and runs from 0 down to -overLength, and every change to it recomputes
 * the thumb bounds. Wheel steps, programmatic scrolls and thumb drags all go through
 * ScrollAnimator, which replaces any running animation with a new one that writes the position on
 * each frame. During a drag the position may pass either limit with damping, and on release it
 * springs back to the nearer limit. Hover and drag state animate the color.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.solo.IntChangeEvent;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.cinema.movie.Interpolation;
import com.calnolio.document.cinema.movie.Movie;
import com.calnolio.document.cinema.movie.Scene;
import com.calnolio.document.cinema.movie.Show;
import com.calnolio.document.css._internal.CssDefaults;
import com.calnolio.document.event.ButtonDownEvent;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.View;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ScrollBarPeer {
    private static final Quantum THIN_THICKNESS = Quantum.px(3.4); // thin scroll-bar's base thickness
    private static final Quantum THICK_THICKNESS = Quantum.px(8.0); // thickened scroll-bar's base thickness (when dragged or expanded)
    private static final Quantum WHEEL_STEP = Quantum.px(40.0); // scroll amount to consider a single scroll wheel step
    /**
     * Thumb colors chosen by updateColor: idle when neither hovered nor dragged, hover when only
     * hovered, active whenever dragging.
     */
    private static final Color IDLE_COLOR = CssDefaults.COLOR_GRAY.withOpacity(.4);
    private static final Color HOVER_COLOR = CssDefaults.COLOR_GRAY.withOpacity(.6);
    private static final Color ACTIVE_COLOR = CssDefaults.COLOR_GRAY.withOpacity(.7);
    private static final Insets HIT_INSETS = Insets.of(4); // expands scroll-bar's hit-rectangle on all directions

    // Metrics
    final boolean horizontal; // false for VERTICAL
    final Target target;
    private int overLength; // distance in pixels we can scroll AFTER the viewport (horizontally or vertically, based on horizontal)
    private int dpi; // the resolution the Quantum sizes are converted at

    // Rendering
    private final WInt scrollPosition; // viewport device pixels offset (cumulative) from its origin
    /**
     * Thumb rectangle in the target's coordinates; hitTest shifts it by the target's location in
     * the peer, and paint clips to it and fills it.
     */
    private final WObject<PxBounds> bounds = WObject.of(PxBounds.NONE);
    private final WObject<Color> color = WObject.of(IDLE_COLOR);

    // Status
    final WBoolean hovered = WBoolean.of(false); // if the pointer is hovering the scroll-bar or not
    /**
     * Makes getThickness use the thick size; each change recomputes the bounds through the
     * listener added in the constructor.
     */
    final WBoolean expanded = WBoolean.of(false);
    private final WBoolean dragging = WBoolean.of(false); // if a drag is in progress

    // Animation
    @NotNull private final ScrollAnimator animator = new ScrollAnimator();

    // Listeners
    private final Consumer<IntChangeEvent> scrollListener = event -> updateBounds();

    /**
     * The scroll listener is attached before setMetrics, so the clamp that setMetrics performs on
     * a new bar also refreshes the bounds. Because overLength starts at zero, the first call takes
     * the clamping branch, unless both arguments are zero, in which case it returns early.
     */
    ScrollBarPeer(boolean horizontal, Target target, int overLength, int dpi) {
        assert target.peer.isPresent();
        this.horizontal = horizontal;
        this.target = target;
        scrollPosition = horizontal ? target.component.scrollX : target.component.scrollY;
        scrollPosition.onChanged(scrollListener);
        setMetrics(overLength, dpi);
        hovered.onChanged(event -> updateColor());
        dragging.onChanged(event -> updateColor());
        expanded.onChanged(event -> updateBounds());
        target.peer().mouseManager().layers.inject(this);
    }

    /**
     * Undoes the constructor's registration with the shared scroll position and the mouse layers,
     * and stops any animation the animator is running.
     */
    void dispose() {
        scrollPosition.offChanged(scrollListener);
        animator.cancel();
        target.peer().mouseManager().layers.extract(this);
    }

    /**
     * Positive steps move the position toward -overLength, and the result is clamped to the scroll
     * range.
     */
    void scrollBySteps(int steps) {
        animator.scrollBySteps(steps);
    }

    /**
     * Animates linearly over 75 ms without clamping, so a target outside the range is kept.
     */
    void scrollSmoothlyTo(int position) {
        animator.animateTo(position, true);
    }

    /**
     * Clips to the thumb so the rounded fill stays inside it, then restores the previous clip. A
     * radius of half the short side gives rounded ends: an 8 by 64 thumb gets radius 4.
     */
    void paint(Canvas canvas) {
        PxBounds b = bounds.get(), clip = canvas.getClip();
        int radius = Numerics.minOf(b.width, b.height) / 2;
        canvas.setClip(b);
        canvas.fillRectangle(bounds.get(), color.get(), PxRadii.of(radius));
        canvas.setClip(clip);
    }

    /**
     * Rescales the scroll position so it keeps the same fraction of the scroll range: -50 with an
     * old overLength of 100 becomes -100 for a new overLength of 200. A new bar (no old overLength)
     * keeps the position it finds, within its range.
     */
    void setMetrics(int overLength, int dpi) {
        // Returns early when nothing changed, so repeated layouts with the same metrics leave the
        // position and the bounds alone.
        if (this.overLength == overLength && this.dpi == dpi)
            return;
        // The position is read before overLength is replaced so the rescale can use both the old
        // and the new range. Adding 0.0 makes the division floating point; integer division would
        // give 0 for every position inside the old range. A dpi-only change rescales by 1 and
        // keeps the position. While dragging, the position is left alone and only the bounds
        // follow.
        int position = scrollPosition.get();
        int oldOverLength = this.overLength;
        this.overLength = overLength;
        this.dpi = dpi;
        // We are optionally correcting the scroll position, only when we are not dragging.
        if (isNotDragging()) scrollPosition.set(oldOverLength == 0 ? Numerics.clamp(position, -overLength, 0)
                : (int) ((position + 0.0) / oldOverLength * overLength));
        // Set the bounds.
        bounds.set(computeThumbBounds());
    }

    /**
     * Builds the hit area at the thick size against the bar's outer edge (bottom for horizontal,
     * right for vertical) whatever the current thickness, so the thin bar is as easy to hit as the
     * thick one. It then grows the area by HIT_INSETS at the current dpi.
     */
    boolean hitTest(PxPoint point) {
        PxBounds boundsInPeer = bounds.get().move(target.calcBoundsInPeer().location());
        int thickness = THICK_THICKNESS.toPixel(dpi);
        PxBounds hitArea;
        if (horizontal) {
            hitArea = PxBounds.of(boundsInPeer.x, boundsInPeer.y2() - thickness, boundsInPeer.width, thickness);
        } else {
            hitArea = PxBounds.of(boundsInPeer.x2() - thickness, boundsInPeer.y, thickness, boundsInPeer.height);
        }
        hitArea = hitArea.plus(PxInsets.of(HIT_INSETS, dpi));
        return hitArea.contains(point);
    }

    /**
     * Marks the drag at once, so setMetrics stops rescaling and the color turns active.
     * startPosition is fixed at press, and every drag change is measured from it.
     */
    void onPress(ButtonDownEvent event) {
        dragging.set(true);
        int startPosition = scrollPosition.get();

        event.drag().onChanged(change -> {
            // The axis coordinate is scaled by 1/thumbRatio, which maps thumb pixels to content
            // pixels: with thumbRatio 0.25, a value of 10 moves the content by 40. Past either
            // limit the excess is damped to (excess × thumbRatio)^(2/3), so an excess of 80 with
            // ratio 0.25 becomes 20^(2/3), about 7.
            int pointer = horizontal ? change.newValue().x : change.newValue().y;
            double thumbRatio = getThumbRatio();
            int next = startPosition - (int) Numerics.round(pointer / thumbRatio);
            if (next > 0) {
                next = (int) Math.pow(next * thumbRatio, 0.6666666666666666);
            } else if (next < -overLength) {
                next = -overLength - (int) Math.pow((-next - overLength) * thumbRatio, 0.6666666666666666);
            }
            // Each drag change restarts the 75 ms linear animation from the current position
            // toward the new target.
            animator.animateTo(next, true);
        });
        event.onUp(() -> {
            int endPosition = scrollPosition.get();
            // Inside the range the drag ends at once, and the bounds are recomputed at the thin
            // size unless the bar is expanded.
            if (endPosition >= -overLength && endPosition <= 0) {
                dragging.set(false);
                updateBounds();
            } else {
                // Outside the range, a 250 ms animation first cancels the drag animation so it
                // cannot write the position against this one. It then moves the position to the
                // nearer limit and only afterwards clears dragging, so setMetrics does not rescale
                // an out-of-range position during the return.
                Movie.of().interpolation(Interpolation.SHOOT)
                        .action(animator::cancel)
                        .scene(Scene.of(250)
                                .motion(scrollPosition, endPosition < -overLength ? -overLength : 0))
                        .action(() -> {
                            dragging.set(false);
                            updateBounds();
                        })
                        .show();
            }
        });
    }

    boolean isNotDragging() {
        return dragging.isFalse();
    }

    String describe() {
        return (horizontal ? "h" : "v") + "ScrollBar={overLength="
                + overLength + ", " + (horizontal ? "x" : "y") + "=" + scrollPosition.get() + "}";
    }

    void updateBounds() {
        bounds.set(computeThumbBounds());
    }

    int getThickness() {
        // Thick while dragging or expanded and thin otherwise, converted at the current dpi.
        if (dragging.isTrue() || expanded.isTrue()) return THICK_THICKNESS.toPixel(dpi);
        return THIN_THICKNESS.toPixel(dpi);
    }

    /**
     * Places the bar inside the viewport padding on its edge, less the border. If the thin
     * thickness converts to 3 pixels and PX_2 to 2, a padding of 13 gives max(5, 13 − 10/2) = 8,
     * and a padding of 2 gives max(5, 2) = 5. The offset therefore never drops below the thin
     * thickness plus PX_2.
     */
    int getEdgeOffset() {
        int padding;
        if (horizontal) {
            padding = target.projection.viewPortPadding().bottom;
        } else {
            padding = target.projection.viewPortPadding().right;
        }
        PxInsets borderThickness = target.projection.borderThickness();
        padding -= horizontal ? borderThickness.bottom : borderThickness.right;
        int minPadding = THIN_THICKNESS.toPixel(dpi);
        return Numerics.maxOf(minPadding + Quantum.PX_2.toPixel(dpi),
                padding - Numerics.atLeastZero(padding - minPadding) / 2);
    }

    /**
     * Fraction of the content that the viewport shows: a 300 pixel viewport with overLength 900
     * gives 300 / 1200 = 0.25. The assertion holds only when overLength is above zero. The full
     * viewport is used here, without removing the ancestors' bars.
     */
    private double getThumbRatio() {
        Layout layout = target.projection.layout;
        View view = layout.view().get();
        PxBounds effectiveViewPort = view.viewPortClipInLocal(layout.viewPortPadding().get());
        double thumbRatio = horizontal
                ? effectiveViewPort.width / (effectiveViewPort.width + (double) overLength)
                : effectiveViewPort.height / (effectiveViewPort.height + (double) overLength);
        assert thumbRatio < 1;
        return thumbRatio;
    }

    private PxBounds computeThumbBounds() {
        Layout layout = target.projection.layout;
        View view = layout.view().get();
        PxBounds effectiveViewPort = view.viewPortClipInLocal(layout.viewPortPadding().get());

        // Shrinks the viewport by the bar widths of all virtual ancestors: horizontal bars take
        // height and vertical bars take width. Both sums are 0 when there are no ancestors.
        final int offsetWidth = target.virtualAncestors()
                .map(ancestor -> ancestor.getScrollBarWidthWithOffset(ScrollBarOrientation.HORIZONTAL))
                .reduceOrDefault(Integer::sum, 0);
        final int offsetHeight = target.virtualAncestors()
                .map(ancestor -> ancestor.getScrollBarWidthWithOffset(ScrollBarOrientation.VERTICAL))
                .reduceOrDefault(Integer::sum, 0);
        effectiveViewPort = effectiveViewPort.withSize(
                Numerics.atLeastZero(effectiveViewPort.width - offsetHeight),
                Numerics.atLeastZero(effectiveViewPort.height - offsetWidth));

        // thumbRatio comes from the unreduced viewport, while the track below uses the reduced
        // one.
        double thumbRatio = getThumbRatio();

        int position = scrollPosition.get();
        double scrollRatio = Math.abs(position) / ((double) overLength);
        int track = Numerics.atLeastZero(horizontal ? effectiveViewPort.width : effectiveViewPort.height);
        // overscroll is how far the position lies past either limit; it is 0 inside the range.
        int overscroll = 0;
        if (position > 0) {
            overscroll = position;
        } else if (position < -overLength) {
            overscroll = -position - overLength;
        }

        // The thumb length is thumbRatio × track, at least four thick thicknesses and at most the
        // track. The offset spreads the spare track by scrollRatio. With track 300, ratio 0.25,
        // position -450 of 900 and a minLength under 75, the length is 75 and the offset is 0.5 ×
        // 225 = 112.
        int minLength = THICK_THICKNESS.toPixel(dpi) * 4;
        if (horizontal) {
            int thickness = getThickness();
            int length = Numerics.minOf(track, Numerics.maxOf((int) (thumbRatio * track), minLength));
            int offsetX = (int) (scrollRatio * (track - length));
            // Overscroll shrinks the thumb by overscroll^1.5, though not below minLength, and pins
            // it to the start (position above 0) or the end. An overscroll of 9 takes 27 off a 75
            // pixel thumb, leaving 48.
            if (overscroll != 0) {
                length = Numerics.maxOf(minLength, Numerics.atLeastZero(length - (int) Math.pow(overscroll, 1.5)));
                offsetX = position > 0 ? 0 : track - length;
            }
            // Across the axis, the thumb's outer edge lies edgeOffset beyond the viewport's bottom
            // edge, and its top is clamped to 0.
            return PxBounds.of(
                    effectiveViewPort.x + offsetX,
                    Numerics.atLeastZero(effectiveViewPort.y2() + getEdgeOffset() - thickness), length, thickness);
        }
        // Same steps as the horizontal case with the axes swapped; the outer edge lies edgeOffset
        // beyond the viewport's right edge.
        int thickness = getThickness();
        int length = Numerics.minOf(track, Numerics.maxOf((int) (thumbRatio * track), minLength));
        int offsetY = (int) (scrollRatio * (track - length));
        if (overscroll != 0) {
            length = Numerics.maxOf(minLength, Numerics.atLeastZero(length - (int) Math.pow(overscroll, 1.5)));
            offsetY = position > 0 ? 0 : track - length;
        }
        return PxBounds.of(
                Numerics.atLeastZero(effectiveViewPort.x2() + getEdgeOffset() - thickness),
                effectiveViewPort.y + offsetY, thickness, length);
    }

    /**
     * Dragging takes priority over hover. The 100 ms animation moves the color and repaints the
     * layout on each frame.
     */
    private void updateColor() {
        Color nextColor;
        if (dragging.isTrue()) {
            nextColor = ACTIVE_COLOR;
        } else {
            if (hovered.isTrue()) {
                nextColor = HOVER_COLOR;
            } else {
                nextColor = IDLE_COLOR;
            }
        }
        Movie.of(this, "updateColor").interpolation(Interpolation.SHOOT)
                .scene(Scene.of(100)
                        .motion(color, nextColor)
                        .motion(target.projection.layout::repaint)
                )
                .show();
    }

    /**
     * Owns at most one running scroll animation, and each new request cancels the previous one.
     * targetPosition outlives the animation so that wheel steps can build on it.
     */
    private final class ScrollAnimator {
        @Nullable private Show animation;
        private int targetPosition;

        private void scrollBySteps(int steps) {
            int distance = steps * WHEEL_STEP.toPixel(dpi);
            int next;
            // While an animation runs, steps add to the pending target rather than to the
            // mid-flight position. Two quick wheel steps of 40 from -100 therefore reach -180
            // instead of stopping short.
            if (animation != null) {
                next = targetPosition - distance;
            } else {
                next = scrollPosition.get() - distance;
            }
            if (next > 0) {
                next = 0;
            } else if (next < -overLength) {
                next = -overLength;
            }
            animateTo(next, false);
        }

        private void animateTo(int position, boolean smooth) {
            // The target is stored before cancel and before the equality check. When the position
            // already equals the target, no animation starts and animation stays null. Otherwise
            // the position moves from start by fraction d of the distance, and the closing action
            // clears animation so that scrollBySteps goes back to the live position.
            this.targetPosition = position;
            cancel();
            int start = scrollPosition.get();
            if (targetPosition == start) {
                return;
            }
            animation = Movie.of()
                    .interpolation(smooth ? Interpolation.LINEAR : Interpolation.SHOOT)
                    .scene(Scene.of(smooth ? 75 : 300)
                            .motion((show, d) -> scrollPosition.set((int) (start + d * (targetPosition - start)))))
                    .action(show -> animation = null)
                    .show();
        }

        private void cancel() {
            if (animation != null) {
                animation.stop();
                animation = null;
            }
        }
    }
}
