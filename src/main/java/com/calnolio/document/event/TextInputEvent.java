/*
 * Base for events that deliver Text to a Component; eventClass is final and reports TextInputEvent
 * for every subclass, so they all count as one event class.
 */
package com.calnolio.document.event;

import com.calnolio.base.string.Text;
import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;

public abstract class TextInputEvent extends Event<Component> {

    protected TextInputEvent(@NotNull Component target) {
        super(target);
    }

    @NotNull
    public abstract Text text();

    @Override
    public final Class<? extends Event<?>> eventClass() {
        return TextInputEvent.class;
    }
}
