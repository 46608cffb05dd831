/*
 * Models a top-level window as a beamable document element: content, screen bounds, visibility and
 * hidability are observable fields, while the native peer, statistics and callbacks are transient
 * and never written. A peer is attached and cleared from outside the package through WindowTrojan,
 * and onWPeerChanged enforces the order: the visible flag must be true before attaching and false
 * before clearing, and clearing also drops the cached WindowStatistics. pack asks the root pane's
 * projection peer for a content size, fits the result into the screen work area and animates the
 * bounds there through the peer's interpolate. The reading constructor and $write keep the field
 * order registered in _ScottysAgent.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.collection.solo.OptionalChangeEvent;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.TransientFinalValueGenerator;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.movie.Movie;
import com.calnolio.document.cinema.movie.Scene;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.css.SupportedAttributes;
import com.calnolio.document.element.Element;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component._internal.InternalComponentTrojan;
import com.calnolio.document.element.window._internal.WindowRootPane;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public abstract class Window extends Element {
  /**
   * Matches the major 779, minor 4280 branch in _ScottysAgent.load, which registers this class's
   * fields.
   */
  public static final BeamInfo<Window> BEAM_INFO = BeamInfo.ofAbstract(Window.class, 779, 4280);

  public final WOptional<Component> content;
  public final WObject<WindowBounds> bounds;
  /**
   * Writable only within the package; other code reads it through visible().
   */
  final WBoolean visibleFlag;

  /**
   * Writable slot changed through WindowTrojan; peer below is the same object exposed read-only,
   * and both are rebuilt empty after reading.
   */
  final transient WOptional<WindowPeer> wPeer;
  public final transient ROptional<WindowPeer> peer;

  public final WBoolean hidable;

  @EnhancedBySuperJava
  Window() {
    super(false);
    content = WOptional.of();
    // While the window is visible, new bounds may set neither center-on-show nor pack-on-show;
    // checkArgument throws otherwise, and this also applies to every frame pack animates.
    bounds =
        WObject.of(WindowBounds.NONE)
            .onChanged(
                event ->
                    Checks.checkArgument(
                        visible().isFalse()
                            || (!event.newValue().isCenterOnShow()
                                && !event.newValue().isPackOnShow())));
    visibleFlag = WBoolean.of(false);
    // Every peer change passes through onWPeerChanged, which checks the attach and detach order.
    wPeer = WOptional.<WindowPeer>of().onChanged(this::onWPeerChanged);
    peer = wPeer;
    hidable = WBoolean.ofTrue();
    // rootPane must exist before the surface, which receives it.
    rootPane = new WindowRootPane(this);
    surface = new Surface(Color.WHITE, rootPane);
    // Runs last, after every final field is assigned.
    BEAM_INFO.validate(this);
  }

  /**
   * Hiding leaves the peer attached, but must happen before the peer is cleared, because
   * onWPeerChanged requires the flag to be false then. When hidable is false the flag stays
   * unchanged and only the optional callback runs; with no callback the call does nothing.
   */
  public final void hide() {
    if (hidable.isTrue()) {
      visibleFlag.set(false);
    } else if (runOnHideIfNotHidable != null) {
      runOnHideIfNotHidable.run();
    }
  }

  public RBoolean visible() {
    return visibleFlag;
  }

  public final void pack() {
    pack(false);
  }

  // clip: shrink the packed bounds to the work area instead of moving them into it
  public final void pack(boolean clip) {
    // Read once as the animation's start; this local shadows the field, so this.bounds below is
    // the observable field.
    WindowBounds bounds = this.bounds.get();
    WindowPeer peer = wPeer.get();
    // Needs an attached peer; the work area is the screen bounds in local coordinates minus the
    // safe-area insets.
    PxBounds workArea = peer.screenBounds().toLocal().minus(peer.screenInsets());
    PxInsets insets = peer.windowInsets();
    // checkStateNotNull throws if the root pane has no projection yet.
    PxSize size =
        ((ComponentProjection) Checks.checkStateNotNull(InternalComponentTrojan.projection(rootPane)))
            .target()
            .peer()
            .packedSize(workArea.size());
    // Keeps the current position and adds decorations on each side: insets 8, 30, 8, 8 (left, top,
    // right, bottom) around a packed 400x300 give 416x338.
    PxBounds wanted =
        bounds.boundsOnScreen.withSize(
            insets.left + size.width + insets.right, insets.top + size.height + insets.bottom);
    PxBounds finalBounds;
    // Only right and bottom overflow is clipped, by shrinking while keeping the position: if
    // wanted.x2() is 1416 and workArea.x2() is 1280, width drops by 136; overflow at the left or
    // top stays.
    if (clip) {
      int width = wanted.width;
      int height = wanted.height;
      if (wanted.x2() > workArea.x2()) width -= wanted.x2() - workArea.x2();
      if (wanted.y2() > workArea.y2()) height -= wanted.y2() - workArea.y2();
      finalBounds = wanted.withSize(PxSize.of(width, height));
    } else {
      finalBounds = wanted.fitInto(workArea);
    }
    WindowBounds newWindowBounds = bounds.withBoundsOnScreen(finalBounds);
    // Each frame sets bounds to the peer's interpolation between the start captured above and the
    // target, so intermediate values come from the peer.
    Movie.of(this, "updateBounds")
        .scene(
            Scene.of(100)
                .motion((progress) -> this.bounds.set(peer.interpolate(bounds, newWindowBounds, progress))))
        .show();
  }

  /**
   * Created lazily by statistics() and dropped when the peer is cleared.
   */
  private @Nullable transient WindowStatistics windowStatistics;

  /**
   * A fresh instance is made on first call or after the peer was cleared; creation needs the root
   * pane's projection.
   */
  public final WindowStatistics statistics() {
    if (windowStatistics == null) windowStatistics = new WindowStatistics(this);
    return windowStatistics;
  }

  /**
   * Used by the reading constructor: a new empty optional with the same listener as the no-arg
   * constructor.
   */
  private @TransientFinalValueGenerator("wPeer") WOptional<WindowPeer> createWPeer() {
    return WOptional.<WindowPeer>of().onChanged(this::onWPeerChanged);
  }

  /**
   * Must run after createWPeer, since it aliases wPeer.
   */
  private @TransientFinalValueGenerator("peer") ROptional<WindowPeer> createPeer() {
    return wPeer;
  }

  /**
   * A peer may only go from absent to present while visible and from present to absent while
   * hidden; swapping one peer for another fails because the old value must be absent. Clearing
   * removes the statistics' listeners from the peer's paths before dropping the cache.
   */
  private void onWPeerChanged(OptionalChangeEvent<WindowPeer> event) {
    if (event.isNewValuePresent()) {
      Checks.checkState(event.isOldValueNull());
      Checks.checkState(visibleFlag.isTrue());
    }
    if (event.isNewValueNull()) {
      Checks.checkState(event.isOldValuePresent());
      Checks.checkState(visibleFlag.isFalse());
      if (windowStatistics != null) {
        windowStatistics.detachListeners();
        windowStatistics = null;
      }
    }
  }

  public @Nullable transient Runnable runBeforeShow;
  /**
   * Run by hide when hidable is false; may be null.
   */
  public @Nullable transient Runnable runOnHideIfNotHidable;

  final @NotNull WindowRootPane rootPane;
  public final @NotNull Surface surface;

  @Override
  public final SupportedAttributes supportedAttributes() {
    return SupportedAttributes.NONE;
  }

  /**
   * Reads in the order $write writes and _ScottysAgent registers, so the three must stay in step.
   */
  @GeneratedBySuperJava
  protected Window(BeamableObjectReader reader) throws IOException {
    super(reader);
    ValueReader valueReader = reader.position("content");
    content =
        (WOptional<Component>)
            valueReader.readBeamable(
                WOptional.class,
                new GenericReader[] {
                  itemReader -> (Component) itemReader.readBeamable(Component.class)
                });
    // The visibility check on bounds is attached again to the read value.
    bounds =
        ((WObject<WindowBounds>)
                valueReader.readBeamable(
                    WObject.class,
                    new GenericReader[] {
                      itemReader -> (WindowBounds) itemReader.readBeamable(WindowBounds.class)
                    }))
            .onChanged(
                event ->
                    Checks.checkArgument(
                        visible().isFalse()
                            || (!event.newValue().isCenterOnShow()
                                && !event.newValue().isPackOnShow())));
    visibleFlag = (WBoolean) valueReader.readBeamable(WBoolean.class);
    hidable = (WBoolean) valueReader.readBeamable(WBoolean.class);
    rootPane = (WindowRootPane) valueReader.readBeamable(WindowRootPane.class);
    surface = (Surface) valueReader.readBeamable(Surface.class);
    // Transient fields are regenerated, not read, so a read window has no peer, statistics or
    // callbacks.
    wPeer = createWPeer();
    peer = createPeer();
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Window window, ValueWriter writer) throws IOException {
    Element.$write(window, writer);
    writer
        .writeBeamable(
            window.content,
            new GenericWriter[] {
              (itemWriter, item) -> itemWriter.writeBeamable((Beamable) item)
            })
        .writeBeamable(
            window.bounds,
            new GenericWriter[] {
              (itemWriter, item) -> itemWriter.writeBeamable((Beamable) item)
            })
        .writeBeamable(window.visibleFlag)
        .writeBeamable(window.hidable)
        .writeBeamable(window.rootPane)
        .writeBeamable(window.surface);
  }
}
