/*
 * Marker interface with no methods, implemented by Action and Pause.
 */
package com.calnolio.document.cinema.movie._internal;

public interface MoviePart {
}
