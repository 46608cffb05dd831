package com.calnolio.document.cinema.movie;

/**
 * Every curve must return exactly 1.0 for fraction 1.0, because Show ends a scene only on that
 * exact value.
 */
public enum Interpolation {

  LINEAR {
    @Override
    public double interpolate(double fraction) {
      return fraction;
    }
  },
  SMOOTH {
    @Override
    public double interpolate(double fraction) {
      // The curve is split at 0.5, where both halves give 0.5. The ends hold exactly: 0 gives 0.0
      // and 1 gives 1.0.
      if (fraction < 0.5) {
        return (1.0 - Math.cos(Math.PI * fraction)) / 2;
      } else {
        return (1.0 + Math.cos(Math.PI * (1 - fraction))) / 2;
      }
    }
  },
  SHOOT {
    private final double[] shootTable = {0.11, 0.22, 0.33, 0.44, 0.55, 0.66, 0.76, 0.85, 0.92, 0.97, 1.0};

    @Override
    public double interpolate(double fraction) {
      return shootCurve(fraction);
    }

    // Expects fraction in [0, 1]. Anything outside it indexes past shootTable.
    private double shootCurve(double fraction) {
      if (fraction == 0.0) {
        return 0.0;
      }
      if (fraction == 1.0) {
        return 1.0;
      }

      // interpolate between discrete shootTable values
      int i = (int) Math.ceil(10 * fraction);
      double base = shootTable[i - 1];
      return base + (10 * fraction - (i - 1)) * (shootTable[i] - base);
    }
  };

  public abstract double interpolate(double fraction);
}
