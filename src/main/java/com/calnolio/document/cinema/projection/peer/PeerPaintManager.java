/*
 * Paints one peer by validating layout and painting the root target, and makes layout
 * invalidations schedule a pass only when no paint or scheduled pass is pending.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.document.layout.underthehood.DefaultLayoutManager;

public final class PeerPaintManager {

  public final DefaultLayoutManager layoutManager;
  private final boolean deferLayout;
  private final Runnable onPainted;

  /**
   * True during paintPeer and from scheduling a layout until the next paint ends, so repeated
   * invalidations schedule once.
   */
  private boolean painting;

  public PeerPaintManager(
    Runnable layoutScheduler,
    boolean deferLayout,
    Runnable onPainted) {
    this.deferLayout = deferLayout;
    this.onPainted = onPainted;
    this.layoutManager = new DefaultLayoutManager(
      l -> {
        if (!painting) {
          painting = true;
          layoutScheduler.run();
        }
      });
  }

  public void paintPeer(
    OnScreenCanvas canvas,
    Target rootTarget,
    boolean layoutAssistEnabled) {
    // Set first so invalidations raised by layout or painting don't schedule another pass.
    painting = true;

    rootTarget.peer().validateLayout(true);

    rootTarget.paint(canvas, null, layoutAssistEnabled);
    painting = false;
    onPainted.run();
  }

  public void validateLayout() {
    layoutManager.validateLayout();
  }
}
