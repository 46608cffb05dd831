// Stand-in back end for running the library here: a shown window, its Peer and the input a window system feeds it.
package com.calnolio.document.standin;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.SetChangeEvent;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.BooleanChangeEvent;
import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.collection.tree.RTree;
import com.calnolio.base.collection.tree.project.TreeProjector;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.peer.Peer;
import com.calnolio.document.cinema.projection.peer.PeerFireManager;
import com.calnolio.document.cinema.projection.peer.PeerFocusManager;
import com.calnolio.document.cinema.projection.peer.PeerMouseManager;
import com.calnolio.document.cinema.projection.peer.PeerPaintManager;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Dialog;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.Popup;
import com.calnolio.document.element.window.Window;
import com.calnolio.document.element.window.WindowTrojan;
import com.calnolio.document.event.Consumable;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.layout.View;

import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A window on the virtual screen showing one Window: its Peer, built from the library's peer
 * managers over the projected component tree. The window's client area is its bounds minus the
 * screen's window insets; peer, canvas and input coordinates are client-area coordinates.
 * Everything here runs on the cinema thread; the public input and paint methods hand over to it
 * and wait, so callers may use them from any thread.
 */
public final class StandInWindow implements Cinema.FrameProjection, Peer {

  private final StandInCinema cinema;
  private final Window window;
  private final StandInScreen screen = StandInScreen.INSTANCE;
  private final Component rootPane;

  private final PeerPaintManager paintManager;
  private final PeerFocusManager focusManager;
  private final PeerMouseManager mouseManager;
  private final PeerFireManager fireManager;
  private final TreeProjector<Component, Target> projector;
  private final ComponentProjection<?, ?> rootProjection;

  private final RecordingCanvas.OnScreen canvas = new RecordingCanvas.OnScreen();
  private final WSet<Modifier> modifiers = WSet.of();
  private boolean validatingHover;
  private boolean destroyed;

  private final Consumer<OptionalChangeEvent<Css>> cssListener = event -> window().surface.updateCinemaCss();
  private final Consumer<ObjectChangeEvent<WindowBounds>> boundsListener = event -> {
    applyBounds();
    expose();
  };
  private final Consumer<BooleanChangeEvent> visibleListener = event -> {
    if (!event.newValue()) destroy();
  };
  private final Consumer<SetChangeEvent<Dialog>> dialogsListener =
      event -> event.newElements().forEach(this::showChildWindow);
  /** For the popup menu and the tooltip. */
  private final Consumer<OptionalChangeEvent<? extends Window>> popupListener = event -> {
    if (event.isNewValuePresent()) showChildWindow(event.newValue());
  };

  /**
   * Runs on the cinema thread, with the window visible and without a peer.
   */
  StandInWindow(StandInCinema cinema, Window window) {
    this.cinema = cinema;
    this.window = window;
    this.rootPane = window.surface.content;

    WindowTrojan.setWindowPeer(window, screen);
    if (window.runBeforeShow != null) window.runBeforeShow.run();
    window.surface.updateCinemaCss();
    cinema.css().onChanged(cssListener);

    paintManager = new PeerPaintManager(this::expose, false, () -> {});
    focusManager = new PeerFocusManager(this, suspended -> {});
    mouseManager = new PeerMouseManager(this);
    fireManager = new PeerFireManager(this);

    // The component tree is an RTree<Element> whose nodes all hold components.
    @SuppressWarnings("unchecked")
    RTree<Component> tree = (RTree<Component>) (RTree<?>) rootPane.node().tree();
    projector = TreeProjector.of(tree, node -> node.payload().project(paintManager.layoutManager));
    rootProjection = (ComponentProjection<?, ?>) projector.projectionTree().root().payload();
    rootProjection.target().attachPeer(this);
    rootProjection.updateDpiBeforeZoom(screen.screenDpi());

    window.bounds.set(resolvedBounds(window.bounds.get()));
    applyBounds();
    window.bounds.onChanged(boundsListener);
    window.visible().onChanged(visibleListener);

    window.surface.dialogs.onSetChanged(dialogsListener);
    window.surface.popupMenu.onChanged(popupListener);
    window.surface.tooltip.onChanged(popupListener);
    window.surface.dialogs.forEach(this::showChildWindow);
    if (window.surface.popupMenu.isPresent()) showChildWindow(window.surface.popupMenu.get());
    if (window.surface.tooltip.isPresent()) showChildWindow(window.surface.tooltip.get());

    cinema.windows.put(window, this);
    expose();
  }

