package com.calnolio.document.element.window;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;

/**
 * Screen and decoration metrics of a window's native side, used when packing.
 */
public interface WindowPeer {
  int screenNo();

  /**
   * Dot pro Inch des Bildschirms.
   */
  int screenDpi();

  PxBounds screenBounds(); // in screen coordinates

  PxInsets screenInsets(); // safe area

  PxInsets windowInsets(); // insets of window decorations

  /**
   * Returns the bounds at the given progress between the two bounds, once per animation step.
   */
  WindowBounds interpolate(WindowBounds fromBounds, WindowBounds toBounds, double progress);
}
