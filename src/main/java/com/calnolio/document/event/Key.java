package com.calnolio.document.event;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.locale.UIText;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

/**
 * A key in a computer keyboard.
 */
@EnhancedBySuperJava
public final class Key extends FacelessBeamableValue {

  /**
   * Must be declared above the key constants. Each constructor calls BEAM_INFO.validate, and
   * static fields initialize in textual order, so a later declaration would still be null while
   * the constants are built.
   */
  public static final BeamInfo<Key> BEAM_INFO = BeamInfo.of(Key.class, 779, 4296);

  /**
   * The key that represents the Enter (Return) key.
   */
  public static final Key KEY_ENTER = ofEnglish("Enter");

  /**
   * The key that represents the space key.
   */
  public static final Key KEY_SPACE = ofEnglish("Space");

  /**
   * The key that represents the ESC key.
   */
  public static final Key KEY_ESCAPE = ofEnglish("Escape");

  /**
   * The key that represents the Tab key.
   */
  public static final Key KEY_TAB = ofEnglish("Tab");

  /**
   * The key that represents the Caps Lock key.
   **/
  public static final Key KEY_CAPS_LOCK = ofEnglish("Caps Lock");

  /**
   * The key that represents the Context Menu key.
   **/
  public static final Key KEY_CONTEXT_MENU = ofEnglish("Context Menu");

  /**
   * The key that represents the delete key.
   */
  public static final Key KEY_DELETE = ofEnglish("Delete");

  /**
   * The key that represents the backspace key.
   */
  public static final Key KEY_BACK_SPACE = ofEnglish("Backspace");

  /**
   * The key that represents the insert key.
   */
  public static final Key KEY_INSERT = ofEnglish("Insert");

  /**
   * The key that represents the print screen key.
   */
  public static final Key KEY_PRINT_SCREEN = ofEnglish("Print Screen");

  /**
   * The key that represents the circumflex key.
   */
  public static final Key KEY_DEAD_CIRCUMFLEX = ofEnglish("Dead Circumflex");

  /**
   * The key that represents the acute key.
   */
  public static final Key KEY_DEAD_ACUTE = ofEnglish("Dead Acute");

  /**
   * The key that represents the plus key.
   */
  public static final Key KEY_PLUS = ofLiteral("+");

  /**
   * The key that represents the minus key.
   */
  public static final Key KEY_MINUS = ofLiteral("-");

  /**
   * The key that represents the number sign key.
   */
  public static final Key KEY_NUMBER_SIGN = ofLiteral("#");

  /**
   * The key that represents the comma key.
   */
  public static final Key KEY_COMMA = ofLiteral(",");

  /**
   * The key that represents the period key.
   */
  public static final Key KEY_PERIOD = ofLiteral(".");

  /**
   * The key that represents the up arrow key.
   */
  public static final Key KEY_UP = ofEnglish("Up");

  /**
   * The key that represents the left arrow key.
   */
  public static final Key KEY_LEFT = ofEnglish("Left");

  /**
   * The key that represents the down arrow key.
   */
  public static final Key KEY_DOWN = ofEnglish("Down");

  /**
   * The key that represents the right arrow key.
   */
  public static final Key KEY_RIGHT = ofEnglish("Right");

  /**
   * The key that represents the POS1 (Home) key.
   */
  public static final Key KEY_POS1 = ofEnglish("Home");

  /**
   * The key that represents the End key.
   */
  public static final Key KEY_END = ofEnglish("End");

  /**
   * The key that represents the Page Up key.
   */
  public static final Key KEY_PAGE_UP = ofEnglish("Page Up");

  /**
   * The key that represents the Page Down key.
   */
  public static final Key KEY_PAGE_DOWN = ofEnglish("Page Down");

  /**
   * The key that represents the 'A' key.
   */
  public static final Key KEY_A = ofLiteral("A");

  /**
   * The key that represents the 'B' key.
   */
  public static final Key KEY_B = ofLiteral("B");

  /**
   * The key that represents the 'C' key.
   */
  public static final Key KEY_C = ofLiteral("C");

  /**
   * The key that represents the 'D' key.
   */
  public static final Key KEY_D = ofLiteral("D");

  /**
   * The key that represents the 'E' key.
   */
  public static final Key KEY_E = ofLiteral("E");

  /**
   * The key that represents the 'F' key.
   */
  public static final Key KEY_F = ofLiteral("F");

