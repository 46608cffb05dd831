/*
 * Turns one peer's raw mouse events into hover state, scroll-bar layer hover and expansion, wheel
 * scrolling and per-button press events. Each input method first records location and modifiers,
 * then refreshes hover and then moves and syncs the live presses. Scroll-bar layers take priority
 * over targets, and a hit layer clears the hover target. HoverSearch walks the target tree from
 * the current hover target or from the root, topmost children first, and setHoverTarget updates
 * hovered flags and hoverPathSet, whose listener starts and ends hover-within on path members. A
 * press may freeze hover, and hover then stays put until that press is released or aborted.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.RInt;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.sugar.ListenerChain;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.cinema.projection.peer._internal.EffectivelyEnabled;
import com.calnolio.document.cinema.projection.peer._internal.PeerSugar;
import com.calnolio.document.event.AwakeEvent;
import com.calnolio.document.event.ButtonDownEvent;
import com.calnolio.document.event.ButtonStroke;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Modifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Manages mouse 'tracking'/'hover' and also mouse buttons 'drags' and 'focuses'.
 */
public final class PeerMouseManager {

  private final Peer peer;

  /**
   * Last reported pointer location in peer coordinates, overwritten by each input method and read
   * by the hover path listener and by hover refreshes.
   */
  private @NotNull PxPoint location = PxPoint.ORIGIN;
  private @NotNull ISet<Modifier> modifiers = ISet.of();
  /**
   * Null when nothing is hovered, including while a scroll-bar layer is hovered.
   */
  private @Nullable Target hoverTarget;
  /**
   * While true, entering, exiting, refreshHover and validateHoverTarget leave hover unchanged;
   * only PressEvent.freezeHover sets it, and that press's release or abort clears it.
   */
  private boolean hoverFrozen;
  /**
   * The scroll bar under the pointer, kept expanded while it is hit.
   */
  private @Nullable ScrollBarPeer hoveredLayer;
  /**
   * Keyed by button; an entry is removed when that button is released or when all presses are
   * aborted.
   */
  private final WMap<Modifier, PressEvent> buttonPresses = WMap.of();

  /**
   * The listener collapses and forgets hoveredLayer once it leaves the set, so a removed bar does
   * not stay expanded or hovered.
   */
  final @NotNull WSet<ScrollBarPeer> layers =
    WSet.<ScrollBarPeer>of().onSetChanged(event -> {
      if (hoveredLayer != null && !event.source().contains(hoveredLayer)) {
        hoveredLayer.expanded.set(false);
        hoveredLayer = null;
      }
    });

  /**
   * Set by requestHoverValidation and cleared only by validateHoverTarget after it refreshes
   * hover.
   */
  private boolean hoverValidationPending;
  /**
   * Holds the hoverable targets from hoverTarget through its virtual ancestors, outermost first;
   * removed members get endHoverWithin and added members get startHoverWithin with the pointer
   * relative to their bounds, e.g. location (130,70) and bounds at (100,50) give (30,20).
   */
  private final WListSet<Target> hoverPathSet =
    WListSet.<Target>of().onSetChanged(
      event -> {
        event.oldElements().forEach(target ->
          target.mouseManager.endHoverWithin());
        event.newElements().forEach(target ->
          target.mouseManager.startHoverWithin(
            location.minus(target.calcBoundsInPeer().location()),
            modifiers));
      });

  private boolean mouseInside;

  public PeerMouseManager(Peer peer) {
    this.peer = peer;
  }

  ////
  // Handling input events
  public void mouseEntered(
    @NotNull PxPoint location,
    ISet<Modifier> modifiers) {
    // Enter and exit must alternate.
    assert !mouseInside;
    mouseInside = true;

    // Without a frozen hover, the preceding exit already cleared the hover target; a frozen hover
    // may survive an exit.
    assert hoverFrozen || hoverTarget == null
      : hoverFrozen + " " + hoverTarget.component.toString();
    assert hoveredLayer == null;
    this.location = location;
    this.modifiers = modifiers;
    if (!hoverFrozen) {
      updateHoverLayer(location);

      // The target search runs only when no scroll bar is under the pointer.
      if (hoveredLayer == null) {
        var hoverSearch = new HoverSearch(location, false);
        if (hoverSearch.found != null)
          setHoverTarget(hoverSearch.found, location, modifiers);
      }
    }
    // Presses keep tracking modifiers across enter and exit.
    buttonPresses.values().forEach(
      pressEvent -> pressEvent.syncModifiers(modifiers));
  }

