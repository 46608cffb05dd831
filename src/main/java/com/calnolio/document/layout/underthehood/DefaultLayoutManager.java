/*
 * Tracks layouts that need a new layout pass, in insertion order, and drives them to a clean
 * state, forwarding repaints to a consumer given at construction. markDirty adds a layout once,
 * and markClean removes it. validateLayout keeps laying out the first dirty layout until none are
 * left, which happens only as layouts are removed through markClean. It throws
 * IllegalStateException when one layout is picked a third time. Debug messages are kept only when
 * a list was supplied through debugMessages.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.map.WLinkedMap;
import com.calnolio.base.collection.sugar.WCounter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.Layoutable;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public final class DefaultLayoutManager implements LayoutManager {
    /**
     * The linked map keeps insertion order, so validation picks the oldest dirty layout first.
     */
    private final WLinkedMap<Layout, Integer> dirtyLayouts = WLinkedMap.of();
    private final Consumer<Layoutable> repainter;

    private boolean validating;
    @Nullable
    private WList<String> debugMessageList;

    //-- con

    public DefaultLayoutManager(Consumer<Layoutable> repainter) {
        this.repainter = repainter;
    }

    //-- fluent

    public DefaultLayoutManager debugMessages(@Nullable WList<String> debugMessageList) {
        this.debugMessageList = debugMessageList;
        return this;
    }

    //-- LayoutManager

    @Override
    public void markDirty(Layout layout) {
        // Checked before the duplicate test, so a repaint is requested only when the set goes from
        // empty to one entry.
        if (dirtyLayouts.isEmpty()) {
            // the first dirty layout triggers a repaint
            repaint(layout);
        }
        if (dirtyLayouts.containsKey(layout)) {
            return;
        }
        dirtyLayouts.inject(layout, 0);
        if (canLeaveDebugMessage()) {
            leaveDebugMessage("dirty=" + layout.debugName());
        }
    }

    @Override
    public void markClean(Layout layout) {
        if (!dirtyLayouts.containsKey(layout))
            return;
        dirtyLayouts.extract(layout);

        if (canLeaveDebugMessage()) {
            leaveDebugMessage("clean=" + layout.debugName());
        }
    }

    @Override
    public void validateLayout() {
        // A nested call, such as one made from inside a layout() call, trips this assertion when
        // assertions are enabled.
        assert !validating;

        if (dirtyLayouts.isPresent()) {
            validating = true;
            try {
                WCounter layoutCounter = WCounter.of();
                while (dirtyLayouts.isPresent()) {
                    Layout dirtyLayout = dirtyLayouts.first().key();
                    dirtyLayout.layout();
                    // The count is kept per layout, so the exception comes after the same layout's
                    // third layout() call while it is still dirty.
                    if (layoutCounter.incReturningCount(dirtyLayout) == 3) {
                        throw new IllegalStateException("upps, possible endless loop detected while layouting");
                    }
                }
            }
            finally {
                // Reset in finally, so that after an exception the next validateLayout call does
                // not trip the assertion.
                validating = false;
            }
        }
    }

    @Override
    public void repaint(Layoutable layoutable) {
        repainter.accept(layoutable);
    }

    @Override
    public boolean canLeaveDebugMessage() {
        return debugMessageList != null;
    }

    @Override
    public void leaveDebugMessage(String debugMessage) {
        // Callers are expected to check canLeaveDebugMessage first; without a list, this state
        // check fails.
        Checks.checkStateNotNull(debugMessageList);
        debugMessageList.inject(debugMessage);
    }
}
