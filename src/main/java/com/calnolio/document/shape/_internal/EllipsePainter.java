/*
 * Paints an ellipse that fills a pixel bounds rectangle and tests whether a pixel point hits it.
 * The fill paint and stroke are converted to pixel form once in the constructor at the given dpi,
 * and a missing stroke stays null.
 */
package com.calnolio.document.shape._internal;

import com.calnolio.document.attribute.EllipseStyle;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.shape.Shape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EllipsePainter extends Shape.Painter {

  private final PxBounds bounds;
  @NotNull private final PxPaint fillPaint;
  @Nullable private final PxStroke stroke;

  public EllipsePainter(
      final LayoutPref layoutPref,
      final PxBounds bounds,
      final EllipseStyle style,
      final int dpi
  ) {
    super(layoutPref);
    this.bounds = bounds;
    this.fillPaint = style.fillColor.toPxPaint(dpi);
    this.stroke = style.stroke == null ? null : style.stroke.toPxStroke(dpi);
  }

  @Override public boolean isNormalizedRectangle() {
    return false;
  }

  @Override public boolean contains(final PxPoint pxPoint) {
    // Zero or negative width gives no hit and avoids dividing by zero; the height check below does
    // the same.
    if (bounds.width <= 0) return false;

    // Offset from the centre in units of the width: with x=0 and width=100, a point at x=75 gives
    // 0.25.
    final double mx = (double) (pxPoint.x - bounds.x) / bounds.width - 0.5, my;

    if (bounds.height <= 0) return false;

    my = (double) (pxPoint.y - bounds.y) / bounds.height - 0.5;
    // A point at the midpoint of an edge gives exactly 0.25, so it counts as outside.
    return (mx * mx + my * my < 0.25);
  }

  @Override public void paint(final Canvas canvas, final PxBounds bounds) {
    // The parameter bounds hides the field: it only sets the translation, while the ellipse drawn
    // uses this.bounds.
    canvas.runTranslated(bounds.x, bounds.y, () -> canvas.fillEllipse(this.bounds, fillPaint, stroke));
  }
}
