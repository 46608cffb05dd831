package com.calnolio.document.css;

import com.calnolio.base.string.Qid;

/** Anything called "Actions", i.e. changes to a component initiated by user input. */
public final class SystemActions {

	/////////////
	// OBJECTS //
	/////////////

	private SystemActions() { }

	///////////////////////
	// PUBLIC CONSTANTS  //
	///////////////////////

	/** Requests a diagnostic dump. */
	public static final Qid DUMP = Qid.of("youniverse.diagnostic.dump");

	/** Requests a popup menu bound to the event source. */
	public static final Qid POPUP_REQUEST = Qid.of("youniverse.popup.request");

	/** If a component is the focus owner and this event is performed, and the closest
	 * popup menu has this as source, the popup menu is closed. See {@link Focus}. */
	public static final Qid POPUP_CLOSE = Qid.of("youniverse.popup.close");

	/** If a component is the focus owner and this event is performed, the focus ownership
	 * is moved to the next focusable. */
	public static final Qid FOCUS_NEXT = Qid.of("youniverse.focus.next");

	/** If a component is the focus owner and this event is performed, the focus ownership
	 * is moved to the previous focusable. */
	public static final Qid FOCUS_PREVIOUS = Qid.of("youniverse.focus.previous");

	/** Moves the focus up from the current focus owner, if the current focus owner is
	 * the deepest focusable in a row. See {@link Focus}. */
	public static final Qid FOCUS_CYCLE_UP = Qid.of("youniverse.focus.cycleUp");

	/** Moves the focus down from the current focus owner, if the current focus owner is
	 * the shallowest focusable in a row. See {@link Focus}. */
	public static final Qid FOCUS_CYCLE_DOWN = Qid.of("youniverse.focus.cycleDown");

	/** If a component is the focus owner (or one of its descendants within its focus container)
	 * and this event is performed, it gets enabled for a short time. Afterwards, the event is
	 * raised again, allowing this to happen in a repeated fashion. */
	public static final Qid RAPID_FIRE = Qid.of("youniverse.rapidFire");
}
