// Stand-in back end for running the library here: an image without pixels, only its source and size.
package com.calnolio.document.standin;

import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.image.PaintableImage;

import org.jetbrains.annotations.NotNull;

/**
 * What loadImage (source: the Uri) or loadFileImage (source: the file extension) handed out,
 * readable in the recorded drawImage calls.
 */
public final class StandInImage implements PaintableImage {
  public final Object source;
  private final boolean disabled;
  private final PxSize size;

  StandInImage(Object source, PxSize size, boolean disabled) {
    this.source = source;
    this.size = size;
    this.disabled = disabled;
  }

  @Override
  public @NotNull PxSize size() {
    return size;
  }

  @Override
  public @NotNull PaintableImage scale(@NotNull PxSize size) {
    return new StandInImage(source, size, disabled);
  }

  @Override
  public PaintableImage createDisabledImage() {
    return new StandInImage(source, size, true);
  }

  @Override
  public String toString() {
    return "StandInImage{" + source + " " + size + (disabled ? " disabled" : "") + "}";
  }
}
