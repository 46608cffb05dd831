/*
 * Subtype of Canvas with no added members, marking canvases that are on screen.
 */
package com.calnolio.document.cinema.projection.peer;

public interface OnScreenCanvas extends Canvas { }
