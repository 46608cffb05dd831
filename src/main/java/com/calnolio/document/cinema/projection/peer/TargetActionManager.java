/*
 * Routes key strokes, interactions and text input for one target. A key stroke first updates a
 * live held-keys event. The interaction then bubbles up through parents, or the virtual successor
 * owner, to the root. At each attached target, the action ids looked up for its input method run
 * against three sources in turn: component actions, projection actions, then the static system
 * table. Unconsumed interactions go to the peer's fire manager last. Held-key state persists
 * across strokes until every key and modifier is up or releaseHeldKeys runs.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.listset.WListSet;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.string.Qid;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.cinema.projection.peer._internal.EffectivelyEnabled;
import com.calnolio.document.css.SystemActions;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyDownEvent;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.event.TextInputEvent;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action subsystem of a {@link Target}. Delegate of {@link Target}.
 */
public final class TargetActionManager {
	
	/**
	 * Owning target; its peer presence is re-checked after each handler because an action can
	 * detach it.
	 */
	private final Target target;
	
	/**
	 * Runs before the component's listeners in handleTextInput; it may be set only once.
	 */
	@Nullable private Consumer<TextInputEvent> textInputHandler;
	/**
	 * Non-null from the first DOWN stroke until all keys and modifiers are up or released.
	 */
	@Nullable private HeldKeysEvent heldKeys;
	
	TargetActionManager(Target target) {
		this.target = target;
	}
	


	/**
	 * A second call fails the state check, so only one handler can ever be registered.
	 */
	public void onTextInput(Consumer<TextInputEvent> handler) {
		Checks.checkStateNull(textInputHandler);
		textInputHandler = handler;
	}
	
	/**
	 * Runs one action on this target only, with no bubbling; runActions asserts an attached target
	 * and an unconsumed interaction.
	 */
	public void execute(Qid actionId, Interaction interaction) {
		runActions(IList.of(actionId), interaction);
	}
	
	
	
	void dispatch(Interaction interaction) {
		assert target.peer.isPresent();
		assert interaction.source == target.component;
		
		// Held keys update before any action runs, so HeldKeysEvent listeners already see this
		// stroke.
		if (interaction.isKeyStroke()) handleKeyStroke(interaction.keyStroke());
		bubble(interaction);
		// An action may have detached the target; its interaction then ends here.
		if (!interaction.isConsumed() && target.peer.isPresent()) {
			target.peer().fireManager().handleInteraction(target, interaction);
		}
	}
	
	void dispatchText(Text text) {
		handleTextInput(new TextEvent(target, text));
	}
	
	void releaseHeldKeys() {
		if (heldKeys!=null) heldKeys.release();
	}
	

	
	/**
	 * An unknown key with no modifiers is ignored on DOWN, or whenever nothing is held; an unknown
	 * UP while keys are held still reaches updateKeys so modifiers can drop.
	 */
	private void handleKeyStroke(KeyStroke keyStroke) {
		if (keyStroke.isUnknownKey() && keyStroke.modifiers.isEmpty() && 
				(keyStroke.direction==KeyStroke.Direction.DOWN || heldKeys==null)) {
			return;
		}
		if (heldKeys==null) {
			// A stray UP with nothing held has no set to remove from.
			if (keyStroke.direction==KeyStroke.Direction.UP) return;
			// Fired once at the first DOWN; later strokes mutate this same event, so keys() stays
			// live for listeners.
			heldKeys = new HeldKeysEvent(target, keyStroke);
			target.component.fire(heldKeys);
		}
		else {
			heldKeys.updateKeys(keyStroke);
		}
	}

	/**
	 * Detached targets run no actions and only pass the interaction upward; a parent takes
	 * precedence over the virtual successor owner, and a root with neither ends the walk.
	 */
	private void bubble(Interaction interaction) {
		assert !interaction.isConsumed();
		
		if (target.peer.isPresent()) {
			IList<Qid> actionIds = target.component.lookupActionIds(interaction.inputMethod());
			if (actionIds.isPresent()) {
				boolean consumed = runActions(actionIds, interaction);
				assert interaction.isConsumed()==consumed;
				if (consumed) return;
			}
		}

		if (target.node.hasParent()) {
			target.node.payloadParent().actionManager.bubble(interaction);
		}
		else if (target.virtualSuccessorOwner!=null) {
			target.virtualSuccessorOwner.actionManager.bubble(interaction);
		}
	}
	
	private void handleTextInput(TextInputEvent event) {
		assert !event.isConsumed();
		
		if (textInputHandler!=null) textInputHandler.accept(event);
		if (!event.isConsumed()) target.component.fire(event);
		if (!event.isConsumed()) {
			// Only ENABLED ancestors are tried, and recursion continues from the one found, so its
			// own ancestors come next.
			Target next = target.virtualAncestors()
					.filter(t -> t.effectivelyEnabled()==EffectivelyEnabled.ENABLED)
					.firstOrNull();
			if (next!=null) next.actionManager.handleTextInput(event);
		}
	}
	