  /**
   * A window shown or resized is exposed, and a layout invalidated: it is painted on the next pulse.
   */
  private void expose() {
    cinema.scheduleOnPulse(this::paintNow);
  }

  /**
   * Packs (the way Window.pack measures: Peer.packedSize of the work area, plus the window insets)
   * and centers on the work area when the bounds ask for it on show.
   */
  private WindowBounds resolvedBounds(WindowBounds bounds) {
    PxBounds workArea = screen.screenBounds().toLocal().minus(screen.screenInsets());
    if (bounds.isPackOnShow()) {
      PxSize size = packedSize(workArea.size());
      PxInsets insets = screen.windowInsets();
      bounds = bounds.withSize(PxSize.of(
          insets.left + size.width + insets.right, insets.top + size.height + insets.bottom));
    }
    if (bounds.isCenterOnShow()) {
      bounds = bounds.withCenter(PxPoint.of(workArea.x + workArea.width / 2, workArea.y + workArea.height / 2));
    }
    return bounds;
  }

  private void applyBounds() {
    PxSize client = clientSize();
    rootPane.view.set(View.of(0, 0, client.width, client.height));
  }

  private PxSize clientSize() {
    PxBounds bounds = window.bounds.get().boundsOnScreen;
    PxInsets insets = screen.windowInsets();
    return PxSize.of(Math.max(0, bounds.width - insets.left - insets.right),
        Math.max(0, bounds.height - insets.top - insets.bottom));
  }

  private void showChildWindow(Window child) {
    if (!destroyed && child.visible().isTrue() && cinema.windows.get(child) == null)
      new StandInWindow(cinema, child);
  }

  /* ///////////////// painting ///////////////// */

  /**
   * Paints now, into a fresh recording of the client area.
   */
  public void paint() {
    cinema.runOnPulseAndWait(this::paintNow);
  }

  private void paintNow() {
    if (destroyed) return;
    canvas.reset(PxBounds.of(PxPoint.ORIGIN, clientSize()));
    paintManager.paintPeer(canvas, root(), false);
  }

  /**
   * The draw calls of the last paint.
   */
  public List<RecordingCanvas.DrawCall> drawCalls() {
    return cinema.callOnPulse(canvas::calls);
  }

  public Window window() {
    return window;
  }

  /* ///////////////// input, as a window system feeds it ///////////////// */

  /** The buttons and keyboard modifiers held now. */
  private ISet<Modifier> held() {
    return ISet.ofAll(modifiers);
  }

  public void mouseEntered(PxPoint location) {
    cinema.runOnPulseAndWait(() -> mouseManager.mouseEntered(location, held()));
  }

  public void mouseExited(PxPoint location) {
    cinema.runOnPulseAndWait(() -> mouseManager.mouseExited(location, held()));
  }

  public void mouseMoved(PxPoint location) {
    cinema.runOnPulseAndWait(() -> mouseManager.mouseMoved(location, location, held()));
  }

  /**
   * Focuses what the press wakes and finds focusable, then presses; the button is held until
   * released.
   */
  public void mousePressed(PxPoint location, Modifier button, int clickCount) {
    cinema.runOnPulseAndWait(() -> {
      @Nullable Target focusable = mouseManager.awakeAndLookupFocusableTarget(location);
      boolean focusGained = focusable != null && focusable != focusManager.focusOwnerOrNull();
      if (focusGained) focusManager.transferFocus(Consumable.of(), focusable);
      modifiers.present(button);
      mouseManager.mouseButtonPressed(location, location, button, held(), clickCount, focusGained);
    });
  }

  public void mouseReleased(PxPoint location, Modifier button) {
    cinema.runOnPulseAndWait(() -> {
      modifiers.absent(button);
      mouseManager.mouseButtonReleased(location, location, button, held());
    });
  }

  public void mouseWheelMoved(PxPoint location, int counts) {
    cinema.runOnPulseAndWait(() -> mouseManager.mouseWheelMoved(location, counts, held()));
  }

