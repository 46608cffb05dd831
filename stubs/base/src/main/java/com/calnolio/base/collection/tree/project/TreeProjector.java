// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree.project;

import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.RTree;

/**
 * Projects the nodes of a source tree into a projection tree and keeps it in step: source children
 * that are added get projected and installed, removed ones get their projections detached and
 * uninstalled. {@link #destroy()} drops every projection.
 */
public final class TreeProjector<S, T> {

  private final NodeProjector<S, T> projector;
  private final RNode<S> sourceRoot;
  private final RTree<NodeProjection<S, T>> projectionTree;

  private TreeProjector(RNode<S> sourceRoot, NodeProjector<S, T> projector) {
    this.projector = projector;
    this.sourceRoot = sourceRoot;
    this.projectionTree = RTree.of(project(sourceRoot).node());
  }

  /** Projects the tree; the payloads of its nodes must be {@code S}s. */
  public static <S, T> TreeProjector<S, T> of(RTree<? super S> tree, NodeProjector<S, T> projector) {
    return new TreeProjector<>((RNode<S>) (RNode<?>) tree.root(), projector);
  }

  public RNode<S> sourceRoot() {
    return sourceRoot;
  }

  public RTree<NodeProjection<S, T>> projectionTree() {
    return projectionTree;
  }

  public void destroy() {
    dispose(projectionTree.payloadRoot());
  }

  private NodeProjection<S, T> project(RNode<S> sourceNode) {
    NodeProjection<S, T> projection = projector.project(sourceNode);
    projection.install();
    if (projection.node().isBranch() && sourceNode.isBranch()) {
      WListSet<RNode<NodeProjection<S, T>>> children = projection.node.asBranch().children();
      for (RNode<S> child : sourceNode.children()) {
        children.inject(project(child).node());
      }
      projection.sourceListener = change ->
          children.apply(change, child -> project(child).node(), child -> dispose(child.payload()));
      sourceNode.children().onListChanged(projection.sourceListener);
    }
    return projection;
  }

  private void dispose(NodeProjection<S, T> projection) {
    if (projection.sourceListener != null) {
      ((RNode<S>) (RNode<?>) projection.sourceNode).children().offListChanged(projection.sourceListener);
      projection.sourceListener = null;
      WListSet<RNode<NodeProjection<S, T>>> children = projection.node.asBranch().children();
      while (children.isPresent()) {
        dispose(children.extractAt(children.size() - 1).payload());
      }
    }
    projection.uninstall();
  }
}
