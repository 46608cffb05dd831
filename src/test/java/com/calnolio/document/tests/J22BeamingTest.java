/*
 * Serializes values, style sheets, frames, dialogs and shape groups with `Beamer`, then reads them
 * back. `readBack` beams a value to bytes and unbeams it again. The tests check that the copy is a
 * new object that is equal to the original and still behaves the same: CSS rules still apply, a
 * read frame can be shown again, and a read dialog leaves its surface when hidden. The last test
 * edits a beam's type id so that it no longer matches its data, and expects an `IOException`.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.Beamer;
import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Bounds;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.RectangleStyle;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.element.window.Dialog;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.shape.Group;
import com.calnolio.document.shape.Rectangle;
import com.calnolio.document.standin.StandInCinema;
import com.calnolio.document.tests.Widgets.Box;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/** J22: beam (serialize) values and documents and read them back. */
class J22BeamingTest {
  private static final StandInCinema CINEMA = StandInCinema.instance();
  /**
   * Action id bound to F5 in the sheet. `lookupActionIds` must find it again after the sheet is
   * read back.
   */
  private static final Qid OK = Qid.of("test.ok");
  private static final KeyStroke F5 = KeyStroke.down(Key.KEY_F5);

  /**
   * The cast cannot be checked because of erasure, so a wrong type would only show up as a
   * `ClassCastException` where the caller uses the value.
   */
  @SuppressWarnings("unchecked")
  private static <T> T readBack(T value) throws IOException {
    return (T) Beamer.unbeam(Beamer.beam(value));
  }

  @Test
  void attributeValuesComeBackEqual() throws IOException {
    // The values cover several attribute kinds, including a font with every style field set and a
    // rectangle with an ascent.
    for (Object value : new Object[] {Size.of(3, 4), Color.of(1, 2, 3, 4), Insets.of(1, 2, 3, 4),
        Font.of(Font.Family.of("Serif"), Quantum.point(12), Font.Style.ITALIC, Font.Weight.BOLD, Font.Kerning.NONE),
        Rectangle.of(10, 20, Color.RED).withAscent(15)}) {
      Object back = readBack(value);
      // `assertNotSame` proves that a new instance is built; `assertEquals` proves that equality
      // is kept by value.
      assertNotSame(value, back);
      assertEquals(value, back);
    }
    // Read-in insets are a new instance, yet all-zero ones still count as zero.
    assertTrue(readBack(PxInsets.ZERO).isZero());
  }

  @Test
  void cssSheetComesBackWithItsRules() throws IOException {
    // A component-class rule for `Box` (size 7 px and F5 bound to OK), a rule for the tag "warn"
    // (red tint), and a default that sets the tint to null.
    Css css = CssBuilder.of()
        .componentClass(Box.ID).inject(Widgets.SIZE, Quantum.px(7)).inject(OK, F5)
        .tags(Qid.of("warn")).inject(Widgets.TINT, Color.RED)
        .defaults().inject(Widgets.TINT, null)
        .build();
    Box box = new Box();
    box.css.set(readBack(css));
    assertEquals(Quantum.px(7), box.attributeValue(Widgets.SIZE));
    // The default rule injects null, so the tint reads as null until a more specific rule applies.
    assertNull(box.attributeValueOrNull(Widgets.TINT));
    assertEquals(IList.of(OK), box.lookupActionIds(F5));
    box.presentTag(Qid.of("warn"));
    // With the "warn" tag present, the tag rule overrides the null default.
    assertEquals(Color.RED, box.attributeValue(Widgets.TINT));
  }

