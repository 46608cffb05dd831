/*
 * Describes how a layout's children would sit in a viewport of a given size before that placement
 * is applied. A Forecast reports the viewport size and preference and the size of the previewed
 * content. It can also say whether a child is included, give a child's unscrolled bounds and
 * compute the scroll info needed to show that child. apply takes the viewport bounds and clip in
 * local coordinates. The factories return EmptyForecast when there are no previews and
 * DefaultForecast otherwise, and DefaultForecast can also receive a supplier of the current scroll
 * position.
 */
package com.calnolio.document.layout;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.underthehood.DefaultForecast;
import com.calnolio.document.layout.underthehood.EmptyForecast;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Forecast {

//------------------------------------------------------------------------------------------------------------
// Static + Factories
//------------------------------------------------------------------------------------------------------------

	static Forecast ofEmpty(Layout parent, PxSize viewPortSize, LayoutPref viewPortPref) {
		return new EmptyForecast(parent, viewPortSize, viewPortPref);
	}

	static Forecast of(Layout parent, PxSize viewPortSize, LayoutPref viewPortPref, Preview... previews) {
		// The varargs form expects at least one preview; with assertions off, an empty array still
		// reaches EmptyForecast through the list overload.
		assert previews.length > 0;
		return of(parent, null, viewPortSize, viewPortPref, IList.of(previews));
	}

	static Forecast of(Layout parent, PxSize viewPortSize, LayoutPref viewPortPref, IList<Preview> previews) {
		// This form passes no scroll position supplier.
		return of(parent, null, viewPortSize, viewPortPref, previews);
	}

	static Forecast of(Layout parent, @Nullable Supplier<PxPoint> scrollPositionProvider,
					   PxSize viewPortSize, LayoutPref viewPortPref, IList<Preview> previews) {

		// An empty preview list yields EmptyForecast, which receives neither the previews nor the
		// scroll supplier.
		if (previews.isPresent())
			return new DefaultForecast(parent, scrollPositionProvider, viewPortSize, viewPortPref, previews);
		else
			return new EmptyForecast(parent, viewPortSize, viewPortPref);
	}

//------------------------------------------------------------------------------------------------------------
// Methods
//------------------------------------------------------------------------------------------------------------

    @NotNull
    PxSize viewPortSize();

    @NotNull
    LayoutPref viewPortPref();

    @NotNull
    PxSize previewSize();

    boolean containsChild(@NotNull Layoutable child);

    @Nullable
    MakeVisibleInfo computeMakeVisibleInfo(@NotNull Layoutable child, @Nullable MakeVisibleInfo info);

    @NotNull
    PxBounds computeUnscrolledBounds(@NotNull Layoutable child);

	void apply(PxBounds viewPortBoundsInLocal, PxBounds viewPortClipInLocal);

}
