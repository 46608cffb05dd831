/*
 * Serves as the base for state-dependent shapes that carry an optional ascent and turn into pixel
 * painters. Subclasses resolve their style in createPainter and report layout through the Painter
 * they return, using pixelAscent to apply the ascent when one is set. The ascent is the first
 * value stored by $write and read by the reader constructor, ahead of each subclass's own fields.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.layout.LayoutPref;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * THIS lets withAscent return the concrete shape type instead of Shape.
 */
@EnhancedBySuperJava
public abstract class Shape<THIS extends Shape<THIS>> extends FacelessBeamableValue implements Stateful<Shape<?>> {

  /**
   * Result of createPainter: a fixed layout preference plus painting and hit testing in pixel
   * space.
   */
  public static abstract class Painter
  {
    public final LayoutPref layoutPref;

    protected Painter(LayoutPref layoutPref)
    {
      this.layoutPref = layoutPref;
    }

    public abstract void paint(Canvas g, PxBounds r);

    public abstract boolean isNormalizedRectangle();

    public abstract boolean contains(PxPoint point);
  }
  
  public static final BeamInfo<Shape> BEAM_INFO = BeamInfo.ofAbstract(Shape.class, 779, 4411);

  /**
   * Takes part in equality and hashing, and is serialized as a nullable value.
   */
  @Nullable
  private final Quantum ascent;

  @EnhancedBySuperJava
  Shape(@Nullable Quantum ascent)
  {
    this.ascent = ascent;
    BEAM_INFO.validate(this);
  }

  @Override
  public abstract boolean isDynamic();

  @NotNull
  public abstract Painter createPainter(RSet<Qid> significantState, int dpi);

  /**
   * Treats the number as pixels via Quantum.px and delegates to the subclass's withAscent.
   */
  public final THIS withAscent(double ascent)
  {
    return withAscent(Quantum.px(ascent));
  }

  public abstract THIS withAscent(Quantum ascent);

  // Uses the explicit ascent if one is set, otherwise the given height.
  final int pixelAscent(int height, int dpi)
  {
    return ascent == null ? height : ascent.toPixel(dpi);
  }

  @GeneratedBySuperJava
  protected Shape(BeamableObjectReader reader, GenericReader[] readers) throws IOException
  {
    super(reader);
    // Reads the possibly null ascent at its named position before any subclass reads its own
    // fields.
    ascent = (Quantum) reader.position("ascent").readNullable(itemReader -> (Quantum) itemReader.readBeamable(Quantum.class));
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Shape shape, ValueWriter writer, GenericWriter[] writers) throws IOException
  {
    writer.writeBeamable(shape.ascent);
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      Shape other = (Shape) o;
      // Compares only the ascent; subclasses combine this with their own fields.
      return Objects.equals(ascent, other.ascent);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode()
  {
    return Objects.hash(ascent);
  }
}
