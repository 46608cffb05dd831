/*
 * Mirrors each projected component on the peer side: it paints the component with its label,
 * sprites, children and scroll bars, answers hover and focus hit tests, and keeps the component's
 * enabled, asleep, focusable and focusable-within states in its state set. A peer spreads top
 * down. attachPeer on a root calls assignPeer, which recurses into the children and the message
 * strip. The child-list listener and setVirtualSuccessor hand the peer to targets that join later
 * and take it from those that leave. install registers listeners on the component's view, enabled
 * policy, focusable and visible values, and uninstall removes the same instances and drops the
 * scroll bars. Walks through PeerSugar use the four static links, so a message strip behaves as a
 * virtual sibling that follows its owner's subtree.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.solo.ObjectChangeEvent;
import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.WBranch;
import com.calnolio.base.collection.tree.WLeaf;
import com.calnolio.base.collection.tree.WNode;
import com.calnolio.base.string.Qid;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.attribute.SolidStroke;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.peer._internal.EffectivelyEnabled;
import com.calnolio.document.cinema.projection.peer._internal.PeerSugar;
import com.calnolio.document.cinema.projection.peer.sprite.Sprite;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.event.Consumable;
import com.calnolio.document.layout.Layout;
import com.calnolio.document.layout.MakeVisibleInfo;
import com.calnolio.document.layout.Scrollable;
import com.calnolio.document.layout.View;
import com.calnolio.document.layout.underthehood.SweetStringBuilder;
import com.calnolio.document.layout.underthehood.Xrayable;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Peer-side node of a {@link ComponentProjection}: paints it, hit-tests it, carries its hover,
 * focus and action state and its overlay scroll bars. Targets form a tree parallel to the
 * projection tree; a message strip is a separate tree linked as the virtual successor of its
 * owner. A target is attached while its peer is present: a back end sets the peer of the root
 * target with {@link #attachPeer(Peer)}, and every target joining the tree takes the peer of its
 * parent or owner.
 */
public final class Target implements Scrollable, Xrayable {

  /**
   * The four links handed to PeerSugar's virtual walks, in its order: virtual predecessor and its
   * owner (targets keep none), virtual successor (the message strip root, visited after the
   * owner's subtree like a next sibling) and its owner (the way back from a strip root).
   */
  static final UnaryOperator<RNode<Target>> VIRTUAL_PREDECESSOR = node -> null;
  static final UnaryOperator<RNode<Target>> VIRTUAL_PREDECESSOR_OWNER = node -> null;
  static final UnaryOperator<RNode<Target>> VIRTUAL_SUCCESSOR = node ->
      node.payload().virtualSuccessor == null ? null : node.payload().virtualSuccessor.node;
  /**
   * Non-null only on a strip root linked by setVirtualSuccessor; the upward walks use it to leave
   * the strip tree and continue at the owner.
   */
  static final UnaryOperator<RNode<Target>> VIRTUAL_SUCCESSOR_OWNER = node ->
      node.payload().virtualSuccessorOwner == null ? null : node.payload().virtualSuccessorOwner.node;

  /** Outline drawn around every painted target while layout assist is on. */
  private static final SolidStroke LAYOUT_ASSIST_STROKE = SolidStroke.of(Color.RED);

  public final ComponentProjection<?, ?> projection;
  public final Component component;
  /**
   * Branch or leaf is fixed by the constructor, and only a branch gets the child-list listener
   * that spreads the peer and the states.
   */
  public final WNode<Target> node;
  public final TargetActionManager actionManager;
  public final TargetMouseManager mouseManager;

  /** Leaf drawables of this target; each sprite adds itself on creation. */
  public final WListSet<Sprite> sprites = WListSet.of();

  /** Set true to hide all children from the hover search. */
  public final WBoolean hoverBarrier = WBoolean.ofFalse();

  /** Tried by the hover search right after this target. */
  public @Nullable Target shadow;

