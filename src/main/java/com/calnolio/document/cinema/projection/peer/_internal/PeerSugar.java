package com.calnolio.document.cinema.projection.peer._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.iterate.ObjectIterator;
import com.calnolio.base.collection.iterate.underthehood.AbstractObjectIterable;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.tree.RNode;

import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for keeping an active path in sync and for walking trees whose nodes may be
 * linked across trees by virtual parent, predecessor and successor getters.
 */
public final class PeerSugar {

    private PeerSugar() {
    }

    /**
     * Updates the current active path reflecting the new desired path. If needed, the current path is truncated and
     * then extended as needed to match the new desired path.
     *
     * @param currentPath the observable set reflecting the currently active path (parents no longer active should be
     *                    removed first, and their descendants transitively)
     * @param desiredPath the full path reflecting parent to child (order should ideally be kept), which indicates the
     *                    currently persistent elements that are active
     * @param <T>         the element type
     */
    public static <T> void updatePath(WListSet<T> currentPath, RListSet<T> desiredPath) {
        // An empty desired path clears everything. An empty current path takes the whole desired
        // path.
        if (desiredPath.isEmpty()) {
            // Performance short-cutting.
            currentPath.clear();
            return;
        }
        if (currentPath.isEmpty()) {
            // Performance short-cutting.
            currentPath.injectAll(desiredPath);
            return;
        }

        // Elements are compared by identity. The first mismatch truncates the current path: for
        // [a,b,c] against [a,d], c and then b are removed, and d is appended below.
        int i = 0;
        while (i < desiredPath.size() && i != currentPath.size()) {
            if (desiredPath.get(i) != currentPath.get(i)) {
                // Found a change in the path. We need to remove all children in the current path after i.
                while (currentPath.size() > i) {
                    // Elements are removed from the tail, so each index stays valid and children
                    // leave before their parents.
                    currentPath.extractAt(currentPath.size() - 1);
                }
                break;
            } else if (i == desiredPath.size() - 1) {
                // The desired path is fully reachable but there might be unwanted trailing children in the current
                // path.
                while (currentPath.size() > desiredPath.size()) {
                    currentPath.extractAt(currentPath.size() - 1);
                }
                return;
            }
            i++;
        }
        // Now we must append to the current path the remaining elements.
        for (int j = currentPath.size(); j < desiredPath.size(); j++) {
            currentPath.inject(desiredPath.get(j));
        }

        assert currentPath.equals(desiredPath);
    }

    /**
     * Retrieves the virtual parent of the given element. The returned virtual parent is either the actual parent or the
     * result of the provided node virtual parent retriever function.
     *
     * @param node                the reference element to retrieve the virtual parent for
     * @param virtualParentGetter the retriever for the virtual parent
     * @param <E>                 the element type
     * @return the virtual parent of the given element, possibly null
     */
    @Nullable
    public static <E> RNode<E> virtualParent(RNode<E> node, UnaryOperator<RNode<E>> virtualParentGetter) {
        // A real parent always wins. The getter is consulted only for tree roots.
        if (node.hasParent()) {
            return node.parent();
        }
        return virtualParentGetter.apply(node);
    }

    /**
     * Retrieves the virtual descendants for the given node.
     *
     * @param node                   the reference node to retrieve the descendants from
     * @param virtualSuccessorGetter the retriever for the virtual successor of the virtual parent
     * @param includingSelf          if the node itself should be included in the result
     * @param <E>                    the element type
     * @return the descendants of the input node
     */
    public static <E> ObjectIterable<RNode<E>> virtualDescendants(
            RNode<E> node,
            UnaryOperator<RNode<E>> virtualSuccessorGetter,
            boolean includingSelf
    ) {
        // Each node is followed by the whole virtual subtree of its virtual successor, if it has
        // one, recursively. skip(1) drops the node itself.
        ObjectIterable<RNode<E>> descendants = node
                .followedByDescendants()
                .flatMap(p -> {
                    @Nullable RNode<E> sub = virtualSuccessorGetter.apply(p);
                    if (sub == null) return ObjectIterable.of(p);
                    return ObjectIterable.of(p)
                            .followedBy(virtualDescendants(sub, virtualSuccessorGetter, true));
                });
        return includingSelf ? descendants : descendants.skip(1);
    }

    /**
     * Retrieves the virtual ancestors for the given node. The returned ancestors are ordered from the node to the root.
     *
     * @param node          the reference node to retrieve the ancestors from
     * @param virtualParentGetter the retriever for the virtual parent
     * @param includingSelf if the node itself should be included in the result
     * @param <E>           the element type
     * @return the ancestors of the input node, ordered node to root
     */
    public static <E> ObjectIterable<RNode<E>> virtualAncestors(
            RNode<E> node,
            UnaryOperator<RNode<E>> virtualParentGetter,
            boolean includingSelf
    ) {
        // Built eagerly, from the node up to the last root. The chain must end with the getter
        // returning null, or the loop does not terminate.
        IListBuilder<RNode<E>> list = IListBuilder.of();
        RNode<E> current = node;
        while (current != null) {
            list.inject(current);
            if (current.hasParent()) {
                current = current.parent();
            } else {
                current = virtualParentGetter.apply(current);
            }
        }
        return includingSelf ? list.build() : list.build().skip(1);
    }

