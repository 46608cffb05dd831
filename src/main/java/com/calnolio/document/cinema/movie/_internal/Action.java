/*
 * Holds one callback that receives a Show, making it a MoviePart that carries behavior.
 */
package com.calnolio.document.cinema.movie._internal;

import com.calnolio.document.cinema.movie.Show;

import java.util.function.Consumer;

public final class Action implements MoviePart {

  public final Consumer<Show> action;

  public Action(Consumer<Show> action) {
    this.action = action;
  }

}
