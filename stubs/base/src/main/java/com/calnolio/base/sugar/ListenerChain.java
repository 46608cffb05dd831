// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.sugar;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Keeps listeners in a plain Object field: null when there are none, the listener itself when there
 * is one, and a private holder when there are more.
 */
public final class ListenerChain {

  private ListenerChain() {
  }

  private static final class Links {
    final Object[] listeners;

    Links(Object[] listeners) {
      this.listeners = listeners;
    }
  }

  /**
   * Returns the chain with listener added last; the given chain is left unchanged.
   */
  public static <L> Object inject(Object chain, L listener) {
    if (chain == null) {
      return listener;
    }
    if (chain instanceof Links) {
      Object[] old = ((Links) chain).listeners;
      Object[] listeners = Arrays.copyOf(old, old.length + 1);
      listeners[old.length] = listener;
      return new Links(listeners);
    }
    return new Links(new Object[] {chain, listener});
  }

  /**
   * Hands each listener of the chain to action, in the order they were injected.
   */
  @SuppressWarnings("unchecked")
  public static <L> void fire(Object chain, Consumer<L> action) {
    if (chain instanceof Links) {
      for (Object listener : ((Links) chain).listeners) {
        action.accept((L) listener);
      }
    } else if (chain != null) {
      action.accept((L) chain);
    }
  }
}
