/*
 * A forecast for a layout that has no children to place. Its preview size is PxSize.EMPTY, apply
 * writes nothing, no child is reported as contained, and any request for a child's bounds throws.
 * The constructor only hands the layout, viewport size and viewport preference to
 * AbstractForecast.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

public final class EmptyForecast extends AbstractForecast {

    public EmptyForecast(Layout layout, PxSize viewPortSize, LayoutPref viewPortPref) {
        super(layout, viewPortSize, viewPortPref);
    }

    /** @inheritDoc */
    @Override
    @NotNull
    public PxSize previewSize() {
        return PxSize.EMPTY;
    }

    @Override
    public void apply(PxBounds viewPortBoundsInLocal, PxBounds viewPortClipInLocal) {
        // nothing to apply to children
    }

    @Override
    public boolean containsChild(@NotNull Layoutable pChild) {
        return false;
    }

    /** @inheritDoc */
    @NotNull
    @Override
    public PxBounds computeUnscrolledBounds(@NotNull Layoutable pChild) {
        // containsChild is false for every child, so callers must check it first. Every call here
        // throws NoSuchElementException naming the child.
        throw new NoSuchElementException("Unknown child: " + pChild);
    }

}
