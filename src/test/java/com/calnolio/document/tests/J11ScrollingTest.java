/*
 * Checks vertical scrolling of a Stack holding three 90 px Fields in a 100 by 100 window. scrollY
 * holds the offset as zero or a negative number. makeVisible and the mouse wheel change scrollY
 * later, so awaitScrollY polls before asserting, and child bounds in the parent shift by the
 * offset. The last test checks MakeVisibleInfo's arithmetic directly.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.layout.MakeVisibleInfo;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Shown.Stack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * J11: scroll and make things visible. Three 90 px fields stack to 270 px in a 99 px high view, so
 * the stack scrolls from 0 down to -171.
 */
class J11ScrollingTest {
  private final Field a = new Field(50, 90);
  private final Field b = new Field(50, 90);
  private final Field c = new Field(50, 90);
  private final Stack stack = new Stack(100, 50, a, b, c);

  @AfterEach
  void hide() {
    Shown.hideAll();
  }

  private StandInWindow show() {
    return Shown.show(stack, 100, 100);
  }

  private void awaitScrollY(int expected) {
    // Polls until the offset arrives, then asserts so that a failure shows the value it ended at.
    Shown.await(() -> stack.scrollY.get() == expected);
    assertEquals(expected, stack.scrollY.get());
  }

  @Test
  void makeVisibleScrollsTheComponentIntoView() {
    StandInWindow window = show();
    Shown.run(c::makeVisible);
    // c covers 180 to 270 and its bottom is aligned with the view's, so the offset is -171 and c
    // sits at 180 - 171 = 9.
    awaitScrollY(-171);
    window.paint();
    assertEquals(PxBounds.of(0, 9, 50, 90), c.view.get().boundsInParent());
    // While scrolled to -171 the view shows 171 to 270, so the rectangle at 40 lies above it and
    // ends up at the top, at -40.
    Shown.run(() -> stack.makeVisible(PxBounds.of(0, 40, 10, 10)));
    awaitScrollY(-40);
  }

  @Test
  void scrollPositionMovesTheChildrenAndTheWheelMovesIt() throws InterruptedException {
    StandInWindow window = show();
    Shown.run(() -> stack.scrollY.set(-50));
    window.paint();
    // b starts at 90, and 90 - 50 puts it at 40.
    assertEquals(PxBounds.of(0, 40, 50, 90), b.view.get().boundsInParent());
    // One wheel step moves the offset from -50 to -90. Five more steps are stopped at the -171
    // limit.
    window.mouseWheelMoved(PxPoint.of(50, 50), 1);
    awaitScrollY(-90);
    window.mouseWheelMoved(PxPoint.of(50, 50), 5);
    awaitScrollY(-171);
    // Control is pressed and never released, so it stays held for the next wheel turn.
    window.keyStroke(KeyStroke.down(Key.KEY_A, Modifier.CONTROL));
    window.mouseWheelMoved(PxPoint.of(50, 50), -1);
    // No change is expected here, so there is nothing to poll for; the test waits a fixed time and
    // then checks.
    Thread.sleep(400);
    assertEquals(-171, stack.scrollY.get(), "the wheel with a modifier held does not scroll");
  }

  @Test
  void offsetSetBeforeShowingStays() {
    // The offset is set before the window exists, and showing keeps it, so b is at 90 - 30 = 60.
    stack.scrollY.set(-30);
    show().paint();
    assertEquals(-30, stack.scrollY.get());
    assertEquals(PxBounds.of(0, 60, 50, 90), b.view.get().boundsInParent());
  }

  @Test
  void contentThatFitsAgainScrollsBackToTheTop() {
    StandInWindow window = show();
    Shown.run(() -> stack.scrollY.set(-50));
    Shown.run(() -> {
      // Once only 90 px remain, which is less than the view, scrollY goes back to 0.
      stack.remove(b);
      stack.remove(c);
    });
    window.paint();
    assertEquals(0, stack.scrollY.get());
    assertEquals(PxBounds.of(0, 0, 50, 90), a.view.get().boundsInParent());
  }

  @Test
  void makeVisibleInfoKeepsTheTargetInTheClientArea() {
    MakeVisibleInfo info = MakeVisibleInfo.of(PxBounds.of(500, 20, 100, 10));
    // The target covers 500 to 600 and the client is 400 wide, so -200 puts its right edge at 400.
    assertEquals(PxPoint.of(-200, 0), info.scrollPosition(PxSize.of(400, 50), PxPoint.ORIGIN));
    // At -900 the view shows 900 to 1300, which is past the target, so its start goes to the left
    // edge: -500.
    assertEquals(PxPoint.of(-500, 0), info.scrollPosition(PxSize.of(400, 50), PxPoint.of(-900, 0)),
        "scrolled past it, the target's start is shown");
    // With sticky positioning of 0 on both axes, the current position (-7, -3) is returned as it
    // is.
    assertEquals(PxPoint.of(-7, -3), info.withStickyHorizontalPositioning(0).withStickyVerticalPositioning(0)
        .scrollPosition(PxSize.of(1, 1), PxPoint.of(-7, -3)));
    assertEquals(MakeVisibleInfo.of(20, 30, 50, 0, 0, 0),
        MakeVisibleInfo.of(0, 100, 50, 0, 0, 0).intersection(PxBounds.of(20, 0, 60, 0)));
    // Moving by 5 from Integer.MAX_VALUE - 5 overflows, and this throws ArithmeticException.
    assertThrows(ArithmeticException.class, () -> MakeVisibleInfo.of(0, Integer.MAX_VALUE - 5, 0, 0, 0, 0).move(5, 0));
  }
}
