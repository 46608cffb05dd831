/*
 * Shows a `Stack` of `Field`s through the `Shown` helpers and checks the diagnostics. Alt+Q prints
 * a dump to `System.out`, which the test captures and matches. `WindowStatistics` follows the
 * hover, focus and armed paths as mouse events arrive. After the frame is hidden and shown again,
 * the frame returns new statistics, and the old object stops following. `hide()` runs after each
 * test, so no window is left shown.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.WindowStatistics;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Shown.Stack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J23: diagnostics: window and cinema statistics, hierarchy dumps, the Alt+Q dump action. */
class J23DiagnosticsTest {
  /**
   * 50 by 20 at the top of the stack, so the point (10, 10) lands on it and (10, 50) lies below
   * it.
   */
  private final Field a = new Field(50, 20);
  private final Stack stack = new Stack(100, 100, a);

  @AfterEach
  void hide() {
    Shown.hideAll();
  }

  /**
   * Collects into a `List` so that `assertEquals` against `List.of` also checks the order, from
   * root to leaf.
   */
  private static List<Component> list(RListSet<Component> path) {
    return path.collect(Collectors.toList());
  }

  @Test
  void altQShowsTheWindowStatisticsWithTheirDumps() {
    // The id and the label are set so they appear in the dump as "id=name" and
    // "label=text=[Name]".
    a.setId(Qid.of("name"));
    a.setLabel("Name");
    // A 300-high field overflows the 100-high stack, so the dump shows a vertical scroll bar.
    stack.add(new Field(10, 300));
    StandInWindow window = Shown.show(stack, 300, 200);
    Shown.run(() -> {
      a.requestFocus();
      // A scroll of -5 appears in the dump as "y=-5" and "scrollXY=[0, -5]".
      stack.scrollY.set(-5);
    });
    // `System.out` is swapped only for the keystroke and restored in `finally`, so later output
    // goes back to the console even if the keystroke throws.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      window.keyStroke(KeyStroke.down(Key.KEY_Q, Modifier.ALT));
    } finally {
      System.setOut(out);
    }
    String dump = printed.toString();
    assertTrue(dump.contains("focus path: [WindowRootPane tags=[youniverse.RootPane.Decorated], Stack, Field id=name]"));
    // `(?s)` lets `.*` span lines. The two-space and four-space indents show that the field is
    // nested one level below the stack.
    assertTrue(dump.matches("(?s).*\n  Stack \\{view=[^\n]*, vScrollBar=\\{overLength=125, y=-5}}\n"
        + "    Field \\{id=name, view=[^\n]*, label=text=\\[Name], labelAscent=11}\n.*"), dump);
    assertTrue(dump.contains(", scrollXY=[0, -5], layoutManaged=true}"), dump);
  }

  @Test
  void statisticsFollowThePathsUntilThePeerGoes() {
    StandInWindow window = Shown.show(stack, 300, 200);
    Frame frame = (Frame) window.window();
    // Fetched once on the pulse. The same object is then read after each mouse event to see it
    // follow.
    WindowStatistics statistics = Shown.call(frame::statistics);
    Component root = frame.surface.content;
    window.mouseMoved(PxPoint.of(10, 10));
    window.mousePressed(PxPoint.of(10, 10), Modifier.BUTTON_1, 1);
    assertEquals(List.of(root, stack, a), list(statistics.hoverPath()));
    assertEquals(List.of(root, stack, a), list(statistics.focusPath()));
    assertEquals(List.of(root, stack, a), list(statistics.armedPath()));
    window.mouseReleased(PxPoint.of(10, 10), Modifier.BUTTON_1);
    // After the release, the armed path is empty. At (10, 50) the pointer is in the stack but
    // below the field, so the hover path ends at the stack.
    window.mouseMoved(PxPoint.of(10, 50));
    assertEquals(List.of(root, stack), list(statistics.hoverPath()));
    assertEquals(List.of(), list(statistics.armedPath()));

    Shown.run(frame::hide);
    frame.visible().set(true);
    // Showing the frame again yields a new statistics object. The old one keeps its last hover
    // path, even though the pointer enters at (10, 10).
    StandInWindow again = (StandInWindow) Shown.CINEMA.projectFrame(frame);
    assertNotSame(statistics, Shown.call(frame::statistics));
    again.mouseEntered(PxPoint.of(10, 10));
    assertEquals(List.of(root, stack), list(statistics.hoverPath()), "the old statistics no longer follow");
  }
}
