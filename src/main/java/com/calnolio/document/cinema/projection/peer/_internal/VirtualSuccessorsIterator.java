/*
 * Walks a tree forward in pre-order, extended by trees spliced in through the supplier functions.
 * A node's virtual predecessor tree is visited just before the node, and its virtual successor
 * tree just after the node's subtree. The owner suppliers lead from a spliced tree's root back to
 * the node it belongs to. The next node is always computed one step ahead, in the constructor and
 * in each provideNext call. In recursive mode the walk wraps around and stops when it reaches
 * start again.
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

final class VirtualSuccessorsIterator<E> extends AbstractObjectIterator<RNode<E>> {
    @NotNull private final RNode<E> start;
    @NotNull private final RNode<E> virtualRoot;
    @NotNull private final Predicate<RNode<E>> diveIntoChildren;
    private final boolean recursive;
    @NotNull private final UnaryOperator<RNode<E>> virtualPredecessorSupplier;
    @NotNull private final UnaryOperator<RNode<E>> virtualPredecessorOwnerSupplier;
    @NotNull private final UnaryOperator<RNode<E>> virtualSuccessorSupplier;
    @NotNull private final UnaryOperator<RNode<E>> virtualSuccessorOwnerSupplier;

    @Nullable private RNode<E> next;


    VirtualSuccessorsIterator(@NotNull RNode<E> start,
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
     * Wrap-around goes to virtualRoot, or to virtualRoot's virtual predecessor when it has one,
     * since that comes before it. No wrap happens when start is virtualRoot itself.
     */
    private RNode<E> advance(RNode<E> start) {
        RNode<E> next = findSuccessor(start, false);
        // When recursive, wrap around to the virtual root.
        if (next == null && recursive && this.start != virtualRoot) {
            @Nullable RNode<E> p = virtualPredecessorSupplier.apply(this.virtualRoot);
            next = p == null ? virtualRoot : p;
            if (next == this.start) next = null;
        } else if (next == this.start) {
            assert recursive;
            next = null;
        }
        return next;
    }

    @Nullable
    private RNode<E> findSuccessor(RNode<E> start, boolean subsequent) {
        RNode<E> current = start;
        if (!subsequent) {
            RListSet<RNode<E>> children = current.children();
            if (children.isPresent() && diveIntoChildren.test(current)) {
                current = children.first();
                @Nullable RNode<E> p = virtualPredecessorSupplier.apply(current);
                return p == null ? current : p;
            }
            @Nullable RNode<E> vs = this.virtualSuccessorSupplier.apply(current);
            if (vs != null) {
                return vs;
            }
        }
        while (current != virtualRoot && current.hasParent()) {
            RBranch<E> parent = current.parent();
            int index = current.indexInParent();
            RListSet<RNode<E>> siblings = parent.children();
            if (index < siblings.size() - 1) {
                current = siblings.get(index + 1);
                @Nullable RNode<E> p = virtualPredecessorSupplier.apply(current);
                return p == null ? current : p;
            } else {
                current = parent;
            }
            @Nullable RNode<E> vs = this.virtualSuccessorSupplier.apply(current);
            if (vs != null) {
                return vs;
            }
        }
        // At this point current either has no parent or is virtualRoot.
        assert current.isRoot() || current == virtualRoot;

        // A finished virtual predecessor tree is followed by its owner. A finished virtual
        // successor tree continues from its owner as subsequent, so the owner's children and its
        // successor are not visited twice. With neither, the walk ends.
        @Nullable RNode<E> predecessorOwner = this.virtualPredecessorOwnerSupplier.apply(current);
        if (predecessorOwner != null) {
            return predecessorOwner;
        }
        @Nullable RNode<E> successorOwner = this.virtualSuccessorOwnerSupplier.apply(current);
        if (successorOwner != null) {
            return findSuccessor(successorOwner, true);
        }
        // Not found anywhere. No more elements.
        return null;
    }
}
