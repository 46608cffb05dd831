/*
 * Declares the attribute constants the document layer styles with, each built from a string id and
 * the class of its value. The shape, font, text, pointer, input and fill groups mostly use
 * ofStateful, ofNullableStateful or ofNullable. The panel and layout groups use Attribute.of.
 * Attributes are compared by id, as in SupportedAttributes.containsId, so two constants with the
 * same value class stay apart only through their id strings.
 */
package com.calnolio.document.css;

import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.HTextAlign;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Paint;
import com.calnolio.document.attribute.ParagraphAlign;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.attribute.Separator;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.VTextAlign;
import com.calnolio.document.layout.LabelAlign;
import com.calnolio.document.shape.Shape;

/** Attributes introduced by this library mostly start with <code>youniverse</code>. */
public final class SystemAttributes {

	/////////////
	// OBJECTS //
	/////////////

	private SystemAttributes() { }

	///////////////////////
	// PUBLIC CONSTANTS  //
	///////////////////////

	// SHAPE

	public static final Attribute ATTRIBUTE_BACKGROUND_COLOR = Attribute.ofNullableStateful("backgroundColor", Paint.class);
	/**
	 * Border serves both border and outline; their distinct ids keep them separate.
	 */
	public static final Attribute ATTRIBUTE_BACKGROUND_RADII = Attribute.ofStateful("youniverse.background.radii", Radii.class);
	public static final Attribute ATTRIBUTE_BORDER = Attribute.ofStateful("youniverse.border", Border.class);
	public static final Attribute ATTRIBUTE_PADDING = Attribute.ofStateful("youniverse.padding", Insets.class);
	public static final Attribute ATTRIBUTE_OUTLINE = Attribute.ofStateful("youniverse.outline", Border.class);

	// FONT

	public static final Attribute ATTRIBUTE_FONT_FAMILY   = Attribute.ofStateful("youniverse.font.family", Font.Family.class);
	/**
	 * Quantum is also the value class of the gap, width and label size attributes below.
	 */
	public static final Attribute ATTRIBUTE_FONT_SIZE     = Attribute.ofStateful("youniverse.font.size", Quantum.class);
	public static final Attribute ATTRIBUTE_FONT_STYLE    = Attribute.ofStateful("youniverse.font.style", Font.Style.class);
	public static final Attribute ATTRIBUTE_FONT_WEIGHT   = Attribute.ofStateful("youniverse.font.weight", Font.Weight.class);
	/**
	 * Each font attribute takes a value class nested in Font, except size, which uses Quantum.
	 */
	public static final Attribute ATTRIBUTE_FONT_KERNING  = Attribute.ofStateful("youniverse.font.kerning", Font.Kerning.class);

	// TEXT

	public static final Attribute ATTRIBUTE_TEXT_COLOR       = Attribute.ofStateful("youniverse.text.color", TextColor.class);
	public static final Attribute ATTRIBUTE_TEXT_DECORATION  = Attribute.ofStateful("youniverse.text.decoration", TextDecoration.class);

	// POINTER

	public static final Attribute ATTRIBUTE_CURSOR = Attribute.ofStateful("youniverse.cursor", Cursor.class);

	// INPUT

	public static final Attribute ATTRIBUTE_HOOK = Attribute.ofStateful("youniverse.hook", Shape.class);

	/**
	 * Shares RunStyle with the prompt style below; only the id tells them apart.
	 */
	public static final Attribute ATTRIBUTE_SHORT_CUT_STYLE = Attribute.ofStateful("youniverse.shortCutStyle", RunStyle.class);

	public static final Attribute ATTRIBUTE_PROMPT_STYLE = Attribute.ofStateful("youniverse.promptStyle", RunStyle.class);

	/**
	 * Uses TextColor like the text color attribute, but under its own id.
	 */
	public static final Attribute ATTRIBUTE_SELECTION_COLOR = Attribute.ofStateful("youniverse.selectionColor", TextColor.class);

	/**
	 * Declared with ofNullable, not through a stateful factory like the other input attributes.
	 */
	public static final Attribute ATTRIBUTE_H_ALIGN_PREF = Attribute.ofNullable("youniverse.hAlignPref", HAlign.class);

	public static final Attribute ATTRIBUTE_V_ALIGN_PREF = Attribute.ofNullable("youniverse.vAlignPref", VAlign.class);

	// PANELS

