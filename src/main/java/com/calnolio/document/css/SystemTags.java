/*
 * Defines tag ids for root pane variants, all under the youniverse.RootPane prefix.
 */
package com.calnolio.document.css;

import com.calnolio.base.string.Qid;

/** Style sheet tags. */
public final class SystemTags {

	/////////////
	// OBJECTS //
	/////////////

	private SystemTags() { }

	///////////////////////
	// PUBLIC CONSTANTS  //
	///////////////////////

	public static final Qid TAG_WINDOW_ROOT_PANE_DROP_SHADOW = Qid.of("youniverse.RootPane.DropShadow");

	public static final Qid TAG_WINDOW_ROOT_PANE_DECORATED = Qid.of("youniverse.RootPane.Decorated");

	public static final Qid TAG_WINDOW_ROOT_PANE_FRAME_OR_DIALOG = Qid.of("youniverse.RootPane.FrameOrDialog");

	/**
	 * The id ends in PopupContent even though the constant is named for a popup menu; lookups
	 * compare the id string.
	 */
	public static final Qid TAG_WINDOW_ROOT_PANE_POPUP_MENU = Qid.of("youniverse.RootPane.PopupContent");
}
