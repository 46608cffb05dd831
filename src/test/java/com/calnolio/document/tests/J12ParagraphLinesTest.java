/*
 * Checks ParagraphLine: building it from a Paragraph and a base text style, splitting it to a
 * width, measuring it, justifying it and drawing it onto a recording canvas. Metrics come from the
 * first registered Cinema, and line connects them at 96 dpi. split keeps only the text of each
 * line, so tests can compare where lines break. CanvasRecorder gathers draw calls with their
 * arguments, and the call name comes first.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Paragraph;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Run;
import com.calnolio.document.attribute.RunStyle;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.TextDecoration;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.paragraph.ParagraphLine;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J12: break a rich-text paragraph into lines for a width and draw it. The stand-in's text metrics
 * give a 10 px font 6 px per character, ascent 8, descent 2 and leading 1.
 */
class J12ParagraphLinesTest {
  private static final Font FONT = Font.of(Font.Family.OS_DEFAULT, Quantum.px(10));
  private static final PxTextStyle STYLE = PxTextStyle.of(FONT, TextColor.of(Color.BLACK), 96);

  private static ParagraphLine line(Paragraph paragraph, PxTextStyle style) {
    // Metrics are looked up per font, so each run is measured with its own font.
    return ParagraphLine.of(paragraph, style, font -> Cinema.cinemas().first().textMetrics(font), 96);
  }

  private static List<String> split(String text, int width) {
    List<String> texts = new ArrayList<>();
    for (ParagraphLine line : line(Paragraph.of(text), STYLE).split(width)) {
      texts.add(line.text);
    }
    return texts;
  }

  @Test
  void paragraphBreaksAtWordsAndDrawsLineByLine() {
    // "aaa bb" is 36 px and fits in 60, while adding " cccc" would need 66, so cccc wraps.
    IList<ParagraphLine> lines = line(Paragraph.of("aaa bb cccc"), STYLE).split(60);
    assertEquals(2, lines.size());
    assertEquals("cccc", lines.get(1).text);
    assertTrue(lines.get(0).breakBeforeSpace);
    // Ascent 8, descent 2 and leading 1 give 11.
    assertEquals(11, lines.get(0).height);

    CanvasRecorder recorder = new CanvasRecorder();
    lines.get(0).draw(5, 0, recorder.canvas);
    lines.get(1).draw(5, 11, recorder.canvas);
    // Baselines sit at y plus ascent, 0 + 8 and 11 + 8 = 19, and the widths are 36 and 24.
    assertEquals(List.of(Arrays.asList(5, 8, 36, "aaa bb", STYLE), Arrays.asList(5, 19, 24, "cccc", STYLE)),
        recorder.of("drawString"));
  }

  @Test
  void breaksAtWordsThenCharactersThenOneCharacterPerLine() {
    // "aaa bb" would need 36 px in 30, so each word gets its own line.
    assertEquals(List.of("aaa", "bb", "cccc"), split("aaa bb cccc", 30));
    // Without spaces the text breaks between characters, and 20 px holds three 6 px characters
    // (18).
    assertEquals(List.of("abc", "def", "gh"), split("abcdefgh", 20));
    // 5 px is narrower than one character, so each line holds one character and the space is
    // dropped.
    assertEquals(List.of("a", "b", "c"), split("ab c", 5));
    // The trailing space leaves an empty last line.
    assertEquals(List.of("ab", ""), split("ab ", 12));
    // Empty text still gives one empty line.
    assertEquals(List.of(""), split("", 12));
  }

  @Test
  void segmentsOfDifferentSizesShareOneBaseline() {
    RunStyle large = RunStyle.of().size(Quantum.px(20)).build();
    ParagraphLine mixed = line(Paragraph.of(Run.of("aa "), Run.of("bb", large)), STYLE);
    // The 20 px run measures twice as large: ascent 16, height 16 + 4 + 2 = 22, and advance 18 for
    // "aa " plus 24 for "bb" = 42.
    assertEquals(16, mixed.ascent);
    assertEquals(22, mixed.height);
    assertEquals(42, mixed.advance);

    CanvasRecorder recorder = new CanvasRecorder();
    mixed.draw(0, 0, recorder.canvas);
    List<List<Object>> strings = recorder.of("drawString");
    // Both runs are drawn on baseline 16, and the large one starts after the 18 px of "aa ".
    assertEquals(List.of(0, 16), strings.get(0).subList(0, 2));
    assertEquals(List.of(18, 16), strings.get(1).subList(0, 2));
  }

