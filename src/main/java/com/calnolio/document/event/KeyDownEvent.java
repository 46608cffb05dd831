package com.calnolio.document.event;

import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An event that is fired while a user is pressing keys in a component.
 */
public abstract class KeyDownEvent extends Event<Component> {

  protected KeyDownEvent(@NotNull Component component) {
    super(component);
  }

  /**
   * Final and fixed to KeyDownEvent so every implementation reports one event type. keys() and
   * modifiers() report the current state.
   */
  @Override
  public final Class<? extends Event<?>> eventClass() {
    return KeyDownEvent.class;
  }

  /**
   * Returns the current set of pressed keys.
   */
  public abstract RListSet<Key> keys();

  /**
   * Returns the current modifiers.
   */
  public abstract RSet<Modifier> modifiers();

  /**
   * Invokes the given action when the last key is released.
   */
  public abstract void onLastUp(Runnable action);

}
