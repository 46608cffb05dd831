// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.solo.ROptional;

/** A read-only tree node carrying a payload. A leaf has no children. */
public interface RNode<E> {

  E payload();

  RListSet<RNode<E>> children();

  /** The parent, which must exist. */
  RBranch<E> parent();

  /** The parent as a live optional, empty at a root. */
  ROptional<RBranch<E>> parentAsSolo();

  boolean hasParent();

  boolean isRoot();

  boolean isBranch();

  /** Whether the root of this node is attached to an {@link RTree}. */
  boolean hasTree();

  int indexInParent();

  /** The tree of this node's root, which must have one. */
  RTree<E> tree();

  /** This node as a branch, typed as the caller needs; the node must be a branch. */
  <T extends E> RBranch<T> asBranch();

  E payloadParent();

  E payloadRoot();

  ObjectIterable<E> payloadChildren();

  /** This node and then its descendants, in pre-order. */
  ObjectIterable<RNode<E>> followedByDescendants();

  /** The payloads of the ancestors, nearest first. */
  ObjectIterable<E> payloadAncestors();

  /** The payloads of the descendants, in pre-order. */
  ObjectIterable<E> payloadDescendants();

  /** The payload of this node and then those of its ancestors, nearest first. */
  ObjectIterable<E> payloadFollowedByAncestors();
}