  /** Null while the component has no label text; Label.detach clears it. */
  public @Nullable Label label;

  /** Set by the owner's setVirtualSuccessor on the root target of its message strip. */
  public @Nullable Target virtualSuccessorOwner;

  /**
   * Written only through assignPeer, which keeps this target, its children and its message strip
   * on the same peer.
   */
  private final WOptional<Peer> wPeer = WOptional.of();
  /** Read-only view of the same object as wPeer. */
  public final ROptional<Peer> peer = wPeer;

  /**
   * Root target of this target's message strip. It is painted, xrayed and walked after the
   * children, and it always receives this target's peer.
   */
  private @Nullable Target virtualSuccessor;
  /**
   * Created by updateOverSize only while a peer is present; disposed when the over-size drops to
   * zero or below, on a peer change and on uninstall.
   */
  private @Nullable ScrollBarPeer horizontalScrollBar;
  private @Nullable ScrollBarPeer verticalScrollBar;
  /** Whether the pointer is over this target or a descendant, mirrored on the scroll bars. */
  private boolean hovered;

  /**
   * A moved or resized target may have moved under the pointer, so hover is checked again on the
   * next validation.
   */
  private final Consumer<ObjectChangeEvent<View>> viewListener = event -> {
    // Before attachment there is no mouse manager to ask, so a view change then is ignored.
    if (peer.isPresent()) peer().mouseManager().requestHoverValidation();
  };

  /** What the enabled, asleep and focusable states depend on changed here, for the whole subtree. */
  private final Consumer<Object> statesListener = event -> updateStates();

