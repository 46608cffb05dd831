/*
 * Immutable rectangle between corner x1,y1 and corner x2,y2, each a Quantum, that can be
 * serialized and animated. Both the normal constructor and the reader constructor run the
 * registered check. That check rejects a pair of corners whose second corner lies left of or above
 * the first once both are converted to pixels. interpolate blends the corners coordinate by
 * coordinate, and normalize turns a value back into a fraction between two bounds.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.cinema.movie.Interpolatable;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class Bounds extends FacelessBeamableValue implements Interpolatable<Bounds> {
  /**
   * The check runs inside every validate call; a non-null message marks the value as invalid.
   */
  public static final BeamInfo<Bounds> BEAM_INFO =
      BeamInfo
          .of(Bounds.class, 779, 4143)
          .check(Bounds::checkDimensions)
          .build();

  /**
   * Zero size at the origin; it passes the check because equal coordinates are allowed.
   */
  public static final Bounds NONE = Bounds.of(0.0, 0.0, 0.0, 0.0);

  @NotNull public final Quantum x1;
  @NotNull public final Quantum y1;
  @NotNull public final Quantum x2;
  @NotNull public final Quantum y2;

  public static Bounds of(double x1, double y1, double x2, double y2) {
    return new Bounds(Quantum.px(x1), Quantum.px(y1), Quantum.px(x2), Quantum.px(y2));
  }

  public static Bounds of(Quantum x1, Quantum y1, Quantum x2, Quantum y2) {
    return new Bounds(x1, y1, x2, y2);
  }

  /**
   * Anchored at the origin: of(10, 20) gives corners (0,0) and (10,20), both in px.
   */
  public static Bounds of(double w, double h) {
    return of(Quantum.ZERO, Quantum.ZERO, Quantum.px(w), Quantum.px(h));
  }

  public static Bounds of(Size size) {
    return new Bounds(Quantum.ZERO, Quantum.ZERO, size.width, size.height);
  }

  @EnhancedBySuperJava
  private Bounds(@NotNull Quantum x1, @NotNull Quantum y1, @NotNull Quantum x2, @NotNull Quantum y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    // Validation comes after all four fields are set, because the check reads them.
    BEAM_INFO.validate(this);
  }

  @Override
  public Bounds interpolate(@NotNull Bounds otherValue, double fraction) {
    Quantum nx1 = this.x1.interpolate(otherValue.x1, fraction);
    Quantum ny1 = this.y1.interpolate(otherValue.y1, fraction);
    Quantum nx2 = this.x2.interpolate(otherValue.x2, fraction);
    Quantum ny2 = this.y2.interpolate(otherValue.y2, fraction);
    return Bounds.of(nx1, ny1, nx2, ny2);
  }

  @Override
  public double normalize(@NotNull Bounds start, @NotNull Bounds end) {
    Bounds target = this.clampBetween(start, end);
    double startMagnitude = magnitude(start);
    double endMagnitude = magnitude(end);
    double targetMagnitude = magnitude(target);
    return (targetMagnitude - startMagnitude) / (endMagnitude - startMagnitude);
  }

  @Override public String toString() {
    return ObjectIterable.of(new Quantum[]{x1, y1, x2, y2}).toString();
  }

  private String checkDimensions() {
    // Coordinates are compared as whole pixels at the default DPI, not as raw values.
    int x1Px = x1.toPixel(Quantum.DEFAULT_DPI);
    int y1Px = y1.toPixel(Quantum.DEFAULT_DPI);
    int x2Px = x2.toPixel(Quantum.DEFAULT_DPI);
    int y2Px = y2.toPixel(Quantum.DEFAULT_DPI);
    // Null means valid; a zero width or height is accepted.
    if (x1Px <= x2Px && y1Px <= y2Px) {
      return null;
    } else {
      return "illegal dimension, was " + this.toString();
    }
  }

  private static double magnitude(Bounds bounds) {
    // Uses the raw value field of each Quantum, with no pixel conversion.
    return Math.sqrt(
            Math.pow(bounds.x1.value, 2.0)
            + Math.pow(bounds.y1.value, 2.0)
            + Math.pow(bounds.x2.value, 2.0)
            + Math.pow(bounds.y2.value, 2.0)
        );
  }

  private Bounds clampBetween(Bounds start, Bounds end) {
    Quantum nx1 = this.x1.clamp(start.x1, end.x1);
    Quantum ny1 = this.y1.clamp(start.y1, end.y1);
    Quantum nx2 = this.x2.clamp(start.x2, end.x2);
    Quantum ny2 = this.y2.clamp(start.y2, end.y2);
    return Bounds.of(nx1, ny1, nx2, ny2);
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected Bounds(BeamableObjectReader reader) throws IOException {
    super(reader);
    // Fields are read in sequence starting at x1, in the same order $write writes them, so the two
    // must change together.
    ValueReader fieldReader = reader.position("x1");
    x1 = (Quantum) fieldReader.readBeamable(Quantum.class);
    y1 = (Quantum) fieldReader.readBeamable(Quantum.class);
    x2 = (Quantum) fieldReader.readBeamable(Quantum.class);
    y2 = (Quantum) fieldReader.readBeamable(Quantum.class);
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Bounds bounds, ValueWriter writer) throws IOException {
    writer.writeBeamable(bounds.x1).writeBeamable(bounds.y1).writeBeamable(bounds.x2).writeBeamable(bounds.y2);
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      Bounds bounds = (Bounds) o;
      return Objects.equals(x1, bounds.x1) && Objects.equals(y1, bounds.y1) && Objects.equals(x2, bounds.x2)
          && Objects.equals(y2, bounds.y2);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return Objects.hash(x1, y1, x2, y2);
  }
}
