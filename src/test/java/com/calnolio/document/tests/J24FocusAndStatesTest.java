/*
 * Drives focus, enabled state, hover and arming through `StandInWindow` events on shown `Stack`s
 * of 50 by 20 `Field`s. The fields are stacked top to bottom, so a is at y 0 to 20 and b at y 20
 * to 40. `key` sends a full keystroke, `has` checks component states, and `Shown.run` puts focus
 * requests and policy changes on the pulse. Each test builds its own fields, shows them, and
 * `hide()` clears all windows afterwards. The tests cover Tab order, what Tab skips, which states
 * get set, going into and out of containers, temporary focus loss, hover and arming, aborted
 * presses and waking asleep components.
 */
package com.calnolio.document.tests;

import static com.calnolio.document.element.component.FocusState.FOCUSED;
import static com.calnolio.document.element.component.FocusState.FOCUSED_BUT_TEMPORARY_LOST;
import static com.calnolio.document.element.component.FocusState.UNFOCUSED;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.EnabledPolicy;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Shown.Stack;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J24: enable and disable components; focus, hover and arming state; Tab and Shift+Tab traversal. */
class J24FocusAndStatesTest {
  private final Field a = new Field(50, 20);
  private final Field b = new Field(50, 20);
  private final Field c = new Field(50, 20);

  @AfterEach
  void hide() {
    Shown.hideAll();
  }

  /**
   * Modifiers go only on the key-down; the key-up is sent plain.
   */
  private static void key(StandInWindow window, Key key, Modifier... modifiers) {
    window.keyStroke(KeyStroke.down(key, modifiers));
    window.keyStroke(KeyStroke.up(key));
  }

  /**
   * True only when every given state is present. With no states given it is always true.
   */
  private static boolean has(Component component, Qid... states) {
    return component.states.containsAll(ISet.of(states));
  }

  @Test
  void tabMovesFocusOnAndRoundAndShiftTabBack() {
    StandInWindow window = Shown.show(new Stack(100, 100, a, b, c), 300, 200);
    // (10, 10) lands on a, so the click focuses a.
    Shown.click(window, 10, 10);
    assertEquals(FOCUSED, a.focusState.get());
    key(window, Key.KEY_TAB);
    assertEquals(List.of(UNFOCUSED, FOCUSED), List.of(a.focusState.get(), b.focusState.get()));
    key(window, Key.KEY_TAB);
    // Tab from b goes to c, and the next Tab wraps round to a.
    key(window, Key.KEY_TAB);
    assertEquals(FOCUSED, a.focusState.get(), "past the last focusable focus goes round");
    // Shift+Tab from a wraps backwards to the last focusable component, c.
    key(window, Key.KEY_TAB, Modifier.SHIFT);
    assertEquals(FOCUSED, c.focusState.get());
  }

  @Test
  void tabSkipsWhatIsDisabledHiddenOrNotFocusable() {
    Field d = new Field(50, 20);
    Field e = new Field(50, 20);
    // e is asserted to be enabled even though its parent `off` is disabled; d simply inherits the
    // disabled state.
    e.enabledPolicy.set(EnabledPolicy.REVERSED_INHERITED);
    Stack off = new Stack(50, 20, d, e);
    // `off` is focusable but disabled, b is asleep and c is invisible. Tab from a therefore skips
    // all three and lands on e inside `off`.
    off.focusable.set(true);
    off.enabledPolicy.set(EnabledPolicy.DISABLED);
    b.enabledPolicy.set(EnabledPolicy.ASLEEP);
    c.visible.set(false);
    StandInWindow window = Shown.show(new Stack(100, 100, a, b, c, off), 300, 200);
    assertEquals(List.of(false, false, true), List.of(b.isEnabled(), d.isEnabled(), e.isEnabled()));
    Shown.click(window, 10, 10);
    key(window, Key.KEY_TAB);
    assertEquals(FOCUSED, e.focusState.get());
    // Shift+Tab from e skips the same components and goes back to a.
    key(window, Key.KEY_TAB, Modifier.SHIFT);
    assertEquals(FOCUSED, a.focusState.get());
  }

