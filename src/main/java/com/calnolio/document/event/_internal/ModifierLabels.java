/*
 * Holds the English display strings for the Shift, Ctrl and Alt modifiers and for mouse buttons
 * one to five as constants, each marked @UIText with Language.EN so the locale layer can pick them
 * out by that annotation.
 */
package com.calnolio.document.event._internal;

import com.calnolio.document.locale.UIText;

/**
 * Marks the localized human-readable labels for modifiers.
 *
 */
public final class ModifierLabels {

	/**
	 * The private constructor means no instances exist; callers only read the static constants.
	 */
	private ModifierLabels() {}

	@UIText(UIText.Language.EN)
	public static final String SHIFT_MODIFIER = "Shift";

	@UIText(UIText.Language.EN)
	public static final String CTRL_MODIFIER = "Ctrl";

	@UIText(UIText.Language.EN)
	public static final String ALT_MODIFIER = "Alt";

	@UIText(UIText.Language.EN)
	public static final String MOUSE_BUTTON_1 = "Button1";

	@UIText(UIText.Language.EN)
	public static final String MOUSE_BUTTON_2 = "Button2";

	@UIText(UIText.Language.EN)
	public static final String MOUSE_BUTTON_3 = "Button3";

	@UIText(UIText.Language.EN)
	public static final String MOUSE_BUTTON_4 = "Button4";

	@UIText(UIText.Language.EN)
	public static final String MOUSE_BUTTON_5 = "Button5";
}
