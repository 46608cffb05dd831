/*
 * Checks that a cinema is found among the registered ones and runs pulse work on its own thread in
 * a fixed order. It also checks that a cinema-wide sheet styles a shown field until the surface's
 * own sheet overrides it. Both tests share Shown.CINEMA, so the second resets its sheet and hides
 * all windows afterwards.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.document.attribute.Color;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.css.Css;
import com.calnolio.document.css.CssBuilder;
import com.calnolio.document.css.SystemAttributes;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.tests.Shown.Field;
import com.calnolio.document.tests.Shown.Stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** J1: find the back end and run work on its pulse. */
class J01CinemaPulseTest {

  @Test
  void backEndIsFoundAndRunsWorkOnItsThreadInOrder() throws InterruptedException {
    Cinema cinema = Cinema.cinemas().firstMatch(found -> found == Shown.CINEMA);
    assertThrows(IllegalStateException.class, Cinema::current, "the test thread is no cinema's");
    // Synchronized because the tasks append from the cinema's thread while the test thread reads
    // the list.
    List<Object> ran = Collections.synchronizedList(new ArrayList<>());
    CountDownLatch done = new CountDownLatch(1);
    // The expected list shows that the nested runOnPulse task runs after the enclosing task ends,
    // while the scheduleOnPulse task waits for a later pulse and so comes last.
    cinema.runOnPulse(() -> {
      cinema.scheduleOnPulse(() -> {
        ran.add("next pulse");
        done.countDown();
      });
      cinema.runOnPulse(() -> ran.add(cinema.isCinemaThread()));
      ran.add(Cinema.current());
    });
    assertTrue(done.await(2, TimeUnit.SECONDS));
    assertEquals(List.of(cinema, true, "next pulse"), ran);
  }

  @Test
  void cinemaCssStylesShownSurfacesUnderTheirOwnCss() {
    Field field = new Field(10, 10);
    Surface surface = Shown.show(new Stack(10, 10, field), 100, 100).window().surface;
    try {
      Shown.run(() -> Shown.CINEMA.css().set(background(Color.BLUE)));
      assertEquals(Color.BLUE, field.attributeValueOrNull(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR));
      // The surface's sheet wins over the cinema's, and clearing the cinema's sheet next leaves
      // red in place.
      Shown.run(() -> surface.css.set(background(Color.RED)));
      assertEquals(Color.RED, field.attributeValueOrNull(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR));
      Shown.run(() -> Shown.CINEMA.css().clear());
      assertEquals(Color.RED, field.attributeValueOrNull(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR));
      Shown.run(surface.css::clear);
      // With both sheets cleared, nothing defines a background for the field.
      assertNull(field.attributeValueOrNull(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR));
    } finally {
      Shown.run(() -> Shown.CINEMA.css().clear());
      Shown.hideAll();
    }
  }

  private static Css background(Color color) {
    return CssBuilder.of().componentClass(Field.ID).inject(SystemAttributes.ATTRIBUTE_BACKGROUND_COLOR, color).build();
  }
}
