/*
 * Abstraction for storing a Beamable value and reading it back by type or as text; clear is
 * defined as saving null.
 */
package com.calnolio.document.cinema.clipboard;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.Final;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Clipboard {

  @Final
  default void clear() {
    save(null);
  }

  void save(@Nullable Beamable content);

  @Nullable
  <E extends Beamable> E load(@NotNull Class<E> type);

  @Nullable
  Text loadAsText();
}
