// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection._internal.NodeImpl;

/** A tree: the home of a root node and of its descendants. */
public interface RTree<E> {

  /** Attaches {@code root}, which must have no parent and no tree, to a new tree. */
  static <E> RTree<E> of(RNode<E> root) {
    return NodeImpl.createTree(root);
  }

  RNode<E> root();

  E payloadRoot();
}
