/*
 * Serves as the base for layout nodes that own a set of child layoutables, keep a cached Forecast
 * for one view port size, and are laid out on request from a LayoutManager. Changes to padding,
 * label settings, the virtual flag or the children call invalidate, which drops the cached
 * forecast, notifies the parent and marks this node dirty with the manager. layout() gets a
 * forecast for the view port bounds, reports any over-size to the optional Scrollable, applies the
 * forecast to bounds reduced by scroll bar space, and marks the node clean. A node is alive only
 * while it holds a manager; destroy releases it, and most accessors assert liveness.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.solo.IntChangeEvent;
import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.superjava.Open;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.ScrollBarOrientation;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.layout.Forecast;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.MakeVisibleInfo;
import com.calnolio.document.layout.Scrollable;
import com.calnolio.document.layout.View;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLayout extends AbstractLayoutable implements Layout {
    /**
     * The change listener re-parents added and removed children and then invalidates this layout.
     */
    private final WListSet<Layoutable> childLayoutables = WListSet.of().onListChanged(this::onChildrenChanged);
    @Nullable
    private LayoutManager manager;
    private final WObject<PxInsets> padding = WObject.of(PxInsets.ZERO).onChanged(e -> invalidate());
    /**
     * Kept in a field so destroy can pass the same instance to offChanged.
     */
    private final Consumer<ObjectChangeEvent<View>> viewChangeListener = this::onViewChanged;
    @Nullable
    private final Consumer<IntChangeEvent> scrollListener;
    @Nullable
    private final Scrollable scrollable;
    private Orientation labelOrientation = Orientation.HORIZONTAL;
    private int labelGap = Quantum.GAP_IN_PX;
    /**
     * inLayout makes invalidate a no-op while layout() runs. invalidated records that the parent
     * and manager were already told, so repeated invalidations only notify them once per layout.
     */
    private boolean inLayout, invalidated;
    @Nullable
    private Forecast forecast;
    private boolean virtual;

    protected AbstractLayout(@NotNull LayoutManager manager, @Nullable WObject<View> viewHolderToReuse, @Nullable Scrollable scrollable) {
        super(viewHolderToReuse);
        this.manager = manager;
        this.scrollable = scrollable;
        scrollListener = scrollable == null ? null : this::onScrollChanged;
        view().onChanged(viewChangeListener);
        if (scrollable != null) {
            scrollable.scrollX().onChanged(scrollListener);
            scrollable.scrollY().onChanged(scrollListener);
        }
    }

    @Override
    public boolean isVirtual() {
        return virtual;
    }

    @Override
    public void setVirtual(boolean virtual) {
        if (this.virtual != virtual) {
            this.virtual = virtual;
            invalidate();
        }
    }

    @Override
    @Open(callSuperFirst = true)
    public void destroy() {
        // The cleanup runs only once, because manager is nulled at the end. The child loop below
        // runs on every call.
        if (isAlive()) {
            view().offChanged(viewChangeListener);
            view().set(View.NONE);
            if (scrollable != null) {
                assert scrollListener != null;
                scrollable.scrollX().offChanged(scrollListener);
                scrollable.scrollY().offChanged(scrollListener);
            }
            setParent(null);
            // This must come before manager is nulled, because markClean needs the manager.
            manager.markClean(this);
            manager = null;
        }
        // Nested layouts are destroyed recursively. Other children are only detached.
        for (Layoutable l : childLayoutables) {
            if (l instanceof Layout) {
                ((Layout)l).destroy();
            } else {
                l.setParent(null);
            }
        }
    }

    @Override
    public final boolean isAlive() {
        return manager != null;
    }

    @Override
    public final int labelGap() {
        assert isAlive();
        return labelGap;
    }

    @Override
    public final void setLabelGap(int labelGap) {
        assert isAlive();
        if (this.labelGap != labelGap) {
            this.labelGap = labelGap;
            invalidate();
        }
    }

    @Override
    public final Orientation labelOrientation() {
        assert isAlive();
        return labelOrientation;
    }

    @Override
    public final void setLabelOrientation(Orientation labelOrientation) {
        assert isAlive();
        if (this.labelOrientation != labelOrientation) {
            this.labelOrientation = labelOrientation;
            invalidate();
        }
    }


    @Override
    public final WObject<PxInsets> viewPortPadding() {
        assert isAlive();
        return padding;
    }

    @Override
    public final WListSet<Layoutable> children() {
        assert isAlive();
        return childLayoutables;
    }

    @Override
    public final void invalidate() {
        if (isAlive()) {
            if (inLayout) {
                return;  // don't invalidate while layout() is running
            }
            // The hook runs and the forecast is dropped on every call. Only the first call after a
            // layout reaches the parent and the manager.
            invalidate0();
            forecast = null;
            if (invalidated) {
                return;
            }
            invalidated = true;
            if (parent() != null) {
                parent().invalidate(this);
            }
            manager.markDirty(this);
        }
    }

    /**
     * A hook for subclasses to clear their own derived state. The default does nothing.
     */
    protected void invalidate0() {
    }

    @Override
    @NotNull
    public final LayoutPref layoutPref(PxSize size) {
        assert isAlive();
        assert !inLayout;
        // The forecast is taken for the size minus padding, and the padding is added back.
        // Example: padding left 4, right 6, top 2, bottom 3 and a view port pref of 100x20 with
        // ascent 15 give 110x25 with ascent 17.
        PxInsets pad = padding.get();
        // Cached, so a later layout() with the same view port size reuses this forecast.
        forecast = forecast(size.minus(pad));
        LayoutPref pref = forecast.viewPortPref();
        return LayoutPref.of(
                pad.left + pref.width + pad.right,
                pad.top + pref.height + pad.bottom,
                pad.top + pref.ascent,
                pref.strikeThroughOffset);
    }

    @Override
    public final void layout() {
        assert isAlive();
        assert !inLayout;
        // Set before applying the forecast, so invalidations caused by children during apply are
        // ignored.
        inLayout = true;
        PxInsets pad = viewPortPadding().get();
        View view = view().get();
        PxBounds vpBounds = view.viewPortBoundsInLocal(pad);
        PxBounds vpClip = view.viewPortClipInLocal(pad);
        forecast = forecast(vpBounds.size());
        if (scrollable != null) {
            if (!vpBounds.isEmpty()) {
                // The over-size is how far the preferred size exceeds the view port on each axis,
                // clamped at zero. Example: a preview of 300x100 in a 200x150 view port gives
                // 100x0.
                PxSize prefSize = forecast.previewSize();
                int overSizeWidth = Numerics.atLeastZero(prefSize.width - vpBounds.width);
                int overSizeHeight = Numerics.atLeastZero(prefSize.height - vpBounds.height);

                scrollable.updateOverSize(PxSize.of(overSizeWidth, overSizeHeight));
            } else {
                scrollable.updateOverSize(PxSize.EMPTY);
            }
        }
        forecast.apply(subtractScrollBars(vpBounds), subtractScrollBars(vpClip));
        if (scrollable != null) {
            // This runs after the over-size update and the apply, so the scroll position is set
            // against the new extents.
            scrollable.updatePosition();
        }
        inLayout = false;
        // Clearing the flag lets the next invalidate notify the parent and the manager again.
        invalidated = false;
        manager.markClean(this);
    }

    @Override
    @NotNull
    public PxBounds computeUnScrolledBoundsInLocal(@NotNull Layoutable child) {
        // May create and cache a forecast if the current view port size differs from the cached
        // one.
        return forecast(viewPortSize()).computeUnscrolledBounds(child);
    }

    @Override
    public void makeVisible(@NotNull MakeVisibleInfo info) {
        makeVisibleAt(viewPortSize(), info);
    }

    @Override
    public void makeVisible(@NotNull Layoutable child, @Nullable MakeVisibleInfo info) {
        Forecast forecast = forecast(viewPortSize());
        // The forecast turns the child request into this layout's own coordinates. A null result
        // means there is nothing to scroll.
        info = forecast.computeMakeVisibleInfo(child, info);
        if (info == null) {
            return;
        }
        makeVisibleAt(forecast.viewPortSize(), info);
    }

    @Override
    public PxPoint scrollPosition() {
        assert isAlive();
        if (scrollable == null) {
            // A layout without a scrollable is always at the origin.
            return PxPoint.ORIGIN;
        }
        return PxPoint.of(scrollable.scrollX().get(), scrollable.scrollY().get());
    }

    @Override
    public final boolean canLeaveDebugMessage() {
        assert isAlive();
        return manager.canLeaveDebugMessage();
    }

    @Override
    public final void leaveDebugMessage(String message) {
        assert isAlive();
        manager.leaveDebugMessage(message);
    }

    @Override
    @NotNull
    public final LayoutManager layoutManager() {
        assert isAlive();
        return manager;
    }

    @NotNull
    protected abstract Forecast createForecast(@NotNull PxSize viewPortSize);

    /**
     * Returns the cached forecast when both the width and the height equal the requested size.
     * Otherwise it creates a new one and replaces the cache, so alternating sizes rebuild each
     * time.
     */
    @NotNull
    public final Forecast forecast(@NotNull PxSize size) {
        assert isAlive();
        if (forecast != null) {
            PxSize viewPortSize = forecast.viewPortSize();
            if (viewPortSize.width == size.width && viewPortSize.height == size.height) {
                return forecast;
            }
        }
        forecast = createForecast(size);
        if (canLeaveDebugMessage()) {
            leaveDebugMessage(debugName() + ": forecast created for " + size + ": " + forecast.viewPortPref());
        }
        return forecast;
    }

    @Override
    protected void xrayAttribute(SweetStringBuilder ssb, String attr) {
        // Handles four attribute names and ignores any other. scrollXY is omitted when there is no
        // scrollable or both offsets are zero.
        if (attr.equals("viewPortBoundsInLocal")) {
            ssb.appendItem("viewPortBoundsInLocal=" + view().get().viewPortBoundsInLocal(padding.get()));
            return;
        }
        if (attr.equals("viewPortClipInLocal")) {
            ssb.appendItem("viewPortClipInLocal=" + view().get().viewPortClipInLocal(padding.get()));
            return;
        }
        if (attr.equals("viewPortPadding")) {
            ssb.appendItem("viewPortPadding=" + padding.get());
            return;
        }
        if (attr.equals("scrollXY")) {
            if (scrollable == null) {
                return;
            }
            int x = scrollable.scrollX().get();
            int y = scrollable.scrollY().get();
            if (x == 0 && y == 0) {
                return;
            }
            ssb.appendItem("scrollXY=[" + x + ", " + y + "]");
        }
    }

    @Override
    protected void xrayChildren(SweetStringBuilder ssb, String... attributes) {
        // Children are printed one indent level deeper than this layout.
        ssb.incLevel();
        childLayoutables.forEach(c -> c.xray(ssb, attributes));
        ssb.decLevel();
    }

    /**
     * Uses the view's own view port when the view is present. Otherwise it derives the size from
     * the bounds the parent would give this child, minus padding. It throws when neither a view
     * nor a parent exists.
     */
    @NotNull
    private PxSize viewPortSize() {
        View view = view().get();
        if (view.isPresent()) {
            return view.viewPortBoundsInLocal(viewPortPadding().get()).size();
        }
        Layout parent = parent();
        if (parent == null) {
            throw new IllegalStateException("Element is not in window.");
        }
        // Going through the parent may create the parent's forecast.
        PxSize parentSize = parent.computeUnScrolledBoundsInLocal(this).size();
        return parentSize.minus(viewPortPadding().get());
    }

    /**
     * Sums the scroll bar space, including offset, over all virtual ancestors of a Target that has
     * a scroll bar. Horizontal bars reduce the height and vertical bars reduce the width. Example:
     * 200x100 bounds with horizontal bars of 12 and vertical bars of 10 become 190x88, and each
     * axis is clamped at zero.
     */
    @NotNull
    private PxBounds subtractScrollBars(PxBounds bounds) {
        int scrollBarWidth = 0;
        int scrollBarHeight = 0;
        if (scrollable != null && scrollable instanceof Target) {
            if (((Target)scrollable).hasScrollBar()) {
                scrollBarWidth = ((Target)scrollable).virtualAncestors()
                        .map(ancestor -> ancestor.getScrollBarWidthWithOffset(ScrollBarOrientation.HORIZONTAL))
                        .reduceOrDefault(Integer::sum, 0);
                scrollBarHeight = ((Target)scrollable).virtualAncestors()
                        .map(ancestor -> ancestor.getScrollBarWidthWithOffset(ScrollBarOrientation.VERTICAL))
                        .reduceOrDefault(Integer::sum, 0);
            }
        }
        return bounds.withSize(
                Numerics.atLeastZero(bounds.width - scrollBarHeight),
                Numerics.atLeastZero(bounds.height - scrollBarWidth));
    }

    /**
     * Scrolls this layout to the position the info asks for. It then converts the info into the
     * parent's terms: it moves the info by the scroll position, or by the origin if not
     * scrollable, clips it to the view port rectangle, and shifts it by the left and top padding.
     * The request then repeats in each ancestor.
     */
    private void makeVisibleAt(@NotNull PxSize size, @NotNull MakeVisibleInfo info) {
        PxPoint startPos = scrollPosition();
        PxPoint pos = info.scrollPosition(size, startPos);
        if (scrollable != null) {
            scrollable.scrollTo(pos);
        }
        Layout parent = parent();
        if (parent == null) {
            return;
        }
        if (scrollable == null) {
            pos = PxPoint.ORIGIN;
        }
        info = info.move(pos);
        info = info.intersection(PxBounds.of(PxPoint.ORIGIN, size));
        info = info.move(PxPoint.of(padding.get().left, padding.get().top));
        parent.makeVisible(this, info);
    }

    /**
     * Layout runs directly, not through invalidate. It runs when the layout is virtual or the
     * view's size changed. Otherwise it runs only when the clip, taken relative to the bounds'
     * origin, changed.
     */
    private void onViewChanged(ObjectChangeEvent<View> event) {
        if (canLeaveDebugMessage()) {
            leaveDebugMessage(debugName() + ": view changed " + event);
        }
        View oldView = event.oldValue();
        View newView = event.newValue();
        PxBounds oldBounds = oldView.boundsInParent();
        PxBounds newBounds = newView.boundsInParent();
        boolean depsChanged = virtual
                || oldBounds.width != newBounds.width
                || oldBounds.height != newBounds.height;
        if (depsChanged) {
            layout();
            return;
        }
        // Subtracting each view's own origin makes a pure move with an unchanged clip compare as
        // equal. Example: bounds at (0,0) and then at (10,5) with the clip shifted by the same
        // amount cause no layout.
        PxBounds oldClip = oldView.clipInParent().move(-oldBounds.x, -oldBounds.y);
        PxBounds newClip = newView.clipInParent().move(-newBounds.x, -newBounds.y);
        if (!oldClip.equals(newClip)) {
            layout();
        }
    }

    private void onChildrenChanged(ListChangeEvent<Layoutable> event) {
        for (Layoutable oldChild : event.oldElements()) {
            oldChild.setParent(null);
        }
        for (Layoutable newChild : event.newElements()) {
            newChild.setParent(this);
        }
        invalidate();
    }

    /**
     * Unlike invalidate, this keeps the cached forecast and does not notify the parent. It only
     * marks this layout dirty, so the next layout re-applies the scroll position.
     */
    private void onScrollChanged(IntChangeEvent event) {
        assert scrollable != null;
        invalidated = true;
        assert isAlive();
        manager.markDirty(this);
    }

}
