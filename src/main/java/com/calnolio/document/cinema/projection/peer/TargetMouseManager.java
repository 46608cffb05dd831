/*
 * Tracks the mouse for one target: hover and hover-within flags, location and modifiers. These are
 * mirrored into component states and into live event objects that are fired once when each hover
 * starts. It also routes button-down events and popup requests up the ancestor chain. Start and
 * end calls must pair, as the assertions require, and moves and modifier updates happen between
 * them. The platform cursor follows the cursor property only while hovering at a non-negative x.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.RBoolean;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.ROptional;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.projection.peer._internal.EffectivelyEnabled;
import com.calnolio.document.css.SystemStates;
import com.calnolio.document.event.ButtonDownEvent;
import com.calnolio.document.event.HoverEvent;
import com.calnolio.document.event.HoverWithinEvent;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.event.Modifier;
import com.calnolio.document.event.RequestPopupEvent;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Mouse subsystem of a {@link Target}.
 */
public final class TargetMouseManager {
	
	private final Target target;
	
	/**
	 * Changes re-apply the platform cursor immediately; the value only takes effect while
	 * hovering.
	 */
	public final WObject<Cursor> cursor = WObject.of(Cursor.DEFAULT).onChanged(c -> updateCursor());
	
	private final WBoolean hovering = WBoolean.of(false);
	private final WBoolean hoverWithin = WBoolean.of(false);
	private final WOptional<PxPoint> locationState = WOptional.of();
	private final WSet<Modifier> modifierSet = WSet.of();
	
	@Nullable private Consumer<ButtonDownEvent> buttonDownHandler;
	/**
	 * Both live events are non-null exactly between their start and end calls.
	 */
	@Nullable private HoverState hoverEvent;
	@Nullable private HoverWithinState hoverWithinEvent;
	
	TargetMouseManager(Target target) {
		this.target = target;
	}
	
	
	
	public void onButtonDown(Consumer<ButtonDownEvent> handler) {
		Checks.checkStateNull(buttonDownHandler);
		buttonDownHandler = handler;
	}
	
	public ROptional<PxPoint> locationInLocal() {
		return locationState;
	}
	
	public RSet<Modifier> modifiers() {
		return modifierSet;
	}
	
	public RBoolean hover() {
		return hovering;
	}
	
	RBoolean isHoverWithin() {
		return hoverWithin;
	}
	
	
	
	/**
	 * Walks from this target through its ancestors, skipping those not enabled; each target's
	 * handler runs before its component listeners, and the walk stops once the event is consumed.
	 */
	void dispatchButtonDown(ButtonDownEvent event) {
		for (Target t : target.node.payloadFollowedByAncestors()
				.filter(t -> t.effectivelyEnabled()==EffectivelyEnabled.ENABLED)) {
			// Once the handler consumes the event, that target's component listeners are skipped.
			if (t.mouseManager.buttonDownHandler!=null) t.mouseManager.buttonDownHandler.accept(event);
			if (event.isConsumed() || t.component.fire(event)) return;
		}
	}
	
	void startHover(PxPoint location, ISet<Modifier> modifiers) {
		assert hoverEvent==null;
		
		locationState.set(location);
		// updateModifiers asserts a hover-within event exists, so startHoverWithin must run for
		// this target first; hoverEvent is still null here.
		updateModifiers(modifiers);
		hovering.set(true);
		target.component.states.present(SystemStates.STATE_HOVER);
		
		// State and location are set before this call, so the cursor is resolved for the new
		// hover.
		updateCursor();
		
		hoverEvent = new HoverState(target, location, modifiers);
		target.component.fire(hoverEvent);
	}
	
	void startHoverWithin(PxPoint location, ISet<Modifier> modifiers) {
		assert hoverWithinEvent==null;
		hoverWithin.set(true);
		target.component.states.present(SystemStates.STATE_HOVER_WITHIN);
		hoverWithinEvent = new HoverWithinState(target, location, modifiers);
		target.component.fire(hoverWithinEvent);
	}
	
	void endHover() {
		assert hoverEvent!=null;
		
		hovering.set(false);
		target.component.states.absent(SystemStates.STATE_HOVER);
		locationState.clear();
		// hovering is already false, so this resets the cursor to DEFAULT.
		updateCursor();
		// Setting active to false runs the event's onMouseExit handlers.
		hoverEvent.active.set(false);
		hoverEvent = null;
	}
	