	/**
	 * Within each tier, ids run in the given order and the first handler to consume wins; a
	 * detachment ends that tier's loop over the remaining ids. Returns true only when the
	 * interaction is consumed.
	 */
	private boolean runActions(IList<Qid> actionIds, Interaction interaction) {
		assert !interaction.isConsumed();
		assert actionIds.isPresent();
		assert target.peer.isPresent();
		
		RMap<Qid, Consumer<Interaction>> cActions = target.component.actions;
		if (cActions.isPresent()) {
			for (Qid actionId : actionIds) {
				@Nullable Consumer<Interaction> handler;
				if ((handler = cActions.getOrNull(actionId))==null) continue;
				handler.accept(interaction);
				if (interaction.isConsumed()) return true;
				if (target.peer.isNull()) break;
			}
		}
		
		for (Qid actionId : actionIds) {
			@Nullable BiConsumer<ComponentProjection<?, ?>, Interaction> handler;
			// Projection-level handlers receive the projection rather than the component.
			if ((handler = target.projection.actions().getOrNull(actionId))==null) continue;
			handler.accept(target.projection, interaction);
			if (interaction.isConsumed()) return true;
			if (target.peer.isNull()) break;
		}
		
		for (Qid actionId : actionIds) {
			@Nullable BiConsumer<Target, Interaction> handler;
			// System handlers are consulted last, so component and projection actions can override
			// them.
			if ((handler = actionHandlers.getOrNull(actionId))==null) continue;
			handler.accept(target, interaction);
			if (interaction.isConsumed()) return true;
			if (target.peer.isNull()) break;
		}
		
		return false;
	}
	
	
	
	/**
	 * Live KeyDownEvent whose key and modifier sets are mutated in place; released flips once to
	 * true, which runs onLastUp handlers.
	 */
	private final class HeldKeysEvent extends KeyDownEvent {
		
		private final WBoolean released = WBoolean.ofFalse();
		private final WListSet<Key> heldKeys = WListSet.of();
		private final WListSet<Modifier> heldModifiers = WListSet.of();
		
		private HeldKeysEvent(Target target, KeyStroke first) {
			super(target.component);
			
			assert first.direction==KeyStroke.Direction.DOWN;
			
			// An unknown first key records only modifiers, so keys() can start empty while
			// modifiers() is not.
			if (!first.isUnknownKey()) heldKeys.inject(first.key());
			heldModifiers.injectAll(first.modifiers);
		}
		
		@Override
		public RListSet<Key> keys() {
			return heldKeys;
		}
		
		@Override
		public RSet<Modifier> modifiers() {
			return heldModifiers;
		}
		
		@Override
		public void onLastUp(Runnable handler) {
			released.onChanged(b -> handler.run());
		}
		
		/**
		 * Modifiers not in the stroke are dropped and only KEYBOARD-type ones are added; e.g. held
		 * {Shift, Ctrl} with a stroke carrying {Ctrl} leaves {Ctrl}.
		 */
		private void updateKeys(KeyStroke stroke) {
			if (!stroke.isUnknownKey()) {
				if (stroke.direction==KeyStroke.Direction.DOWN) heldKeys.present(stroke.key()); 
				else heldKeys.absent(stroke.key());
			}
			heldModifiers.extractIf(mod -> !stroke.modifiers.contains(mod));
			heldModifiers.presentAll(
					stroke.modifiers.filter(m -> m.type==Modifier.Type.KEYBOARD));
			
			if (heldKeys.isEmpty() && heldModifiers.isEmpty()) {
				// Cleared before released fires, so handlers see no held state and the next DOWN
				// creates a fresh event.
				TargetActionManager.this.heldKeys = null;
				released.set(true);
			}
		}
		
		/**
		 * Forced release for keys still down; asserts something is held and that it has not
		 * already been released.
		 */
		private void release() {
			assert heldKeys.isPresent() || heldModifiers.isPresent();
			assert released.isFalse();
			
			TargetActionManager.this.heldKeys = null;
			this.heldKeys.clear();
			this.heldModifiers.clear();
			released.set(true);
		}
	}
	
	private static final class TextEvent extends TextInputEvent {
		private final Text text;
		
		private TextEvent(Target target, Text text) {
			super(target.component);
			this.text = text;
		}
		
		@Override
		public @NotNull Text text() {
			return text;
		}
	}
	
	
	
	/**
	 * Built once at class initialisation and shared by every manager.
	 */
	private static final IMap<Qid, BiConsumer<Target, Interaction>> actionHandlers = buildActionHandlers();
	
	private static IMap<Qid, BiConsumer<Target, Interaction>> buildActionHandlers() {
		IMapBuilder<Qid, BiConsumer<Target, Interaction>> builder = IMapBuilder.of();
		
		builder.inject(SystemActions.FOCUS_NEXT, (t,i) -> 
				t.peer().focusManager().moveFocusForward(i));
		builder.inject(SystemActions.FOCUS_PREVIOUS, (t,i) -> 
				t.peer().focusManager().moveFocusBackward(i));
		builder.inject(SystemActions.FOCUS_CYCLE_DOWN, (t,i) -> 
				t.peer().focusManager().focusFirstDescendant(i));
		builder.inject(SystemActions.FOCUS_CYCLE_UP, (t,i) -> 
				t.peer().focusManager().focusParent(i));
		// Delegates to the mouse manager, which walks ancestors firing RequestPopupEvent.
		builder.inject(SystemActions.POPUP_REQUEST, (t,i) -> 
				t.mouseManager.handlePopupRequest(i));
		builder.inject(SystemActions.POPUP_CLOSE, (t,i) -> 
				t.peer().closePopup(i));
		
		return builder.build();
	}
	
	
}
