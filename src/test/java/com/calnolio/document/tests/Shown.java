/*
 * Opens frames on the shared StandInCinema for tests and drives them from the test thread. show
 * builds a Frame around a component, records it in SHOWN, projects it into a StandInWindow and
 * reports the mouse as entered. hideAll later hides every recorded frame on the cinema's pulse and
 * forgets them. run, call and await move work onto the pulse and block the caller, and click sends
 * a move, press and release to a window. Stack and Field are test widgets whose Projection uses a
 * Column to stack their children top to bottom, and may append one extra Layoutable after them.
 */
package com.calnolio.document.tests;

import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.document.attribute.HAlign;
import com.calnolio.document.attribute.VAlign;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.RegionProjection;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.Control;
import com.calnolio.document.element.component.Region;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.layout.Forecast;
import com.calnolio.document.layout.LayoutManager;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.layout.Layoutable;
import com.calnolio.document.layout.Preview;
import com.calnolio.document.layout.underthehood.AbstractLayout;
import com.calnolio.document.standin.StandInCinema;
import com.calnolio.document.standin.StandInWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

/** Frames shown on the stand-in back end, and widgets to show in them, as a component library writes them. */
final class Shown {
  static final StandInCinema CINEMA = StandInCinema.instance();
  /**
   * Frames opened by show and not yet hidden by hideAll; it is read inside run on the pulse and
   * changed on the test thread.
   */
  private static final List<Frame> SHOWN = new ArrayList<>();

  private Shown() {}

  /** Shows the content in a frame at 100,100 whose client area is width x height; the mouse is in. */
  static StandInWindow show(Component content, int width, int height) {
    Frame frame = Frame.of("test");
    frame.content.set(content);
    // The height reaches 30 px past the client area, so show(c, 300, 200) gives frame bounds
    // 100,100,300,230.
    frame.bounds.set(WindowBounds.of(PxBounds.of(100, 100, width, height + 30), 0));
    frame.visible().set(true);
    // Recorded before projecting, so hideAll still reaches the frame if projectFrame throws.
    SHOWN.add(frame);
    // Throws a ClassCastException unless the cinema projects frames as StandInWindow.
    StandInWindow window = (StandInWindow) CINEMA.projectFrame(frame);
    // Starts with the mouse in the window at -1,-1; click moves it to real coordinates before
    // pressing.
    window.mouseEntered(PxPoint.of(-1, -1));
    return window;
  }

  /**
   * Hides every recorded frame on the pulse and waits, and only then empties the list.
   */
  static void hideAll() {
    run(() -> SHOWN.forEach(Frame::hide));
    SHOWN.clear();
  }

  static void run(Runnable task) {
    CINEMA.runOnPulseAndWait(task);
  }

  static <T> T call(Supplier<T> task) {
    return CINEMA.callOnPulse(task);
  }

