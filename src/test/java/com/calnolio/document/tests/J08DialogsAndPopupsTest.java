/*
 * Checks the secondary windows of a shown frame: dialogs kept in the surface's dialogs list, popup
 * menus and tooltips that each fill a single slot on the surface, and resizing by pack or by
 * dragging the border. Each test shows a 100 by 100 Stack of two 50 by 20 Fields in a 300 by 200
 * StandInWindow. Changes are made through Shown.run, and bounds that only land later are polled
 * with awaitBounds. After each test, hideAll hides every window, including any popups.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.window.Dialog;
import com.calnolio.document.element.window.Popup.ShowPolicy;
import com.calnolio.document.element.window.PopupMenu;
import com.calnolio.document.element.window.Surface;
import com.calnolio.document.element.window.Tooltip;
import com.calnolio.document.element.window.Window;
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

/** J8: dialogs, popup menus and tooltips; hiding, packing and resizing windows. */
class J08DialogsAndPopupsTest {
  private final Field a = new Field(50, 20);
  private final Stack content = new Stack(100, 100, new Field(50, 20), a);

  @AfterEach
  void hide() {
    Shown.hideAll();
  }

  private static PxBounds bounds(Window window) {
    // Uses the on-screen bounds from the window's WindowBounds.
    return window.bounds.get().boundsOnScreen;
  }

  private static void awaitBounds(Window window, PxBounds expected) {
    // Pack sets the bounds later, so this polls until they match and then asserts, so that a
    // failure shows both values.
    Shown.await(() -> bounds(window).equals(expected));
    assertEquals(expected, bounds(window));
  }

  @Test
  void dialogOfTheSurfaceIsShownUntilItHidesIfItMay() {
    Surface surface = Shown.show(content, 300, 200).window().surface;
    Dialog dialog = Dialog.of("dialog");
    dialog.content.set(new Stack(40, 30));
    // Injecting the dialog into surface.dialogs is what makes it visible and gives it a
    // projection.
    Shown.run(() -> surface.dialogs.inject(dialog));
    assertTrue(dialog.visible().isTrue());
    assertNotNull(Shown.CINEMA.projection(dialog));
    List<String> ran = new ArrayList<>();
    // While hidable is false, hide runs runOnHideIfNotHidable instead of hiding, and the dialog
    // stays visible.
    dialog.hidable.set(false);
    dialog.runOnHideIfNotHidable = () -> ran.add("asked");
    Shown.run(dialog::hide);
    assertEquals(List.of("asked"), ran);
    assertTrue(dialog.visible().isTrue());
    dialog.hidable.set(true);
    // Once the dialog is hidable, hide also removes it from the list and drops its projection.
    Shown.run(dialog::hide);
    assertFalse(surface.dialogs.contains(dialog));
    assertNull(Shown.CINEMA.projection(dialog));
  }

  @Test
  void dialogTakenOutOfTheSurfaceHides() {
    Surface surface = Shown.show(content, 300, 200).window().surface;
    Dialog dialog = Dialog.of("dialog");
    Shown.run(() -> surface.dialogs.inject(dialog));
    // Extracting the dialog from the list hides it too, which is the reverse path to calling hide.
    Shown.run(() -> surface.dialogs.extract(dialog));
    assertFalse(dialog.visible().isTrue());
    assertNull(Shown.CINEMA.projection(dialog));
  }

  @Test
  void rightClickAsksForAPopupMenuAndEscapeClosesIt() {
    List<PxPoint> requested = new ArrayList<>();
    content.onPopupRequested(event -> {
      requested.add(event.mouseLocation());
      PopupMenu.of(content).show(ShowPolicy.atMouseLocation(event.mouseLocation()));
      event.consume();
    });
    StandInWindow window = Shown.show(content, 300, 200);
    // A plain left click comes first and must not ask for a popup; only the button-3 press and
    // release that follow do.
    Shown.click(window, 10, 25);
    // Window y 25 becomes 24 in content, one pixel less for the top border.
    window.mousePressed(PxPoint.of(10, 25), Modifier.BUTTON_3, 1);
    window.mouseReleased(PxPoint.of(10, 25), Modifier.BUTTON_3);
    assertEquals(List.of(PxPoint.of(10, 24)), requested, "in the content's coordinates");
    // The menu shown by the handler fills the surface's popupMenu slot and keeps the location it
    // was shown at.
    PopupMenu menu = window.window().surface.popupMenu.get();
    assertEquals(PxPoint.of(10, 24), menu.showPolicy().mouseLocationInOwner());
    // Escape hides the open menu and removes its projection.
    window.keyStroke(KeyStroke.down(Key.KEY_ESCAPE));
    assertFalse(menu.visible().isTrue());
    assertNull(Shown.CINEMA.projection(menu));
  }