  @Test
  void shownComponentsCarryTheirEnabledAndFocusableStates() {
    b.enabledPolicy.set(EnabledPolicy.ASLEEP);
    c.enabledPolicy.set(EnabledPolicy.DISABLED);
    Stack root = new Stack(100, 100, a, b, c);
    Shown.show(root, 300, 200);
    assertTrue(has(a, SystemStates.STATE_ENABLED, SystemStates.STATE_FOCUSABLE), "states: " + a.states);
    assertTrue(has(b, SystemStates.STATE_ASLEEP), "states: " + b.states);
    assertFalse(has(c, SystemStates.STATE_ENABLED), "states: " + c.states);
    // The stack only gets `STATE_FOCUSABLE_WITHIN` after b and c are enabled below; a alone is not
    // enough.
    assertFalse(has(root, SystemStates.STATE_FOCUSABLE_WITHIN));
    Shown.run(c::requestFocus);
    assertEquals(UNFOCUSED, c.focusState.get(), "a request for a disabled component is ignored");

    Shown.run(() -> List.of(b, c).forEach(child -> child.enabledPolicy.set(EnabledPolicy.ENABLED)));
    assertTrue(has(root, SystemStates.STATE_FOCUSABLE_WITHIN), "states: " + root.states);
  }

  @Test
  void enterGoesDownIntoAFocusableContainerAndEscapeBackUp() {
    Stack inner = new Stack(50, 50, b);
    inner.focusable.set(true);
    StandInWindow window = Shown.show(new Stack(100, 100, a, inner), 300, 200);
    Shown.click(window, 10, 10);
    key(window, Key.KEY_TAB);
    // Tab stops on the focusable container itself and does not go into it; Enter goes in and
    // Escape comes back out.
    assertEquals(FOCUSED, inner.focusState.get(), "Tab does not enter a focusable container");
    key(window, Key.KEY_ENTER);
    assertEquals(FOCUSED, b.focusState.get());
    key(window, Key.KEY_ESCAPE);
    assertEquals(FOCUSED, inner.focusState.get());

    // b is focused again and then removed. Focus moves to `inner`, and b loses both its focus
    // state and `STATE_FOCUS`.
    key(window, Key.KEY_ENTER);
    Shown.run(() -> inner.remove(b));
    assertEquals(FOCUSED, inner.focusState.get(), "a removed focus owner hands focus to its closest focusable");
    assertEquals(List.of(UNFOCUSED, false), List.of(b.focusState.get(), has(b, SystemStates.STATE_FOCUS)));
  }

  @Test
  void focusLostForAWhileComesBackAndLostForGoodUnfocuses() {
    Stack root = new Stack(100, 100, a);
    StandInWindow window = Shown.show(root, 300, 200);
    Shown.run(a::requestFocus);
    // `true` marks a temporary loss. a keeps its focus in the `FOCUSED_BUT_TEMPORARY_LOST` state,
    // and `focusGained(true)` brings back `FOCUSED`.
    window.focusLost(true);
    assertEquals(FOCUSED_BUT_TEMPORARY_LOST, a.focusState.get());
    assertTrue(has(root, SystemStates.STATE_FOCUS_WITHIN, SystemStates.STATE_FOCUS_TEMPORARY_LOST));
    window.focusGained(true);
    assertEquals(FOCUSED, a.focusState.get());
    assertFalse(has(root, SystemStates.STATE_FOCUS_TEMPORARY_LOST));

    // `false` marks a permanent loss, which clears a's focus and the root's `STATE_FOCUS_WITHIN`.
    window.focusLost(false);
    assertEquals(UNFOCUSED, a.focusState.get());
    assertFalse(has(root, SystemStates.STATE_FOCUS_WITHIN), "states: " + root.states);
  }