  /** Waits up to 2 s for the condition, checked on the cinema thread, to hold. */
  static void await(BooleanSupplier condition) {
    // Checks at most 200 times, sleeping 10 ms after each failed check, so about 2 s plus the
    // checks. When time runs out it returns without failing, so the caller must assert the
    // condition itself.
    for (int i = 0; i < 200 && !call(condition::getAsBoolean); i++) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        // An interrupt ends the wait with an unchecked IllegalStateException wrapping it.
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * A single left click: the move tells the window where the pointer is, then button 1 is pressed
   * with a click count of 1 and released at the same point.
   */
  static void click(StandInWindow window, int x, int y) {
    window.mouseMoved(PxPoint.of(x, y));
    window.mousePressed(PxPoint.of(x, y), Modifier.BUTTON_1, 1);
    window.mouseReleased(PxPoint.of(x, y), Modifier.BUTTON_1);
  }

  /** A region of at least width x height stacking its children and then its sprite, if any. */
  static final class Stack extends Region {
    static final BeamId ID = BeamId.of(9999, 20);
    private final PxSize size;
    /**
     * Gives the extra Layoutable placed after the children; a null result adds none. It is read
     * when the projection is created, so it must be set before the stack is shown.
     */
    Function<Target, Layoutable> sprite = target -> null;

    /**
     * The size is a minimum: Column grows the preferred size to fit the children.
     */
    Stack(int width, int height, Component... children) {
      size = PxSize.of(width, height);
      for (Component child : children) {
        add(child);
      }
    }

    void add(Component child) {
      children0().inject(child);
    }

    void remove(Component child) {
      children0().absent(child);
    }

    @Override
    public BeamId beamId() {
      return ID;
    }

    @Override
    public SupportedAttributes supportedAttributes() {
      return COMPONENT_SUPPORTED_ATTRIBUTES;
    }

    @Override
    protected ComponentProjection<?, ?> createProjection(LayoutManager layoutManager) {
      // Hands the projection the current sprite function; replacing sprite later does not reach a
      // projection that already exists.
      return new Projection<>(layoutManager, this, size, sprite);
    }
  }

  /** A focusable control of the given size. */
  static final class Field extends Control {
    static final BeamId ID = BeamId.of(9999, 21);
    private final PxSize size;

    Field(int width, int height) {
      super(true);
      size = PxSize.of(width, height);
    }

    @Override
    public BeamId beamId() {
      return ID;
    }

    @Override
    public SupportedAttributes supportedAttributes() {
      return COMPONENT_SUPPORTED_ATTRIBUTES;
    }

    @Override
    protected ComponentProjection<?, ?> createProjection(LayoutManager layoutManager) {
      // The function always gives null, so only the children are laid out.
      return new Projection<>(layoutManager, this, size, target -> null);
    }
  }

  private static final class Projection<R extends Region> extends RegionProjection<Column, R> {
    private final Function<Target, Layoutable> sprite;

    Projection(LayoutManager layoutManager, R region, PxSize size, Function<Target, Layoutable> sprite) {
      // Each projection gets its own Column, built for the projection's target with the widget's
      // minimum size.
      super(region.node().asBranch(), projection -> new Column(layoutManager, projection.target(), size));
      this.sprite = sprite;
    }

    /** Sprites join the layout once the children are in. */
    @Override
    protected void install() {
      // The base install runs first so the children are in the layout; the sprite is then appended
      // and comes after them in the Column's order.
      super.install();
      Layoutable layoutable = sprite.apply(target());
      if (layoutable != null) layout.children().inject(layoutable);
    }
  }

  /** Stacks the managed children top to bottom at their preferred sizes; scrolls its target. */
  private static final class Column extends AbstractLayout {
    private final PxSize size;

    Column(LayoutManager manager, Target target, PxSize size) {
      super(manager, target.component.view, target);
      this.size = size;
    }

    @Override
    protected Forecast createForecast(PxSize viewPortSize) {
      IListBuilder<Preview> previews = IListBuilder.of();
      // Children are placed at x 0 from y 0 down, each at its preferred height. For a 100x50
      // Column with managed children preferring 80x20 and 120x40, they go at y 0 and 20, and the
      // preference is 120x60.
      int y = 0;
      int width = size.width;
      for (Layoutable child : children()) {
        // Children outside layout management get no preview and take no room.
        if (!child.isLayoutManaged()) continue;
        Preview preview = Preview.of(child, 0, y, viewPortSize, false, false, false, false, HAlign.LEFT, VAlign.TOP,
            labelOrientation(), labelGap());
        previews.inject(preview);
        y += preview.prefHeight;
        width = Math.max(width, preview.prefWidth);
      }
      // The preferred size never falls below the size given to the Column; with no managed
      // children it is exactly that size.
      return Forecast.of(this, viewPortSize, LayoutPref.of(width, Math.max(y, size.height)), previews.build());
    }
  }
}