  /**
   * The key that represents the 'G' key.
   */
  public static final Key KEY_G = ofLiteral("G");

  /**
   * The key that represents the 'H' key.
   */
  public static final Key KEY_H = ofLiteral("H");

  /**
   * The key that represents the 'I' key.
   */
  public static final Key KEY_I = ofLiteral("I");

  /**
   * The key that represents the 'J' key.
   */
  public static final Key KEY_J = ofLiteral("J");

  /**
   * The key that represents the 'K' key.
   */
  public static final Key KEY_K = ofLiteral("K");

  /**
   * The key that represents the 'L' key.
   */
  public static final Key KEY_L = ofLiteral("L");

  /**
   * The key that represents the 'M' key.
   */
  public static final Key KEY_M = ofLiteral("M");

  /**
   * The key that represents the 'N' key.
   */
  public static final Key KEY_N = ofLiteral("N");

  /**
   * The key that represents the 'O' key.
   */
  public static final Key KEY_O = ofLiteral("O");

  /**
   * The key that represents the 'P' key.
   */
  public static final Key KEY_P = ofLiteral("P");

  /**
   * The key that represents the 'Q' key.
   */
  public static final Key KEY_Q = ofLiteral("Q");

  /**
   * The key that represents the 'R' key.
   */
  public static final Key KEY_R = ofLiteral("R");

  /**
   * The key that represents the 'S' key.
   */
  public static final Key KEY_S = ofLiteral("S");

  /**
   * The key that represents the 'T' key.
   */
  public static final Key KEY_T = ofLiteral("T");

  /**
   * The key that represents the 'U' key.
   */
  public static final Key KEY_U = ofLiteral("U");

  /**
   * The key that represents the 'V' key.
   */
  public static final Key KEY_V = ofLiteral("V");

  /**
   * The key that represents the 'W' key.
   */
  public static final Key KEY_W = ofLiteral("W");

  /**
   * The key that represents the 'X' key.
   */
  public static final Key KEY_X = ofLiteral("X");

  /**
   * The key that represents the 'Y' key.
   */
  public static final Key KEY_Y = ofLiteral("Y");

  /**
   * The key that represents the 'Z' key.
   */
  public static final Key KEY_Z = ofLiteral("Z");

  /**
   * The key that represents the '0' key.
   */
  public static final Key KEY_0 = ofLiteral("0");

  /**
   * The key that represents the '1' key.
   */
  public static final Key KEY_1 = ofLiteral("1");

  /**
   * The key that represents the '2' key.
   */
  public static final Key KEY_2 = ofLiteral("2");

  /**
   * The key that represents the '3' key.
   */
  public static final Key KEY_3 = ofLiteral("3");

  /**
   * The key that represents the '4' key.
   */
  public static final Key KEY_4 = ofLiteral("4");

  /**
   * The key that represents the '5' key.
   */
  public static final Key KEY_5 = ofLiteral("5");

  /**
   * The key that represents the '6' key.
   */
  public static final Key KEY_6 = ofLiteral("6");

  /**
   * The key that represents the '7' key.
   */
  public static final Key KEY_7 = ofLiteral("7");

  /**
   * The key that represents the '8' key.
   */
  public static final Key KEY_8 = ofLiteral("8");

  /**
   * The key that represents the '9' key.
   */
  public static final Key KEY_9 = ofLiteral("9");

  /**
   * The key that represents the 'F1' key.
   */
  public static final Key KEY_F1 = ofLiteral("F1");

  /**
   * The key that represents the 'F2' key.
   */
  public static final Key KEY_F2 = ofLiteral("F2");

  /**
   * The key that represents the 'F3' key.
   */
  public static final Key KEY_F3 = ofLiteral("F3");

  /**
   * The key that represents the 'F4' key.
   */
  public static final Key KEY_F4 = ofLiteral("F4");

  /**
   * The key that represents the 'F5' key.
   */
  public static final Key KEY_F5 = ofLiteral("F5");

  /**
   * The key that represents the 'F6' key.
   */
  public static final Key KEY_F6 = ofLiteral("F6");

  /**
   * The key that represents the 'F7' key.
   */
  public static final Key KEY_F7 = ofLiteral("F7");

  /**
   * The key that represents the 'F8' key.
   */
  public static final Key KEY_F8 = ofLiteral("F8");

