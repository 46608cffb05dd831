package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Paragraph;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.clipboard.Clipboard;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J20: copy and paste through the clipboard of the current cinema. */
class J20ClipboardTest {
  private Clipboard clipboard;

  @BeforeEach
  void clipboardOfTheCurrentCinema() throws Exception {
    CompletableFuture<Clipboard> found = new CompletableFuture<>();
    Cinema.cinemas().first().runOnPulse(() -> found.complete(Cinema.current().clipboard()));
    clipboard = found.get(5, TimeUnit.SECONDS);
    clipboard.clear();
  }

  @Test
  void savedTextIsPastedBack() {
    Text text = Text.of("hello");
    clipboard.save(text);
    assertSame(text, clipboard.loadAsText());
    assertSame(text, clipboard.load(Text.class));
  }

  @Test
  void loadReturnsOnlyContentOfTheAskedType() {
    Size size = Size.of(3, 4);
    clipboard.save(size);
    assertSame(size, clipboard.load(Size.class));
    assertNull(clipboard.load(Text.class));
    assertEquals(Text.of(size.toString()), clipboard.loadAsText());
  }

  @Test
  void textOfOtherContentIsSanitizedAndNeverEmpty() {
    clipboard.save(Qid.of("a\u0001b"));
    assertEquals(Text.of("a" + (Text.isValid('\u0001') ? '\u0001' : '_') + "b"), clipboard.loadAsText());
    clipboard.save(Paragraph.EMPTY);
    assertNull(clipboard.loadAsText());
  }

  @Test
  void clearEmptiesTheClipboard() {
    clipboard.save(Text.of("x"));
    clipboard.clear();
    assertNull(clipboard.load(Text.class));
    assertNull(clipboard.loadAsText());
  }
}
