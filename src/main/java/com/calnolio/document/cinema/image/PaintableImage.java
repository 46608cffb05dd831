/*
 * Image with a pixel size that can give a rescaled image and a disabled variant.
 */
package com.calnolio.document.cinema.image;

import com.calnolio.document.attribute.px.PxSize;

import org.jetbrains.annotations.NotNull;

public interface PaintableImage {

  @NotNull PxSize size();

  @NotNull PaintableImage scale(@NotNull PxSize size);

  PaintableImage createDisabledImage();
}
