package com.calnolio.document.event;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;

/**
 * An event that is fired while the mouse stays within the source element.
 */
public abstract class HoverWithinEvent extends Event<Component> {

  protected HoverWithinEvent(@NotNull Component component) {
    super(component);
  }

  /**
   * Final and fixed to HoverWithinEvent, which stays distinct from HoverEvent even though both
   * expose the same members.
   */
  @Override
  public final Class<? extends Event<?>> eventClass() {
    return HoverWithinEvent.class;
  }

  /**
   * Returns the current mouse location.
   */
  public abstract RObject<PxPoint> mouseLocationInLocal();

  /**
   * Returns the current modifiers.
   */
  public abstract RSet<Modifier> modifiers();

  /**
   * Invokes the given action when the mouse leaves the source element.
   */
  public abstract void onMouseExit(Runnable action);

}
