// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.string;

/**
 * The Unicode general category of a character, as {@link Character#getType(char)} gives it.
 */
public enum UnicodeCategory {
  UNASSIGNED(Character.UNASSIGNED),
  UPPERCASE_LETTER(Character.UPPERCASE_LETTER),
  LOWERCASE_LETTER(Character.LOWERCASE_LETTER),
  TITLECASE_LETTER(Character.TITLECASE_LETTER),
  MODIFIER_LETTER(Character.MODIFIER_LETTER),
  OTHER_LETTER(Character.OTHER_LETTER),
  NON_SPACING_MARK(Character.NON_SPACING_MARK),
  ENCLOSING_MARK(Character.ENCLOSING_MARK),
  COMBINING_SPACING_MARK(Character.COMBINING_SPACING_MARK),
  DECIMAL_DIGIT_NUMBER(Character.DECIMAL_DIGIT_NUMBER),
  LETTER_NUMBER(Character.LETTER_NUMBER),
  OTHER_NUMBER(Character.OTHER_NUMBER),
  SPACE_SEPARATOR(Character.SPACE_SEPARATOR),
  LINE_SEPARATOR(Character.LINE_SEPARATOR),
  PARAGRAPH_SEPARATOR(Character.PARAGRAPH_SEPARATOR),
  CONTROL(Character.CONTROL),
  FORMAT(Character.FORMAT),
  PRIVATE_USE(Character.PRIVATE_USE),
  SURROGATE(Character.SURROGATE),
  DASH_PUNCTUATION(Character.DASH_PUNCTUATION),
  START_PUNCTUATION(Character.START_PUNCTUATION),
  END_PUNCTUATION(Character.END_PUNCTUATION),
  CONNECTOR_PUNCTUATION(Character.CONNECTOR_PUNCTUATION),
  OTHER_PUNCTUATION(Character.OTHER_PUNCTUATION),
  MATH_SYMBOL(Character.MATH_SYMBOL),
  CURRENCY_SYMBOL(Character.CURRENCY_SYMBOL),
  MODIFIER_SYMBOL(Character.MODIFIER_SYMBOL),
  OTHER_SYMBOL(Character.OTHER_SYMBOL),
  INITIAL_QUOTE_PUNCTUATION(Character.INITIAL_QUOTE_PUNCTUATION),
  FINAL_QUOTE_PUNCTUATION(Character.FINAL_QUOTE_PUNCTUATION);

  private static final UnicodeCategory[] BY_TYPE = new UnicodeCategory[32];

  static {
    for (UnicodeCategory category : values()) {
      BY_TYPE[category.type] = category;
    }
  }

  private final byte type;

  UnicodeCategory(byte type) {
    this.type = type;
  }

  public static UnicodeCategory ofChar(char c) {
    return BY_TYPE[Character.getType(c)];
  }

  /**
   * True for the space separators (Zs), such as ' ' and the no-break space; not for tabs or line breaks.
   */
  public boolean isSpace() {
    return this == SPACE_SEPARATOR;
  }
}
