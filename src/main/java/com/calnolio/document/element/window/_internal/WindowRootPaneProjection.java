/*
 * Projects a WindowRootPane through a WindowRootLayout and turns the pane's border into a resize
 * handle for the window. Pointer moves in local coordinates pick a ResizeEdge from the border
 * thickness and switch the mouse cursor to match. A press of button 1 alone while over an edge
 * starts a drag that rewrites the window's screen bounds, and a double click packs the window on
 * the next pulse. hoverEdge is the state the location handler writes and the button handler reads.
 * The DUMP action shows the window's statistics.
 */
package com.calnolio.document.element.window._internal;

import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.RegionProjection;
import com.calnolio.document.css.SystemActions;
import com.calnolio.document.element.window.Window;
import com.calnolio.document.event.ButtonDownEvent;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.layout.LayoutManager;

import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class WindowRootPaneProjection extends RegionProjection<WindowRootLayout, WindowRootPane> {

	// ---------------------------------------------------------------------------------------------
	// Actions
	// ---------------------------------------------------------------------------------------------

	private static final IMap<Qid, BiConsumer<ComponentProjection<?, ?>, Interaction>> ACTIONS = IMap.of(
			SystemActions.DUMP, (paneProjection, interaction) -> Cinema.current()
					.showWindowStatistics(((WindowRootPaneProjection) paneProjection).window.statistics()));

	// ---------------------------------------------------------------------------------------------
	// Others
	// ---------------------------------------------------------------------------------------------

	private final Window window;

	/**
	 * Edge under the pointer at its last move; NONE when the pointer is inside the border or has
	 * left the pane.
	 */
	@NotNull
	private ResizeEdge hoverEdge = ResizeEdge.NONE;

	// ---------------------------------------------------------------------------------------------
	// Initialization
	// ---------------------------------------------------------------------------------------------

	WindowRootPaneProjection(LayoutManager layoutManager, WindowRootPane rootPane, Window window) {
		// The layout factory gets the source view and target of the projection being built.
		super(rootPane.node().asBranch(), projection -> new WindowRootLayout(layoutManager, projection.source().view, projection.target()));
		this.window = window;
		target().mouseManager.locationInLocal().onChanged(
				event -> onLocationChanged(event));
		onButtonDownEvent(this::onButtonDown);
	}

	@Override
	public RMap<Qid, BiConsumer<ComponentProjection<?, ?>, Interaction>> actions() {
		return ACTIONS;
	}

	// ---------------------------------------------------------------------------------------------
	// Resize Handling
	// ---------------------------------------------------------------------------------------------

	private void onLocationChanged(OptionalChangeEvent<PxPoint> event) {
		// Starts from the current edge, so when no border thickness is present a moving pointer
		// keeps the old edge and cursor.
		var newEdge = hoverEdge;
		if (event.isNewValuePresent()) {
			var point = event.newValue();
			var border = borderThickness();
			if (border.isPresent()) newEdge = ResizeEdge.edgeAt(layout.boundsInParent().size(), point.x, point.y, border);
		} else {
			newEdge = ResizeEdge.NONE;
		}
		// The cursor changes only when the edge does; NONE has a null cursor, so the pane's own
		// cursor() comes back.
		if (hoverEdge != newEdge) {
			hoverEdge = newEdge;
			var edgeCursor = newEdge.cursor;
			target().mouseManager.cursor.set(edgeCursor == null ? cursor() : edgeCursor);
		}
	}

	private void onButtonDown(ButtonDownEvent event) {
		// Presses with other buttons, or while not over an edge, are ignored.
		if (!event.isOnlyButton1Down() || hoverEdge == ResizeEdge.NONE) return;

		if (event.clickCount() == 2) {
			// Packing is scheduled on the next pulse instead of running inside the button handler.
			Cinema.current().scheduleOnPulse(window::pack);
		} else {
			startResize(event);
		}
	}

	private void startResize(ButtonDownEvent event) {
		// Start bounds are captured once; each drag value is added to these, so updates do not
		// accumulate on bounds already changed by earlier drag events.
		var bounds = window.bounds.get().boundsOnScreen;
		// A 100px quantum is converted at the current dpi; the minimum is capped by the current
		// size, so with a 100 minimum a window 80 wide and 300 high gets a minimum of 80x100 and
		// is not forced to grow.
		var minSize = Quantum.px(100.0).toPixel(dpi());
		var minBounds = PxSize.of(Numerics.minOf(minSize, bounds.width), Numerics.minOf(minSize, bounds.height));

		event.freezeHover();
		// The edge is copied so later changes to hoverEdge do not alter an ongoing drag.
		var edge = hoverEdge;
		event.drag().onChanged(drag -> {
			var loc = drag.newValue();
			var windowBounds = window.bounds.get();
			// Starts from the current bounds, so sides whose flag is not set keep their present
			// values.
			var newBounds = windowBounds.boundsOnScreen;
			// Bottom and right only grow or shrink the size by the drag delta, clamped at the
			// minimum.
			if ((edge.flags & BOTTOM) != 0) newBounds = newBounds.withHeight(Numerics.maxOf(minBounds.height, bounds.height + loc.y));
			if ((edge.flags & RIGHT) != 0) newBounds = newBounds.withWidth(Numerics.maxOf(minBounds.width, bounds.width + loc.x));
			if ((edge.flags & TOP) != 0) {
				int y = bounds.y + loc.y;
				int height = bounds.height - loc.y;
				// When the top edge moves too far down, y is pulled back by the shortfall so the
				// bottom stays fixed: y 100, height 300, minimum 100 and a drag of 250 give y 350,
				// height 50, shortfall 50, so y 300 and height 100, bottom still 400.
				if (height < minBounds.height) {
					int shortfall = minBounds.height - height;
					y -= shortfall;
					height += shortfall;
				}
				newBounds = newBounds.withY(y).withHeight(height);
			}
			if ((edge.flags & LEFT) != 0) {
				int x = bounds.x + loc.x;
				int width = bounds.width - loc.x;
				// Same rule as the top edge: the right side stays fixed when the width would drop
				// below the minimum.
				if (width < minBounds.width) {
					int shortfall = minBounds.width - width;
					x -= shortfall;
					width += shortfall;
				}
				newBounds = newBounds.withX(x).withWidth(width);
			}
			window.bounds.set(windowBounds.withBoundsOnScreen(newBounds));
		});
	}

	// ---------------------------------------------------------------------------------------------
	// Others
	// ---------------------------------------------------------------------------------------------

	// Edge bit flags combined in ResizeEdge
	private static final int TOP = 1;
	private static final int LEFT = 2;
	private static final int BOTTOM = 4;
	private static final int RIGHT = 8;

	/**
	 * Each constant pairs a cursor with edge bits; corners combine two bits, and NONE has no bits
	 * and no cursor.
	 */
	private enum ResizeEdge {
		NONE(null, 0),
		RESIZE_TOP(Cursor.RESIZE_TOP_BOTTOM, TOP),
		RESIZE_TOP_LEFT(Cursor.RESIZE_TOP_LEFT_BOTTOM_RIGHT, TOP | LEFT),
		RESIZE_LEFT(Cursor.RESIZE_LEFT_RIGHT, LEFT),
		RESIZE_BOTTOM_LEFT(Cursor.RESIZE_BOTTOM_LEFT_TOP_RIGHT, BOTTOM | LEFT),
		RESIZE_BOTTOM(Cursor.RESIZE_TOP_BOTTOM, BOTTOM),
		RESIZE_BOTTOM_RIGHT(Cursor.RESIZE_TOP_LEFT_BOTTOM_RIGHT, BOTTOM | RIGHT),
		RESIZE_RIGHT(Cursor.RESIZE_LEFT_RIGHT, RIGHT),
		RESIZE_TOP_RIGHT(Cursor.RESIZE_BOTTOM_LEFT_TOP_RIGHT, TOP | RIGHT);

		@Nullable
		private final Cursor cursor;
		private final int flags;

		ResizeEdge(@Nullable Cursor cursor, int flags) {
			this.cursor = cursor;
			this.flags = flags;
		}

		@NotNull
		private static ResizeEdge edgeAt(@NotNull PxSize size, int x, int y, @NotNull PxInsets border) {
			// Corner zones reach twice the largest border along each side, capped at half that
			// side so they do not overlap on small windows: width 200 with 4px borders gives an
			// offset of 8, so on the top strip x up to 8 is top-left and x from 192 is top-right.
			int largestBorder = Numerics.maxOf(border.top, border.left, border.bottom, border.right);
			int offset = largestBorder * 2;
			int halfWidth = size.width / 2;
			int halfHeight = size.height / 2;
			// Top and bottom strips are checked before left and right, so a point in both a
			// horizontal and a vertical strip is judged by the horizontal one.
			if (y <= border.top) {
				// On a narrow pane the two limits meet at halfWidth; a point exactly there counts
				// as the left corner because that test runs first.
				if (x <= Numerics.minOf(offset, halfWidth)) return RESIZE_TOP_LEFT;
				if (x >= Numerics.maxOf(size.width - offset, halfWidth)) return RESIZE_TOP_RIGHT;
				return RESIZE_TOP;
			} else if (y >= size.height - border.bottom) {
				if (x <= Numerics.minOf(offset, halfWidth)) return RESIZE_BOTTOM_LEFT;
				if (x >= Numerics.maxOf(size.width - offset, halfWidth)) return RESIZE_BOTTOM_RIGHT;
				return RESIZE_BOTTOM;
			} else if (x <= border.left) {
				if (y <= Numerics.minOf(offset, halfHeight)) return RESIZE_TOP_LEFT;
				if (y >= Numerics.maxOf(size.height - offset, halfHeight)) return RESIZE_BOTTOM_LEFT;
				return RESIZE_LEFT;
			} else if (x >= size.width - border.right) {
				if (y <= Numerics.minOf(offset, halfHeight)) return RESIZE_TOP_RIGHT;
				if (y >= Numerics.maxOf(size.height - offset, halfHeight)) return RESIZE_BOTTOM_RIGHT;
				return RESIZE_RIGHT;
			}
			// Points inside all four border strips give NONE.
			return NONE;
		}
	}
}