  @Test
  void runOfTheSizeInForceKeepsTheStyle() {
    PxTextStyle base = PxTextStyle.of(Font.of(Font.Family.OS_DEFAULT, Quantum.point(10)), TextColor.of(Color.BLACK), 96);
    // A run whose size equals the base size returns the very same style object.
    assertSame(base, RunStyle.of().size(Quantum.point(10)).build().toTextStyle(base, 96));
  }

  @Test
  void rangeMeasuredAgainIsAnsweredFromTheCache() {
    List<String> measured = new ArrayList<>();
    ParagraphLine line = ParagraphLine.of(Paragraph.of("aaa bb"), STYLE, font -> {
      TextMetrics metrics = Cinema.cinemas().first().textMetrics(font);
      return (TextMetrics) Proxy.newProxyInstance(TextMetrics.class.getClassLoader(), new Class<?>[] {TextMetrics.class},
          (proxy, method, args) -> {
            if (method.getName().equals("advance")) measured.add((String) args[0]);
            // Logs each text passed to advance and then hands the call to the real metrics.
            return method.invoke(metrics, args);
          });
    }, 96);
    // Drops what the construction itself measured.
    measured.clear();
    assertEquals(18, line.advance(0, 3));
    assertEquals(18, line.advance(0, 3));
    // Only the first call reaches the metrics; the repeated 0 to 3 range is answered from the
    // cache.
    assertEquals(List.of("aaa"), measured);
  }

  @Test
  void justifySpreadsTheRestOverTheSpacesEarliestFirst() {
    ParagraphLine plain = line(Paragraph.of("a b c"), STYLE);
    // Justifying to the line's own 30 px gives back the same object, as does justifying a line
    // that has no spaces.
    assertSame(plain, plain.justify(30));
    ParagraphLine noSpace = line(Paragraph.of("abc"), STYLE);
    assertSame(noSpace, noSpace.justify(50));

    // 37 px leaves 7 px for two spaces, 4 to the first and 3 to the second. "a " is drawn 16 wide
    // at 0, "b " 15 wide at 16, and "c" at 31.
    ParagraphLine justified = plain.justify(37);
    CanvasRecorder recorder = new CanvasRecorder();
    justified.draw(0, 0, recorder.canvas);
    assertEquals(List.of(List.of(0, 16), List.of(16, 15), List.of(31, 6)),
        recorder.of("drawString").stream().map(call -> List.of(call.get(0), call.get(2))).toList());
    // left() gives back a line equal to the unjustified one.
    assertEquals(plain, justified.left());
  }

  @Test
  void backgroundIsFilledBeforeTheTextAndTheUnderlineAfterIt() {
    // The second color of TextColor fills the background, which is drawn before the text.
    PxTextStyle underlined = PxTextStyle.of(FONT, TextColor.of(Color.BLACK, Color.YELLOW), TextDecoration.UNDERLINE, 96);
    CanvasRecorder recorder = new CanvasRecorder();
    line(Paragraph.of("ab"), underlined).draw(0, 0, recorder.canvas);
    assertEquals(List.of("fillRectangle", "drawString", "fillRectangle"), recorder.calls.stream().map(c -> c.get(0)).toList());
    // The background covers "ab", 12 px wide, from 0 down to ascent plus descent (10). The
    // underline after it is 1 px tall at y 9.
    assertEquals(PxBounds.of(0, 0, 12, 10), recorder.calls.get(0).get(1));
    assertEquals(PxBounds.of(0, 9, 12, 1), recorder.calls.get(2).get(1));
  }
}