  /**
   * Created by the projection's constructor, so projection.layout is not set yet; only the
   * source component is read here.
   */
  public Target(boolean hasChildren, ComponentProjection<?, ?> projection) {
    this.projection = projection;
    this.component = projection.source();
    // The cast lets either node type be stored as a WNode; a leaf never gets the child listener
    // below.
    this.node = (WNode<Target>) (hasChildren ? WBranch.of(this) : WLeaf.of(this));
    this.actionManager = new TargetActionManager(this);
    this.mouseManager = new TargetMouseManager(this);
    if (hasChildren) {
      // Removed children leave the peer (moving focus out of them first); added ones join it.
      node.children().onListChanged(change -> {
        // A child that still has a parent when the change arrives is skipped, so its peer and
        // focus are not torn down here.
        change.oldElements().forEach(child -> {
          if (!child.hasParent()) onChildRemoved(child.payload());
        });
        change.newElements().forEach(child -> {
          // The new child takes this target's peer, or none while this target is detached;
          // assignPeer returns at once when the child already has that peer.
          child.payload().assignPeer(peer.getOrNull());
          // The child's effective states now depend on this parent, and this parent's
          // STATE_FOCUSABLE_WITHIN depends on the child; updateStates refreshes both.
          child.payload().updateStates();
        });
      });
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Peer
  // ---------------------------------------------------------------------------------------------

  /**
   * The one way a back end attaches its peer: to the root target of a projected tree, once, after
   * projecting and before the first layout (setting the root view). The peer then reaches every
   * descendant and virtual successor, and every target joining the tree later.
   */
  public void attachPeer(@NotNull Peer peer) {
    // Passes only for a root of both the node tree and the strip links that has no peer yet, so a
    // second attach or an attach on a child or strip root fails the check.
    Checks.checkState(!node.hasParent() && virtualSuccessorOwner == null && this.peer.isNull());
    assignPeer(peer);
  }

  public Peer peer() {
    // Callers in this class check peer.isPresent() before calling this.
    return peer.get();
  }

  public int dpi() {
    return projection.dpi();
  }

  public void install() {
    // The same listener instances are passed to offChanged in uninstall, which is why they are
    // kept in fields.
    component.view.onChanged(viewListener);
    component.enabledPolicy.onChanged(statesListener);
    component.focusable.onChanged(statesListener);
    component.visible.onChanged(statesListener);
    // Sets the initial states now instead of waiting for a change event.
    updateStates();
  }

  public void uninstall() {
    component.view.offChanged(viewListener);
    component.enabledPolicy.offChanged(statesListener);
    component.focusable.offChanged(statesListener);
    component.visible.offChanged(statesListener);
    // Scroll bars exist only while a peer is present, so without one there is nothing to dispose
    // and no hover to check.
    if (peer.isPresent()) {
      disposeScrollBars();
      peer().mouseManager().requestHoverValidation();
    }
  }

  public void updateDpi(int dpi) {
    // Scroll bars are not touched here; they receive the current dpi through setMetrics on their
    // next updateOverSize.
    sprites.forEach(sprite -> sprite.dpi(dpi));
    if (label != null) label.refresh();
  }

  public void createLabel(IList<RichText> text, PxTextStyle style) {
    // A label created before attachment gets its lines later, when assignPeer refreshes it.
    label = new Label(this, text, style);
  }

  /**
   * Links the root target of the message strip, which then shares this target's peer, and hands
   * its layout to this layout as message strip. Focus inside a replaced strip moves back here.
   */
  public void setVirtualSuccessor(@Nullable Target successor) {
    // The old strip is detached first: focus inside it moves back to this target and it loses the
    // peer before its owner link is cleared.
    if (virtualSuccessor != null) {
      onChildRemoved(virtualSuccessor);
      virtualSuccessor.virtualSuccessorOwner = null;
    }
    virtualSuccessor = successor;
    // projection.layout must be set by now; passing null removes the strip from this layout.
    projection.layout.setMessageStrip(successor == null ? null : successor.projection.layout);
    if (successor != null) {
      successor.virtualSuccessorOwner = this;
      // The new strip joins this target's peer, or none while this target is detached, and its
      // states are then recomputed, inheriting from this owner.
      successor.assignPeer(peer.getOrNull());
      successor.updateStates();
    }
  }

  private void assignPeer(@Nullable Peer newPeer) {
    // Stops the recursion when nothing changes, for example when a joining child already carries
    // its parent's peer.
    if (peer.getOrNull() == newPeer) return;
    // Scroll bars are registered with the old peer's mouse manager, so they go first.
    if (peer.isPresent()) disposeScrollBars();
    if (newPeer == null) {
      wPeer.clear();
    } else {
      wPeer.set(newPeer);
      // A label built without a peer has no lines yet.
      if (label != null) label.refresh();
    }
    // Recurses through the whole subtree and then the strip, so one call on a root attaches or
    // detaches everything below it.
    node.children().forEach(child -> child.payload().assignPeer(newPeer));
    if (virtualSuccessor != null) virtualSuccessor.assignPeer(newPeer);
  }

  /**
   * Runs on the former parent or owner. A focus owner inside the removed subtree hands focus to
   * the closest focusable target from here up, or focus is released; focus is suspended while it
   * moves.
   */
  private void onChildRemoved(Target removed) {
    if (peer.isPresent()) {
      final PeerFocusManager focusManager = peer().focusManager();
      final @Nullable Target focusOwner = focusManager.focusOwnerOrNull();
      // followedByVirtualAncestors starts with the focus owner itself, so focus sitting on the
      // removed target also counts as inside the removed subtree.
      if (focusOwner != null && focusOwner.followedByVirtualAncestors().anyMatch(t -> t == removed)) {
        focusManager.suspendFocus();
        // The search starts from this former parent or owner, which is still in the tree, and
        // moves up from there.
        focusManager.focusClosestFocusable(Consumable.of(), this);
        focusManager.resumeFocus();
      }
      // The removed subtree may have been under the pointer.
      peer().mouseManager().requestHoverValidation();
    }
    // The peer is taken from the subtree only after focus has left it.
    removed.assignPeer(null);
  }

  // ---------------------------------------------------------------------------------------------
  // Tree walks and states
  // ---------------------------------------------------------------------------------------------

  /** Parents, switching to the virtual successor owner at a root; without this target. */
  public ObjectIterable<Target> virtualAncestors() {
    return PeerSugar.virtualAncestors(node, VIRTUAL_SUCCESSOR_OWNER, false).map(RNode::payload);
  }

  ObjectIterable<Target> followedByVirtualAncestors() {
    // The same walk with this target first, for tests that this target must pass as well.
    return PeerSugar.virtualAncestors(node, VIRTUAL_SUCCESSOR_OWNER, true).map(RNode::payload);
  }

  /**
   * The component's own policy, with INHERITED and REVERSED_INHERITED resolved against the virtual
   * parent as Component.isEnabled does; a root counts as having an enabled parent.
   */
  EffectivelyEnabled effectivelyEnabled() {
    // A strip root has no node parent, so its owner stands in as the parent.
    final @Nullable Target parent = node.hasParent() ? node.payloadParent() : virtualSuccessorOwner;
    switch (component.enabledPolicy.get()) {
      case ENABLED:
        return EffectivelyEnabled.ENABLED;
      case ASLEEP:
        return EffectivelyEnabled.ASLEEP;
      case DISABLED:
        return EffectivelyEnabled.DISABLED;
      case INHERITED:
        // Example: INHERITED under an ASLEEP parent gives ASLEEP, and a chain of INHERITED
        // policies up to a root gives ENABLED. Each call walks up to the first policy that is not
        // inherited, so the cost grows with depth.
        return parent == null ? EffectivelyEnabled.ENABLED : parent.effectivelyEnabled();
      // The default branch serves REVERSED_INHERITED: a DISABLED or ASLEEP parent gives ENABLED,
      // while an ENABLED parent or no parent gives DISABLED.
      default:
        return parent == null || parent.effectivelyEnabled() == EffectivelyEnabled.ENABLED
            ? EffectivelyEnabled.DISABLED : EffectivelyEnabled.ENABLED;
    }
  }

  /** Focusable, enabled, and neither it nor a virtual ancestor hidden. */
  boolean isEffectivelyFocusable() {
    // Visibility is checked along the whole virtual ancestor chain, so a hidden owner also makes
    // its strip unfocusable.
    return component.focusable.isTrue()
        && effectivelyEnabled() == EffectivelyEnabled.ENABLED
        && followedByVirtualAncestors().allMatch(t -> t.component.visible.isTrue());
  }

  /**
   * Sets STATE_ENABLED, STATE_ASLEEP, STATE_FOCUSABLE and STATE_FOCUSABLE_WITHIN from the effective
   * state on this target and its virtual descendants, which inherit it, and STATE_FOCUSABLE_WITHIN
   * on the parent, whose child this is; run on install, on joining a tree and on a change.
   */
  private void updateStates() {
    // Walks this target, its descendants and their strips, because each of their effective states
    // may depend on this one.
    PeerSugar.virtualDescendants(node, VIRTUAL_SUCCESSOR, true).map(RNode::payload).forEach(t -> {
      final EffectivelyEnabled enabled = t.effectivelyEnabled();
      t.setState(SystemStates.STATE_ENABLED, enabled == EffectivelyEnabled.ENABLED);
      t.setState(SystemStates.STATE_ASLEEP, enabled == EffectivelyEnabled.ASLEEP);
      t.setState(SystemStates.STATE_FOCUSABLE, t.isEffectivelyFocusable());
      // Reads the children's focusability directly rather than their state flags, so the order of
      // the walk does not affect the result.
      t.updateFocusableWithin();
    });
    // The parent is outside the walk, but its STATE_FOCUSABLE_WITHIN depends on this target.
    if (node.hasParent()) node.payloadParent().updateFocusableWithin();
  }

  private void updateFocusableWithin() {
    setState(SystemStates.STATE_FOCUSABLE_WITHIN,
        node.children().allMatch(child -> child.payload().isEffectivelyFocusable()));
  }

  private void setState(Qid state, boolean present) {
    if (present) component.states.present(state);
    else component.states.absent(state);
  }

  /** Disabled targets are transparent to hover; asleep ones are found, so they can be woken. */
  boolean isHoverable() {
    return effectivelyEnabled() != EffectivelyEnabled.DISABLED;
  }

  /** The pointer entered or left this target or a descendant; the scroll bars show it. */
  void setHovered(boolean hovered) {
    // Stored so that a scroll bar created later starts with the same hover value.
    this.hovered = hovered;
    if (horizontalScrollBar != null) horizontalScrollBar.hovered.set(hovered);
    if (verticalScrollBar != null) verticalScrollBar.hovered.set(hovered);
  }

  /** Like every other way to the focus, a request reaches only an effectively focusable target. */
  public void requestFocus() {
    // Without a peer, or when the target is not effectively focusable, the request is dropped.
    if (peer.isPresent() && isEffectivelyFocusable()) peer().requestFocus(this);
  }

  // ---------------------------------------------------------------------------------------------
  // Geometry and hit tests
  // ---------------------------------------------------------------------------------------------

  /** View bounds moved by the origin of the parent layout in the peer. */
  PxBounds calcBoundsInPeer() {
    // Example: a view at (5, 5) inside a parent whose bounds in the peer start at (100, 40) gives
    // bounds starting at (105, 45).
    return component.view.get().boundsInParent().move(parentOriginInPeer());
  }

  /** A strip root is laid out in its owner's parent layout, next to the owner. */
  private PxPoint parentOriginInPeer() {
    // Recursive: each ancestor adds its own offset, and the chain ends at a root placed at the
    // origin.
    if (node.hasParent()) return node.payloadParent().calcBoundsInPeer().location();
    // Uses the owner's parent origin rather than the owner's bounds, because the strip shares its
    // owner's parent layout.
    if (virtualSuccessorOwner != null) return virtualSuccessorOwner.parentOriginInPeer();
    return PxPoint.ORIGIN;
  }

  boolean hoverHitTest(PxPoint pointInParentLayout) {
    final View view = component.view.get();
    // The point is made view-local before the projection is asked; example: (30, 20) in a view at
    // (10, 10) is asked as (20, 10).
    return view.clipInParent().contains(pointInParentLayout)
        && projection.isHoverTrigger(pointInParentLayout.minus(view.boundsInParent().location()));
  }

  YesNoCancel awakeHitTest(PxPoint pointInParentLayout) {
    final View view = component.view.get();
    // Outside the clip the answer is always NO; inside, the projection's answer is returned as it
    // is.
    if (!view.clipInParent().contains(pointInParentLayout)) return YesNoCancel.NO;
    return projection.isRequestFocusTrigger(pointInParentLayout.minus(view.boundsInParent().location()));
  }

  // ---------------------------------------------------------------------------------------------
  // Painting
  // ---------------------------------------------------------------------------------------------

  /**
   * Paints in the parent layout's coordinates: the label, then, clipped to the view, the
   * decoration and, translated to the view's origin, the sprites, the children and the scroll
   * bars; the message strip last. A background equal to the parent's is not filled again.
   */
  void paint(Canvas canvas, @Nullable PxPaint parentBackground, boolean layoutAssistEnabled) {
    final View view = component.view.get();
    // A target without a view paints nothing, not even its message strip.
    if (view.isNone()) return;
    final @Nullable Label label = this.label;
    // The label has its own clip, so it can be drawn even where the view's clip is absent.
    if (label != null && view.labelClipInParent().isPresent()) {
      // The old clip is restored afterwards so that the label's clip does not narrow what is
      // painted next.
      final PxBounds oldClip = canvas.intersectReturningOldClip(view.labelClipInParent());
      label.draw(canvas, view.labelBoundsInParent());
      canvas.setClip(oldClip);
    }
    if (view.clipInParent().isPresent()) {
      final PxBounds bounds = view.boundsInParent();
      final PxBounds oldClip = canvas.intersectReturningOldClip(view.clipInParent());
      // The background returned here is passed down, so a child with the same background skips
      // filling it again.
      final PxPaint background = projection.paintBackgroundAndBorders(bounds, bounds, canvas, parentBackground);
      // Sprites, children and scroll bars all paint in view-local coordinates inside this call.
      canvas.runTranslated(bounds.x, bounds.y, () -> {
        sprites.forEach(sprite -> {
          if (sprite.isVisible()) sprite.paint(canvas);
        });
        // Children paint in list order, so later children draw over earlier ones.
        node.children().forEach(child -> child.payload().paint(canvas, background, layoutAssistEnabled));
        if (horizontalScrollBar != null) horizontalScrollBar.paint(canvas);
        if (verticalScrollBar != null) verticalScrollBar.paint(canvas);
      });
      if (layoutAssistEnabled) {
        // Drawn after the translation ends, so bounds is in the parent layout's coordinates, the
        // same as the clip.
        canvas.drawRectangle(bounds, LAYOUT_ASSIST_STROKE.toPxStroke(dpi()), PxRadii.ZERO);
      }
      canvas.setClip(oldClip);
    }
    // The strip receives the parent's background, not this target's, because it sits in the same
    // parent layout.
    if (virtualSuccessor != null) virtualSuccessor.paint(canvas, parentBackground, layoutAssistEnabled);
  }

  // ---------------------------------------------------------------------------------------------
  // Scrolling
  // ---------------------------------------------------------------------------------------------

  @Override
  public WInt scrollX() {
    return component.scrollX;
  }

  @Override
  public WInt scrollY() {
    return component.scrollY;
  }

  /** Animated through the scroll bar where there is one. */
  @Override
  public void scrollTo(@NotNull PxPoint position) {
    // Without a scroll bar the position changes at once on that axis.
    if (horizontalScrollBar == null) component.scrollX.set(position.x);
    else horizontalScrollBar.scrollSmoothlyTo(position.x);
    if (verticalScrollBar == null) component.scrollY.set(position.y);
    else verticalScrollBar.scrollSmoothlyTo(position.y);
  }

  /**
   * A positive over-size needs a scroll bar on that axis (only while attached); without one the
   * scroll position goes back to 0.
   */
  @Override
  public void updateOverSize(PxSize value) {
    // The axes are handled separately: a zero or negative width removes only the horizontal bar
    // and resets only scrollX.
    horizontalScrollBar = updateScrollBar(horizontalScrollBar, true, value.width);
    verticalScrollBar = updateScrollBar(verticalScrollBar, false, value.height);
  }

  /** The thumbs follow the new view once the layout has placed the children. */
  @Override
  public void updatePosition() {
    if (horizontalScrollBar != null) horizontalScrollBar.updateBounds();
    if (verticalScrollBar != null) verticalScrollBar.updateBounds();
  }

  public boolean hasScrollBar() {
    return horizontalScrollBar != null || verticalScrollBar != null;
  }

  /** Thickness plus edge offset of the scroll bar of that orientation, 0 without one. */
  public int getScrollBarWidthWithOffset(ScrollBarOrientation orientation) {
    final @Nullable ScrollBarPeer scrollBar =
        orientation == ScrollBarOrientation.HORIZONTAL ? horizontalScrollBar : verticalScrollBar;
    // Example: a thickness of 8 and an edge offset of 2 reserve 10 pixels.
    return scrollBar == null ? 0 : scrollBar.getThickness() + scrollBar.getEdgeOffset();
  }

  public void makeVisible() {
    final Layout layout = projection.layout;
    // A strip root's layout may have no parent, so the owner's parent layout is used instead.
    final @Nullable Layout parent = layout.parent() != null || virtualSuccessorOwner == null
        ? layout.parent() : virtualSuccessorOwner.projection.layout.parent();
    // Only layout-managed targets are scrolled into view, and only when some parent layout exists.
    if (parent != null && layout.isLayoutManaged()) parent.makeVisible(layout, null);
  }

  public void makeVisible(PxBounds boundsInLocal) {
    // Works in this layout's local coordinates, unlike the overload without arguments, which asks
    // the parent layout.
    projection.layout.makeVisible(MakeVisibleInfo.of(boundsInLocal));
  }

  private @Nullable ScrollBarPeer updateScrollBar(@Nullable ScrollBarPeer scrollBar, boolean horizontal,
                                                  int overLength) {
    // Both conditions are needed: without a peer no scroll bar is made, even when there is
    // over-size.
    if (overLength > 0 && peer.isPresent()) {
      if (scrollBar == null) {
        scrollBar = new ScrollBarPeer(horizontal, this, overLength, dpi());
        // A new bar takes the current hover value, so it matches a pointer that is already inside.
        scrollBar.hovered.set(hovered);
      } else {
        scrollBar.setMetrics(overLength, dpi());
      }
      return scrollBar;
    }
    if (scrollBar != null) scrollBar.dispose();
    // The position resets only when there is no over-size. Example: a detached target with an
    // over-size of 50 loses its bar but keeps its scroll position.
    if (overLength <= 0) (horizontal ? component.scrollX : component.scrollY).set(0);
    return null;
  }

  private void disposeScrollBars() {
    if (horizontalScrollBar != null) horizontalScrollBar.dispose();
    if (verticalScrollBar != null) verticalScrollBar.dispose();
    // Cleared so that later calls see no bar and never dispose the same one twice.
    horizontalScrollBar = null;
    verticalScrollBar = null;
  }

  // ---------------------------------------------------------------------------------------------
  // Xray
  // ---------------------------------------------------------------------------------------------

  /** Written like AbstractLayoutable.xray: one line per target, children one level deeper. */
  @Override
  public void xray(SweetStringBuilder b, String... pXrayModifiers) {
    b.append(component.getClass().getSimpleName()).append(" {");
    boolean children = false;
    for (String modifier : pXrayModifiers) {
      switch (modifier) {
        case XRAY_CHILDREN:
          children = true;
          break;
        case "tag":
          // Tags are written only when some are present.
          if (component.extras.get().tags().isPresent()) b.appendEntry("tags", component.extras.get().tags());
          break;
        case "id":
          b.appendEntry("id", component.extras.get().idOrNull());
          break;
        case "view":
          b.appendEntry("view", component.view.get());
          break;
        case "layoutPref":
          // The preferred size is asked against a fixed 1000 by 1000 size, not the real available
          // space.
          b.appendEntry("layoutPref", projection.layout.layoutPref(PxSize.of(1000, 1000)));
          break;
        case "layoutMargin":
          b.appendEntry("layoutMargin", projection.layout.margin());
          break;
        case "layoutConstraints":
          b.appendEntry("layoutConstraints", projection.layout.layoutConstraints());
          break;
        case "scrollBars":
          if (horizontalScrollBar != null) b.appendItem(horizontalScrollBar.describe());
          if (verticalScrollBar != null) b.appendItem(verticalScrollBar.describe());
          break;
        case "label":
          // The label's debug info is read only while a peer is attached.
          if (label != null && peer.isPresent()) b.appendEntry("label", label.debugInfo());
          break;
        case "sprites":
          if (sprites.isPresent()) b.appendEntry("sprites", sprites);
          break;
        // Unknown modifiers are ignored.
        default:
          break;
      }
    }
    b.append("}").newLine();
    if (children) {
      b.incLevel();
      node.children().forEach(child -> child.payload().xray(b, pXrayModifiers));
      // The strip is written after the children, one level deeper than this target and prefixed
      // with messageStrip=.
      if (virtualSuccessor != null) {
        b.append("messageStrip=");
        virtualSuccessor.xray(b, pXrayModifiers);
      }
      b.decLevel();
    }
  }

}