  @Test
  void shownFrameComesBackWithItsFieldsAndWithoutPeer() {
    Frame frame = Frame.of("Title");
    frame.presentTag(Qid.of("main"));
    frame.bounds.set(WindowBounds.of(PxBounds.of(10, 20, 300, 200), 0));
    // The frame is projected, read back and hidden in one pulse call, so the copy is made while
    // the window is shown and no window is left open.
    Frame back = CINEMA.callOnPulse(() -> {
      frame.visible().set(true);
      CINEMA.projectFrame(frame);
      Frame read = readBackOnPulse(frame);
      frame.hide();
      return read;
    });
    assertEquals(Text.of("Title"), back.title.get());
    assertEquals(frame.bounds.get(), back.bounds.get());
    assertEquals(frame.extras.get(), back.extras.get());
    assertTrue(back.visible().isTrue());
    // The copy keeps its visible flag but has no peer, so it must be projected again before it
    // appears.
    assertTrue(back.peer.isNull());
    // The read frame keeps the rules of a shown window, and can be shown again.
    assertThrows(IllegalArgumentException.class, () -> back.bounds.set(WindowBounds.NONE));
    // Projecting must happen on the pulse, and `runOnPulseAndWait` keeps the test from going on
    // before the peer exists.
    CINEMA.runOnPulseAndWait(() -> {
      CINEMA.projectFrame(back);
      assertTrue(back.peer.isPresent());
      back.hide();
    });
  }

  /**
   * Wraps the checked `IOException`, because the lambda passed to `callOnPulse` cannot throw it.
   */
  private static Frame readBackOnPulse(Frame frame) {
    try {
      return readBack(frame);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Test
  void readBackFrameTakesNewContent() throws IOException {
    // The root pane mirrors the content, and the content takes the surface's sheet, as in a new frame.
    Frame back = readBack(Frame.of("Title"));
    // The sheet is set on the read frame's surface before the content exists, so the new `Box` can
    // only get its size through inheritance.
    back.surface.css.set(CssBuilder.of().componentClass(Box.ID).inject(Widgets.SIZE, Quantum.px(7)).build());
    Box box = new Box();
    back.content.set(box);
    assertTrue(box.node().hasParent(), "the content joins the root pane");
    assertEquals(Quantum.px(7), box.attributeValue(Widgets.SIZE));
  }

  @Test
  void readBackDialogLeavesTheSurfaceWhenHidden() throws IOException {
    Frame frame = Frame.of("Title");
    // The dialog is added to the surface before beaming, and it is expected to be visible after
    // reading.
    frame.surface.dialogs.inject(Dialog.of("dialog"));
    Frame back = readBack(frame);
    Dialog dialog = back.surface.dialogs.first();
    assertTrue(dialog.visible().isTrue());
    dialog.hide();
    assertTrue(back.surface.dialogs.isEmpty());
  }

  @Test
  void groupWithAStateDependentChildComesBackEqual() throws IOException {
    // Red by default and blue while hovered. `isDynamic` being true shows that the state
    // dependence survived reading.
    Stateful<RectangleStyle> style = Stateful.of(RectangleStyle.of(Color.RED))
        .with(RectangleStyle.of(Color.BLUE), SystemStates.STATE_HOVER).build();
    Group group = Group.of(Rectangle.of(Bounds.of(10, 20), style));
    Group back = readBack(group);
    assertTrue(back.isDynamic());
    assertEquals(group, back);
  }

  @Test
  void streamThatDoesNotMatchFails() throws IOException {
    byte[] beam = Beamer.beam(Size.of(3, 4));
    // The same beam labelled as Insets: its reader wants four sides where only two were written.
    ByteBuffer buffer = ByteBuffer.wrap(beam);
    // Every byte offset with eight bytes left is compared, big-endian, with Size's id, and each
    // match is replaced with Insets' id. The bound `i + 8 <= length` keeps `getLong` inside the
    // array.
    for (int i = 0; i + 8 <= beam.length; i++) {
      if (buffer.getLong(i) == asLong(Size.BEAM_INFO.beamId())) buffer.putLong(i, asLong(Insets.BEAM_INFO.beamId()));
    }
    assertThrows(IOException.class, () -> Beamer.unbeam(beam));
  }

  private static long asLong(BeamId id) {
    // The cast happens before the shift. Example: vendorId 1 and classId 2 give 1 << 32 | 2 =
    // 4294967298.
    return (long) id.vendorId << 32 | id.classId;
  }
}
