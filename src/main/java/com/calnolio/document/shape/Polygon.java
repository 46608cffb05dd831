/*
 * Describes a closed polygon by its points and a style that can vary with state, and turns it into
 * a pixel-level painter on demand. createPainter resolves the style for the given state set,
 * converts points, stroke and fill to pixels at the requested dpi, and sizes the layout from the
 * pixel bounds plus the stroke width. The inherited ascent is carried through withAscent, the
 * reader constructor and $write. Those store the ascent first, then points, then style, and
 * reading and writing must keep that same order. Equality and hashing cover points, style and the
 * inherited ascent.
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
import com.calnolio.document.attribute.Paint;
import com.calnolio.document.attribute.Point;
import com.calnolio.document.attribute.PolygonStyle;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxPolygon;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.layout.LayoutPref;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class Polygon extends Shape<Polygon> {

  /**
   * Registration used by the constructors' validation calls and by beamId.
   */
  public static final BeamInfo<Polygon> BEAM_INFO = BeamInfo.of(Polygon.class, 779, 4396);

  @NotNull
  public final IList<Point> points;
  @NotNull
  public final Stateful<PolygonStyle> style;

  /**
   * Wraps a single fill paint into a style; the ascent starts unset, so pixelAscent falls back to
   * the painted height.
   */
  public static Polygon of(@NotNull IList<Point> points, Paint<?> fillColor)
  {
    return new Polygon(points, PolygonStyle.of(fillColor), null);
  }

  public static Polygon of(@NotNull IList<Point> points, @NotNull Stateful<PolygonStyle> style)
  {
    return new Polygon(points, style, null);
  }

  @EnhancedBySuperJava
  private Polygon(@NotNull IList<Point> points, @NotNull Stateful<PolygonStyle> style, @Nullable Quantum ascent)
  {
    super(ascent);
    this.points = points;
    this.style = style;
    BEAM_INFO.validate(this);
  }

  @Override
  public Polygon withAscent(Quantum ascent)
  {
    // Returns a new polygon that shares the same points and style; only the ascent changes, since
    // the fields are final.
    return new Polygon(this.points, this.style, ascent);
  }

  @Override
  public String toString()
  {
    return "Polygon: " + points.toString();
  }

  @Override
  public boolean isDynamic()
  {
    // A polygon counts as dynamic exactly when its style does.
    return style.isDynamic();
  }

  @Override
  @NotNull
  public Painter createPainter(RSet<Qid> significantState, int dpi)
  {
    // Resolves the state-dependent style for this state set; a missing stroke becomes a zero width
    // below.
    PolygonStyle style = this.style.get(significantState);
    @Nullable PxStroke pstroke = style.stroke == null ? null : style.stroke.toPxStroke(dpi);
    int strokeWidth = pstroke == null ? 0 : pstroke.width;
    PxPolygon pshape = PxPolygon.of(points, dpi);
    PxBounds bounds = pshape.bounds();
    // Size is measured from the origin to the far bound plus the full stroke width. For example,
    // x2 = 40 and y2 = 30 with a 2 px stroke give 42 by 32, and with no stroke the size stays 40
    // by 30.
    int width = bounds.x2() + strokeWidth;
    int height = bounds.y2() + strokeWidth;
    // The ascent defaults to that full height. The last layout value is minus half the pixel
    // bounds height with integer division, so a height of 31 gives -15.
    return new PolygonPainter(
      LayoutPref.of(
        width, height,
        pixelAscent(height, dpi),
        -bounds.height / 2),
      pshape,
      pstroke,
      this.style.get(significantState).fillColor.toPxPaint(dpi));
  }

  @GeneratedBySuperJava
  public BeamId beamId()
  {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected Polygon(BeamableObjectReader reader) throws IOException
  {
    // The superclass reads the ascent first; points and style then follow from the "points"
    // position in the same order $write emits them.
    super(reader, new GenericReader[]{itemReader -> (Polygon) itemReader.readBeamable(Polygon.class)});
    ValueReader valueReader = reader.position("points");
    points = (IList) valueReader.readBeamable(IList.class,
      new GenericReader[]{itemReader -> (Point) itemReader.readBeamable(Point.class)});
    style = (Stateful) valueReader.readBeamable(Stateful.class,
      new GenericReader[]{itemReader -> (PolygonStyle) itemReader.readBeamable(PolygonStyle.class)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Polygon polygon, ValueWriter writer) throws IOException
  {
    // Ascent is written before points and style, matching the reader constructor; reordering these
    // calls would break reading of stored polygons.
    Shape.$write(polygon, writer, new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)});
    writer.writeBeamable(polygon.points,
        new GenericWriter[]{(out, value) -> out.writeBeamable((Beamable) value)})
      .writeBeamable(polygon.style,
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
      Polygon other = (Polygon) o;
      // Only another Polygon can be equal, and the inherited ascent must match as well as points
      // and style.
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
   * Holds the pixel geometry and paints for one resolved style, so painting and hit testing need
   * no further conversion.
   */
  private static final class PolygonPainter extends Painter
  {
    @NotNull
    private final PxPolygon polygon;
    @Nullable
    private final PxStroke stroke;
    @NotNull
    private final PxPaint paint;

    private PolygonPainter(LayoutPref layoutPref, @NotNull PxPolygon polygon, @Nullable PxStroke stroke, @NotNull PxPaint paint)
    {
      super(layoutPref);
      this.polygon = polygon;
      this.stroke = stroke;
      this.paint = paint;
    }

    @Override
    public boolean isNormalizedRectangle()
    {
      return false;
    }

    @Override
    public boolean contains(PxPoint point)
    {
      // Hit testing uses the polygon outline itself, not the rectangular layout bounds.
      return polygon.contains(point);
    }

    @Override
    public void paint(Canvas g, PxBounds r)
    {
      // Painting is shifted to the target rectangle's origin, so the polygon's coordinates stay
      // relative to it; a null stroke is passed through unchanged.
      g.runTranslated(r.x, r.y, () -> g.fillPolygon(polygon, paint, stroke));
    }
  }
}
