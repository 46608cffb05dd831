/*
 * Canvas drawn off screen that reports its pixel size and whether it can be combined with a given
 * on-screen canvas.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.px.PxSize;

import org.jetbrains.annotations.NotNull;

public interface OffScreenCanvas extends Canvas {
  @NotNull PxSize size();

  boolean isCompatibleWith(@NotNull Canvas onScreen);
}
