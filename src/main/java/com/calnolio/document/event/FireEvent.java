package com.calnolio.document.event;

import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An event that carries an interaction with a component.
 */
public final class FireEvent extends Event<Component> {
  public final Interaction interaction;

  /**
   * Uses the default eventClass, so its event type is FireEvent. The interaction is stored as
   * given.
   */
  public FireEvent(@NotNull Component component, Interaction interaction) {
    super(component);
    this.interaction = interaction;
  }
}
