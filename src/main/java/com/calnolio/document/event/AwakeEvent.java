/*
 * Carries only its source component; its event type is its runtime class, AwakeEvent.
 */
package com.calnolio.document.event;

import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;

public final class AwakeEvent extends Event<Component> {

  public AwakeEvent(@NotNull Component component) {
    super(component);
  }
}
