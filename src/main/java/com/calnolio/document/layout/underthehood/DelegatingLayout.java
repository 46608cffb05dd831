/*
 * A composite layout that keeps its own children set and hands every other Layout operation to a
 * wrapped delegate layout. The constructor first stores the delegate through DelegatingLayoutable,
 * then makes this composite the delegate's parent. Most overrides are final one-line forwards.
 * makeVisible, computeUnScrolledBoundsInLocal, isVirtual and setVirtual are not final, so
 * subclasses may replace them.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.Orientation;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.MakeVisibleInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base class of all {@link Layout} composites
 */
public abstract class DelegatingLayout<LAYOUT extends Layout> extends DelegatingLayoutable<LAYOUT> implements Layout {

    /**
     * Child hierarchy
     */
    public final WListSet<Layoutable> children = WListSet.of();

    /**
     * Constructs the backbone of a delegating tree layout
     *
     * @param delegate
     *     already a complete, fully initialized {@link Layout}. Its parent is set to this new composite.
     */
    protected DelegatingLayout(@NotNull LAYOUT delegate) {
        super(delegate);
        // This has to follow super(delegate). It overwrites whatever parent the delegate had, so
        // the delegate's parent is now this composite.
        delegate.setParent(this);
    }

    /** @inheritDoc */
    @Override
    public final WListSet<Layoutable> children() {
        // Returns this composite's own set. The delegate's children are never consulted here, so
        // the composite must fill this set itself.
        return children;
    }

    /** @inheritDoc */
    @Override
    public void makeVisible(@NotNull MakeVisibleInfo makeVisibleInfo) {
        // This method is left non-final so a subclass can change how visibility requests are
        // handled before or instead of forwarding them.
        delegate.makeVisible(makeVisibleInfo);
    }

    /** @inheritDoc */
    @Override
    public void makeVisible(@NotNull Layoutable child, @Nullable MakeVisibleInfo makeVisibleInfo) {
        delegate.makeVisible(child, makeVisibleInfo);
    }

    /** @inheritDoc */
    @NotNull
    @Override
    public PxBounds computeUnScrolledBoundsInLocal(@NotNull Layoutable child) {
        // Bounds come entirely from the delegate. A child placed only in this composite's set must
        // also be known to the delegate, or the result depends on how the delegate treats unknown
        // children.
        return delegate.computeUnScrolledBoundsInLocal(child);
    }

    /*
     * Delegates follow ...
     */

    /** @inheritDoc */
    @Override
    public final void destroy() {
        // Only the delegate is destroyed. The children set of this composite is left as it is.
        delegate.destroy();
    }

    /** @inheritDoc */
    @Override
    public final WObject<PxInsets> viewPortPadding() {
        return delegate.viewPortPadding();
    }

    /** @inheritDoc */
    @Override
    public final void layout() {
        delegate.layout();
    }

    @Override
    public final void invalidate() {
        delegate.invalidate();
    }

    @Override
    public final int labelGap() {
        return delegate.labelGap();
    }

    @Override
    public final void setLabelGap(int pLabelGap) {
        delegate.setLabelGap(pLabelGap);
    }

    @Override
    public final Orientation labelOrientation() {
        return delegate.labelOrientation();
    }

    @Override
    public final void setLabelOrientation(Orientation pLabelOrientation) {
        delegate.setLabelOrientation(pLabelOrientation);
    }

    /**
     * Virtual state lives only in the delegate. Subclasses may override this pair, and if they do,
     * they must keep the getter and setter consistent with each other.
     */
    @Override
    public boolean isVirtual() {
        return delegate.isVirtual();
    }

    @Override
    public void setVirtual(boolean pVirtual) {
        delegate.setVirtual(pVirtual);
    }

    @Override
    public final boolean canLeaveDebugMessage() {
        return delegate.canLeaveDebugMessage();
    }

    @Override
    public final void leaveDebugMessage(String pDebugMessage) {
        delegate.leaveDebugMessage(pDebugMessage);
    }

    /** @inheritDoc */
    @NotNull
    @Override
    public final LayoutManager layoutManager() {
        return delegate.layoutManager();
    }

    @Override
    public final boolean isAlive() {
        return delegate.isAlive();
    }

}
