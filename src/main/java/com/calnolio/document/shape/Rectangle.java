/*
 * Describes a rectangle of a given size with a state-dependent style holding a fill, an optional
 * stroke and corner radii, and builds a pixel-level painter for it. createPainter converts the
 * bounds at the given dpi and resolves the style for the current state set. It sizes the layout
 * from the pixel bounds alone, without adding the stroke width as Polygon and Polyline do.
 * Serialization stores the inherited ascent, then bounds, then style, and the reader constructor
 * reads them in that order. The painter reports itself as a normalized rectangle and hit-tests
 * against the pixel bounds.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Bounds;
import com.calnolio.document.attribute.Paint;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.RectangleStyle;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.layout.LayoutPref;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class Rectangle extends Shape<Rectangle> {

  public static final BeamInfo<Rectangle> BEAM_INFO = BeamInfo.of(Rectangle.class, 779, 4398);

  public final Bounds bounds;
  public final Stateful<RectangleStyle> style;

  /**
   * Builds bounds from width and height and a style from one fill paint; the ascent starts unset.
   */
  public static Rectangle of(double width, double height, @NotNull Paint<?> fillColor)
  {
    return new Rectangle(Bounds.of(width, height), RectangleStyle.of(fillColor), null);
  }

  /**
   * A plain RectangleStyle is accepted here as the state-dependent style.
   */
  public static Rectangle of(double width, double height, @NotNull RectangleStyle style)
  {
    return new Rectangle(Bounds.of(width, height), style, null);
  }

  public static Rectangle of(Bounds dims, @NotNull Stateful<RectangleStyle> style)
  {
    return new Rectangle(dims, style, null);
  }

  @EnhancedBySuperJava
  private Rectangle(Bounds bounds, @NotNull Stateful<RectangleStyle> style, @Nullable Quantum ascent)
  {
    super(ascent);
    this.bounds = bounds;
    this.style = style;
    BEAM_INFO.validate(this);
  }

  @Override
  public boolean isDynamic()
  {
    return style.isDynamic();
  }

  @Override
  public Rectangle withAscent(Quantum ascent)
  {
    // Returns a new rectangle with the same bounds and style; only the ascent differs.
    return new Rectangle(this.bounds, this.style, ascent);
  }

  @Override
  public String toString()
  {
    return "Rectangle: " + bounds + "; style=" + style;
  }

  @Override
  @NotNull
  public Painter createPainter(RSet<Qid> significantState, int dpi)
  {
    // Layout width and height come from the far edges of the pixel bounds. For example, x2 = 50
    // and y2 = 20 give a 50 by 20 layout and, without an explicit ascent, an ascent of 20; the
    // stroke does not enlarge it.
    PxBounds bounds = PxBounds.of(this.bounds, dpi);
    int height = bounds.y2();
    RectangleStyle style = this.style.get(significantState);
    // A missing stroke stays null and is passed to the painter as is, while fill and radii are
    // always converted.
    @Nullable PxStroke stroke = style.stroke == null ? null : style.stroke.toPxStroke(dpi);
    // The last layout value is minus half the pixel height, truncated toward zero, so a height of
    // 21 gives -10.
    return new RectanglePainter(
      LayoutPref.of(
        bounds.x2(),
        height,
        pixelAscent(height, dpi),
        -bounds.height / 2),
      bounds,
      style.fillColor.toPxPaint(dpi),
      stroke,
      PxRadii.of(style.radii, dpi));
  }

  @GeneratedBySuperJava
  public BeamId beamId()
  {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected Rectangle(BeamableObjectReader reader) throws IOException
  {
    super(reader, new GenericReader[]{itemReader -> (Rectangle) itemReader.readBeamable(Rectangle.class)});
    ValueReader valueReader = reader.position("bounds");
    // Bounds is read without item readers, unlike the generic style, right after the superclass
    // has read the ascent.
    bounds = (Bounds) valueReader.readBeamable(Bounds.class);
    style = (Stateful) valueReader.readBeamable(Stateful.class,
      new GenericReader[]{itemReader -> (RectangleStyle) itemReader.readBeamable(RectangleStyle.class)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Rectangle rectangle, ValueWriter writer) throws IOException
  {
    // The ascent goes first, then bounds and style, matching the reader constructor's order.
    Shape.$write(rectangle, writer,
      new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)});
    writer.writeBeamable(rectangle.bounds)
      .writeBeamable(rectangle.style,
        new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)});
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      Rectangle other = (Rectangle) o;
      // Equality needs the exact Rectangle class and also compares the inherited ascent.
      return Objects.equals(bounds, other.bounds) && Objects.equals(style, other.style) && super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode()
  {
    return Objects.hash(bounds, style) * 31 + super.hashCode();
  }
  
  /**
   * Carries the pixel bounds, paint, optional stroke and radii resolved for one state set and dpi.
   */
  private static final class RectanglePainter extends Painter
  {
    @NotNull
    private final PxBounds bounds;
    @NotNull
    private final PxPaint paint;
    @Nullable
    private final PxStroke stroke;
    @NotNull
    private final PxRadii radii;

    private RectanglePainter(LayoutPref layoutPref, @NotNull PxBounds bounds, @NotNull PxPaint paint, @Nullable PxStroke stroke, @NotNull PxRadii radii)
    {
      super(layoutPref);
      this.bounds = bounds;
      this.paint = paint;
      this.stroke = stroke;
      this.radii = radii;
    }

    @Override
    public boolean isNormalizedRectangle()
    {
      // Unlike the polygon and polyline painters, this painter reports true here.
      return true;
    }

    @Override
    public boolean contains(PxPoint point)
    {
      // Hit testing uses the same pixel bounds that are filled.
      return bounds.contains(point);
    }

    @Override
    public void paint(Canvas g, PxBounds r)
    {
      // Shifts drawing to the target rectangle's origin before filling, so the stored bounds are
      // relative to it.
      g.runTranslated(r.x, r.y, () -> g.fillRectangle(bounds, paint, stroke, radii));
    }
  }
}
