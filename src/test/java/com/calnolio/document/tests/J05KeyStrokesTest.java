/*
 * Checks how key and button strokes are built, compared and turned into display text, and how an
 * Interaction holds exactly one kind of stroke. The text expectations assume the non-macOS
 * modifier labels, so every test is skipped on macOS.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyLocation;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.tests.Widgets.Box;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J5: build, compare and display key and button strokes. */
class J05KeyStrokesTest {

  @BeforeEach
  void notOnMacOS() {
    // Modifier labels and their order differ on macOS; these expectations are for the other platforms.
    assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("mac"));
  }

  @Test
  void strokeShowsItsModifiersAndKey() {
    assertEquals(Text.of("Ctrl+S"), KeyStroke.down(Key.KEY_S, Modifier.CONTROL).toText());
  }

  @Test
  void textUsesPlatformModifierOrderLocationAndUnknownKey() {
    // Modifiers show in the fixed order Ctrl, Alt, Shift whatever order they are passed in, and a
    // numpad key is prefixed with its location.
    assertEquals(Text.of("Ctrl+Alt+Shift+Tab"), KeyStroke.down(Key.KEY_TAB, Modifier.SHIFT, Modifier.ALT, Modifier.CONTROL).toText());
    assertEquals(Text.of("Shift+[NUMPAD] Enter"),
        KeyStroke.of(Key.KEY_ENTER, KeyLocation.NUMPAD, KeyStroke.Direction.UP, ISet.of(Modifier.SHIFT)).toText());
    // A null key makes an unknown-key stroke, shown as UNKNOWN; asking for its key throws.
    KeyStroke unknown = KeyStroke.down(null, Modifier.ALT);
    assertEquals(Text.of("Alt+UNKNOWN"), unknown.toText());
    assertTrue(unknown.isUnknownKey());
    assertThrows(IllegalStateException.class, unknown::key);
  }

  @Test
  void keysFromCharsAreUpperCasedButDistinctFromNamedKeys() {
    Key a = Key.ofKeyChar('a');
    // A char key shows in upper case but keeps its char, and it is not equal to the named key.
    assertEquals("A", a.toString());
    assertEquals('a', a.keyChar());
    assertNotEquals(Key.KEY_A, a);
    // A char with no single-char upper case, as here, shows unchanged.
    assertEquals("ß", Key.ofKeyChar('ß').toString());
    assertFalse(Key.KEY_A.isKeyChar());
    assertThrows(IllegalStateException.class, Key.KEY_A::keyChar);
    // Only char keys have a keyChar, and the zero char is refused.
    assertThrows(IllegalArgumentException.class, () -> Key.ofKeyChar((char) 0));
  }

  @Test
  void keyStrokesEqualByKeyDirectionLocationAndModifiers() {
    KeyStroke stroke = KeyStroke.down(Key.KEY_A, Modifier.CONTROL, Modifier.SHIFT);
    KeyStroke same = KeyStroke.of(Key.KEY_A, KeyStroke.Direction.DOWN, Modifier.SHIFT, Modifier.CONTROL);
    // Modifier order does not count for equality or hash; direction, modifiers, key and location
    // do.
    assertEquals(stroke, same);
    assertEquals(stroke.hashCode(), same.hashCode());
    assertNotEquals(stroke, KeyStroke.up(Key.KEY_A, Modifier.CONTROL, Modifier.SHIFT));
    assertNotEquals(stroke, KeyStroke.down(Key.KEY_A, Modifier.CONTROL));
    assertNotEquals(stroke, KeyStroke.down(Key.KEY_B, Modifier.CONTROL, Modifier.SHIFT));
    assertNotEquals(KeyStroke.down(Key.KEY_A),
        KeyStroke.of(Key.KEY_A, KeyLocation.LEFT, KeyStroke.Direction.DOWN, ISet.of()));
    // A key stroke and a button stroke are not equal, even for an unknown key.
    assertNotEquals(KeyStroke.down(null), ButtonStroke.down(Modifier.BUTTON_1));
  }

  @Test
  void onlyKeyboardModifiedPressesAreShortCuts() {
    // A short cut must be a down stroke with keyboard modifiers only; a button among the modifiers
    // disqualifies it.
    assertTrue(KeyStroke.down(Key.KEY_C, Modifier.CONTROL).isShortCut());
    assertFalse(KeyStroke.up(Key.KEY_C, Modifier.CONTROL).isShortCut());
    assertFalse(KeyStroke.down(Key.KEY_C, Modifier.CONTROL, Modifier.BUTTON_1).isShortCut());
  }

  @Test
  void buttonStrokeHoldsItsButtonExactlyWhenDown() {
    ButtonStroke down = ButtonStroke.down(Modifier.BUTTON_1, Modifier.SHIFT);
    // A down stroke includes its own button among its modifiers, and without a count its
    // clickCount is -1.
    assertEquals(ISet.of(Modifier.BUTTON_1, Modifier.SHIFT), down.modifiers);
    assertEquals(-1, down.clickCount);
    assertEquals(down, ButtonStroke.of(Modifier.BUTTON_1, ButtonStroke.Direction.DOWN, ISet.of(Modifier.SHIFT, Modifier.BUTTON_1), -1));
    // The click count takes part in equality.
    assertNotEquals(down, ButtonStroke.of(Modifier.BUTTON_1, ButtonStroke.Direction.DOWN, ISet.of(Modifier.SHIFT, Modifier.BUTTON_1), 1));
    // An up stroke may not list its own button, and a down stroke must list it.
    assertThrows(IllegalArgumentException.class, () -> ButtonStroke.up(Modifier.BUTTON_1, Modifier.BUTTON_1));
    assertThrows(IllegalArgumentException.class, () -> ButtonStroke.of(Modifier.BUTTON_1, ButtonStroke.Direction.DOWN, ISet.of(), 1));
  }

  @Test
  void onlyButtonDownIgnoresKeyboardModifiers() {
    // Keyboard modifiers are ignored, but any other button, even an unknown one, breaks the
    // only-button test.
    assertTrue(Modifier.isOnlyButton1Down(ISet.of(Modifier.BUTTON_1, Modifier.SHIFT)));
    assertFalse(Modifier.isOnlyButton1Down(ISet.of(Modifier.BUTTON_1, Modifier.UNKNOWN_BUTTON)));
    assertTrue(Modifier.isOnlyButton3Down(ISet.of(Modifier.BUTTON_3)));
    assertFalse(Modifier.isOnlyButton2Down(ISet.of(Modifier.CONTROL)));
  }

  @Test
  void interactionRefusesTheOtherKindOfStroke() {
    Box box = new Box();
    Interaction keys = Interaction.ofKeyStroke(box, KeyStroke.down(Key.KEY_ENTER));
    assertTrue(keys.isKeyStroke());
    // Asking a key-stroke interaction for its button stroke or click location throws, and the
    // reverse holds for clicks.
    assertThrows(IllegalStateException.class, keys::buttonStroke);
    assertThrows(IllegalStateException.class, keys::buttonStrokeLocationInLocal);

    Interaction click = Interaction.ofButtonStroke(box, ButtonStroke.up(Modifier.BUTTON_1), PxPoint.of(3, 4));
    assertEquals(PxPoint.of(3, 4), click.buttonStrokeLocationInLocal());
    assertThrows(IllegalStateException.class, click::keyStroke);
  }
}