  /**
   * The key that represents the 'F9' key.
   */
  public static final Key KEY_F9 = ofLiteral("F9");

  /**
   * The key that represents the 'F10' key.
   */
  public static final Key KEY_F10 = ofLiteral("F10");

  /**
   * The key that represents the 'F11' key.
   */
  public static final Key KEY_F11 = ofLiteral("F11");

  /**
   * The key that represents the 'F12' key.
   */
  public static final Key KEY_F12 = ofLiteral("F12");

  /**
   * The key that represents the Windows key.
   */
  public static final Key KEY_WINDOWS = ofLiteral("Windows");

  /**
   * Creates a key for the given character.
   */
  public static Key ofKeyChar(char charCode) {
    // Keys from here carry a charCode, so ofKeyChar('a') gets the label "A" but does not equal
    // KEY_A, whose charCode is 0.
    return new Key(charCode);
  }

  /**
   * The label of this key.
   */
  private final String label;

  /**
   * If true, then the label is English text that is translated when the key is shown.
   */
  private final boolean translatable;

  /**
   * The integer representation of the char that this was created for or 0, if this was not
   * created for a char.
   */
  private final int charCode;

  /**
   * Creates a translated label key.
   *
   * @param label The label of this key in English.
   */
  private static Key ofEnglish(@UIText(UIText.Language.EN) String label) {
    // Translatable: toString passes this English label through translate_en.
    return new Key(label, true);
  }

  /**
   * Creates a literal key. That is, the label does not depend on the user locale.
   *
   * @param label The label of this key.
   *
   * @return The new key.
   */
  private static Key ofLiteral(String label) {
    // The label is shown unchanged in every locale.
    return new Key(label, false);
  }

  /**
   * Creates a new key object.
   *
   * @param label Must be in one language.
   */
  @EnhancedBySuperJava
  private Key(String label, boolean translatable) {
    this.label = label;
    this.translatable = translatable;
    // 0 marks a key not created for a char; isKeyChar relies on this.
    this.charCode = 0;

    BEAM_INFO.validate(this);
  }

  /**
   * Creates a new key object.
   *
   * @param charCode The char that this was created for. The label is its upper case form if that
   *        is a single character.
   */
  @EnhancedBySuperJava
  private Key(char charCode) {
    // Rejects the char 0, which would match the charCode of the named keys. Since char is
    // unsigned, every other char passes.
    Checks.checkArgument(charCode > 0);
    // The ROOT locale keeps upper-casing independent of the user's locale.
    String label = String.valueOf(charCode).toUpperCase(Locale.ROOT);
    // Upper-casing can turn one char into several, for example 'ß' into "SS". Then the original
    // char becomes the label. For 'a' the label is "A" and charCode is 97.
    this.label = label.length() == 1 ? label : String.valueOf(charCode);
    this.charCode = charCode;
    this.translatable = false;

    BEAM_INFO.validate(this);
  }

  /**
   * Returns true if and only if this was created for a certain char and hence {@link #keyChar()}
   * gives access to a {@code char}.
   */
  public boolean isKeyChar() {
    return charCode > 0;
  }

  /**
   * Returns the char that this was created for. Fails if {@link #isKeyChar()} returns false.
   */
  public char keyChar() {
    Checks.checkState(isKeyChar());
    // charCode was set from a char, so the cast restores it exactly.
    return (char) charCode;
  }

  @Override
  public String toString() {
    // Literal keys and char keys return their label unchanged; only translatable ones are
    // translated.
    return translatable ? com.calnolio.document.locale.Locale.translate_en(label) : label;
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected Key(BeamableObjectReader reader) throws IOException {
    super(reader);
    // Reads label, translatable and charCode in the same order $write writes them, so both sides
    // must change together.
    ValueReader valueReader = reader.position("name");
    label = valueReader.readString();
    translatable = valueReader.readBoolean();
    charCode = valueReader.readInt();
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Key key, ValueWriter writer) throws IOException {
    writer.writeString(key.label).writeBoolean(key.translatable).writeInt(key.charCode);
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      Key key = (Key) o;
      // All three fields count, so a translatable key and a literal key with the same label are
      // not equal.
      return Objects.equals(label, key.label) && translatable == key.translatable
          && charCode == key.charCode;
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return Objects.hash(label, translatable, charCode);
  }

}