  public void mouseExited(
    @NotNull PxPoint location,
    ISet<Modifier> modifiers) {
    assert mouseInside;
    mouseInside = false;
    this.location = location;
    this.modifiers = modifiers;
    // With hover frozen, the target stays hovered after leaving; the press's release then clears
    // it because the mouse is no longer inside.
    if (!hoverFrozen) {
      if (hoverTarget != null)
        setHoverTarget(null, location, modifiers);

      if (hoveredLayer != null) {
        hoveredLayer.expanded.set(false);
        hoveredLayer = null;
      }
    }
    buttonPresses.values().forEach(
      pressEvent -> pressEvent.syncModifiers(modifiers));
  }

  public void mouseMoved(
    PxPoint locationOnCanvas,
    PxPoint location,
    ISet<Modifier> modifiers) {
    this.modifiers = modifiers;
    this.location = location;
    // Moves outside the peer, such as during a drag, never change hover, but presses still follow
    // them.
    if (mouseInside)
      refreshHover();

    buttonPresses.values().forEach(pressEvent -> {
      pressEvent.move(locationOnCanvas);
      pressEvent.syncModifiers(modifiers);
    });
    // Runs after any hover change, so each path member gets the pointer relative to its own
    // bounds.
    hoverPathSet.forEach(target ->
      target.mouseManager.moveHoverWithin(
        location.minus(target.calcBoundsInPeer().location())));
  }

  public void mouseButtonPressed(
    PxPoint locationOnCanvas,
    PxPoint location,
    Modifier button,
    ISet<Modifier> modifiers,
    int clickCount,
    boolean focusGained) {
    this.location = location;
    this.modifiers = modifiers;
    // With no hover target, only a press with button 1 alone held, over a scroll-bar layer, is
    // recorded; any other press is dropped.
    if (hoverTarget == null) {
      assert hoverPathSet.isEmpty();
      if (Modifier.isOnlyButton1Down(modifiers)) {
        var scrollBarPeer = layerAt(location);
        if (scrollBarPeer != null) {
          var pressEvent = new PressEvent(
            scrollBarPeer.target,
            Modifier.BUTTON_1,
            locationOnCanvas,
            location,
            modifiers,
            clickCount,
            focusGained);
          buttonPresses.inject(Modifier.BUTTON_1, pressEvent);
          scrollBarPeer.onPress(pressEvent);
        }
      }
    } else {
      assert hoverPathSet.isPresent();
      // Path members learn the new modifiers before the press is dispatched.
      hoverPathSet.forEach(target ->
        target.mouseManager.updateModifiers(modifiers));
      var pressEvent = new PressEvent(
        hoverTarget,
        button,
        locationOnCanvas,
        location,
        modifiers,
        clickCount,
        focusGained);
      buttonPresses.inject(button, pressEvent);

      // The new event's local location equals downLocal, so dispatch happens only when the press
      // is at or right of the target's left edge; e.g. x 90 against bounds x 100 gives -10 and
      // nothing is dispatched, though the press is still recorded.
      if (pressEvent.locationInLocal().get().x >= 0) {
        // Registered before listeners see the press; it fires when release clears upPending, using
        // the held modifiers and the local location at that moment, and is skipped if the target
        // has left its peer.
        pressEvent.onUp(() -> {
          if (pressEvent.target.peer.isPresent())
            pressEvent.target.actionManager.dispatch(Interaction.ofButtonStroke(
              pressEvent.target.component,
              ButtonStroke.of(button, ButtonStroke.Direction.UP, ISet.ofAll(
                pressEvent.heldModifiers), clickCount),
              pressEvent.locationWrapper.get()));
        });

        // Listeners see the event first; consuming it suppresses the DOWN stroke interaction.
        pressEvent.target.mouseManager.dispatchButtonDown(pressEvent);

        if (!pressEvent.isConsumed() && pressEvent.target.peer.isPresent())
          pressEvent.target.actionManager.dispatch(
            Interaction.ofButtonStroke(
              pressEvent.target.component,
              ButtonStroke.of(button, ButtonStroke.Direction.DOWN, modifiers, clickCount),
              pressEvent.downLocal));
      }
    }
    // Includes the new press; moving it to the same canvas point leaves its location at downLocal.
    buttonPresses.values().forEach(pressEvent -> {
      pressEvent.move(locationOnCanvas);
      pressEvent.syncModifiers(modifiers);
    });
  }

