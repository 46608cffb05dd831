/*
 * Checks how each shape builds a Shape.Painter for a state set and a dpi, then checks its
 * layoutPref, its contains hit test and the canvas calls it makes. A CanvasRecorder captures paint
 * output: calls holds each call as its name followed by its arguments, and of(name) returns only
 * the arguments of the calls with that name. Hit tests are half-open, so a point on the right or
 * bottom edge misses.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.string.Qid;
import com.calnolio.document.attribute.Bounds;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.EllipseStyle;
import com.calnolio.document.attribute.Point;
import com.calnolio.document.attribute.PolygonStyle;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.RectangleStyle;
import com.calnolio.document.attribute.SolidStroke;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.css.Stateful;
import com.calnolio.document.layout.LayoutPref;
import com.calnolio.document.shape.Circle;
import com.calnolio.document.shape.Ellipse;
import com.calnolio.document.shape.Group;
import com.calnolio.document.shape.Polygon;
import com.calnolio.document.shape.Polyline;
import com.calnolio.document.shape.Rectangle;
import com.calnolio.document.shape.Shape;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J13: draw shapes and hit-test them. */
class J13ShapesTest {
  /**
   * An empty state set, so a stateful style falls back to its base style.
   */
  private static final ISet<Qid> NO_STATE = ISet.of();
  /**
   * The 2 px stroke adds its width to the layout size, so 30 becomes 32 for the polygon and 50
   * becomes 52 for the polyline.
   */
  private static final SolidStroke TWO_PX = SolidStroke.of(Color.BLACK, Quantum.px(2));

  /**
   * Pairs up flat x,y values, so points(0, 0, 50, 20) gives two points; the integer halving drops
   * an odd trailing value.
   */
  private static IList<Point> points(int... xy) {
    Point[] points = new Point[xy.length / 2];
    for (int i = 0; i < points.length; i++) {
      points[i] = Point.of(xy[2 * i], xy[2 * i + 1]);
    }
    return IList.of(points);
  }

  @Test
  void rectanglePrefersItsSizeHitsInsideAndPaintsAtTheGivenOrigin() {
    Shape.Painter painter = Rectangle.of(30, 20, Color.RED).createPainter(NO_STATE, 96);
    // With no withAscent, the third value equals the height; the next test changes it.
    assertEquals(LayoutPref.of(30, 20, 20, -10), painter.layoutPref);
    // Half-open hit test: (29, 19) is the last pixel inside a 30 by 20 rectangle, and x 30 is
    // already outside.
    assertTrue(painter.contains(PxPoint.of(29, 19)));
    assertFalse(painter.contains(PxPoint.of(30, 0)));

    CanvasRecorder recorder = new CanvasRecorder();
    // Painting at (5, 6) records one translation by 5, 6 and then fills at (0, 0) inside it; the
    // expected list uses Arrays.asList because it holds a null, which List.of refuses.
    painter.paint(recorder.canvas, PxBounds.of(5, 6, 30, 20));
    assertEquals(List.of(List.of("runTranslated", 5, 6), Arrays.asList("fillRectangle", PxBounds.of(0, 0, 30, 20), Color.RED, null, PxRadii.ZERO)),
        recorder.calls);
  }

  @Test
  void ascentAndStyleFollowTheShapeAndTheState() {
    assertEquals(12, Rectangle.of(30, 20, Color.RED).withAscent(12).createPainter(NO_STATE, 96).layoutPref.ascent);
    // The ascent scales with dpi, so 12 at 96 dpi becomes 24 at 192.
    assertEquals(24, Rectangle.of(30, 20, Color.RED).withAscent(12).createPainter(NO_STATE, 192).layoutPref.ascent);

    Qid hover = Qid.of("test.hover");
    // Red is the base style and blue applies under the hover qid, so the shape's look depends on
    // the state and isDynamic is true.
    Rectangle rectangle = Rectangle.of(Bounds.of(10, 10),
        Stateful.of(RectangleStyle.of(Color.RED)).with(RectangleStyle.of(Color.BLUE), hover).build());
    assertTrue(rectangle.isDynamic());
    CanvasRecorder recorder = new CanvasRecorder();
    rectangle.createPainter(ISet.of(hover), 96).paint(recorder.canvas, PxBounds.of(0, 0, 10, 10));
    // Index 1 of the first fillRectangle is its colour, and blue shows that the hover state picked
    // the second style.
    assertEquals(Color.BLUE, recorder.of("fillRectangle").get(0).get(1));
  }

