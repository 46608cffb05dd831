// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree.project;

import com.calnolio.base.collection.tree.RNode;

/** Makes the projection of one source node. */
@FunctionalInterface
public interface NodeProjector<S, T> {

  NodeProjection<S, T> project(RNode<S> node);
}
