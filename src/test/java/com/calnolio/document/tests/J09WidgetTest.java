/*
 * Checks what a widget author sees: the test Stack and Field get sprites, labels, style values,
 * message strips and children, and are shown in a 300 by 200 StandInWindow. The recorded draw
 * calls and view bounds then show how layout, painting and later changes reach the screen. calls
 * repaints and filters the recorded calls by name, and fills narrows fillRectangle calls to one
 * paint and keeps only their rectangles. Every check runs a fresh paint, so changes made through
 * Shown.run are already visible.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.HTextAlign;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.cinema.projection.peer.sprite.RichTextSprite;
import com.calnolio.document.cinema.projection.peer.sprite.ShapeSprite;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.layout.View;
import com.calnolio.document.shape.Rectangle;
import com.calnolio.document.standin.RecordingCanvas.DrawCall;
import com.calnolio.document.standin.StandInWindow;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Shown.Stack;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J9: write a widget: a Region, Container or Control subclass with its projection, layout and sprites. */
class J09WidgetTest {
  private final Field a = new Field(50, 20);
  private final Stack stack = new Stack(100, 100, a);

  @AfterEach
  void hide() {
    Shown.hideAll();
  }

  private static List<DrawCall> calls(StandInWindow window, String name) {
    // Paints first so the recorded calls match the current state.
    window.paint();
    return window.drawCalls().stream().filter(call -> call.name().equals(name)).toList();
  }

  private static List<Object> fills(StandInWindow window, PxPaint paint) {
    // Keeps argument 0, the rectangle, of fills whose paint equals the given one.
    return calls(window, "fillRectangle").stream().filter(call -> call.arg(1).equals(paint))
        .map(call -> call.arg(0)).toList();
  }

  @Test
  void widgetLaysOutItsChildAndSpriteAndPaintsTheSprite() {
    // A 10 by 5 green rectangle lands under the 20 px child, and sits one pixel lower in window
    // coordinates, at y 21.
    stack.sprite = target -> new ShapeSprite(target, target.component.states, Rectangle.of(10, 5, Color.GREEN));
    StandInWindow window = Shown.show(stack, 300, 200);
    assertEquals(List.of(PxBounds.of(0, 21, 10, 5)), fills(window, Color.GREEN), "below the child, in the window");
  }

  @Test
  void rightAlignedTextSpriteFollowsItsBounds() {
    List<RichTextSprite> sprite = new ArrayList<>();
    stack.sprite = target -> {
      // The sprite is kept in a list so the test can change its view later, from outside the
      // factory.
      sprite.add(new RichTextSprite(target, RichText.of("ab")));
      sprite.get(0).setHTextAlign(HTextAlign.TEXT_RIGHT);
      return sprite.get(0);
    };
    StandInWindow window = Shown.show(stack, 300, 200);
    // The view is set directly, first 100 px wide and then 60 px, both at window y 21.
    Shown.run(() -> sprite.get(0).view().set(View.of(0, 21, 100, 20)));
    Object wide = calls(window, "drawString").get(0).arg(0);
    Shown.run(() -> sprite.get(0).view().set(View.of(0, 21, 60, 20)));
    assertEquals((Integer) wide - 40, calls(window, "drawString").get(0).arg(0), "the text keeps to the right edge");
  }

  @Test
  void labelSitsLeftOfItsComponentAtTheContainersGapAndGoesWithItsText() {
    a.setLabel("Name");
    StandInWindow window = Shown.show(stack, 300, 200);
    DrawCall text = calls(window, "drawString").get(0);
    // The label is drawn at x 0, and its text is argument 3 of drawString.
    assertEquals(List.of(0, "Name"), List.of(text.arg(0), text.arg(3)));
    assertEquals(PxBounds.of(40, 0, 50, 20), a.view.get().boundsInParent(), "32 px of text and the 8 px gap");
    // An empty label stops the label drawing and moves a back to x 0.
    Shown.run(() -> a.setLabel(""));
    assertEquals(List.of(), calls(window, "drawString"));
    assertEquals(PxBounds.of(0, 0, 50, 20), a.view.get().boundsInParent());
  }

  @Test
  void styleChangesReachTheShownWidget() {
    a.forceAttributeValue(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, Color.RED);
    StandInWindow window = Shown.show(stack, 300, 200);
    // Without a margin, a sits at (0, 0) in the stack, which is y 1 in the window.
    assertEquals(List.of(PxBounds.of(0, 1, 50, 20)), fills(window, Color.RED));
    Shown.run(() -> {
      a.forceAttributeValue(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, Color.BLUE);
      // The margin moves a to (3, 2) in the stack, so the first inset is the top and the second
      // the left; in the window that is (3, 3).
      a.forceAttributeValue(SystemAttributes.ATTRIBUTE_MARGIN, Insets.of(2, 3, 0, 0));
    });
    assertEquals(List.of(PxBounds.of(3, 3, 50, 20)), fills(window, Color.BLUE));
    Shown.run(() -> a.absentAttributeValue(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR));
    // Once the forced value is absent, no blue fill is drawn any more.
    assertEquals(List.of(), fills(window, Color.BLUE), "the child takes its parent's background again");
  }

  @Test
  void childrenAndMessageStripsJoinAndLeaveTheShownWidget() {
    Field strip = new Field(30, 10);
    Field b = new Field(60, 30);
    StandInWindow window = Shown.show(stack, 300, 200);
    // Both changes run together on the same Shown.run call.
    Shown.run(() -> {
      a.messageStrip.set(strip);
      stack.add(b);
    });
    window.paint();
    // a ends at y 20, so 24 is 4 px below it, half of the 8 px gap.
    assertEquals(PxBounds.of(0, 24, 30, 10), strip.view.get().boundsInParent(), "below its owner, half a gap away");
    // b follows the 10 px strip, at 24 + 10 = 34.
    assertEquals(PxBounds.of(0, 34, 60, 30), b.view.get().boundsInParent());
    assertTrue(strip.projecting.isTrue() && strip.hasSurface());

    Shown.run(() -> {
      a.messageStrip.clear();
      stack.remove(b);
    });
    window.paint();
    // Removing the strip and the child ends their projection, and the strip also loses its
    // surface.
    assertFalse(strip.projecting.isTrue() || strip.hasSurface() || b.projecting.isTrue());
    // A removed child is left with View.NONE instead of its old bounds.
    assertEquals(View.NONE, b.view.get());
  }
}