    /**
     * Retrieves an iterable holding all virtual successor nodes of {@code start} by following the virtual successor
     * chain. The iteration ends by reaching a node whose successor is {@code virtualRoot}.
     * <p>
     * While similar in behavior to the descendants iteration order, the starting point might not necessarily belong to
     * a subtree that has at least its first leaf active.
     *
     * @param start                      the starting point in the hierarchy to iterate successors for.
     * @param virtualRoot                the root in the hierarchy before which iteration should stop.
     * @param diveIntoChildren           a filter to indicate which virtual children should be iterated through in the
     *                                   successor chain.
     * @param recursive                  if the iterator is recursive. If true, iteration will start again from
     *                                   {@code start} even if {@code virtualRoot} is reached.
     * @param virtualPredecessorSupplier the virtual predecessor getter that is out of the normal hierarchical
     *                                   succession.
     * @param virtualSuccessorSupplier   the virtual successor getter that is out of the normal hierarchical succession.
     * @return a new iterable instance holding the virtual successors of the input
     */
    public static <E> ObjectIterable<RNode<E>> virtualSuccessors(@NotNull RNode<E> start,
            @NotNull RNode<E> virtualRoot,
            @NotNull Predicate<RNode<E>> diveIntoChildren,
            boolean recursive,
            @NotNull UnaryOperator<RNode<E>> virtualPredecessorSupplier,
            @NotNull UnaryOperator<RNode<E>> virtualPredecessorOwnerSupplier,
            @NotNull UnaryOperator<RNode<E>> virtualSuccessorSupplier,
            @NotNull UnaryOperator<RNode<E>> virtualSuccessorOwnerSupplier) {
        // The iterable is lazy. Every iterator() call walks again from start.
        return new AbstractObjectIterable<RNode<E>>() {
            @Override
            public @NotNull
            ObjectIterator<RNode<E>> iterator() {
                return new VirtualSuccessorsIterator<>(start, virtualRoot, diveIntoChildren, recursive,
                        virtualPredecessorSupplier, virtualPredecessorOwnerSupplier,
                        virtualSuccessorSupplier, virtualSuccessorOwnerSupplier);
            }
        };
    }

    /**
     * Retrieves an iterable holding all virtual predecessor nodes of {@code start} by following the virtual predecessor
     * chain. The iteration ends by reaching a node whose predecessor is {@code virtualRoot}.
     * <p>
     * While similar in behavior to the descendants iteration order, the starting point might not necessarily belong to
     * a subtree that has at least its first leaf active.
     *
     * @param start                      the starting point in the hierarchy to iterate predecessors for.
     * @param virtualRoot                the root in the hierarchy before which iteration should stop.
     * @param diveIntoChildren           a filter to indicate which virtual children should be iterated through in the
     *                                   predecessor chain.
     * @param recursive                  if the iterator is recursive. If true, iteration will start again from
     *                                   {@code start} even if {@code virtualRoot} is reached.
     * @param virtualPredecessorSupplier the virtual predecessor getter that is out of the normal hierarchical
     *                                   succession.
     * @param virtualSuccessorSupplier   the virtual successor getter that is out of the normal hierarchical succession.
     * @return a new iterable instance holding the virtual predecessors of the input
     */
    public static <E> ObjectIterable<RNode<E>> virtualPredecessors(@NotNull RNode<E> start,
        @NotNull RNode<E> virtualRoot,
        @NotNull Predicate<RNode<E>> diveIntoChildren,
        boolean recursive,
        @NotNull UnaryOperator<RNode<E>> virtualPredecessorSupplier,
        @NotNull UnaryOperator<RNode<E>> virtualPredecessorOwnerSupplier,
        @NotNull UnaryOperator<RNode<E>> virtualSuccessorSupplier,
        @NotNull UnaryOperator<RNode<E>> virtualSuccessorOwnerSupplier) {

        return new AbstractObjectIterable<RNode<E>>() {
            @Override
            public @NotNull
            ObjectIterator<RNode<E>> iterator() {
                return new VirtualPredecessorsIterator<>(start, virtualRoot, diveIntoChildren,
                        recursive, virtualPredecessorSupplier, virtualPredecessorOwnerSupplier,
                        virtualSuccessorSupplier, virtualSuccessorOwnerSupplier);
            }
        };
    }

}
