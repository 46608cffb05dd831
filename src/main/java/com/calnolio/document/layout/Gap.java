/*
 * A layoutable that takes up space but shows nothing. Its preferred size is simply its public,
 * mutable width and height, so changing them only affects the LayoutPref built on the next
 * layoutPref call.
 */
package com.calnolio.document.layout;

import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.layout.underthehood.AbstractLayoutable;

import org.jetbrains.annotations.NotNull;

/**
 * An invisible box of a given width and height.
 *
 */
@SuppressWarnings("AssignmentOrReturnOfFieldWithMutableType")
public final class Gap
	extends AbstractLayoutable {

//------------------------------------------------------------------------------------------------------------
// Static
//------------------------------------------------------------------------------------------------------------

	public static Gap of(int xGap, int yGap) {
		// xGap becomes the width and yGap the height. Neither is checked here; a negative value is
		// only rejected when layoutPref builds a LayoutPref.
		return new Gap(xGap, yGap);
	}

//------------------------------------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------------------------------------

	private Gap(int width, int height) {
		this.width = width;
		this.height = height;
	}

//------------------------------------------------------------------------------------------------------------
// Public Fields
//------------------------------------------------------------------------------------------------------------

	public int width;

	public int height;

//------------------------------------------------------------------------------------------------------------
// AbstractLayoutable Methods
//------------------------------------------------------------------------------------------------------------

	@Override
	public @NotNull LayoutPref layoutPref(PxSize viewPortSize) {
		// The viewport size is ignored. The ascent is the full height and the strike-through
		// offset is minus half the height, the same as LayoutPref.of(width, height). For example,
		// height 7 gives ascent 7 and offset -3, because -7 / 2 truncates toward zero.
		return LayoutPref.of(width, height, height, -height / 2);
	}

//------------------------------------------------------------------------------------------------------------
}
