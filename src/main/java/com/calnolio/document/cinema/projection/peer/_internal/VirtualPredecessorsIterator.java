/*
 * Walks a tree backward in reverse pre-order. The predecessor of a node is the deepest last node
 * of its previous sibling, or its parent when it is a first child. The supplier functions splice
 * in extra trees: a virtual successor tree follows its owner's subtree, a virtual predecessor tree
 * comes just before its owner, and the owner suppliers lead from a spliced tree's root back to its
 * owner. The next node is always computed one step ahead, first in the constructor and then in
 * each provideNext call. In recursive mode the walk wraps to the last node under virtualRoot and
 * stops when it comes back to start.
 */
package com.calnolio.document.cinema.projection.peer._internal;

import com.calnolio.base.collection.iterate.underthehood.AbstractObjectIterator;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.tree.RBranch;
import com.calnolio.base.collection.tree.RNode;

import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VirtualPredecessorsIterator<E> extends AbstractObjectIterator<RNode<E>> {
    private final RNode<E> start;
    private final RNode<E> virtualRoot;
    private final Predicate<RNode<E>> diveIntoChildren;
    private final boolean recursive;
    @NotNull private final UnaryOperator<RNode<E>> virtualPredecessorSupplier;
    @NotNull private final UnaryOperator<RNode<E>> virtualPredecessorOwnerSupplier;
    @NotNull private final UnaryOperator<RNode<E>> virtualSuccessorSupplier;
    @NotNull private final UnaryOperator<RNode<E>> virtualSuccessorOwnerSupplier;

    @Nullable private RNode<E> next;

    VirtualPredecessorsIterator(@NotNull RNode<E> start,
            @NotNull RNode<E> virtualRoot,
            @NotNull Predicate<RNode<E>> diveIntoChildren,
            boolean recursive,
            @NotNull UnaryOperator<RNode<E>> virtualPredecessorSupplier,
            @NotNull UnaryOperator<RNode<E>> virtualPredecessorOwnerSupplier,
            @NotNull UnaryOperator<RNode<E>> virtualSuccessorSupplier,
            @NotNull UnaryOperator<RNode<E>> virtualSuccessorOwnerSupplier) {
        this.start = start;
        this.virtualRoot = virtualRoot;
        this.diveIntoChildren = diveIntoChildren;
        this.recursive = recursive;
        this.virtualPredecessorSupplier = virtualPredecessorSupplier;
        this.virtualPredecessorOwnerSupplier = virtualPredecessorOwnerSupplier;
        this.virtualSuccessorSupplier = virtualSuccessorSupplier;
        this.virtualSuccessorOwnerSupplier = virtualSuccessorOwnerSupplier;
        this.next = advance(start);
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    protected @NotNull RNode<E> provideNext() {
        assert next != null;
        RNode<E> result = next;
        this.next = advance(next);
        return result;
    }

    /**
     * In recursive mode the walk wraps to the last node of virtualRoot's virtual successor if it
     * has one, and otherwise to the last node of virtualRoot itself. Reaching start again ends the
     * iteration. Only a recursive walk can return to start, as the assertion states.
     */
    private RNode<E> advance(RNode<E> start) {
        RNode<E> next = findPredecessor(start, false);
        if (next == null && recursive) {
            @Nullable RNode<E> s = virtualSuccessorSupplier.apply(virtualRoot);
            if (s != null) {
                next = descendToLast(s, true);
            } else {
                next = descendToLast(virtualRoot, true);
            }
            if (next == this.start) next = null;
        } else if (next == this.start) {
            assert recursive;
            next = null;
        }
        return next;
    }

    @Nullable
    private RNode<E> findPredecessor(RNode<E> start, boolean subsequent) {
        RNode<E> current = start;
        if (!subsequent) {
            @Nullable RNode<E> p = virtualPredecessorSupplier.apply(current);
            if (p != null) {
                return descendToLast(p, true);
            }
        }
        if (current != virtualRoot && current.hasParent()) {
            RBranch<E> branch = current.parent();
            int index = current.indexInParent();
            RListSet<RNode<E>> siblings = branch.children();
            if (index == 0) {
                current = branch;
            } else {
                current = descendToLast(siblings.get(index - 1), true);
            }
            return current;
        }
        @Nullable RNode<E> successorOwner = this.virtualSuccessorOwnerSupplier.apply(current);
        if (successorOwner != null) {
            return descendToLast(successorOwner, false);
        }
        @Nullable RNode<E> predecessorOwner = this.virtualPredecessorOwnerSupplier.apply(current);
        if (predecessorOwner != null) {
            return findPredecessor(predecessorOwner, true);
        }
        return null;
    }

    /**
     * Follows virtual successors first, because they come after a node's subtree. It then descends
     * by last children while diveIntoChildren allows, and jumps into any virtual successor met on
     * the way. The node returned is a leaf or a node the filter refused.
     */
    private RNode<E> descendToLast(RNode<E> node, boolean proceedWithSuccessor) {
        RNode<E> current = node;
        if (proceedWithSuccessor) {
            @Nullable RNode<E> s = virtualSuccessorSupplier.apply(current);
            if (s != null) {
                return descendToLast(s, true);
            }
        }
        RListSet<RNode<E>> nodeChildren = current.children();
        while (nodeChildren.isPresent()) {
            if (!diveIntoChildren.test(current)) {
                break;
            }
            current = current.children().last();
            @Nullable RNode<E> s = virtualSuccessorSupplier.apply(current);
            if (s != null) {
                return descendToLast(s, true);
            }
            nodeChildren = current.children();
        }
        return current;
    }
}
