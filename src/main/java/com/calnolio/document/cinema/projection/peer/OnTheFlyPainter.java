/*
 * Callback that paints onto a canvas, receiving both the virtual and the physical bounds of the
 * area.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.attribute.px.PxBounds;

public interface OnTheFlyPainter {
  void paint(PxBounds virtualBounds, PxBounds physicalBounds, Canvas canvas);
}
