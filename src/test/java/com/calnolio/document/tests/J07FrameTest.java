/*
 * Checks that content shown in a window is projected, laid out, painted and given mouse, key and
 * text input. Each test shows a 100 by 100 Stack holding Fields a (50 by 20) and b (60 by 30) in a
 * 300 by 200 StandInWindow. It then sends synthetic events to the window and checks recorded draw
 * calls, view bounds, focus states and what the installed handlers reported. After each test,
 * hideAll takes every window down so that no projection or focus carries over to the next test.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.solo.RInt;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.component.FocusState;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.WindowPeer;
import com.calnolio.document.element.window.WindowTrojan;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.FireEvent;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Shown.Stack;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J7: show a Frame: project it, lay it out, paint it, dispatch mouse, key and text input. */
class J07FrameTest {
  private final Field a = new Field(50, 20);
  private final Field b = new Field(60, 30);
  /**
   * Fields are stacked top to bottom, so b starts at y 20, directly under the 20 px tall a.
   */
  private final Stack content = new Stack(100, 100, a, b);
  /**
   * Handlers append fire events or short strings here in the order they ran, and the assertions
   * compare the whole list, so that order counts.
   */
  private final List<Object> seen = new ArrayList<>();

  @AfterEach
  void hide() {
    Shown.hideAll();
  }

  @Test
  void shownFrameIsLaidOutPaintedAndAClickFires() {
    // The background is forced before showing, so b's fill is already the only red fill when the
    // first paint is recorded.
    b.forceAttributeValue(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, Color.RED);
    b.onFire(seen::add);
    StandInWindow window = Shown.show(content, 300, 200);
    window.paint();
    assertEquals(PxBounds.of(0, 20, 60, 30), b.view.get().boundsInParent());
    // Keeps only the rectangle, argument 0, of fills painted with red converted at 96 dpi, so
    // fills drawn in other paints are ignored.
    List<Object> redFills = window.drawCalls().stream().filter(call -> call.name().equals("fillRectangle")
        && call.arg(1).equals(Color.RED.toPxPaint(96))).map(call -> call.arg(0)).toList();
    assertEquals(List.of(PxBounds.of(0, 21, 60, 30)), redFills, "b below a, under the root pane's 1 px top border");

    // Point (10, 30) in window coordinates becomes y 29 once the 1 px border is taken off, which
    // falls inside b's rows 20 to 50.
    Shown.click(window, 10, 30);
    // One press and one release give exactly one fire event, sent on the button's UP stroke, and
    // the same click hands focus to b.
    assertEquals(1, seen.size());
    FireEvent fire = (FireEvent) seen.get(0);
    assertEquals(ButtonStroke.Direction.UP, fire.interaction.buttonStroke().direction);
    assertEquals(FocusState.FOCUSED, b.focusState.get());
  }

  @Test
  void aPressConsumedByAnInstalledHandlerGoesNoFurther() {
    Stack inner = new Stack(50, 20);
    // The sprite factory is used only to reach the projection target and install a button-down
    // handler there; it returns null rather than a sprite.
    inner.sprite = target -> {
      target.mouseManager.onButtonDown(event -> {
        seen.add("inner");
        event.consume();
      });
      return null;
    };
    content.sprite = target -> {
      target.mouseManager.onButtonDown(event -> seen.add("content"));
      return null;
    };
    // inner is added after a and b, so it starts at y 50 (20 + 30) inside content.
    content.add(inner);
    StandInWindow window = Shown.show(content, 300, 200);
    // Window y 60 becomes 59 inside content, which is within inner's rows 50 to 70.
    Shown.click(window, 10, 60);
    // inner's handler consumed the press, so the handler on content, its ancestor, never ran.
    assertEquals(List.of("inner"), seen);
  }

  /**
   * Builds a WindowPeer whose methods all return null except equals, which compares identity, so
   * peers from two separate calls never equal each other.
   */
  private static WindowPeer peer() {
    return (WindowPeer) Proxy.newProxyInstance(WindowPeer.class.getClassLoader(), new Class<?>[] {WindowPeer.class},
        (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
  }

  @Test
  void aWindowHasAPeerOnlyWhileVisible() {
    WindowPeer screen = peer();
    Frame frame = Frame.of("other");
    // A frame that is not visible refuses a peer.
    assertThrows(IllegalStateException.class, () -> WindowTrojan.setWindowPeer(frame, screen));
    frame.visible().set(true);
    WindowTrojan.setWindowPeer(frame, screen);
    // Once a peer is set, a different one is refused, and clearing it is refused while the frame
    // is still visible.
    assertThrows(IllegalStateException.class, () -> WindowTrojan.setWindowPeer(frame, peer()));
    assertThrows(IllegalStateException.class, () -> WindowTrojan.clearWindowPeer(frame));
    assertThrows(IllegalArgumentException.class, () -> frame.bounds.set(WindowBounds.of(PxBounds.of(0, 0, 0, 0), 0)),
        "a visible window takes no pack- or center-on-show bounds");
    frame.visible().set(false);
    WindowTrojan.clearWindowPeer(frame);
    assertTrue(frame.peer.isNull());
  }

  @Test
  void hidingUndoesTheProjectionAndShowingAgainRedoesIt() {
    StandInWindow window = Shown.show(content, 300, 200);
    Frame frame = (Frame) window.window();
    // The click at (10, 10) lands in a and focuses it, so the hide below must also take that focus
    // away.
    Shown.click(window, 10, 10);
    // The RInt is read again after hiding, so the drop in its value can be measured against
    // before.
    RInt installed = Shown.call(() -> frame.statistics().installedProjectionCount());
    int before = installed.get();
    Shown.run(frame::hide);
    assertEquals(List.of(false, false, true), List.of(a.projecting.isTrue(), frame.peer.isPresent(), a.states.isEmpty()));
    assertEquals(FocusState.UNFOCUSED, a.focusState.get());
    // Hiding uninstalls exactly four projections, and the counter drops by that many.
    assertEquals(before - 4, installed.get());

    // Showing again takes two steps, making the frame visible and then projecting it through
    // Shown.CINEMA, and a returns to the top of the stack.
    frame.visible().set(true);
    Shown.CINEMA.projectFrame(frame);
    assertTrue(a.projecting.isTrue());
    assertEquals(PxBounds.of(0, 0, 50, 20), a.view.get().boundsInParent());
  }

  @Test
  void keysAndTextGoToTheFocusOwnerAndUpItsAncestors() {
    a.onFire(seen::add);
    a.onTextInput(event -> seen.add("a " + event.text()));
    content.onTextInput(event -> {
      seen.add("content " + event.text());
      event.consume();
    });
    StandInWindow window = Shown.show(content, 300, 200);
    window.textInput(Text.of("lost"));
    window.keyStroke(KeyStroke.down(Key.KEY_SPACE));
    assertEquals(List.of(), seen, "without a focus owner keys and text go nowhere");

    // Focus is requested through Shown.run. After that, text reaches a first and then bubbles up
    // to content, which consumes it.
    Shown.run(a::requestFocus);
    window.textInput(Text.of("x"));
    assertEquals(List.of("a x", "content x"), seen);
    window.keyStroke(KeyStroke.down(Key.KEY_SPACE));
    window.keyStroke(KeyStroke.up(Key.KEY_SPACE));
    // Index 2 follows the two text entries and holds the fire event, which carries the space key's
    // UP stroke.
    assertEquals(KeyStroke.up(Key.KEY_SPACE), ((FireEvent) seen.get(2)).interaction.keyStroke());
  }
}