  @Test
  void ellipsesHitOnlyTheirStrictInterior() {
    Shape.Painter ellipse = Ellipse.of(40, 20, Color.RED).createPainter(NO_STATE, 96);
    // The 40 by 20 ellipse is centred on (20, 10); (39, 10) is just inside and (40, 10) lies on
    // the edge, which misses.
    assertTrue(ellipse.contains(PxPoint.of(20, 10)));
    assertTrue(ellipse.contains(PxPoint.of(39, 10)));
    assertFalse(ellipse.contains(PxPoint.of(40, 10)));
    // A point near the corner of the bounds is outside the curve.
    assertFalse(ellipse.contains(PxPoint.of(1, 1)));

    Shape.Painter circle = Circle.of(Point.of(10, 10), Quantum.px(2.6), EllipseStyle.of(Color.RED)).createPainter(NO_STATE, 96);
    assertEquals(LayoutPref.of(13, 13, 13, -3), circle.layoutPref);
    assertTrue(circle.contains(PxPoint.of(10, 10)));
    // (7, 7) is about 4.24 px from the centre, beyond the 2.6 px radius.
    assertFalse(circle.contains(PxPoint.of(7, 7)));
  }

  @Test
  void polygonHitsByEvenOddAndGrowsByItsStroke() {
    // A 30 by 30 U with a notch from x 10 to 20 that runs from y 10 down to the open bottom.
    Polygon u = Polygon.of(points(0, 0, 30, 0, 30, 30, 20, 30, 20, 10, 10, 10, 10, 30, 0, 30), PolygonStyle.of(Color.RED, TWO_PX));
    Shape.Painter painter = u.createPainter(NO_STATE, 96);
    assertTrue(painter.contains(PxPoint.of(5, 20)));
    assertTrue(painter.contains(PxPoint.of(15, 5)));
    assertTrue(painter.contains(PxPoint.of(25, 25)));
    // (30, 5) lies on the right edge and misses because the hit test is half-open.
    assertFalse(painter.contains(PxPoint.of(15, 20)), "the notch is outside");
    assertFalse(painter.contains(PxPoint.of(30, 5)));
    assertEquals(LayoutPref.of(32, 32, 32, -15), painter.layoutPref);
    // Two points enclose no area, so no point hits.
    assertFalse(Polygon.of(points(0, 0, 10, 10), Color.RED).createPainter(NO_STATE, 96).contains(PxPoint.of(5, 5)));
  }

  @Test
  void polylineIsStrokedNeverHit() {
    Shape.Painter painter = Polyline.of(points(0, 0, 50, 20), TWO_PX).createPainter(NO_STATE, 96);
    assertEquals(LayoutPref.of(52, 22, 22, -10), painter.layoutPref);
    // Even a point on the line misses, because polylines are never hit.
    assertFalse(painter.contains(PxPoint.of(25, 10)));
    CanvasRecorder recorder = new CanvasRecorder();
    painter.paint(recorder.canvas, PxBounds.of(0, 0, 52, 22));
    assertEquals(1, recorder.of("drawPolyline").size());
  }

  @Test
  void groupTakesEachExtentFromItsLargestChildAndHitsAnyChild() {
    Group group = Group.of(Rectangle.of(10, 4, Color.RED), Ellipse.of(6, 9, Color.BLUE));
    Shape.Painter painter = group.createPainter(NO_STATE, 96);
    // Width 10 comes from the 10 by 4 rectangle and height 9 from the 6 by 9 ellipse.
    assertEquals(LayoutPref.of(10, 9, 9, -4), painter.layoutPref);
    assertTrue(painter.isNormalizedRectangle());
    // (3, 7) is inside the ellipse but below the 4 px rectangle, so only one child needs to hit;
    // (9, 8) misses both children.
    assertTrue(painter.contains(PxPoint.of(3, 7)));
    assertFalse(painter.contains(PxPoint.of(9, 8)));

    CanvasRecorder recorder = new CanvasRecorder();
    painter.paint(recorder.canvas, PxBounds.of(2, 2, 10, 9));
    // Each child is translated to the same origin (2, 2) and painted in the order the children
    // were given.
    assertEquals(List.of(List.of(2, 2), List.of(2, 2)), recorder.of("runTranslated"));
    assertEquals(List.of("runTranslated", "fillRectangle", "runTranslated", "fillEllipse"),
        recorder.calls.stream().map(call -> call.get(0)).toList());
  }
}
