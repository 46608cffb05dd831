package com.calnolio.document.event;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.solo.RInt;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An event that is fired while a user presses a button in a component.
 */
public abstract class ButtonDownEvent extends Event<Component> {

  protected ButtonDownEvent(@NotNull Component component) {
    super(component);
  }

  /**
   * Final and fixed to ButtonDownEvent, so every concrete implementation reports one shared event
   * type instead of its own runtime class.
   */
  @Override
  public final Class<? extends Event<?>> eventClass() {
    return ButtonDownEvent.class;
  }

  /**
   * Returns which button was pressed.
   */
  public abstract Modifier button();

  /**
   * Evaluated against modifiers() at call time, so the answer can change while the button is held.
   */
  public final boolean isOnlyButton1Down() {
    return Modifier.isOnlyButton1Down(modifiers());
  }

  public final boolean isOnlyButton2Down() {
    return Modifier.isOnlyButton2Down(modifiers());
  }

  public final boolean isOnlyButton3Down() {
    return Modifier.isOnlyButton3Down(modifiers());
  }

  /**
   * Returns the number of consecutive mouse clicks.
   */
  public abstract int clickCount();

  /**
   * True, if this event gained the focus.
   */
  public abstract boolean focusGained();

  /**
   * The location where the mouse went down.
   */
  public abstract PxPoint downLocationInLocal();

  /**
   * Returns the current location of the mouse pointer.
   */
  public abstract RObject<PxPoint> locationInLocal();

  /**
   * When dragging was started, contains the relative location of the mouse pointer since then.
   */
  public abstract RObject<PxPoint> drag();

  /**
   * When dragging was started, contains the relative x-location of the mouse pointer since then.
   */
  public abstract RInt dragX();

  /**
   * When dragging was started, contains the relative y-location of the mouse pointer since then.
   */
  public abstract RInt dragY();

  /**
   * The current modifier set, which the isOnlyButton checks above read each time they are called.
   */
  public abstract RSet<Modifier> modifiers();

  /**
   * Invokes the given action when the button is released.
   */
  public abstract void onUp(Runnable action);

  /**
   * Invokes the given action when this button press event is aborted.
   */
  public abstract void onAbort(Runnable action);

  /**
   * Suppresses hover handling until the event stops.
   */
  public abstract void freezeHover();

}
