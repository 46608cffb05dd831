/*
 * Lays out a window root by placing every layout-managed child at origin 0,0 within the whole
 * available size, using default alignments that fill width and height unless changed.
 * createForecast asks each managed child for its preview and preferred sizes, then reports the
 * largest width, largest height, largest ascent and smallest strike-through offset as the layout's
 * own preference, along with the per-child previews. Changing either default alignment invalidates
 * the layout, so the next forecast uses the new value.
 */
package com.calnolio.document.element.window._internal;

import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.Forecast;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Preview;
import com.calnolio.document.layout.Scrollable;
import com.calnolio.document.layout.View;
import com.calnolio.document.layout.underthehood.AbstractLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class WindowRootLayout extends AbstractLayout {

	@NotNull
	private HAlign defaultHAlign = HAlign.FILL_WIDTH;
	@NotNull
	private VAlign defaultVAlign = VAlign.FILL_HEIGHT;

	WindowRootLayout(@NotNull LayoutManager layoutManager, @Nullable WObject<View> view, @Nullable Scrollable node) {
		super(layoutManager, view, node);
	}

	// ---------------------------------------------------------------------------------------------
	// Default Alignment Management
	// ---------------------------------------------------------------------------------------------

	public void setDefaultHAlign(HAlign defaultHAlign) {
		// Compared by identity, so setting the value already held skips invalidate() and triggers
		// no relayout.
		if (this.defaultHAlign != defaultHAlign) {
			this.defaultHAlign = defaultHAlign;
			invalidate();
		}
	}

	public void setDefaultVAlign(VAlign defaultVAlign) {
		if (this.defaultVAlign != defaultVAlign) {
			this.defaultVAlign = defaultVAlign;
			invalidate();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Forecast
	// ---------------------------------------------------------------------------------------------

	@Override
	@NotNull
	protected Forecast createForecast(@NotNull PxSize availableSize) {
		// w and h end as the largest preferred width and height among managed children, e.g.
		// children of 120x30 and 80x50 give 120x50; with no managed children the preference is
		// 0x0.
		int w = 0;
		int h = 0;
		// ascent collects the largest child ascent. strikeThroughOffset starts at 0 and keeps the
		// minimum, so the reported strike-through offset is never above 0.
		int ascent = 0;
		int strikeThroughOffset = 0;

		// Capacity counts all children, unmanaged ones included, so the built list can be shorter
		// than this.
		var previews = IListBuilder.ofInitialCapacity(children().size());
		for (var child : children()) {
			// Unmanaged children add nothing to the size, ascent, strike-through offset or preview
			// list.
			if (!child.isLayoutManaged()) continue;
			var layoutPref = child.layoutPref(availableSize);
			ascent = Numerics.maxOf(ascent, layoutPref.ascent);
			strikeThroughOffset = Numerics.minOf(strikeThroughOffset, layoutPref.strikeThroughOffset);

			// Every child gets the same origin and the full available size, so children overlap
			// rather than being placed side by side.
			var preview = Preview.of(
					child, 0, 0, availableSize, true, true, true, true, defaultHAlign, defaultVAlign,
					labelOrientation(), labelGap());
			previews.inject(preview);
			w = Numerics.maxOf(w, preview.prefWidth);
			h = Numerics.maxOf(h, preview.prefHeight);
		}

		// The previews go in the same order as the managed children in children().
		return Forecast.of(this, availableSize, LayoutPref.of(w, h, ascent, strikeThroughOffset), previews.build());
	}
}
