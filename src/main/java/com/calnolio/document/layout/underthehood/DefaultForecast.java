/*
 * Forecast built from a precomputed, non-empty list of previews, each tied to one layoutable, that
 * places children by writing View objects into their view holders. The constructor caches the
 * preview size from the largest right and bottom edges of the previews' united bounds. apply
 * shifts the view-port bounds by the optional offset and by the locations of any chain of virtual
 * ancestor layouts, adds the owner's scroll position, and lays out each preview's child, label and
 * message strip against the clip. Lookups match a preview either by its layoutable, following
 * delegation, or by that layoutable's message strip.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.Open;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.MakeVisibleInfo;
import com.calnolio.document.layout.Preview;
import com.calnolio.document.layout.View;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Default implementation of AbstractForecast based on a list of previews.
 */
@Open
public class DefaultForecast extends AbstractForecast {
    protected final IList<Preview> previews;

    @Nullable
    private final Supplier<PxPoint> offsetSupplier;
    private final PxSize cachedPreviewSize;

    //-- con

    public DefaultForecast(Layout owner,
                           @Nullable Supplier<PxPoint> offsetSupplier,
                           PxSize viewPortSize,
                           LayoutPref viewPortPref,
                           IList<Preview> previews) {
        super(owner, viewPortSize, viewPortPref);
        // An empty preview list is rejected, so the cached size always comes from at least one
        // preview.
        Checks.checkArgument(previews.isPresent());

        this.offsetSupplier = offsetSupplier;

        this.previews = previews;
        // The maxima start at zero, so edges left of or above the origin count as zero. For
        // example, united bounds (10,5,30,20) and (0,40,15,10) have right edges 40 and 15 and
        // bottom edges 25 and 50, which gives 40 by 50.
        int maxWidth = 0, maxHeight = 0;
        for (Preview p : previews) {
            PxBounds unitedBoundsInParent = p.unitedBoundsInViewPort();
            maxWidth = Numerics.maxOf(maxWidth, unitedBoundsInParent.x2());
            maxHeight = Numerics.maxOf(maxHeight, unitedBoundsInParent.y2());
        }

        cachedPreviewSize = PxSize.of(maxWidth, maxHeight);
    }


    //-- Forecast

    @Override
    @NotNull
    public final PxSize previewSize() {
        return cachedPreviewSize;
    }

    @Override
    public final void apply(PxBounds viewPortBounds, PxBounds viewPortClip) {
        PxPoint scrollPosition = owner.scrollPosition();

        PxPoint offset = offset();
        PxPoint virtualOffset = accumulateVirtualOffset(owner);
        // The clip moves only by the virtual offset, while the bounds below move by the full
        // offset, including the supplier's part.
        if (!virtualOffset.isOrigin()) {
            offset = offset.plus(virtualOffset);
            viewPortClip = viewPortClip.move(virtualOffset);
        }

        viewPortBounds = viewPortBounds.move(offset);

        if (owner.canLeaveDebugMessage()) {
            owner.leaveDebugMessage(owner.debugName() + ": apply forecast with viewPortBounds=" + viewPortBounds + " in viewPortClip=" + viewPortClip
                    + (offset.isOrigin() ? "" : " with offset " + offset)
                    + (scrollPosition.isOrigin() ? "" : " with scrollPosition " + scrollPosition));
        }
        // The scroll position is added to the origin handed to the previews but not to the clip.
        // For example, bounds at (5,5) with scroll position (0,-20) lay children out from (5,-15).
        layoutChildren(viewPortBounds.x + scrollPosition.x, viewPortBounds.y + scrollPosition.y, viewPortClip);
    }

    //-- Forecast

    @Override
    public boolean containsChild(@NotNull Layoutable child) {
        return previews.anyMatch(preview -> matchesPreview(preview, child));
    }

    @Override
    @Nullable
    public MakeVisibleInfo computeMakeVisibleInfo(@NotNull Layoutable child, @Nullable MakeVisibleInfo info) {
        // The child is expected to be covered by a preview, as containsChild reports. The
        // preview's info is shifted by offset() only; the virtual offset used in apply is not
        // added here.
        Preview preview = findPreview(child);
        return preview.computeMakeVisibleInfo(child, info)
                .move(offset());
    }

    @Override
    @NotNull
    public PxBounds computeUnscrolledBounds(@NotNull Layoutable child) {
        Preview preview = findPreview(child);
        // The order of checks matters: the child itself comes first, then the preview's message
        // strip, and anything else is taken to be the label.
        if (DelegatingLayoutable.equalsFollowingDelegation(preview.layoutable, child)) {
            // Bounds are computed from origin (0,0) and then shifted by offset(), so the scroll
            // position is left out.
            return preview.boundsInParent(0, 0).move(offset());
        }

        // Check if child is the messageStrip:
        if (child == preview.layoutable.messageStrip()) {
            return preview.messageStripBoundsInParent(0, 0).move(offset());
        }

        // otherwise it has to be the label bounds
        return preview.labelBoundsInParent(0, 0).move(offset());
    }

    //-- Hook

    @NotNull
    protected PxPoint offset() {
        // The supplier is asked again on every call, so the offset can differ between apply calls.
        // Subclasses may override this.
        return offsetSupplier != null ? offsetSupplier.get() : PxPoint.ORIGIN;
    }

    //-- Helper

    @NotNull
    protected final Preview findPreview(@NotNull Layoutable child) {
        // Returns the first preview, in list order, whose layoutable or message strip matches the
        // child.
        return previews.firstMatch(preview -> matchesPreview(preview, child));
    }

