/*
 * Wraps a Layoutable and forwards each Layoutable call to it, so a wrapper reports the same view,
 * parent, constraints, margin, alignment, label and message-strip settings as the object it wraps.
 * All state lives in the delegate, and the wrapper holds only the reference. Every override shown
 * is final, so subclasses cannot change these behaviours. equalsFollowingDelegation lets callers
 * treat a wrapper and its direct delegate as the same node.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.solo.WObject;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutConstraints;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class of all {@link Layoutable} composites
 */
public abstract class DelegatingLayoutable<LAYOUTABLE extends Layoutable> implements Layoutable {

    /**
     * Set once in the constructor and never replaced. Every forwarding method reads it, so a
     * wrapper and its delegate always share one state.
     */
    @NotNull
    public final LAYOUTABLE delegate;

    /**
     * Constructs the backbone of a delegating layoutable
     *
     * @param pDelegate
     *     already a complete, fully initialized {@link Layoutable} to which all calls are delegated.
     */
    protected DelegatingLayoutable(@NotNull LAYOUTABLE pDelegate) {
        // Stored as given. Anything already set on the delegate, such as margin or constraints,
        // becomes visible through the wrapper at once.
        delegate = pDelegate;
    }

    /**
     * True in four cases: the references are identical, either one directly wraps the other, or
     * both wrap the same delegate. Only one level is followed, so if A wraps B and B wraps C, then
     * A and C compare false. Two nulls give true through ==. One null gives false, because
     * instanceof is false for null.
     */
    public static boolean equalsFollowingDelegation(Layoutable l1, Layoutable l2) {
        return l1 == l2
                || (l2 instanceof DelegatingLayoutable && ((DelegatingLayoutable<?>) l2).delegate == l1)
                || (l1 instanceof DelegatingLayoutable && ((DelegatingLayoutable<?>) l1).delegate == l2)
                || (l1 instanceof DelegatingLayoutable && l2 instanceof DelegatingLayoutable && ((DelegatingLayoutable<?>) l1).delegate == ((DelegatingLayoutable<?>) l2).delegate);
    }

    /*
     * Delegates follow ...
     */

    /** @inheritDoc */
    @Override
    public final WObject<View> view() {
        return delegate.view();
    }

    @Override
    @Nullable
    public final Layout parent() {
        // The parent is read from the delegate. Setting it on the wrapper or on the delegate has
        // the same effect.
        return delegate.parent();
    }

    @Override
    public final void setParent(@Nullable Layout pParent) {
        delegate.setParent(pParent);
    }

    @Override
    public final boolean isLayoutManaged() {
        return delegate.isLayoutManaged();
    }

    @Override
    public final void setLayoutManaged(boolean pLayoutManaged) {
        // The managed flag is written to the delegate, so layout code that checks either object
        // sees the same value.
        delegate.setLayoutManaged(pLayoutManaged);
    }

    /** @inheritDoc */
    @Nullable
    @Override
    public final LayoutConstraints layoutConstraints() {
        // May be null. The delegate decides whether a missing constraint is allowed.
        return delegate.layoutConstraints();
    }

    /** @inheritDoc */
    @Override
    public final void setLayoutConstraints(@Nullable LayoutConstraints pLayoutConstraints) {
        delegate.setLayoutConstraints(pLayoutConstraints);
    }

    /** @inheritDoc */
    @NotNull
    @Override
    public final PxInsets margin() {
        return delegate.margin();
    }

    /** @inheritDoc */
    @Override
    public final void setMargin(@NotNull PxInsets pMargin) {
        delegate.setMargin(pMargin);
    }

    /** @inheritDoc */
    @Nullable
    @Override
    public final HAlign hAlignPref() {
        return delegate.hAlignPref();
    }
    /** @inheritDoc */
    @Override
    public final void setHAlignPref(@Nullable HAlign pHAlignPref) {
        delegate.setHAlignPref(pHAlignPref);
    }

    /** @inheritDoc */
    @Nullable
    @Override
    public final VAlign vAlignPref() {
        return delegate.vAlignPref();
    }
    /** @inheritDoc */
    @Override
    public final void setVAlignPref(@Nullable VAlign pVAlignPref) {
        delegate.setVAlignPref(pVAlignPref);
    }

    /** @inheritDoc */
    @Nullable
    @Override
    public final LayoutPref labelLayoutPref() {
        return delegate.labelLayoutPref();
    }
    /** @inheritDoc */
    @Override
    public final void setLabelLayoutPref(@Nullable LayoutPref pPref) {
        delegate.setLabelLayoutPref(pPref);
    }

    /** @inheritDoc */
    @Nullable
    @Override
    public final Layoutable messageStrip() {
        return delegate.messageStrip();
    }
    /** @inheritDoc */
    @Override
    public final void setMessageStrip(Layoutable pLayoutable) {
        // The strip is stored on the delegate. The wrapper keeps no separate copy.
        delegate.setMessageStrip(pLayoutable);
    }

    /**
     * @return the distance between the message strip and the layoutable
     */
    @Override
    public final int messageStripGap() {
        return delegate.messageStripGap();
    }
    /**
     * @param pMessageStripGap
     *         the distance to set between the message strip and the layoutable
     */
    @Override
    public final void setMessageStripGap(int pMessageStripGap) {
        delegate.setMessageStripGap(pMessageStripGap);
    }

    /** @inheritDoc */
    @NotNull
    @Override
    public final LayoutPref layoutPref(PxSize pPreviewSize) {
        // The preferred size is computed by the delegate for the given preview size. The wrapper
        // adds nothing of its own, such as margin.
        return delegate.layoutPref(pPreviewSize);
    }

    @Override
    public final void invalidateParent() {
        // Invalidation starts at the delegate, which uses its own parent link.
        delegate.invalidateParent();
    }

    @Override
    public final void repaint() {
        delegate.repaint();
    }

    @Override
    public final String debugName() {
        // The debug name is shared with the delegate, so debug output for both shows the same
        // name.
        return delegate.debugName();
    }

    @Override
    public final void setDebugName(@NotNull String debugName) {
        delegate.setDebugName(debugName);
    }

    @Override
    public final void xray(SweetStringBuilder b, String... modifiers) {
        // The dump is written by the delegate, with the same modifiers passed through unchanged.
        delegate.xray(b, modifiers);
    }
}
