/*
 * Translates text through `Locale`. `executeLocalized` makes a given locale current for one piece
 * of work, returns the work's value and then restores the previous locale. `translate_en` looks up
 * an English label. When no translation row exists, the label comes back with the language tag in
 * parentheses, except for English, where it comes back unchanged. `TranslatableString` translates
 * its template and any nested strings, then formats them.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.locale.Dictionary;
import com.calnolio.document.locale.LanguageTag;
import com.calnolio.document.locale.Locale;
import com.calnolio.document.locale.TranslatableString;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** J19: translate UI text through the locale.csv shipped with the library. */
class J19TranslationTest {
  /**
   * One German instance is reused, because the third test checks with `assertSame` that this exact
   * instance becomes current.
   */
  private static final Locale GERMAN = Locale.of(LanguageTag.DE);
  /**
   * Used as the error handler for localized work, so any reported exception fails the test.
   */
  private static final Consumer<Exception> FAIL = e -> fail(e);

  @Test
  void germanLocaleTranslatesKeyAndModifierNames() {
    // The lowercased `os.name` is checked, so the test is skipped on macOS.
    assumeFalse(System.getProperty("os.name").toLowerCase().startsWith("mac"), "macOS shows modifier symbols");
    String text = Locale.executeLocalized(GERMAN, FAIL, () -> KeyStroke.down(Key.KEY_ENTER, Modifier.CONTROL).toText().value);
    assertEquals("Strg+Eingabe", text);
    // Outside `executeLocalized`, the same keystroke renders in English again.
    assertEquals("Ctrl+Enter", KeyStroke.down(Key.KEY_ENTER, Modifier.CONTROL).toText().value);
  }

  @Test
  void labelWithoutRowFallsBackToItselfTaggedWithTheLanguage() {
    // Example: "No such label" has no German row, so it comes back as "No such label (de_DE)".
    // With `LanguageTag.EN` it comes back unchanged.
    assertEquals("No such label (de_DE)", Locale.translate_en("No such label", LanguageTag.DE));
    assertEquals("Umschalt", Dictionary.of(LanguageTag.DE, FAIL).translate_en("Shift"));
    assertEquals("No such label", Locale.translate_en("No such label", LanguageTag.EN));
  }

  @Test
  void executeLocalizedRestoresThePreviousLocaleEvenWhenTheWorkFails() {
    Locale before = Locale.current();
    // The French call nested inside the German one must restore German when it returns. The thrown
    // exception must pass out unchanged, and the outer locale must still be restored.
    assertThrows(IllegalStateException.class, () -> Locale.executeLocalized(GERMAN, FAIL, () -> {
      assertSame(GERMAN, Locale.current());
      Locale.executeLocalized(Locale.of(LanguageTag.FR), FAIL, () -> assertEquals("Maj", Locale.translate_en("Shift")));
      assertEquals("Umschalt", Locale.translate_en("Shift"));
      throw new IllegalStateException("work failed");
    }));
    assertSame(before, Locale.current());
  }

  @Test
  void translatableStringFormatsTheTranslatedTemplate() {
    TranslatableString pressed = TranslatableString.of("%s pressed %d times", "x", 3);
    // The template has no German row, so it is formatted first with "x" and 3, and the fallback
    // tag is appended after that.
    assertEquals("x pressed 3 times (de_DE)", Locale.executeLocalized(GERMAN, FAIL, () -> pressed.translate()));
    assertEquals("x pressed 3 times", pressed.translate());
    assertEquals("Menu: 2", Locale.translate_en("Menu: %s", IList.of(2)));
    // An empty `ArrayList` passed as a format argument is rejected at construction time.
    assertThrows(IllegalArgumentException.class, () -> TranslatableString.of("%s", new ArrayList<>()));
  }

  @Test
  void nestedTranslatableStringIsTranslatedFirst() {
    // The inner "Shift" is translated to "Umschalt" before it is put into "%s". The untranslated
    // outer template then adds the "(de_DE)" tag.
    TranslatableString nested = TranslatableString.of("%s", TranslatableString.of("Shift"));
    assertEquals("Umschalt (de_DE)", Locale.executeLocalized(GERMAN, FAIL, () -> nested.translate()));
  }
}