  public void mouseButtonReleased(
    PxPoint locationOnCanvas,
    PxPoint location,
    Modifier button,
    ISet<Modifier> modifiers) {
    this.location = location;
    this.modifiers = modifiers;
    if (hoverTarget != null)
      hoverPathSet.forEach(target ->
        target.mouseManager.updateModifiers(modifiers));

    // Every press, the released one included, is moved before removal, so its final location is
    // current when UP fires.
    buttonPresses.values().forEach(pressEvent -> {
      pressEvent.move(locationOnCanvas);
      pressEvent.syncModifiers(modifiers);
    });

    // Releasing a button with no recorded press does nothing.
    var pressEvent = buttonPresses.absentReturningValue(button);
    if (pressEvent != null)
      pressEvent.release(locationOnCanvas, modifiers);
  }

  public void mouseWheelMoved(
    PxPoint location,
    int counts,
    ISet<Modifier> modifiers) {
    this.location = location;
    this.modifiers = modifiers;
    // Any held modifier suppresses wheel scrolling here.
    if (!modifiers.isEmpty())
      return;

    // Every vertical layer whose target bounds contain the point scrolls, not only the first one.
    for (var layer : layers)
      if (!layer.horizontal &&
        layer.target.calcBoundsInPeer().contains(location))
        layer.scrollBySteps(counts);
  }

  public void updateModifiers(ISet<Modifier> modifiers) {
    this.modifiers = modifiers;

    hoverPathSet.forEach(target ->
      target.mouseManager.updateModifiers(modifiers));

    buttonPresses.values().forEach(pressEvent ->
      pressEvent.syncModifiers(modifiers));
  }

  /**
   * Picks the target that should take focus for a press at the location, waking asleep targets on
   * the way. A scroll bar under the point wins; a CANCEL from any awakeHitTest makes the result
   * null.
   */
  public @Nullable Target awakeAndLookupFocusableTarget(
    PxPoint location) {

    var scrollBar = layerAt(location);
    if (scrollBar != null)
      return scrollBar.target.isEffectivelyFocusable() ? scrollBar.target : null;

    var hoverSearch = new HoverSearch(location, true);
    if (hoverSearch.blocked)
      return null;

    var target = hoverSearch.found;
    if (target != null) {
      var ancestors = target.node.payloadFollowedByAncestors();
      // The asleep members of the chain are gathered first, then get AwakeEvent nearest-first
      // until one fire returns true; the target's state is checked again afterwards.
      if (target.effectivelyEnabled() == EffectivelyEnabled.ASLEEP)
        for (var component : IList.ofAll(ancestors
          .filter(t ->
            t.effectivelyEnabled() == EffectivelyEnabled.ASLEEP)
          .map(t ->
            t.component)))
          if (component.fire(new AwakeEvent(component)))
            break;

      if (target.effectivelyEnabled() == EffectivelyEnabled.ENABLED) {
        var focusOwner = peer.focusManager().focusOwnerOrNull();
        // Returns null when the focus owner is the target or one of its descendants, so focus
        // stays where it is.
        if (focusOwner != null &&
          focusOwner.node.payloadFollowedByAncestors().anyMatch(t -> t == target))
          return null;

        // Without a hover barrier, the first focusable descendant is preferred; otherwise the
        // nearest focusable among the target and its ancestors.
        if (target.hoverBarrier.isFalse()) {
          var focusable = target.node.payloadDescendants()
            .firstMatchOrNull(Target::isEffectivelyFocusable);
          if (focusable != null)
            return focusable;
        }

        for (var ancestor : ancestors)
          if (ancestor.isEffectivelyFocusable())
            return ancestor;
      }
    }
    return null;
  }

