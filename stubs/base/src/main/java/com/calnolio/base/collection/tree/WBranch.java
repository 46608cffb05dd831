// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection._internal.NodeImpl;
import com.calnolio.base.collection.listset.WListSet;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A writable branch. Adding a node to its children makes this branch the node's parent; the node
 * must have no parent yet.
 */
public interface WBranch<E> extends WNode<E>, RBranch<E> {

  static <E> WBranch<E> of(E payload) {
    return new NodeImpl<>(payload, true);
  }

  @Override
  WListSet<RNode<E>> children();

  /**
   * A live view of the children as payloads: changing the view changes the children (each payload
   * goes in as {@code nodeOf(payload)}), and changes of the children show in the view.
   * {@code onInject} is told of each payload before it goes into the view and may veto it by
   * throwing.
   */
  <P> WListSet<P> createPayloadChildren(Function<? super P, ? extends WNode<E>> nodeOf, Consumer<? super P> onInject);
}