	public static final Attribute ATTRIBUTE_LABEL_FONT_FAMILY   = Attribute.of("youniverse.label.font.family", Font.Family.class);
	/**
	 * The label font attributes repeat the font group's ids with a label segment inserted, and use
	 * Attribute.of instead of ofStateful. A lookup of the font size id therefore does not find the
	 * label size.
	 */
	public static final Attribute ATTRIBUTE_LABEL_FONT_SIZE     = Attribute.of("youniverse.label.font.size", Quantum.class);
	public static final Attribute ATTRIBUTE_LABEL_FONT_STYLE    = Attribute.of("youniverse.label.font.style", Font.Style.class);
	public static final Attribute ATTRIBUTE_LABEL_FONT_WEIGHT   = Attribute.of("youniverse.label.font.weight", Font.Weight.class);
	public static final Attribute ATTRIBUTE_LABEL_FONT_KERNING  = Attribute.of("youniverse.label.font.kerning", Font.Kerning.class);

	/**
	 * Same pattern as the label fonts: the text group's ids with a label segment, declared through
	 * Attribute.of.
	 */
	public static final Attribute ATTRIBUTE_LABEL_TEXT_COLOR       = Attribute.of("youniverse.label.text.color", TextColor.class);
	public static final Attribute ATTRIBUTE_LABEL_TEXT_DECORATION  = Attribute.of("youniverse.label.text.decoration", TextDecoration.class);

	/**
	 * Plain alignment defaults, separate from the nullable hAlignPref and vAlignPref in the input
	 * group.
	 */
	public static final Attribute ATTRIBUTE_DEFAULT_H_ALIGN = Attribute.of("youniverse.defaultHAlign", HAlign.class);
	public static final Attribute ATTRIBUTE_DEFAULT_V_ALIGN = Attribute.of("youniverse.defaultVAlign", VAlign.class);

	// LAYOUT

	public static final Attribute ATTRIBUTE_GAP           = Attribute.of("youniverse.gap", Quantum.class);
	/**
	 * Three separate ids. Nothing in the code links gap with its horizontal or vertical
	 * forms.
	 */
	public static final Attribute ATTRIBUTE_H_GAP         = Attribute.of("youniverse.hGap", Quantum.class);
	public static final Attribute ATTRIBUTE_V_GAP         = Attribute.of("youniverse.vGap", Quantum.class);

	/**
	 * A separate id from gap, hGap and vGap; nothing here relates them.
	 */
	public static final Attribute ATTRIBUTE_MESSAGE_STRIP_GAP = Attribute.of("youniverse.messageStripGap", Quantum.class);

	public static final Attribute ATTRIBUTE_FLEXIBLE_MIN_WIDTH = Attribute.of("youniverse.flexibleMinWidth", Quantum.class);

	// LAYOUT

	public static final Attribute ATTRIBUTE_H_TEXT_ALIGN  = Attribute.of("youniverse.hTextAlign", HTextAlign.class);
	/**
	 * Text alignment is split per axis, with its own value classes HTextAlign and VTextAlign.
	 */
	public static final Attribute ATTRIBUTE_V_TEXT_ALIGN  = Attribute.of("youniverse.vTextAlign", VTextAlign.class);
	public static final Attribute ATTRIBUTE_LABEL_ALIGN   = Attribute.of("youniverse.labelAlign", LabelAlign.class);
	public static final Attribute ATTRIBUTE_PARAGRAPH_ALIGN = Attribute.of("youniverse.paragraphAlign", ParagraphAlign.class);

	/**
	 * Uses Insets like padding, but through Attribute.of and under a different id.
	 */
	public static final Attribute ATTRIBUTE_MARGIN          = Attribute.of("youniverse.margin", Insets.class);
	public static final Attribute ATTRIBUTE_PREFERRED_WIDTH = Attribute.of("youniverse.preferredWidth",Quantum.class);

	/**
	 * One of three Boolean attributes here, along with hCrunch and vCrunch.
	 */
	public static final Attribute ATTRIBUTE_ICON_PREFERRED_WIDTH_EQUALS_PREFERRED_HEIGHT = Attribute.of("youniverse.iconPreferredWidthEqualsPreferredHeight", Boolean.class);
	/**
	 * The only attribute here whose value class is Separator.
	 */
	public static final Attribute ATTRIBUTE_SEPARATOR = Attribute.of("youniverse.separator", Separator.class);

	public static final Attribute ATTRIBUTE_H_CRUNCH = Attribute.of("youniverse.hCrunch", Boolean.class);
	public static final Attribute ATTRIBUTE_V_CRUNCH = Attribute.of("youniverse.vCrunch", Boolean.class);

	// FILL

	public static final Attribute ATTRIBUTE_FILL_COLOR = Attribute.ofStateful("youniverse.fillColor", Paint.class);
}
