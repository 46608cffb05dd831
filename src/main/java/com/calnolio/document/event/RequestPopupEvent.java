/*
 * Asks a target Component for a popup, optionally with the mouse point that caused it; a null
 * point means another trigger, and mouseLocation may be called only when isRequestedByMouse is
 * true.
 */
package com.calnolio.document.event;

import com.calnolio.base.sugar.Checks;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.element.component.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequestPopupEvent extends Event<Component> {

    @Nullable
    private final PxPoint mousePoint;

    public RequestPopupEvent(@NotNull Component target, @Nullable PxPoint mousePoint) {
        super(target);
        this.mousePoint = mousePoint;
    }

    public boolean isRequestedByMouse() {
        return mousePoint != null;
    }

    @NotNull
    public PxPoint mouseLocation() {
        Checks.checkState(isRequestedByMouse());
        return mousePoint;
    }
}
