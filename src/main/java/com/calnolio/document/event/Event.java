package com.calnolio.document.event;

import com.calnolio.document.element.Element;

import org.jetbrains.annotations.NotNull;

/**
 * Contains data about an input event. Listeners may react on the event and consume it.
 */
public abstract class Event<C extends Element> extends Consumable {

  /**
   * The source element of this event.
   */
  @NotNull
  public final C source;

  /**
   * Creates a new instance.
   */
  protected Event(@NotNull C source) {
    this.source = source;
  }

  /**
   * Returns the event type, by default the runtime class of this event.
   */
  public Class<? extends Event<?>> eventClass() {
    // Unchecked cast of the runtime class. Subclasses that group several implementations override
    // this with a fixed base class.
    return (Class<? extends Event<?>>) getClass();
  }
}
