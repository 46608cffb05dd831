/*
 * Checks how logical units become pixels at a given dpi: the rounding rules of Quantum.toPixel,
 * unit factors, and field-by-field conversion of insets, radii, points, bounds and font size. It
 * then checks PxBounds geometry: fitting into an area, intersection, union, half-open contains and
 * subtracting insets.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.document.attribute.Bounds;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Font;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Point;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.TextColor;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxTextStyle;

import org.junit.jupiter.api.Test;

/** J15: convert units to pixels. */
class J15UnitsToPixelsTest {

  @Test
  void sizeInPointsAndInchesBecomesPixels() {
    // 12 pt is 16 px at 96 dpi, and one inch is 96 px.
    assertEquals(PxSize.of(16, 96), PxSize.of(Size.of(Quantum.point(12), Quantum.of(1, Quantum.Unit.INCH)), 96));
  }

  @Test
  void roundingDependsOnDpiAndKeepsTheSign() {
    Quantum tenPoints = Quantum.point(10); // 13.33 px at 96 dpi
    // At 96 dpi the value is rounded to nearest, so 13.33 gives 13 and 13.6 gives 14.
    assertEquals(13, tenPoints.toPixel(96));
    assertEquals(14, Quantum.px(13.6).toPixel(96));
    // 10 pt is 26.67 px at 192 dpi, floored to 26; at 48 dpi it is 6.67 px, raised to 7.
    assertEquals(26, tenPoints.toPixel(192), "above 96 dpi it is floored");
    assertEquals(7, tenPoints.toPixel(48), "below 96 dpi it is raised");
    // The magnitude is rounded as for a positive value and the sign is put back, giving -26 and
    // -7.
    assertEquals(-26, Quantum.point(-10).toPixel(192));
    assertEquals(-7, Quantum.point(-10).toPixel(48));
    assertEquals(0, Quantum.ZERO.toPixel(1));
    // A dpi of 0 is refused.
    assertThrows(IllegalArgumentException.class, () -> tenPoints.toPixel(0));
  }

  @Test
  void unitsConvertThroughTheirPixelsPerUnit() {
    // GAP_1 is 8 px at 96 dpi and scales linearly, giving 12 at 144.
    assertEquals(8, Quantum.GAP_1.toPixel(96));
    assertEquals(12, Quantum.GAP_1.toPixel(144));
    assertEquals(16, Quantum.of(1, Quantum.Unit.PICA).toPixel(96));
    // One centimetre is about 37.8 px at 96 dpi and rounds to 38; 10 mm gives the same.
    assertEquals(38, Quantum.of(1, Quantum.Unit.CM).toPixel(96));
    assertEquals(38, Quantum.of(10, Quantum.Unit.MM).toPixel(96));
    assertEquals(12, Quantum.point(12).toDoublePoint(96), 1e-9);
    // The sum stays in inches: 48 px is half an inch at 96 px per inch, so the result is 1.5
    // inches.
    assertEquals(Quantum.of(1.5, Quantum.Unit.INCH), Quantum.of(1, Quantum.Unit.INCH).plus(Quantum.px(48)));
    // Negative zero is normalised to the shared ZERO.
    assertSame(Quantum.ZERO, Quantum.px(-0.0));
  }

  @Test
  void logicalValuesConvertSideBySide() {
    PxInsets insets = PxInsets.of(Insets.of(1, 2, 3, 4), 192);
    assertEquals(PxInsets.of(2, 4, 6, 8), insets);
    assertEquals(4, insets.left);
    assertTrue(PxInsets.of(Insets.ZERO, 192).isZero());

    Radii radii = Radii.of(Quantum.px(1), Quantum.px(2), Quantum.px(3), Quantum.px(4));
    assertEquals(PxRadii.of(2, 4, 6, 8), PxRadii.of(radii, 192));
    assertEquals(PxPoint.of(20, 40), PxPoint.of(Point.of(10, 20), 192));
    assertEquals(PxBounds.of(20, 40, 80, 120), PxBounds.of(Bounds.of(10, 20, 50, 80), 192));

    Font font = Font.of(Font.Family.OS_DEFAULT, Quantum.point(10));
    // Font size is converted without rounding: 10 pt at 96 dpi is 40 / 3 px.
    assertEquals(40.0 / 3, PxTextStyle.of(font, TextColor.of(Color.BLACK), 96).font.size, 1e-9);
  }

  @Test
  void boundsFitIntoAnAreaByMovingOnly() {
    PxBounds area = PxBounds.of(0, 0, 100, 100);
    // Only the location changes: 90 + 30 overshoots 100, so x and y move back to 70.
    assertEquals(PxBounds.of(70, 70, 30, 30), PxBounds.of(90, 90, 30, 30).fitInto(area));
    assertEquals(PxBounds.of(0, 5, 30, 30), PxBounds.of(-10, 5, 30, 30).fitInto(area));
    // A box wider than the area is placed at the area's left and keeps its 150 px width.
    assertEquals(PxBounds.of(0, 10, 150, 30), PxBounds.of(20, 10, 150, 30).fitInto(area));
  }

  @Test
  void boundsIntersectUniteAndContainHalfOpen() {
    PxBounds a = PxBounds.of(0, 0, 10, 10);
    PxBounds b = PxBounds.of(5, 6, 10, 10);
    // The overlap of (0..10, 0..10) and (5..15, 6..16) is 5 wide and 4 high, starting at (5, 6).
    assertEquals(PxBounds.of(5, 6, 5, 4), a.intersection(b));
    // Boxes that only touch at x 10 have an empty intersection.
    assertTrue(a.intersection(PxBounds.of(10, 0, 5, 5)).isEmpty());
    assertEquals(PxBounds.of(0, 0, 15, 16), a.union(b));
    // A union with NONE returns the same instance.
    assertSame(a, a.union(PxBounds.NONE));
    assertTrue(a.contains(PxPoint.of(9, 0)));
    assertFalse(a.contains(PxPoint.of(10, 0)));
    // Insets are top, left, bottom, right: the width 10 - 3 - 8 would be -1 and is clamped to 0,
    // while the height is 10 - 3 - 3 = 4.
    assertEquals(PxBounds.of(3, 3, 0, 4), a.minus(PxInsets.of(3, 3, 3, 8)));
    // A negative size is refused.
    assertThrows(IllegalArgumentException.class, () -> PxSize.of(-1, 0));
  }
}