  ////
  // Managing _hover_ state

  public RListSet<Target> hoverPath() {
    return hoverPathSet;
  }

  public void validateHoverTarget() {
    if (hoverFrozen)
      return;

    // If no target is hovered, the pending flag stays set for a later call.
    if (hoverValidationPending && hoverTarget != null) {
      refreshHover();
      hoverValidationPending = false;
    }
  }

  void requestHoverValidation() { this.hoverValidationPending = true; }

  /**
   * Aborted presses are dropped, so they get no more moves and no UP; hover frozen by one of them
   * is freed as on its release.
   */
  void abortButtonPresses() {
    // Each press's abort listeners run before any hover it froze is released.
    buttonPresses.values().forEach(pressEvent -> {
      ListenerChain.fire(pressEvent.abortListeners, Runnable::run);
      if (pressEvent.hoverFrozenByPress) {
        hoverFrozen = false;
        if (mouseInside) {
          requestHoverValidation();
          validateHoverTarget();
        } else {
          setHoverTarget(null, location, modifiers);
        }
      }
    });
    // Every entry is removed after the loop instead of while iterating the values.
    IList.ofAll(buttonPresses.keys()).forEach(buttonPresses::extract);
  }

  private void refreshHover() {
    if (hoverFrozen)
      return;
    updateHoverLayer(location);
    if (hoveredLayer != null)
      return;

    var search = new HoverSearch(location, false);
    // Nothing happens when both are null; the same target only gets moveHover with its local
    // point, otherwise hover switches.
    if (hoverTarget != null || search.found != null)
      if (hoverTarget == search.found) {
        hoverTarget.mouseManager.moveHover(search.localPoint());
      } else
        setHoverTarget(search.found, location, modifiers);
  }

  private @Nullable ScrollBarPeer layerAt(PxPoint location) {
    // The first layer in iteration order that hit-tests wins.
    for (var scrollBarPeer : layers)
      if (scrollBarPeer.hitTest(location))
        return scrollBarPeer;
    return null;
  }

  private void updateHoverLayer(PxPoint location) {
    // A still-hit layer is kept without validating layout or searching again.
    if (hoveredLayer != null) {
      if (hoveredLayer.hitTest(location))
        return;
    }

    ScrollBarPeer newHoveredLayer = null;
    // Layout is validated so hit tests use current bounds.
    peer.validateLayout(false);
    for (var candidate : layers)
      if (candidate.hitTest(location)) {
        newHoveredLayer = candidate;
        break;
      }

    if (hoveredLayer != null)
      hoveredLayer.expanded.set(false);

    hoveredLayer = newHoveredLayer;
    if (hoveredLayer != null) {
      hoveredLayer.expanded.set(true);

      // Hovering a layer ends target hover.
      if (hoverTarget != null)
        setHoverTarget(null, location, modifiers);
    }
  }

  private void setHoverTarget(
    @Nullable Target newTarget,
    @NotNull PxPoint location,
    @NotNull ISet<Modifier> modifiers) {
    // Callers must pass a target that differs from the current one.
    assert hoverTarget != newTarget;
    if (hoverTarget != null) {
      hoverTarget.mouseManager.endHover();
      // Clearing the path fires endHoverWithin for every old member.
      if (newTarget == null)
        hoverPathSet.clear();
    }

    // The node chain, the target and its ancestors, becomes hovered; old virtual ancestors outside
    // it are unhovered first.
    var newChain = newTarget == null ?
      IListSet.<Target>of() :
      IListSet.ofAll(newTarget.node.payloadFollowedByAncestors());
    if (hoverTarget != null)
      hoverTarget
        .followedByVirtualAncestors()
        .filter(t -> !newChain.contains(t))
        .forEach(t -> t.setHovered(false));
    hoverTarget = newTarget;
    newChain.forEach(t -> t.setHovered(true));
    if (hoverTarget != null) {
      // The path is updated before startHover, so path listeners hear about the change before
      // the target itself.
      PeerSugar.updatePath(
        hoverPathSet,
        IListSet.ofAll(
          hoverTarget
            .followedByVirtualAncestors()
            .filter(Target::isHoverable)
            .reversed()));
      hoverTarget.mouseManager.startHover(
        location.minus(hoverTarget.calcBoundsInPeer().location()),
        modifiers);
    }
  }

