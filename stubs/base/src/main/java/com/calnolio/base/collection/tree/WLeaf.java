// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection._internal.NodeImpl;

/** A writable node without children. */
public interface WLeaf<E> extends WNode<E> {

  static <E> WLeaf<E> of(E payload) {
    return new NodeImpl<>(payload, false);
  }
}
