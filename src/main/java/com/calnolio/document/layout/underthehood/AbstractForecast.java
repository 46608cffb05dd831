/*
 * Holds the owning layout, the view-port size and the view-port preference that subclass forecasts
 * share, and serves the two view-port getters from them as final methods. Subclasses supply the
 * child bounds. The default make-visible info is derived from those bounds.
 */
package com.calnolio.document.layout.underthehood;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.Forecast;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.MakeVisibleInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractForecast implements Forecast {
    @NotNull
    protected final Layout owner;
    @NotNull
    private final PxSize viewPortSizeValue;
    @NotNull
    protected final LayoutPref viewPortPref;

    //-- con

    protected AbstractForecast(@NotNull Layout owner, @NotNull PxSize viewPortSizeValue, @NotNull LayoutPref viewPortPref) {
        this.owner = owner;
        this.viewPortSizeValue = viewPortSizeValue;
        this.viewPortPref = viewPortPref;
    }

    //-- Forecast

    @Override
    @NotNull
    public final LayoutPref viewPortPref() {
        return viewPortPref;
    }

    @Override
    @NotNull
    public final PxSize viewPortSize() {
        return viewPortSizeValue;
    }

    @Nullable
    @Override
    public MakeVisibleInfo computeMakeVisibleInfo(@NotNull Layoutable child, @Nullable MakeVisibleInfo virtualBoundsInfo) {
        // The virtualBoundsInfo argument plays no part here; only the child's unscrolled bounds
        // are used.
        PxBounds bounds = computeUnscrolledBounds(child);
        // Bounds reported as none give null instead of an info, so callers must handle a child
        // that has no place in this forecast.
        return bounds.isNone() ? null : MakeVisibleInfo.of(bounds);
    }
}
