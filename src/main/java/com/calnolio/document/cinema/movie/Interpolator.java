/*
 * Static helpers that blend between two values of the same class and invert that blend. Integer,
 * Double and Interpolatable are handled, matching what isInterpolatable accepts, and any other
 * class makes both methods throw IllegalArgumentException. normalize maps an actual value back to
 * the fraction that interpolate would need to reach it.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.Checks;

import org.jetbrains.annotations.NotNull;

public final class Interpolator {

  private Interpolator() {
  }

  public static boolean isInterpolatable(@NotNull Object value) {
    return (value instanceof Interpolatable) || (value instanceof Integer) || (value instanceof Double);
  }

  @SuppressWarnings("unchecked")
  public static <T> T interpolate(Object start, Object end, double fraction) {
    // Both values must have the exact same class, so an Integer paired with a Double fails the
    // check rather than being converted.
    Checks.checkArgument(start.getClass() == end.getClass());

    if (start instanceof Integer) {
      int startValue = (Integer) start;
      int endValue = (Integer) end;
      // The difference is formed in double before rounding; for example, 10 to 20 at 0.5 gives 10
      // + 5 = 15.
      return (T) Integer.valueOf(startValue + (int) Numerics.round(((double) endValue - startValue) * fraction));
    } else if (start instanceof Double) {
      double startValue = (double) start;
      double endValue = (double) end;
      return (T) Double.valueOf(startValue + (endValue - startValue) * fraction);
    } else if (start instanceof Interpolatable) {
      return (T) ((Interpolatable) start).interpolate(end, fraction);
    }

    throw new IllegalArgumentException("not interpolatable " + start.getClass());
  }

  @SuppressWarnings("unchecked")
  public static <T> double normalize(Object start, Object end, Object actual) {
    Checks.checkArgument(start.getClass() == end.getClass() && start.getClass() == actual.getClass());

    if (start instanceof Integer) {
      int startValue = (Integer) start;
      int endValue = (Integer) end;
      int actualValue = (Integer) actual;
      // Equal start and end divide by zero and give NaN or an infinity instead of throwing.
      return (actualValue - startValue) / (double) (endValue - startValue);
    } else if (start instanceof Double) {
      double startValue = (double) start;
      double endValue = (double) end;
      double actualValue = (double) actual;
      return (actualValue - startValue) / (endValue - startValue);
    } else if (start instanceof Interpolatable) {
      // The call goes to actual, so the value being placed computes its own fraction.
      return ((Interpolatable) actual).normalize(start, end);
    }

    throw new IllegalArgumentException("not interpolatable " + start.getClass());
  }
}
