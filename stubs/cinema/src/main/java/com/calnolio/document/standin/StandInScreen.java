// Stand-in back end for running the library here: the fixed virtual screen every window is on.
package com.calnolio.document.standin;

import com.calnolio.document.attribute.WindowBounds;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.element.window.WindowPeer;

/**
 * Screen 0: 1920x1080 at 96 dpi with a 40 px task bar at the bottom; windows have a 30 px title
 * bar and no side borders.
 */
final class StandInScreen implements WindowPeer {
  static final StandInScreen INSTANCE = new StandInScreen();

  private StandInScreen() {}

  @Override
  public int screenNo() {
    return 0;
  }

  @Override
  public int screenDpi() {
    return 96;
  }

  @Override
  public PxBounds screenBounds() {
    return PxBounds.of(0, 0, 1920, 1080);
  }

  @Override
  public PxInsets screenInsets() {
    return PxInsets.of(0, 0, 40, 0);
  }

  @Override
  public PxInsets windowInsets() {
    return PxInsets.of(30, 0, 0, 0);
  }

  /**
   * Moves each edge linearly; the screen and dpi are those of the target bounds.
   */
  @Override
  public WindowBounds interpolate(WindowBounds fromBounds, WindowBounds toBounds, double progress) {
    PxBounds from = fromBounds.boundsOnScreen;
    PxBounds to = toBounds.boundsOnScreen;
    return toBounds.withBoundsOnScreen(PxBounds.of(
        step(from.x, to.x, progress), step(from.y, to.y, progress),
        step(from.width, to.width, progress), step(from.height, to.height, progress)));
  }

  private static int step(int from, int to, double progress) {
    return (int) Math.round(from + (to - from) * progress);
  }
}
