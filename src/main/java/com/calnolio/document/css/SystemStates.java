package com.calnolio.document.css;

import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.string.Qid;

/**
 * Only states created through register() count as system states.
 */
public final class SystemStates {

	/**
	 * Must stay above the state constants. Static fields initialise in textual order, so
	 * register() would otherwise run while registry is still null and fail class initialisation.
	 */
	private static final WSet<Qid> registry = WSet.of();

	/////////////
	// OBJECTS //
	/////////////

	private SystemStates() { }

	///////////////////////
	// PUBLIC CONSTANTS  //
	///////////////////////

	// PREDICATES

	public static boolean isSystemState(Qid state) {
		// False for every Qid not created through register(), including the source-code text
		// states below.
		return registry.contains(state);
	}

	// BASIC

	/** Whether the mouse pointer is on the component and not on one of its child components. */
	public static final Qid STATE_HOVER = register("$hover");

	/** Whether the mouse pointer is currently on the component or one of its child components. */
	public static final Qid STATE_HOVER_WITHIN = register("$hoverWithin");

	/** Whether the component is the current focus owner. */
	public static final Qid STATE_FOCUS = register("$focus");

	/** Whether the focus is currently on the component or one of its child components.
	 * Is always enabled when {@link #STATE_FOCUS} is assigned. */
	public static final Qid STATE_FOCUS_WITHIN = register("$focusWithin");

	/** Whether the focus was lost a short while ago and not yet restored. The absence of
	 * this state does not imply that {@link #STATE_FOCUS} is on. */
	public static final Qid STATE_FOCUS_TEMPORARY_LOST = register("$focusTemporaryLost");

	/** Whether the component is marked as armed. If it is read-only, a single click can
	 * arm it, if it is not read-only, it is armed when the mouse is pressed on it. */
	public static final Qid STATE_ARMED = register("$armed");

	/** Whether the components or one of its descendants is armed. This allows the
	 * descendants to be in the unarmed state while the parent remains armed. */
	public static final Qid STATE_ARMED_WITHIN = register("$armedWithin");

	/** Whether this state was set by the current mouse press. */
	public static final Qid STATE_ARMED_BY_MOUSE = register("$armedByMouse");

	/** Whether the component is enabled and will respond to user input. Important:
	 * In general, it is not a good idea to base behavior on this value, but to disable
	 * the corresponding input method in {@link Focus#inputMethods()}. Doing it this way
	 * means that you cannot overwrite the enabling / disabling via stylesheet or restrict
	 * input methods in an inherited component. */
	public static final Qid STATE_ENABLED = register("$enabled");

	/** Whether the component is asleep, i.e. it is enabled but currently not able to respond
	 * to input. */
	public static final Qid STATE_ASLEEP = register("$asleep");

	/** Whether the component may become the focus owner. */
	public static final Qid STATE_FOCUSABLE = register("$focusable");

	/** Whether all direct children of the current component have {@link #STATE_FOCUSABLE} enabled. This
	 * can be used with {@link Stylesheet} to propagate changes depending on {@link #STATE_FOCUSABLE}. */
	public static final Qid STATE_FOCUSABLE_WITHIN = register("$focusableWithin");

	/////////////
	// HELPERS //
	/////////////

	private static Qid register(String id) {
		Qid qid = Qid.of(id);
		// Registration happens only while the class initialises, once per constant.
		registry.inject(qid);

		return qid;
	}

	///////////////////////
	// STATES FOR SOURCE //
	///////////////////////

	public static final Qid STATE_SOURCE_CODE_TEXT_DE = Qid.of("$sourceCodeTextDe");

	/**
	 * Both source-code text states use Qid.of directly and are never registered, so isSystemState
	 * returns false for them despite the $ prefix.
	 */
	public static final Qid STATE_SOURCE_CODE_TEXT_EN = Qid.of("$sourceCodeTextEn");
}