  @Test
  void hoverSkipsDisabledComponentsAndArmingFollowsThePointer() {
    Stack root = new Stack(100, 100, a, b);
    b.enabledPolicy.set(EnabledPolicy.DISABLED);
    List<String> fired = new ArrayList<>();
    root.onFire(event -> fired.add("root"));
    StandInWindow window = Shown.show(root, 300, 200);
    // y 30 is inside the disabled b, so hover goes to its parent instead.
    window.mouseMoved(PxPoint.of(10, 30));
    assertTrue(has(root, SystemStates.STATE_HOVER), "the pointer over disabled b hovers its parent");
    window.mouseMoved(PxPoint.of(10, 10));
    // Over a, only a gets `STATE_HOVER`; the root keeps only `STATE_HOVER_WITHIN`.
    assertEquals(List.of(true, false), List.of(has(a, SystemStates.STATE_HOVER), has(root, SystemStates.STATE_HOVER)));
    assertTrue(has(root, SystemStates.STATE_HOVER_WITHIN));

    window.mousePressed(PxPoint.of(10, 10), Modifier.BUTTON_1, 1);
    assertTrue(has(a, SystemStates.STATE_ARMED, SystemStates.STATE_ARMED_BY_MOUSE));
    assertTrue(has(root, SystemStates.STATE_ARMED_WITHIN));
    // y 70 is below both fields, so a stops being armed. The release there does not reach the
    // root's fire listener.
    window.mouseMoved(PxPoint.of(10, 70));
    assertFalse(has(a, SystemStates.STATE_ARMED));
    window.mouseReleased(PxPoint.of(10, 70), Modifier.BUTTON_1);
    assertEquals(List.of(), fired, "a release away from the armed component fires nothing");

    window.mouseExited(PxPoint.of(10, 150));
    assertFalse(has(root, SystemStates.STATE_HOVER_WITHIN), "states: " + root.states);
    // Entering at (10, 10) sets hover on a without any separate move event.
    window.mouseEntered(PxPoint.of(10, 10));
    assertTrue(has(a, SystemStates.STATE_HOVER));
  }

  @Test
  void aPressAbortedByEscapeGetsNoMoreMovesAndNoUp() {
    List<String> seen = new ArrayList<>();
    // Registers abort, up and drag listeners for this one press.
    a.onButtonDown(event -> {
      event.onAbort(() -> seen.add("abort"));
      event.onUp(() -> seen.add("up"));
      event.drag().onChanged(drag -> seen.add("drag"));
    });
    StandInWindow window = Shown.show(new Stack(100, 100, a), 300, 200);
    window.mouseMoved(PxPoint.of(10, 10));
    window.mousePressed(PxPoint.of(10, 10), Modifier.BUTTON_1, 1);
    // Escape arrives while button 1 is still held. After the abort, the move and the release call
    // neither the drag listener nor the up listener.
    window.keyStroke(KeyStroke.down(Key.KEY_ESCAPE, Modifier.BUTTON_1));
    window.mouseMoved(PxPoint.of(20, 12));
    window.mouseReleased(PxPoint.of(20, 12), Modifier.BUTTON_1);
    assertEquals(List.of("abort"), seen);
  }

  @Test
  void clickOnAnAsleepComponentWakesItFirst() {
    a.enabledPolicy.set(EnabledPolicy.ASLEEP);
    List<Component> woken = new ArrayList<>();
    // The awake handler enables a and consumes the event. The same click then goes on to focus a,
    // which is now enabled.
    a.onAwake(event -> {
      woken.add(event.source);
      a.enabledPolicy.set(EnabledPolicy.ENABLED);
      event.consume();
    });
    StandInWindow window = Shown.show(new Stack(100, 100, a), 300, 200);
    Shown.click(window, 10, 10);
    assertEquals(List.of(a), woken);
    assertEquals(FOCUSED, a.focusState.get());
  }
}
