package com.calnolio.document.event;

import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.Open;

/**
 * Something used in an event handler that can be consumed.
 * <p>
 * An event handler can check whether an event is already consumed and "consume" it in order to
 * prevent some other input handler taking action on it.
 */
@Open
public class Consumable {

  /**
   * True, if this event is consumed and may be ignored.
   */
  private boolean consumed;

  /**
   * Returns a new consumable.
   */
  public static Consumable of() {
    // Public way to create a consumable; the constructor is package-private.
    return new Consumable();
  }

  /**
   * Creates a new consumable instance.
   */
  Consumable() {
  }

  /**
   * Returns true, if this event was consumed and may be ignored.
   */
  public final boolean isConsumed() {
    return consumed;
  }

  /**
   * Consumes this event. Fails if the event is already consumed.
   */
  public final void consume() {
    // Consuming twice fails the state check, so callers must test isConsumed() first if another
    // handler may already have consumed it.
    Checks.checkState(!consumed);
    consumed = true;
  }

}
