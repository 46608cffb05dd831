/*
 * Lets code outside this package attach or clear a Window's peer, checked by onWPeerChanged
 * against visibility.
 */
package com.calnolio.document.element.window;

import org.jetbrains.annotations.NotNull;

public final class WindowTrojan {
  private WindowTrojan() {}

  public static void setWindowPeer(@NotNull Window window, @NotNull WindowPeer peer) {
    window.wPeer.set(peer);
  }

  public static void clearWindowPeer(@NotNull Window window) {
    window.wPeer.clear();
  }
}
