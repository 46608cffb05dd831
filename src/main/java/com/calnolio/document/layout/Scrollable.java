/*
 * Contract for a scrollable component: scroll offsets as WInt values, scrolling to a position, and
 * an oversize update.
 */
package com.calnolio.document.layout;

import com.calnolio.base.collection.solo.WInt;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;

import org.jetbrains.annotations.NotNull;

public interface Scrollable {

    WInt scrollX();

    WInt scrollY();

    default void updatePosition() {}

    void scrollTo(@NotNull PxPoint position);

    void updateOverSize(PxSize value);

}
