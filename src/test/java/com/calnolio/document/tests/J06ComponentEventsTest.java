/*
 * Tests listener registration with the on and off methods and dispatch through fire on a single
 * Box, including consumption and removal during notification. KeyDown and TextInput are bare
 * subclasses that let the test fire those event kinds directly.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.string.Text;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.event.AwakeEvent;
import com.calnolio.document.event.FireEvent;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyDownEvent;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.event.TextInputEvent;
import com.calnolio.document.tests.Widgets.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** J6: listen to and fire component events. */
class J06ComponentEventsTest {
  private final Box box = new Box();
  private final List<String> seen = new ArrayList<>();

  /**
   * Builds a fresh Enter-key fire event whose event and interaction both have box as source.
   */
  private FireEvent fireEvent() {
    return new FireEvent(box, Interaction.ofKeyStroke(box, KeyStroke.down(Key.KEY_ENTER)));
  }

  @Test
  void fireReachesTheFireListener() {
    List<FireEvent> got = new ArrayList<>();
    box.onFire(got::add);
    FireEvent event = fireEvent();
    // fire returns whether a listener consumed the event; here none did.
    assertFalse(box.fire(event));
    assertEquals(List.of(event), got);
  }

  @Test
  void firstConsumingListenerEndsDispatch() {
    box.onFire(e -> seen.add("a"));
    box.onFire(e -> {
      seen.add("b");
      e.consume();
    });
    box.onFire(e -> seen.add("c"));
    // Listeners run in registration order and the consuming one stops the rest, so c never runs
    // and fire returns true.
    assertTrue(box.fire(fireEvent()));
    assertEquals(List.of("a", "b"), seen);
  }

  @Test
  void listenersAreChosenByEventClassOnThisElementOnly() {
    Box child = new Box();
    Box parent = new Box(child);
    parent.onFire(e -> seen.add("parent fire"));
    child.onFire(e -> seen.add("fire"));
    child.onAwake(e -> seen.add("awake"));
    child.onKeyDown(e -> seen.add("key down"));
    child.onTextInput(e -> seen.add("text"));

    // Each event reaches only the listener for its own class, and the parent's fire listener is
    // not reached from the child.
    child.fire(new AwakeEvent(child));
    child.fire(new KeyDown(child));
    child.fire(new TextInput(child));
    child.fire(new FireEvent(child, Interaction.ofKeyStroke(child, KeyStroke.down(Key.KEY_SPACE))));
    assertEquals(List.of("awake", "key down", "text", "fire"), seen);
  }

  @Test
  void offRemovesTheListenerAndFailsWithoutAnyListener() {
    Consumer<FireEvent> listener = e -> seen.add("fire");
    box.onFire(listener);
    box.offFire(listener);
    box.fire(fireEvent());
    assertEquals(List.of(), seen);
    // Removing from an element with no such listener throws.
    assertThrows(NoSuchElementException.class, () -> new Box().offAwake(e -> { }));
  }

  @Test
  void listenerMayRemoveItselfWhileBeingNotified() {
    box.onFire(new Consumer<>() {
      @Override
      public void accept(FireEvent e) {
        seen.add("once");
        box.offFire(this);
      }
    });
    box.onFire(e -> seen.add("always"));
    box.fire(fireEvent());
    box.fire(fireEvent());
    // Removing itself mid-dispatch still lets the next listener run; the second fire reaches only
    // always.
    assertEquals(List.of("once", "always", "always"), seen);
  }

  @Test
  void consumingTwiceFails() {
    FireEvent event = fireEvent();
    event.interaction.runAndConsume(() -> seen.add("ran"));
    assertTrue(event.interaction.isConsumed());
    // The second runAndConsume throws, yet the expected list shows that its action ran first.
    assertThrows(IllegalStateException.class, () -> event.interaction.runAndConsume(() -> seen.add("again")));
    assertEquals(List.of("ran", "again"), seen);
  }

  /**
   * The listeners here use only the event's class, so keys and modifiers return null and onLastUp
   * does nothing.
   */
  private static final class KeyDown extends KeyDownEvent {
    KeyDown(Component source) {
      super(source);
    }

    @Override
    public RListSet<Key> keys() {
      return null;
    }

    @Override
    public RSet<Modifier> modifiers() {
      return null;
    }

    @Override
    public void onLastUp(Runnable action) {
    }
  }

  /**
   * Gives a fixed text so the event can be built and fired.
   */
  private static final class TextInput extends TextInputEvent {
    TextInput(Component source) {
      super(source);
    }

    @Override
    public Text text() {
      return Text.of("x");
    }
  }
}
