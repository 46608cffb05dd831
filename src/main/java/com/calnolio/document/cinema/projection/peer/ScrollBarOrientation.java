/*
 * The two axes a scroll bar can run along.
 */
package com.calnolio.document.cinema.projection.peer;

public enum ScrollBarOrientation {
  HORIZONTAL, VERTICAL,
}
