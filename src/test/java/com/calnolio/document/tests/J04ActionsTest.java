package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.string.Qid;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.InputMethod;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Widgets.Box;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4: bind keys and buttons to actions and run them. */
class J04ActionsTest {
  private static final Qid OK = Qid.of("test.ok");
  private static final Qid NEXT = Qid.of("test.next");
  private static final KeyStroke F5 = KeyStroke.down(Key.KEY_F5);

  private final List<Object> ran = new ArrayList<>();
  private final Field field = new Field(50, 20);
  /**
   * Set by show, so handlers can reach the window after it is shown.
   */
  private StandInWindow window;

  @AfterEach
  void close() {
    Shown.hideAll();
  }

  /** Shows the field, focused. */
  private StandInWindow show() {
    window = Shown.show(field, 200, 100);
    // Focus lets the key strokes sent to the window reach the field.
    Shown.run(field::requestFocus);
    return window;
  }

  private static ButtonStroke click(Modifier button, int count) {
    return ButtonStroke.of(button, ButtonStroke.Direction.DOWN, ISet.of(button), count);
  }

  @Test
  void boundKeyRunsTheComponentAction() {
    field.css.set(CssBuilder.of().componentClass(Field.ID).inject(OK, F5).build());
    // The handler consumes the interaction and records it, so its source and input method can be
    // checked.
    field.actions.inject(OK, interaction -> interaction.runAndConsume(() -> ran.add(interaction)));
    show().keyStroke(F5);
    assertEquals(1, ran.size());
    Interaction interaction = (Interaction) ran.get(0);
    assertSame(field, interaction.source);
    assertEquals(F5, interaction.inputMethod());
  }

  @Test
  void mostSpecificLevelWinsAndExplicitIdsComeFirst() {
    Qid global = Qid.of("test.global");
    Box box = new Box();
    box.css.set(CssBuilder.of()
        .defaults().inject(global, F5)
        .componentClass(Box.ID).inject(NEXT, F5)
        .id(Qid.of("box")).inject(OK, F5)
        .build());
    // Without an id the class rule is the most specific match, so only NEXT is bound; with the id
    // box, the id rule takes over.
    assertEquals(IList.of(NEXT), box.lookupActionIds(F5));
    box.setId(Qid.of("box"));
    assertEquals(IList.of(OK), box.lookupActionIds(F5));
    box.extras.set(extras -> extras.withInputMethods(global, F5));
    // Input methods set in Extras come before the sheet's bindings.
    assertEquals(IList.of(global, OK), box.lookupActionIds(F5));
  }

  @Test
  void actionReboundAtAMoreSpecificLevelLeavesItsGlobalKey() {
    Box box = new Box();
    KeyStroke f6 = KeyStroke.down(Key.KEY_F6);
    box.css.set(CssBuilder.of()
        .defaults().inject(OK, F5)
        .componentClass(Box.ID).inject(OK, f6)
        .build());
    assertEquals(IList.of(OK), box.lookupActionIds(f6));
    // Rebinding OK at class level takes F5 away from it, so F5 finds nothing.
    assertEquals(IList.of(), box.lookupActionIds(F5));
    assertEquals(IList.<InputMethod>of(f6), box.lookupInputMethods(OK));
  }

  @Test
  void unconsumedClickActionBubblesToTheParent() {
    field.actions.inject(OK, interaction -> ran.add("field"));
    show();
    Shown.run(() -> {
      // Binds a button-1 press to OK for the whole surface; the field's OK handler does not
      // consume, so the root content's handler runs too.
      window.window().surface.css.set(CssBuilder.of().defaults().inject(OK, ButtonStroke.down(Modifier.BUTTON_1)).build());
      window.window().surface.content.actions.inject(OK, interaction -> interaction.runAndConsume(() -> ran.add("root")));
    });
    Shown.click(window, 10, 10);
    assertEquals(List.of("field", "root"), ran);
  }

  @Test
  void actionThatDetachesItsTargetEndsDispatch() {
    // "A handler may detach the target; the remaining ids of this tier are then skipped."
    field.css.set(CssBuilder.of().componentClass(Field.ID).inject(OK, F5).inject(NEXT, F5).build());
    field.actions.inject(OK, interaction -> {
      ran.add(OK);
      // Clearing the window content detaches the field, so NEXT never runs.
      window.window().content.clear();
    });
    field.actions.inject(NEXT, interaction -> ran.add(NEXT));
    show().keyStroke(F5);
    assertEquals(List.of(OK), ran);
  }

  @Test
  void executeActionRunsOnlyOnAProjectedComponent() {
    field.actions.inject(OK, interaction -> ran.add(interaction));
    Interaction interaction = Interaction.ofKeyStroke(field, F5);
    field.executeAction(OK, interaction);
    // Before the field is shown, executeAction does nothing.
    assertEquals(List.of(), ran);
    show();
    Shown.run(() -> field.executeAction(OK, interaction));
    assertEquals(List.of(interaction), ran);
  }

  @Test
  void heldKeysMakeOneKeyDownEventThatEndsWhenAllAreUp() {
    field.onKeyDown(event -> {
      ran.add(event);
      event.onLastUp(() -> ran.add("up " + event.keys().size() + " " + event.modifiers().size()));
    });
    show();
    window.keyStroke(KeyStroke.down(Key.KEY_A));
    window.keyStroke(KeyStroke.down(Key.KEY_B, Modifier.SHIFT));
    // The second key, pressed while A is held, joins the first event instead of starting another.
    assertEquals(1, ran.size());
    window.keyStroke(KeyStroke.up(Key.KEY_A, Modifier.SHIFT));
    window.keyStroke(KeyStroke.up(Key.KEY_B));
    // The last-up action runs once the last key is released, when keys and modifiers are both
    // empty.
    assertEquals("up 0 0", ran.get(1));
    assertEquals(2, ran.size());
  }
}