	void endHoverWithin() {
		assert hoverWithinEvent!=null;
		
		hoverWithin.set(false);
		target.component.states.absent(SystemStates.STATE_HOVER_WITHIN);
		hoverWithinEvent.active.set(false);
		hoverWithinEvent = null;
	}
	
	void moveHover(PxPoint location) {
		assert hovering.isTrue();
		assert hoverEvent!=null;
		
		locationState.set(location);
		hoverEvent.mouseLocation.set(location);
		updateCursor();
	}
	
	void moveHoverWithin(PxPoint location) {
		assert hoverWithin.isTrue();
		assert hoverWithinEvent!=null;
		
		// Only the event is updated; locationState belongs to direct hover.
		hoverWithinEvent.mouseLocation.set(location);
	}

	
	
	/**
	 * Makes each set equal to the given one; e.g. {Shift, Alt} updated with {Shift, Ctrl} drops
	 * Alt and adds Ctrl.
	 */
	void updateModifiers(ISet<Modifier> modifiers) {
		modifierSet.extractIf(mod -> !modifiers.contains(mod))
				.presentAll(modifiers);
		if (hoverEvent!=null) {
			hoverEvent.heldModifiers.extractIf(mod -> !modifiers.contains(mod))
					.presentAll(modifiers);
		}
		assert hoverWithinEvent!=null;
		hoverWithinEvent.heldModifiers.extractIf(mod -> !modifiers.contains(mod));
		hoverWithinEvent.heldModifiers.presentAll(modifiers);
	}
	
	
	
	/**
	 * The location exists only for button strokes. The first enabled component whose fire returns
	 * true consumes the interaction.
	 */
	void handlePopupRequest(@NotNull Interaction sourceInteraction) {
		@Nullable PxPoint location = sourceInteraction.isButtonStroke()?
				sourceInteraction.buttonStrokeLocationInLocal() :
				null;
		
		for (Target t : target.node.payloadFollowedByAncestors()) {
			if (t.effectivelyEnabled()==EffectivelyEnabled.ENABLED && 
					t.component.fire(new RequestPopupEvent(t.component, location))) {
				sourceInteraction.consume();
				return;
			}
			if (location!=null) {
				// Shifts into the next ancestor's coordinates, even past disabled targets; e.g.
				// (5,3) in a child placed at (10,20) becomes (15,23).
				location = location.plus(t.projection.layout.boundsInParent().location());
			}
		}
	}
	
	

	private void updateCursor() {
		if (hovering.isTrue()) {
			// A negative x yields the default cursor instead of the property value.
			if (locationState.get().x>=0) {
				Cinema.current().cursor().set(cursor.get());
			}
			else {
				Cinema.current().cursor().set(Cursor.DEFAULT);
			}
		}
		else {
			Cinema.current().cursor().set(Cursor.DEFAULT);
		}
	}
	
	/**
	 * mouseLocation is updated by moveHover, heldModifiers by updateModifiers, and active turns
	 * false in endHover.
	 */
	private static final class HoverState extends HoverEvent {
		
		private final WObject<PxPoint> mouseLocation;
		private final WSet<Modifier> heldModifiers;
		private final WBoolean active = WBoolean.ofTrue();
		
		private HoverState(Target target, PxPoint location, ISet<Modifier> modifiers) {
			super(target.component);
			mouseLocation = WObject.of(location);
			heldModifiers = WSet.ofAll(modifiers);
		}
		
		@Override
		public RObject<PxPoint> mouseLocationInLocal() {
			return mouseLocation;
		}
		
		@Override
		public RSet<Modifier> modifiers() {
			return heldModifiers;
		}
		
		@Override
		public void onMouseExit(Runnable handler) {
			active.onChanged(b -> handler.run());
		}
	}
	
	/**
	 * Same shape as HoverState, driven by moveHoverWithin and endHoverWithin.
	 */
	private static final class HoverWithinState extends HoverWithinEvent {
		
		private final WObject<PxPoint> mouseLocation;
		private final WSet<Modifier> heldModifiers;
		private final WBoolean active = WBoolean.ofTrue();
		
		private HoverWithinState(Target target, PxPoint location, ISet<Modifier> modifiers) {
			super(target.component);
			mouseLocation = WObject.of(location);
			heldModifiers = WSet.ofAll(modifiers);
		}
		
		@Override
		public RObject<PxPoint> mouseLocationInLocal() {
			return mouseLocation;
		}
		
		@Override
		public RSet<Modifier> modifiers() {
			return heldModifiers;
		}
		
		@Override
		public void onMouseExit(Runnable handler) {
			active.onChanged(b -> handler.run());
		}
	}
	
	
}
