// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree.project;

import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.WBranch;
import com.calnolio.base.collection.tree.WLeaf;
import com.calnolio.base.collection.tree.WNode;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The projection of one source node: it holds the source node, a target made by the target
 * factory, and its own node in the projection tree (a branch when it has children). A
 * {@link TreeProjector} installs each projection before it is attached to its parent, keeps its
 * children in step with the source children, and uninstalls it after its children are gone.
 */
public abstract class NodeProjection<S, T> {

  final RNode<? extends S> sourceNode;
  final WNode<NodeProjection<S, T>> node;
  private final T target;
  /** The listener that keeps the children in step; set while installed by a {@link TreeProjector}. */
  Consumer<ListChangeEvent<RNode<S>>> sourceListener;

  /**
   * @param hasChildren whether the source children are projected as children of this projection
   * @param hasFrame not used here
   * @param sourceNode the projected node
   * @param targetFactory makes the target; it gets this projection while it is being constructed
   */
  protected NodeProjection(boolean hasChildren, boolean hasFrame, RNode<? extends S> sourceNode,
                           Function<? super NodeProjection<S, T>, ? extends T> targetFactory) {
    this.sourceNode = sourceNode;
    this.node = hasChildren ? WBranch.of(this) : WLeaf.of(this);
    this.target = targetFactory.apply(this);
  }

  /** The payload of the source node. */
  public S source() {
    return sourceNode.payload();
  }

  public T target() {
    return target;
  }

  /** The node of this projection in the projection tree. */
  public RNode<NodeProjection<S, T>> node() {
    return node;
  }

  /** Called once the projection is made, before it is attached to its parent and gets children. */
  protected void install() {
  }

  /** Called when the projection is dropped, after its children are detached and uninstalled. */
  protected void uninstall() {
  }
}
