/*
 * Mirrors the hover, focus and armed target paths of the window's root-pane peer as observable
 * lists of components. Window.statistics creates it; the constructor copies each path once, then
 * registers a listener that applies each later change to the mirror, mapping every Target to its
 * component. Window calls detachListeners when its peer is cleared, after which the mirrors stop
 * following. The dump methods render the peer's target tree and layout tree as text.
 */
package com.calnolio.document.element.window;

import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.RInt;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.peer.Peer;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component._internal.InternalComponentTrojan;
import com.calnolio.document.layout.underthehood.SweetStringBuilder;

import java.util.function.Consumer;

public final class WindowStatistics {
  //region <<< attributes >>>
  private final Window owner;

  /**
   * Fixed at construction; a later projection of the root pane is not picked up.
   */
  private final Peer peer;

  private final RListSet<Target> hoverTargets;
  private final WListSet<Component> hoverComponents;
  /**
   * Kept in fields so detachListeners can remove the same listener instances.
   */
  private final Consumer<ListChangeEvent<Target>> hoverListener;

  private final RListSet<Target> focusTargets;
  private final WListSet<Component> focusComponents;
  private final Consumer<ListChangeEvent<Target>> focusListener;

  private final RListSet<Target> armedTargets;
  private final WListSet<Component> armedComponents;
  private final Consumer<ListChangeEvent<Target>> armedListener;
  //endregion

  //region <<< init >>>
  WindowStatistics(Window owner) {
    this.owner = owner;
    // Throws if the root pane has no projection yet.
    peer =
        ((ComponentProjection) Checks.checkStateNotNull(InternalComponentTrojan.projection(owner.rootPane)))
            .target()
            .peer();

    hoverTargets = peer.mouseManager().hoverPath();
    // Seeded from the current path before the listener is registered, so the mirror starts equal
    // to it.
    hoverComponents = WListSet.ofAll(hoverTargets.map(target -> target.component));
    hoverListener = event -> hoverComponents.apply(event, (Target target)-> target.component, null);
    hoverTargets.onListChanged(hoverListener);

    focusTargets = peer.focusManager().focusPath();
    focusComponents = WListSet.ofAll(focusTargets.map(target -> target.component));
    focusListener = event -> focusComponents.apply(event, (Target target)-> target.component, null);
    focusTargets.onListChanged(focusListener);

    armedTargets = peer.fireManager().armedPath();
    armedComponents = WListSet.ofAll(armedTargets.map(target -> target.component));
    armedListener = event -> armedComponents.apply(event, (Target target)-> target.component, null);
    armedTargets.onListChanged(armedListener);
  }
  //endregion

  //region <<< statistics >>>
  public Window window() {
    return owner;
  }

  /**
   * Text dump of the peer's target tree from its root, selecting the named properties.
   */
  public String targetHierarchyDump() {
    return SweetStringBuilder.xray(
        peer.root(),
        "children",
        "tag",
        "id",
        "view",
        "layoutPref",
        "layoutMargin",
        "layoutConstraints",
        "scrollBars",
        "label",
        "sprites");
  }

  /**
   * Same, but starting from the root projection's layout.
   */
  public String layoutHierarchyDump() {
    return SweetStringBuilder.xray(
        peer.root().projection.layout,
        "children",
        "view",
        "layoutConstraints",
        "layoutPref",
        "messageStrip",
        "viewPortBoundsInLocal",
        "viewPortClipInLocal",
        "scrollXY",
        "layoutManaged");
  }

  public RListSet<Component> hoverPath() {
    return hoverComponents;
  }

  public RListSet<Component> focusPath() {
    return focusComponents;
  }

  /**
   * Read live from the focus manager rather than mirrored.
   */
  public RBoolean temporaryLost() {
    return peer.focusManager().temporaryLost();
  }

  public RListSet<Component> armedPath() {
    return armedComponents;
  }

  /**
   * A static counter in InternalComponentTrojan, the same for every window.
   */
  public RInt installedProjectionCount() {
    return InternalComponentTrojan.INSTALLED_PROJECTION_COUNT;
  }
  //endregion

  void detachListeners() {
    hoverTargets.offListChanged(hoverListener);
    focusTargets.offListChanged(focusListener);
    armedTargets.offListChanged(armedListener);
  }
}
