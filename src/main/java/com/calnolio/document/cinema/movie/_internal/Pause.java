/*
 * A MoviePart that holds only a duration, in milliseconds.
 */
package com.calnolio.document.cinema.movie._internal;

public final class Pause implements MoviePart {

  public final int timeInMillis;

  public Pause(int timeInMillis) {
    this.timeInMillis = timeInMillis;
  }

}
