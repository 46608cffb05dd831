package com.calnolio.document.cinema.movie;

/**
 * Show calls init at each start of a scene, then calls move once per frame.
 */
public interface Motion {

  default void init() {
  }

  /**
   * fraction runs from 0 to 1, and during an auto-reverse pass it runs from 1 back to 0.
   */
  void move(Show show, double fraction);
}