    protected void layoutChildren(int originX, int originY, @NotNull PxBounds viewPortClip) {
        for (Preview p : previews) {
            layoutChild(p.layoutable,
                    p.boundsInParent(originX, originY),
                    p.labelBoundsInParent(originX, originY),
                    p.messageStripBoundsInParent(originX, originY),
                    viewPortClip);
        }
    }

    /**
     * Sets the views of the child and of its message strip (if any) from the given bounds,
     * clipped to viewPortClip. If nothing of the child, its label and its message strip is
     * visible, the views are set to {@link View#NONE}.
     * A label that is partly outside the clip is moved into the visible area.
     */
    protected final void layoutChild(@NotNull Layoutable child,
                                     @NotNull PxBounds mainBounds,
                                     @NotNull PxBounds labelBounds,
                                     @NotNull PxBounds messageStripBounds,
                                     PxBounds viewPortClip) {
        // Visibility is decided on the union of the main, label and strip bounds, so a child whose
        // own area is clipped away still gets a view when its label or strip shows.
        PxBounds unitedBounds = mainBounds;
        if (labelBounds.isPresent()) {
            unitedBounds = unitedBounds.union(labelBounds);
        }
        if (messageStripBounds.isPresent()) {
            unitedBounds = unitedBounds.union(messageStripBounds);
        }

        PxBounds visibleBounds = unitedBounds.intersection(viewPortClip);

        if (visibleBounds.isPresent()) {
            int clipX = 0;
            int clipY = 0;

            if (labelBounds.isPresent()) {

                // the distance the label can be moved into the visible area
                int userSpaceX = Numerics.minOf(Numerics.atLeastZero(visibleBounds.x - labelBounds.x),
                        Numerics.atLeastZero(mainBounds.x2() - labelBounds.x2()));

                // a label in front of the main bounds cuts off the visible part of the main bounds
                if (userSpaceX > 0 && labelBounds.x2() <= mainBounds.x) {
                    // Example: label (0,0,20,10), main (20,0,100,10) and a visible area starting
                    // at x 15 give userSpaceX = min(15, 120-20) = 15. The label ends where the
                    // main area starts, so clipX = min(15, 20) = 15. The label moves to
                    // (15,0,20,10) and the main visible part becomes (35,0,85,10).
                    clipX = Numerics.minOf(userSpaceX, Numerics.atLeastZero(mainBounds.x - labelBounds.x));
                }

                int userSpaceY = Numerics.minOf(Numerics.atLeastZero(visibleBounds.y - labelBounds.y),
                        Numerics.atLeastZero(mainBounds.y2() - labelBounds.y2()));

                if (userSpaceY > 0 && labelBounds.y2() <= mainBounds.y) {
                    clipY = Numerics.minOf(userSpaceY, Numerics.atLeastZero(mainBounds.y - labelBounds.y));
                }

                assert userSpaceX >= 0 && userSpaceY >= 0;

                if (userSpaceX > 0 || userSpaceY > 0) {
                    labelBounds = labelBounds.move(userSpaceX, userSpaceY);

                    assert unitedBounds.contains(labelBounds.union(mainBounds));
                }
            }
            // The trimming below cuts clipX and clipY from the top-left so that the main area does
            // not lie under the moved label; width and height never go below zero.
            PxBounds mainScrolledBounds = mainBounds.intersection(viewPortClip);

            if (clipX > 0 || clipY > 0) {
                mainScrolledBounds = PxBounds.of(
                        mainScrolledBounds.x + clipX, mainScrolledBounds.y + clipY,
                        Numerics.atLeastZero(mainScrolledBounds.width - clipX),
                        Numerics.atLeastZero(mainScrolledBounds.height - clipY));
            }


            // labelBounds is the label after any move. Its visible part is NONE when the label is
            // empty.
            View view = View.of(
                    mainBounds, // unscrolledBounds
                    mainScrolledBounds, // scrolledBounds
                    labelBounds, // labelBounds
                    labelBounds.isEmpty() ? PxBounds.NONE : labelBounds.intersection(viewPortClip));
            child.view()
                    .set(view);

            Layoutable messageStrip = child.messageStrip();
            if (messageStrip != null) {
                // The strip's view gets both its full bounds and its clipped part; an empty strip
                // gets NONE as the clipped part.
                PxBounds msBounds = messageStripBounds.isEmpty() ? PxBounds.NONE : messageStripBounds.intersection(viewPortClip);
                View msView = View.of(messageStripBounds, msBounds);
                messageStrip.view().set(msView);
            }
        }
        else {
            // Children that are not visible at all, and their strips, get View.NONE, so no view
            // from an earlier apply is left in place.
            child.view()
                    .set(View.NONE);

            Layoutable messageStrip = child.messageStrip();
            if (messageStrip != null) {
                messageStrip.view().set(View.NONE);
            }
        }
    }

    //-- Static

    private static boolean matchesPreview(@NotNull Preview p, @NotNull Layoutable l) {
        // The strip match uses identity, while the child match follows delegation.
        return DelegatingLayoutable.equalsFollowingDelegation(p.layoutable, l) || p.layoutable.messageStrip() == l;
    }

    private static PxPoint accumulateVirtualOffset(Layout owner) {
        PxPoint offset = PxPoint.ORIGIN;
        Layout layout = owner;
        // Each virtual layout adds its location in its parent, walking up until a non-virtual
        // layout or a missing parent is reached; a non-virtual owner yields ORIGIN. For example, a
        // virtual owner at (10,0) inside a virtual parent at (0,30) inside a real layout gives
        // (10,30).
        while (layout.isVirtual()) {
            offset = offset.plus(layout.view().get().boundsInParent().location());
            Layout parent = layout.parent();
            if (parent == null) { // no further parent to follow
                break;
            }
            layout = parent;
        }
        return offset;
    }

}
