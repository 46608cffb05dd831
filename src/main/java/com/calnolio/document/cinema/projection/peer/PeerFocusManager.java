/*
 * Tracks which Target of a Peer owns keyboard focus and keeps the components' system states in
 * step with it. Every owner change goes through switchFocus or releaseFocus, and both call
 * updateFocusState so that focusPathSet holds the chain from the root down to the owner. The set's
 * change listener then adds or removes FOCUS_WITHIN on the components that enter or leave that
 * chain. Outside focus events arrive through focusGained and focusLost, which share a
 * temporary-lost flag and a pending owner. Keyboard traversal walks the virtual tree order and
 * hands off to the peer when no candidate is left.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.listset.IListSet;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.WNode;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.function.BooleanConsumer;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer._internal.PeerSugar;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.event.Consumable;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.KeyStroke;

import java.util.Comparator;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeerFocusManager {

    /**
     * Boxes whose vertical ranges overlap count as one row and are ordered by x; otherwise they
     * are ordered by y. For example, a box at y 0 to 10 and a box starting at y 5 overlap, so
     * their x values decide.
     */
    public static final Comparator<PxBounds> FOCUS_ORDER_COMPARATOR = (o1, o2) -> {
        final boolean yOverlap = (o1.y <= o2.y && o1.y2() > o2.y) || (o2.y <= o1.y && o2.y2() > o1.y);
        return yOverlap
                ? Integer.compare(o1.x, o2.x)
                : Integer.compare(o1.y, o2.y);
    };

    private final Peer peer;
    private final BooleanConsumer focusStateListener;
    /**
     * A nesting counter: only the step from 0 to 1 and the step back to 0 notify
     * focusStateListener.
     */
    private int focusSuspendDepth;

    /**
     * True while the owner is kept but focus is lost temporarily; focusGained later restores from
     * it instead of choosing a new owner.
     */
    private final WBoolean temporaryLostFlag = WBoolean.ofFalse();

    @Nullable
    private Target focusOwner;
    /**
     * The owner to apply on the next focusGained; it is cleared once used.
     */
    @Nullable
    private Target pendingFocusOwner;

    private final WListSet<Target> focusPathSet = WListSet.<Target>of()
            .onSetChanged(event -> {
                // Components that leave the path drop both path-wide states. Components that join
                // gain FOCUS_WITHIN, and they also get the temporary-lost mark if the flag is
                // already set, so the path stays uniform.
                event.oldElements().forEach(target -> target.component.states
                        .absent(SystemStates.STATE_FOCUS_WITHIN)
                        .absent(SystemStates.STATE_FOCUS_TEMPORARY_LOST));

                event.newElements().forEach(target -> {
                    final WSet states = target.component.states;
                    states.present(SystemStates.STATE_FOCUS_WITHIN);

                    if (temporaryLostFlag.isTrue())
                        states.present(SystemStates.STATE_FOCUS_TEMPORARY_LOST);
                });
            });

    public PeerFocusManager(Peer peer, BooleanConsumer focusStateListener) {
        this.peer = peer;
        this.focusStateListener = focusStateListener;
    }

    public RListSet<Target> focusPath() {
        return focusPathSet;
    }

    public RBoolean temporaryLost() {
        return temporaryLostFlag;
    }

    public boolean hasFocusOwner() {
        return focusOwner != null;
    }

    @Nullable
    public Target focusOwnerOrNull() {
        return focusOwner;
    }

    public void transferFocus(@NotNull Consumable consumable, @NotNull Target target) {
        switchFocus(consumable, target, true);
    }

    public void setNextFocusOwner(@NotNull Target target) {
        // Skipping the current owner matters because switchFocus asserts that the new owner
        // differs from the old one.
        if (target != focusOwner) pendingFocusOwner = target;
    }

    public void focusGained(boolean forward) {
        // Restore branch: the owner was kept, so only the marks are cleared and any queued owner
        // is applied.
        if (temporaryLostFlag.isTrue()) {
            assert focusOwner != null;
            temporaryLostFlag.set(false);

            focusPathSet.forEach(target -> target.component.states.absent(SystemStates.STATE_FOCUS_TEMPORARY_LOST));
            if (pendingFocusOwner != null) {
                transferFocus(Consumable.of(), pendingFocusOwner);
                pendingFocusOwner = null;
            }
        }
        else if (focusSuspendDepth == 0) {
            return;
        }
        else if (pendingFocusOwner == null) moveFocus(Consumable.of(), forward);
        else {
            transferFocus(Consumable.of(), pendingFocusOwner);
            pendingFocusOwner = null;
        }

        assert focusOwner != null;
        assert pendingFocusOwner == null;
    }

    public void focusLost(boolean temporary) {
        // With no owner there is nothing to mark or release. A temporary loss keeps the owner and
        // marks the whole path, while a permanent loss drops the owner.
        if (focusOwner == null) return;

        if (temporary) {
            temporaryLostFlag.set(true);
            focusPathSet.forEach(target -> target.component.states.present(SystemStates.STATE_FOCUS_TEMPORARY_LOST));
        }
        else releaseFocus();
    }

    public void focusFirst(@NotNull Consumable consumable) {
        final WNode<Target> ref = peer.root().node;

        // The walk starts at the root, and headedBy puts the root itself in front of its
        // successors so it is tested first; subtrees whose nodes are not focusable are passed to
        // the walk through the node test.
        final Target focusable =
                PeerSugar.virtualSuccessors(ref, ref, node -> !node.payload().isEffectivelyFocusable(), false, Target.VIRTUAL_PREDECESSOR, Target.VIRTUAL_PREDECESSOR_OWNER, Target.VIRTUAL_SUCCESSOR, Target.VIRTUAL_SUCCESSOR_OWNER)
                        .headedBy(ref)
                        .map(RNode::payload)
                        .firstMatch(Target::isEffectivelyFocusable);

        // The guard is needed because transferFocus reaches switchFocus, which asserts a change of
        // owner.
        if (focusable != focusOwner) transferFocus(consumable, focusable);
    }

    public void focusLast(@NotNull Consumable consumable) {
        final WNode<Target> ref = peer.root().node;

        final Target focusable =
                PeerSugar.virtualPredecessors(ref, ref, node -> !node.payload().isEffectivelyFocusable(), true, Target.VIRTUAL_PREDECESSOR, Target.VIRTUAL_PREDECESSOR_OWNER, Target.VIRTUAL_SUCCESSOR, Target.VIRTUAL_SUCCESSOR_OWNER)
                        .map(RNode::payload)
                        .firstMatch(Target::isEffectivelyFocusable);

        if (focusable != focusOwner) transferFocus(consumable, focusable);
    }

    public void processKeyStroke(KeyStroke stroke) {
        // Key strokes are dropped while no target owns focus; otherwise they go to the owner's
        // action manager as an interaction on its component.
        if (focusOwner != null)
            focusOwner.actionManager.dispatch(Interaction.ofKeyStroke(focusOwner.component, stroke));
    }

    public void processTextInput(Text text) {
        if (focusOwner != null)
            focusOwner.actionManager.dispatchText(text);
    }

	/**
	 * The base itself is checked first, then its ancestors. The first focusable one takes focus
	 * without makeVisible. If none exists, focus is released and null is returned, and
	 * releaseFocus requires a current owner.
	 */
	Target focusClosestFocusable(@NotNull Consumable consumable, Target base) {
		final @Nullable Target focusable = base.node.payloadFollowedByAncestors()
                .filter(Target::isEffectivelyFocusable)
                .firstOrNull();

		if (focusable != null) {
			switchFocus(consumable, focusable, false);
			return focusable;
		}
		else {
            releaseFocus();
            return null;
        }
	}

    void moveFocusForward(@NotNull Consumable consumable){
        moveFocus(consumable, true);
    }

    void moveFocusBackward(@NotNull Consumable consumable){
        moveFocus(consumable, false);
    }

    void focusFirstDescendant(@NotNull Consumable consumable) {
        // With no owner this falls back to the first focusable target of the whole tree. If the
        // owner has no focusable descendant, focus and the consumable stay unchanged.
        if (focusOwner == null) focusFirst(consumable);

        else {
            final @Nullable Target descendant = focusOwner.node
                    .payloadDescendants()
                    .firstMatchOrNull(Target::isEffectivelyFocusable);

            if (descendant != null) transferFocus(consumable, descendant);
        }
    }

    /**
     * When no focusable ancestor exists, the consumable is left unconsumed, and moveFocus uses
     * that to decide whether to hand off to the peer.
     */
    void focusParent(@NotNull Consumable consumable){
        if (focusOwner != null) {
            final @Nullable Target ancestor = focusOwner.node
                    .payloadAncestors()
                    .firstMatchOrNull(Target::isEffectivelyFocusable);

            if (ancestor != null) transferFocus(consumable, ancestor);
        }
    }

    void suspendFocus(){
        focusSuspendDepth++;
        // For example, two suspends followed by two resumes send true once and false once.
        if (focusSuspendDepth == 1) focusStateListener.accept(true);
    }

    void resumeFocus(){
        focusSuspendDepth--;

        assert focusSuspendDepth >= 0;

        if (focusSuspendDepth == 0) focusStateListener.accept(false);
    }

    private void switchFocus(@NotNull Consumable consumable,
                             @NotNull Target newOwner,
                             boolean visible) {
        assert focusOwner != newOwner;

        // The old owner's held keys are released and its FOCUS state removed before the field
        // changes, since updateFocusState reads focusOwner.
        if (focusOwner != null) {
            focusOwner.actionManager.releaseHeldKeys();
            updateFocusState(false);
        }

        focusOwner = newOwner;
        // The path is recomputed for the new owner; a call with visible set to false leaves
        // scrolling alone.
        updateFocusState(true);
        if (visible) focusOwner.makeVisible();

        // Consuming marks the event as handled for callers such as moveFocus.
        consumable.consume();
    }

    private void moveFocus(@NotNull Consumable consumable, boolean forward) {
        if (focusOwner == null) {
            if (forward) focusFirst(consumable);
            else focusLast(consumable);
        }
        else {
            final boolean hasBase;
            final @Nullable WNode<Target> ref;

            final Predicate<RNode<Target>> predicate;

            // The nearest focusable virtual ancestor becomes the traversal scope. Without one, the
            // scope is the root, and every node passes the filter.
            final @Nullable Target parent = focusOwner.virtualAncestors()
                    .filter(Target::isEffectivelyFocusable)
                    .firstOrNull();

            if (parent == null) {
                hasBase = false;
                ref = peer.root().node;
                predicate = node -> true;
            }
            else {
                hasBase = true;
                ref = parent.node;
                // Inside a focusable ancestor, the ancestor itself is filtered out so that focus
                // cannot move onto its own container.
                predicate = node -> node != ref;
            }

            if (forward) {
                // The walk starts at the owner and stays within ref. The node test is true for ref
                // and for targets that are not effectively focusable.
                final @Nullable Target next = PeerSugar.virtualSuccessors(focusOwner.node, ref,
                        node -> node == ref || !node.payload().isEffectivelyFocusable(), hasBase, Target.VIRTUAL_PREDECESSOR, Target.VIRTUAL_PREDECESSOR_OWNER, Target.VIRTUAL_SUCCESSOR, Target.VIRTUAL_SUCCESSOR_OWNER)
                        .filter(predicate)
                        .map(RNode::payload)
                        .firstMatchOrNull(Target::isEffectivelyFocusable);

                // At the end of the scope, focus first climbs to a focusable ancestor. Only if
                // that consumes nothing is focus passed to the peer's next element and the event
                // consumed here.
                if (next == null) {
                    focusParent(consumable);
                    if (!consumable.isConsumed()) {
                        peer.transferFocusNext();
                        consumable.consume();
                    }
                }
                else transferFocus(consumable, next);
            }
            else {
                final @Nullable Target prev = PeerSugar.virtualPredecessors(focusOwner.node, ref,
                        node -> node == ref || !node.payload().isEffectivelyFocusable(), hasBase, Target.VIRTUAL_PREDECESSOR, Target.VIRTUAL_PREDECESSOR_OWNER, Target.VIRTUAL_SUCCESSOR, Target.VIRTUAL_SUCCESSOR_OWNER)
                        .filter(predicate)
                        .map(RNode::payload)
                        .firstMatchOrNull(Target::isEffectivelyFocusable);

                // Mirror of the forward case: the climb comes first, then the peer's previous
                // element.
                if (prev == null) {
                    focusParent(consumable);
                    if (!consumable.isConsumed()) {
                        peer.transferFocusPrevious();
                        consumable.consume();
                    }
                }
                else transferFocus(consumable, prev);
            }
        }
    }

    /**
     * Must run while focusOwner is still set, because updateFocusState asserts it. The
     * temporary-lost flag is cleared so that a later focusGained does not take the restore branch.
     * With no owner left, the focus path empties.
     */
    private void releaseFocus() {
        assert focusOwner != null;

        // Held keys are released while the owner reference is still available.
        focusOwner.actionManager.releaseHeldKeys();
        temporaryLostFlag.set(false);

        updateFocusState(false);
        focusPathSet.clear();
        focusOwner = null;

        // The peer is told only after the local owner and path are empty.
        peer.clearFocusOwner();
    }

    /**
     * The path is the owner followed by its virtual ancestors, reversed so it runs from the root
     * first. updatePath brings focusPathSet to that chain, and the listener above handles the
     * added and removed elements. Only the owner itself gains or loses FOCUS.
     */
    private void updateFocusState(boolean focused) {
        assert focusOwner != null;

        // update focus path
        PeerSugar.updatePath(focusPathSet, IListSet.ofAll(focusOwner.followedByVirtualAncestors().reversed()));

        // update state of focus owner
        if (focused) focusOwner.component.states.present(SystemStates.STATE_FOCUS);
        else focusOwner.component.states.absent(SystemStates.STATE_FOCUS);
    }
}
