/*
 * Describes an open line through a list of points with a state-dependent style, and builds a
 * pixel-level painter that draws it with a stroke. createPainter resolves the style, converts the
 * stroke and points at the given dpi, and sizes the layout from the pixel bounds plus the stroke
 * width. Serialization stores the inherited ascent, then points, then style, and the reader
 * constructor reads them back in that order. Equality and hashing cover points, style and ascent.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.list.IList;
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
import com.calnolio.document.attribute.Point;
import com.calnolio.document.attribute.PolylineStyle;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Stroke;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxPolyline;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.layout.LayoutPref;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class Polyline extends Shape<Polyline> {

  public static final BeamInfo<Polyline> BEAM_INFO = BeamInfo.of(Polyline.class, 779, 4602);

  @NotNull
  public final IList<Point> points;
  @NotNull
  public final Stateful<PolylineStyle> style;

  /**
   * Builds a style from one stroke; the ascent is left unset, so the painted height is used as the
   * ascent.
   */
  public static Polyline of(@NotNull IList<Point> points, @NotNull Stroke stroke)
  {
    return new Polyline(points, PolylineStyle.of(stroke), null);
  }

  public static Polyline of(@NotNull IList<Point> points, @NotNull Stateful<PolylineStyle> style)
  {
    return new Polyline(points, style, null);
  }

  @EnhancedBySuperJava
  private Polyline(@NotNull IList<Point> points, @NotNull Stateful<PolylineStyle> style, @Nullable Quantum ascent)
  {
    super(ascent);
    this.points = points;
    this.style = style;
    BEAM_INFO.validate(this);
  }

  @Override
  public Polyline withAscent(Quantum ascent)
  {
    // Returns a new polyline with the same points and style, with only the ascent replaced.
    return new Polyline(this.points, this.style, ascent);
  }

  @Override
  public String toString()
  {
    return "Polyline: " + points.toString();
  }

  @Override
  public boolean isDynamic()
  {
    return style.isDynamic();
  }

  @Override
  @NotNull
  public Painter createPainter(RSet<Qid> significantState, int dpi)
  {
    // The resolved style's stroke is used without a null check, so every style reaching this point
    // must carry a stroke; its pixel width always widens the layout.
    PxStroke pstroke = style.get(significantState).stroke.toPxStroke(dpi);
    int strokeWidth = pstroke.width;
    PxPolyline pshape = PxPolyline.of(points, dpi);
    PxBounds bounds = pshape.bounds();
    // For example, pixel bounds ending at x2 = 100 and y2 = 20 with a 3 px stroke give a 103 by 23
    // layout, and with no ascent set the ascent is 23.
    int width = bounds.x2() + strokeWidth;
    int height = bounds.y2() + strokeWidth;
    // The last layout value is minus half the pixel bounds height, truncated toward zero, so a
    // height of 20 gives -10.
    return new PolylinePainter(
      LayoutPref.of(
        width, height,
        pixelAscent(height, dpi),
        -bounds.height / 2),
      pshape,
      pstroke);
  }

  @GeneratedBySuperJava
  public BeamId beamId()
  {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected Polyline(BeamableObjectReader reader) throws IOException
  {
    super(reader, new GenericReader[]{itemReader -> (Polyline) itemReader.readBeamable(Polyline.class)});
    // The superclass has already read the ascent; points and then style must follow in the order
    // $write uses.
    ValueReader valueReader = reader.position("points");
    points = (IList) valueReader.readBeamable(IList.class,
      new GenericReader[]{itemReader -> (Point) itemReader.readBeamable(Point.class)});
    style = (Stateful) valueReader.readBeamable(Stateful.class,
      new GenericReader[]{itemReader -> (PolylineStyle) itemReader.readBeamable(PolylineStyle.class)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Polyline polyline, ValueWriter writer) throws IOException
  {
    // Writes the ascent first, then points and style, which is the sequence the reader constructor
    // expects.
    Shape.$write(polyline, writer, new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)});
    writer.writeBeamable(polyline.points,
        new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
      .writeBeamable(polyline.style,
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
      Polyline other = (Polyline) o;
      // Requires the exact Polyline class and also compares the ascent through the superclass.
      return Objects.equals(points, other.points) && Objects.equals(style, other.style) && super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode()
  {
    return Objects.hash(points, style) * 31 + super.hashCode();
  }

  /**
   * Keeps the pixel polyline and stroke resolved for one state set and dpi.
   */
  private static final class PolylinePainter extends Painter
  {
    private final PxPolyline polyline;
    private final PxStroke stroke;

    private PolylinePainter(LayoutPref layoutPref, PxPolyline polyline, PxStroke stroke)
    {
      super(layoutPref);
      this.polyline = polyline;
      this.stroke = stroke;
    }

    @Override
    public boolean isNormalizedRectangle()
    {
      return false;
    }

    @Override
    public boolean contains(PxPoint point)
    {
      // Polylines are never filled, so no point counts as inside.
      return false;
    }

    @Override
    public void paint(Canvas g, PxBounds r)
    {
      // Drawing is translated to the target rectangle's origin and only strokes the line; no fill
      // is applied.
      g.runTranslated(r.x, r.y, () -> g.drawPolyline(polyline, stroke));
    }
  }
}