  ////
  // Coordinate conversion

  private static PxPoint toTargetLocal(
    Target target,
    PxPoint locationOnCanvas) {
    // Result is relative to the target's parent layout origin, as searchTarget expects. With
    // bounds in peer (100,50), location in the parent layout (10,5) and point (130,70), the result
    // is (40,25).
    final var locationInParentLayout =
      target.projection.layout.boundsInParent().location();
    return locationOnCanvas
      .minus(
        target.calcBoundsInPeer().location()
          .minus(locationInParentLayout));
  }

  ////
  // Internal classes

  private final class HoverSearch {
    /**
     * Chooses awakeHitTest over hoverHitTest in accept.
     */
    private final boolean awake;
    private @Nullable Target found;
    private @Nullable PxPoint foundPoint;
    /**
     * Set by a CANCEL answer; the search goes on but awakeAndLookupFocusableTarget returns null.
     */
    private boolean blocked;

    private HoverSearch(
      @NotNull PxPoint locationOnCanvas,
      boolean awake) {
      this.awake = awake;
      // The current hover target's subtree is searched first, so it or a descendant wins when hit;
      // otherwise the search restarts at the root.
      if (hoverTarget != null && hoverTarget.component.view.get().isPresent()) {
        var point = toTargetLocal(hoverTarget, locationOnCanvas);
        if (searchTarget(hoverTarget, point))
          return;
      }
      searchTarget(peer.root(), locationOnCanvas);
    }

    /**
     * Children are searched before the target itself, so the deepest hit wins; targets without a
     * view are skipped.
     */
    private boolean searchTarget(
      @NotNull Target target,
      @NotNull PxPoint targetLocal) {
      var view = target.component.view.get();
      if (view.isPresent()) {
        // Converts the point into the children's space by removing the view's offset in its
        // parent.
        var pointInChildren = targetLocal.minus(view.boundsInParent().location());

        if (searchChildren(target, pointInChildren))
          return true;

        if (target.isHoverable() && accept(target, targetLocal)) {
          found = target;
          foundPoint = targetLocal;
          return true;
        }
      }
      return false;
    }

    private boolean searchChildren(
      @NotNull Target target,
      @NotNull PxPoint pointInChildren) {
      assert target.component.view.get().isPresent();
      // A hover barrier lets the target be found but not its children.
      if (target.hoverBarrier.isTrue())
        return false;

      var children = target.node.children();
      if (children.isPresent())
        // topmost children first
        for (int i = children.size() - 1; i >= 0; i--) {
          Target pivot = children.get(i).payload();
          ObjectIterable<Target> candidates = ObjectIterable.of(pivot);
          // A pivot's shadow is tried after the pivot.
          if (pivot.shadow != null)
            candidates = candidates.followedBy(pivot.shadow);
          for (var theTarget : candidates)
            if (theTarget.component.view.get().isPresent()
              && searchTarget(theTarget, pointInChildren))
              return true;
        }
      return false;
    }

    private PxPoint localPoint() {
      assert found != null;
      assert foundPoint != null;
      // foundPoint is relative to the parent layout origin; removing the layout's offset gives a
      // target-local point.
      return foundPoint.minus(found.projection.layout.boundsInParent().location());
    }

    private boolean accept(Target target, PxPoint targetLocal) {
      if (!awake)
        return target.hoverHitTest(targetLocal);

      var yesNoCancel = target.awakeHitTest(targetLocal);
      if (yesNoCancel == YesNoCancel.CANCEL) {
        blocked = true;
        return false;
      }
      return yesNoCancel == YesNoCancel.YES;
    }
  }

