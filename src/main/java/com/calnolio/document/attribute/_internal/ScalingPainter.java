/*
 * Base for painters that load one image for their source and draw it scaled to the paint bounds,
 * capped at the source's own pixel size. A subclass supplies loadImage. The result, turned into
 * its disabled variant if asked, is kept for the painter's lifetime and rescaled only when the
 * target size changes.
 */
package com.calnolio.document.attribute._internal;

import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

abstract class ScalingPainter<IMAGE_DATA extends Image> implements Image.Painter {

  final IMAGE_DATA source;
  private final boolean disabled;
  /**
   * This field is set by the first completed load, which uses the dpi of that first paint. Later
   * paints at another dpi reuse it and only rescale.
   */
  private PaintableImage cachedImage;
  private PaintableImage scaledImage;
  private PxSize scaledSize;

  ScalingPainter(IMAGE_DATA source, boolean disabled) {
    this.source = source;
    this.disabled = disabled;
  }

  @Override public final void paint(
      Canvas canvas, Runnable onRepaintRequest, int dpi, PxBounds bounds) {
    if (cachedImage == null) {
      // the callback may run synchronously (draw now) or later (request a repaint)
      boolean[] loadReturned = {false};
      loadImage(dpi, image -> {
        cachedImage = disabled ? image.createDisabledImage() : image;
        scaledImage = cachedImage;
        scaledSize = cachedImage.size();
        if (loadReturned[0]) {
          onRepaintRequest.run();
        } else {
          drawScaled(canvas, dpi, bounds);
        }
      });
      // Set only after loadImage returns, so a callback that runs inside loadImage still sees
      // false and draws directly.
      loadReturned[0] = true;
    } else {
      drawScaled(canvas, dpi, bounds);
    }
  }

  abstract void loadImage(int dpi, Consumer<@NotNull PaintableImage> callback);

  private void drawScaled(Canvas canvas, int dpi, PxBounds bounds) {
    assert scaledImage != null && scaledSize != null;
    // Each side is the smaller of the bounds and the source size at this dpi. For example, bounds
    // of 200x50 with a source of 100x100 px give 100x50, so the image is never stretched past its
    // natural pixel size.
    PxSize targetSize = PxSize.of(
        Math.min(bounds.width, source.size().width.toPixel(dpi)),
        Math.min(bounds.height, source.size().height.toPixel(dpi)));
    if (!scaledSize.equals(targetSize)) {
      // The image is scaled from cachedImage, not from the last scaledImage, and scaledSize stores
      // the size the result reports for the next comparison.
      scaledImage = cachedImage.scale(targetSize);
      scaledSize = scaledImage.size();
    }
    canvas.drawImage(scaledImage, bounds.withSize(scaledSize));
  }

}
