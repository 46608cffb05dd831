/*
 * Beamable value that blends toward an end value and reports its own fraction between a start and
 * an end.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.scotty.Beamable;

import org.jetbrains.annotations.NotNull;

public interface Interpolatable<E> extends Beamable {

  E interpolate(@NotNull E endValue, double fraction);

  double normalize(@NotNull E startValue, @NotNull E endValue);
}