  /**
   * The keyboard modifiers held from now on are those of the stroke; the mouse is told when they
   * change.
   */
  public void keyStroke(KeyStroke stroke) {
    cinema.runOnPulseAndWait(() -> {
      ISet<Modifier> before = held();
      modifiers.extractIf(modifier -> modifier.type == Modifier.Type.KEYBOARD)
          .presentAll(stroke.modifiers.filter(modifier -> modifier.type == Modifier.Type.KEYBOARD));
      ISet<Modifier> after = held();
      if (!before.equals(after)) mouseManager.updateModifiers(after);
      focusManager.processKeyStroke(stroke);
    });
  }

  public void textInput(Text text) {
    cinema.runOnPulseAndWait(() -> focusManager.processTextInput(text));
  }

  public void focusGained(boolean forward) {
    cinema.runOnPulseAndWait(() -> focusManager.focusGained(forward));
  }

  public void focusLost(boolean temporary) {
    cinema.runOnPulseAndWait(() -> focusManager.focusLost(temporary));
  }

  /* ///////////////// Peer ///////////////// */

  @Override
  public @NotNull Target root() {
    return rootProjection.target();
  }

  @Override
  public void requestFocus(@NotNull Target target) {
    if (target != focusManager.focusOwnerOrNull()) focusManager.transferFocus(Consumable.of(), target);
  }

  /**
   * Focus leaving the last focusable target goes round to the first one: the window is the only
   * one in its focus cycle.
   */
  @Override
  public void transferFocusNext() {
    focusManager.focusFirst(Consumable.of());
  }

  @Override
  public void transferFocusPrevious() {
    focusManager.focusLast(Consumable.of());
  }

  @Override
  public void clearFocusOwner() {}

  @Override
  public TextMetrics textMetrics(PxFont font) {
    return cinema.textMetrics(font);
  }

  @Override
  public @NotNull PeerFocusManager focusManager() {
    return focusManager;
  }

  @Override
  public @NotNull PeerMouseManager mouseManager() {
    return mouseManager;
  }

  @Override
  public @NotNull PeerFireManager fireManager() {
    return fireManager;
  }

  /**
   * Lays out what is dirty, then lets hover follow the new layout. Hover validation lays out
   * again itself, so it is not entered twice.
   */
  @Override
  public void validateLayout(boolean forceRedraw) {
    paintManager.validateLayout();
    if (!validatingHover) {
      validatingHover = true;
      mouseManager.validateHoverTarget();
      validatingHover = false;
    }
  }

  /**
   * In a popup the popup closes; elsewhere the window's open popup menu does.
   */
  @Override
  public void closePopup(Interaction interaction) {
    if (window instanceof Popup) {
      window.hide();
      interaction.consume();
    } else if (window.surface.popupMenu.isPresent()) {
      window.surface.popupMenu.clear();
      interaction.consume();
    }
  }

  /* ///////////////// hiding ///////////////// */

  /**
   * Hides a frame that is still visible (which comes back here); for a hidden window undoes the
   * projection: its dialogs, popup menu and tooltip are hidden (their projections go with them),
   * the projections uninstalled, and the window peer cleared.
   */
  @Override
  public void destroy() {
    cinema.runOnPulseAndWait(() -> {
      if (destroyed) return;
      if (window instanceof Frame && window.visible().isTrue()) {
        ((Frame) window).visible().set(false);
        return;
      }
      destroyed = true;
      window.visible().offChanged(visibleListener);
      window.bounds.offChanged(boundsListener);
      cinema.css().offChanged(cssListener);
      window.surface.dialogs.offSetChanged(dialogsListener);
      window.surface.popupMenu.offChanged(popupListener);
      window.surface.tooltip.offChanged(popupListener);
      IList.ofAll(window.surface.dialogs).forEach(Window::hide);
      if (window.surface.popupMenu.isPresent()) window.surface.popupMenu.get().hide();
      if (window.surface.tooltip.isPresent()) window.surface.tooltip.get().hide();
      projector.destroy();
      WindowTrojan.clearWindowPeer(window);
      cinema.windows.remove(window);
    });
  }
}
