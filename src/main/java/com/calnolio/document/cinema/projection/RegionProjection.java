/*
 * Projects a region, a component that always has children and a frame, and keeps its layout's
 * child list in step with the projection node's children. Install runs the base install first,
 * then copies the layouts of the children already present into the layout and registers a listener
 * that replays each later list change. Uninstall removes that listener after the base uninstall.
 */
package com.calnolio.document.cinema.projection;

import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.tree.RBranch;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.project.NodeProjection;
import com.calnolio.base.superjava.Open;
import com.calnolio.document.cinema.projection.peer.Target;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.component.Region;
import com.calnolio.document.layout.Layout;

import java.util.function.Consumer;
import java.util.function.Function;

public abstract class RegionProjection <LAYOUT extends Layout, REGION extends Region>
    extends ComponentProjection<LAYOUT, REGION> {

  /** Reaction to changes of the children of the {@code source} node. */
  private final Consumer<ListChangeEvent<RNode<NodeProjection<Component, Target>>>> listChangedListener =
      this::onChildrenChanged;

  /**
   * {@link RegionProjection} constructor.
   *
   * @param node source node associated with this projection
   * @param layoutFactory creator of the layout associated with current projection.
   */
  protected RegionProjection(final RBranch<REGION> node,
                             final Function<ComponentProjection<?, ?>, LAYOUT> layoutFactory) {
    super(true, true, node, layoutFactory);
  }

  @Override
  @Open(callSuperFirst = true)
  protected void install() {
    super.install();
    // The initial copy below assumes the layout holds no child layouts yet.
    assert (layout.children().isEmpty());
    final RListSet<RNode<NodeProjection<Component, Target>>> children =
        this.node().children();
    // Kept in a field so uninstall can remove the exact same listener instance.
    children.onListChanged(this.listChangedListener);
    layout.children().injectAll(children.map(child -> ((ComponentProjection<?, ?>) child.payload()).layout));
  }

  @Override
  @Open(callSuperFirst = true)
  protected void uninstall() {
    super.uninstall();
    this.node().children().offListChanged(this.listChangedListener);
  }

  private void onChildrenChanged(final ListChangeEvent<RNode<NodeProjection<Component, Target>>> change) {
    // Each child node is mapped to its projection's layout, so every child payload must be a
    // ComponentProjection.
    layout.children().apply(change,
        (RNode<NodeProjection<Component, Target>> node) -> ((ComponentProjection<?, ?>) node.payload()).layout,
        null);
  }

}