  private final class PressEvent
    extends ButtonDownEvent {

    private final Target target;
    private final Modifier modifier;
    /**
     * Canvas point of the press.
     */
    private final PxPoint downPoint;
    /**
     * Press point relative to the target's bounds in the peer.
     */
    private final PxPoint downLocal;
    private final WObject<PxPoint> locationWrapper;
    private final WSet<Modifier> heldModifiers;

    /**
     * True until release; onUp runnables hang on its change.
     */
    private final WBoolean upPending = WBoolean.of(true);
    /**
     * Offset from downLocal, e.g. local (15,5) after a press at local (10,8) gives (5,-3).
     */
    private final RObject<PxPoint> dragPoint;
    private final RInt dragXValue;
    private final RInt dragYValue;

    private final int clicks;
    private final boolean focusOnPress;

    /**
     * Head of a ListenerChain, fired only by abortButtonPresses.
     */
    private @Nullable Object abortListeners;
    private boolean hoverFrozenByPress;

    private PressEvent(
      Target target,
      Modifier modifier,
      PxPoint downPoint,
      PxPoint location,
      ISet<Modifier> modifiers,
      int clicks,
      boolean focusOnPress) {
      super(target.component);
      this.target = target;
      this.modifier = modifier;
      this.downPoint = downPoint;
      this.downLocal = location.minus(target.calcBoundsInPeer().location());
      this.locationWrapper = WObject.of(downLocal);
      this.dragPoint =
        locationWrapper.mapToObject(p -> PxPoint.of(
          p.x - downLocal.x,
          p.y - downLocal.y));
      this.dragXValue = dragPoint.mapToInt(p -> p.x);
      this.dragYValue = dragPoint.mapToInt(p -> p.y);
      this.heldModifiers = WSet.ofAll(modifiers);
      this.clicks = clicks;
      this.focusOnPress = focusOnPress;
    }

    @Override public Modifier button() { return modifier; }

    @Override public int clickCount() { return clicks; }

    @Override public boolean focusGained() { return focusOnPress; }

    @Override public PxPoint downLocationInLocal() { return downLocal; }

    @Override public RObject<PxPoint> locationInLocal() {
      return locationWrapper;
    }

    @Override public RObject<PxPoint> drag() {
      return dragPoint;
    }

    @Override public RInt dragX() {
      return dragXValue;
    }

    @Override public RInt dragY() {
      return dragYValue;
    }

    @Override public RSet<Modifier> modifiers() {
      return heldModifiers;
    }

    @Override
    public void onUp(Runnable runnable) {
      // UP handlers may be added only before release.
      Checks.checkState(upPending.isTrue());
      upPending.onChanged(event -> runnable.run());
    }

    @Override
    public void onAbort(Runnable runnable) {
      // Abort handlers may be added only before release; a released press never fires them.
      Checks.checkState(upPending.isTrue());
      abortListeners = ListenerChain.inject(abortListeners, runnable);
    }

    @Override
    public void freezeHover() {
      // Only one press may freeze hover, and only while a target is hovered.
      Checks.checkState(!hoverFrozenByPress);
      Checks.checkState(!hoverFrozen);
      Checks.checkState(hoverTarget != null);
      hoverFrozen = true;
      hoverFrozenByPress = true;
    }

    private void release(
      PxPoint locationOnCanvas,
      ISet<Modifier> modifiers) {
      assert upPending.isTrue();
      // Location and modifiers are final before upPending flips and the onUp runnables run.
      updateLocation(locationOnCanvas);
      syncModifiers(modifiers);
      upPending.set(false);

      if (hoverFrozenByPress) {
        assert hoverTarget != null;
        hoverFrozen = false;
        // Inside, hover is recomputed at once; outside, the hover kept by the freeze is dropped.
        if (mouseInside) {
          requestHoverValidation();
          validateHoverTarget();
        } else {
          setHoverTarget(null, location, PeerMouseManager.this.modifiers);
        }
        hoverFrozenByPress = false;
      }
    }

    private void move(PxPoint locationOnCanvas) {
      assert upPending.isTrue();
      updateLocation(locationOnCanvas);
    }

    private void syncModifiers(ISet<Modifier> modifiers) {
      // Removing absent modifiers then adding new ones leaves the set equal to modifiers while
      // mutating it in place for observers.
      heldModifiers.extractIf(held -> !modifiers.contains(held));
      heldModifiers.presentAll(modifiers);
    }

    private void updateLocation(PxPoint locationOnCanvas) {
      // E.g. a press at canvas (200,100), local (10,8), then a canvas point (205,97) gives (15,5).
      locationWrapper.set(downLocal.plus(locationOnCanvas.minus(downPoint)));
    }
  }
}