  @Test
  void popupShownOverAnotherTakesItsSlotAndHidesWithTheFrame() {
    Surface surface = Shown.show(content, 300, 200).window().surface;
    PopupMenu first = PopupMenu.of(a);
    PopupMenu second = PopupMenu.of(a);
    Tooltip firstTip = Tooltip.of(a);
    Tooltip secondTip = Tooltip.of(a);
    // Each popup kind has one slot, so showing the second menu and the second tooltip pushes out
    // the first of each, and those become invisible.
    Shown.run(() -> List.of(first, second, firstTip, secondTip).forEach(popup -> popup.show(ShowPolicy.UNDER_OWNER)));
    assertEquals(List.of(false, false), List.of(first.visible().isTrue(), firstTip.visible().isTrue()));
    assertSame(second, surface.popupMenu.get());
    assertSame(secondTip, surface.tooltip.get());
    // Hiding every window also hides the popups that still sit in the slots.
    Shown.hideAll();
    assertEquals(List.of(false, false), List.of(second.visible().isTrue(), secondTip.visible().isTrue()));
    assertNull(Shown.CINEMA.projection(second));
  }

  @Test
  void packMovesTheWindowIntoTheWorkAreaOrClipsIt() {
    Window window = Shown.show(content, 300, 200).window();
    // A 300 by 230 window at (1850, 1000) reaches past the right and bottom of the work area.
    Shown.run(() -> window.bounds.set(WindowBounds.of(PxBounds.of(1850, 1000, 300, 230), 0)));
    // Pack shrinks the window to 100 by 131 and moves it left and up so that it ends at x 1920 and
    // y 1040.
    Shown.run(window::pack);
    awaitBounds(window, PxBounds.of(1820, 909, 100, 131));
    Shown.run(() -> window.bounds.set(WindowBounds.of(PxBounds.of(1850, 1000, 300, 230), 0)));
    // pack(true) keeps the position and clips the size instead: 1850 + 70 = 1920 and 1000 + 40 =
    // 1040.
    Shown.run(() -> window.pack(true));
    awaitBounds(window, PxBounds.of(1850, 1000, 70, 40));
  }

  @Test
  void draggingTheBorderResizesAndDoubleClickPacks() {
    StandInWindow shown = Shown.show(content, 300, 200);
    Window window = shown.window();
    // Window y 0 is on the top border, so the cursor changes to a vertical resize.
    shown.mouseMoved(PxPoint.of(150, 0));
    assertEquals(Cursor.RESIZE_TOP_BOTTOM, Shown.CINEMA.cursor().get());
    shown.mousePressed(PxPoint.of(150, 0), Modifier.BUTTON_1, 1);
    // The bottom edge stays at 330, so dragging the top up by 20 px gives y 80 and height 250.
    shown.mouseMoved(PxPoint.of(150, -20));
    assertEquals(PxBounds.of(100, 80, 300, 250), bounds(window));
    // Dragging far below is clamped, leaving the top at 330 - 100 = 230.
    shown.mouseMoved(PxPoint.of(150, 400));
    assertEquals(PxBounds.of(100, 230, 300, 100), bounds(window), "not below 100 px, the bottom edge stays");
    shown.mouseReleased(PxPoint.of(150, 400), Modifier.BUTTON_1);

    shown.mouseMoved(PxPoint.of(150, 0));
    shown.mousePressed(PxPoint.of(150, 0), Modifier.BUTTON_1, 1);
    shown.mouseReleased(PxPoint.of(150, 0), Modifier.BUTTON_1);
    // A second press with click count 2 on the border packs the window, which keeps its position
    // and takes the packed 100 by 131 size.
    shown.mousePressed(PxPoint.of(150, 0), Modifier.BUTTON_1, 2);
    shown.mouseReleased(PxPoint.of(150, 0), Modifier.BUTTON_1);
    awaitBounds(window, PxBounds.of(100, 230, 100, 131));
  }
}
