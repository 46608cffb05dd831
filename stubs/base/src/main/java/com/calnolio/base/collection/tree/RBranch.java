// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree;

/** A read-only node that can have children. */
public interface RBranch<E> extends RNode<E> {
}
