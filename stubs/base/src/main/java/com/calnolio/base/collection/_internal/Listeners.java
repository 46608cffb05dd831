// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * The listeners of one observable. Listeners are removed by identity; a listener removed while
 * the others are being told is not told any more.
 */
public final class Listeners<T> {

  private final ArrayList<Consumer<? super T>> listeners = new ArrayList<>(1);

  public void add(Consumer<?> listener) {
    listeners.add((Consumer<? super T>) listener);
  }

  public void remove(Object listener) {
    for (int i = 0; i < listeners.size(); i++) {
      if (listeners.get(i) == listener) {
        listeners.remove(i);
        return;
      }
    }
  }

  /** Tells every listener registered now; a throw goes out to the caller. */
  public void fire(T event) {
    if (listeners.isEmpty()) {
      return;
    }
    for (Object listener : listeners.toArray()) {
      if (isRegistered(listener)) {
        ((Consumer<? super T>) listener).accept(event);
      }
    }
  }

  private boolean isRegistered(Object listener) {
    for (Consumer<? super T> l : listeners) {
      if (l == listener) {
        return true;
      }
    }
    return false;
  }
}
