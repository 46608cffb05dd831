/*
 * Declares a GUI host for a projected document: its root Target, focus movement, text metrics, the
 * focus, mouse and fire managers, layout validation and popup closing. Its one concrete method,
 * packedSize, picks a window size by repeatedly querying the root projection's layout.
 */
package com.calnolio.document.cinema.projection.peer;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.ComponentProjection;
import com.calnolio.document.event.Interaction;
import com.calnolio.document.layout.LayoutPref;

import org.jetbrains.annotations.NotNull;

/**
 * The GUI element into which a document is projected, that is, where it is
 * visualised and made interactive.
 */
public interface Peer {
  @NotNull Target root();

  void requestFocus(@NotNull Target target);

  void transferFocusNext();

  void transferFocusPrevious();

  void clearFocusOwner();

  TextMetrics textMetrics(PxFont font);

  @NotNull PeerFocusManager focusManager();

  @NotNull PeerMouseManager mouseManager();

  @NotNull PeerFireManager fireManager();

  void validateLayout(boolean forceRedraw);

  void closePopup(Interaction interaction);

  /**
   * Starts at 75% of the available size and narrows only the width, in 100 px steps, while the
   * preferred aspect ratio stays above 16:9 and the width is above half of the available width.
   * For 1600×1000 available, it starts at 1200×750 and can narrow at most to 1100, 1000, 900 and
   * 800.
   */
  default PxSize packedSize(PxSize available) {
    ComponentProjection peerProjection = root().projection;
    var peerLayout = peerProjection.layout;

    PxSize size = PxSize.of(
        (int) (available.width * 0.75),
        (int) (available.height * 0.75)
    );

    final double TARGET_ASPECT_RATIO = 16.0 / 9.0;
    final int MIN_WIDTH = (int) (available.width * 0.5);

    LayoutPref pref = peerLayout.layoutPref(size);
    // A preferred height of zero makes the ratio infinite, which keeps narrowing down to the
    // minimum width. If the width is also zero, the ratio is NaN, which compares false and stops
    // the loop.
    double aspectRatio = pref.width / (double) pref.height;

    while (aspectRatio > TARGET_ASPECT_RATIO && size.width > MIN_WIDTH) {
      size = PxSize.of(
          Numerics.maxOf(MIN_WIDTH, size.width - 100),
          size.height
      );
      pref = peerLayout.layoutPref(size);
      aspectRatio = pref.width / (double) pref.height;
    }

    // The final query passes the preferred size itself as the available size, so the returned size
    // is what the layout wants when given exactly that size, and it can differ from pref.
    LayoutPref realPref = peerLayout.layoutPref(PxSize.of(
        pref.width, pref.height));

    return PxSize.of(realPref.width, realPref.height);
  }
}
