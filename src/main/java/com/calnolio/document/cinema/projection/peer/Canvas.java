/*
 * Pixel-unit drawing surface that offers shape, line, text and image primitives along with clip,
 * translation, alpha and overwrite controls. Off-screen canvases come from createOffScreenCanvas
 * and are drawn back onto a canvas with drawOffScreenCanvas, either whole or as a source
 * sub-rectangle, at a given point. Clip and translation can be changed directly through intersect,
 * setClip and translate, or applied around a Runnable through the run methods.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxPolygon;
import com.calnolio.document.attribute.px.PxPolyline;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.image.PaintableImage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Canvas {
  OffScreenCanvas createOffScreenCanvas(
      @NotNull PxSize size, boolean forceTransparent);

  void drawOffScreenCanvas(
      @NotNull OffScreenCanvas offScreen, @NotNull PxPoint at);

  /**
   * srcBounds picks the part of the off-screen canvas to copy, and at gives where it lands on this
   * canvas.
   */
  void drawOffScreenCanvas(@NotNull OffScreenCanvas offScreen,
      @NotNull PxBounds srcBounds, @NotNull PxPoint at);

  /**
   * The vertical coordinate is the text baseline, not the top of the text box.
   */
  void drawString(int x, int baseLine, int length, String text,
      @NotNull PxTextStyle textStyle);

  void drawImage(@NotNull PaintableImage image, @NotNull PxBounds bounds);

  void fillRectangle(@NotNull PxBounds bounds, PxPaint paint);

  /**
   * A null stroke fills the rounded rectangle with no outline.
   */
  void fillRectangle(@NotNull PxBounds bounds, PxPaint paint,
      @Nullable PxStroke stroke, @NotNull PxRadii radii);

  void fillRectangle(@NotNull PxBounds bounds, PxPaint paint,
      @NotNull PxRadii radii);

  void drawRectangle(
      @NotNull PxBounds bounds, @NotNull PxStroke stroke,
      @NotNull PxRadii radii);

  /**
   * As with rectangles, a null stroke draws no outline.
   */
  void fillEllipse(@NotNull PxBounds bounds, PxPaint paint,
      @Nullable PxStroke stroke);

  void fillPolygon(@NotNull PxPolygon polygon, PxPaint paint,
      @Nullable PxStroke stroke);

  void drawLine(int x1, int y1, int x2, int y2, @NotNull PxStroke stroke);

  /**
   * The line is horizontal at y and runs between the two x values; drawVLine is the vertical
   * counterpart.
   */
  void drawHLine(int fromX, int toX, int y, @NotNull PxStroke stroke);

  void drawVLine(int x, int fromY, int toY, @NotNull PxStroke stroke);

  void drawPolyline(
      @NotNull PxPolyline polyline, @NotNull PxStroke stroke);

  /**
   * Drops the previous clip that intersectReturningOldClip returns, so an implementation only has
   * to provide that method.
   */
  default void intersect(@NotNull PxBounds clip) {
    intersectReturningOldClip(clip);
  }

  /**
   * Returns the clip in effect before the intersection, which a caller can later pass to setClip.
   */
  @NotNull PxBounds intersectReturningOldClip(@NotNull PxBounds clip);

  void runClipped(@NotNull PxBounds clip, Runnable action);

  void runTranslated(int tx, int ty, Runnable action);

  void translate(int tx, int ty);

  /**
   * Unlike runClipped, this also translates, although no offset is passed separately from the clip
   * bounds.
   */
  void runClippedAndTranslated(@NotNull PxBounds clip, Runnable action);

  void runWithAlpha(double alpha, Runnable action);

  @NotNull PxBounds getClip();

  void setClip(@NotNull PxBounds clip);

  void runOverwrite(Runnable action);
}
