/*
 * Checks border painters for the space they reserve (pxWidth) and their opacity, and records what
 * they draw around one fixed box. Also checks stroke width conversion, separator bars centred in
 * their bounds, gradient transition rules and conversion, and refusal of out-of-range colour
 * alpha. Every border is painted through paint(), which records the canvas calls made for BOX at
 * 96 dpi.
 */
package com.calnolio.document.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.CellBorder;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorGradient;
import com.calnolio.document.attribute.ColorTransition;
import com.calnolio.document.attribute.CompoundBorder;
import com.calnolio.document.attribute.DashedStroke;
import com.calnolio.document.attribute.EmptyBorder;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.LineBorder;
import com.calnolio.document.attribute.Opacity;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute.RectangleStyle;
import com.calnolio.document.attribute.Separator;
import com.calnolio.document.attribute.SolidStroke;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxStroke;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J14: paint backgrounds, borders, separators, strokes and gradients. */
class J14BordersAndPaintsTest {
  private static final SolidStroke RED_2 = SolidStroke.of(Color.RED, Quantum.px(2));
  private static final SolidStroke BLUE_1 = SolidStroke.of(Color.BLUE, Quantum.px(1));
  /**
   * The box is at (10, 20) and is 100 wide and 50 high; the expected rectangles and lines below
   * are derived from it.
   */
  private static final PxBounds BOX = PxBounds.of(10, 20, 100, 50);

  /**
   * A border painter takes the bounds first and the canvas second, the reverse of a shape painter.
   */
  private static CanvasRecorder paint(Border border) {
    CanvasRecorder recorder = new CanvasRecorder();
    border.createPainter(96).paint(BOX, recorder.canvas);
    return recorder;
  }

  @Test
  void lineBorderReservesItsStrokeAndDrawsAroundTheBox() {
    Border.Painter painter = LineBorder.of(RED_2).createPainter(96);
    assertEquals(PxInsets.of(2), painter.pxWidth);
    assertEquals(Opacity.OPAQUE, painter.opacity);
    // The single rectangle is drawn on BOX itself, with the 2 px stroke and no rounding.
    List<List<Object>> drawn = paint(LineBorder.of(RED_2)).of("drawRectangle");
    assertEquals(1, drawn.size());
    assertEquals(BOX, drawn.get(0).get(0));
    assertEquals(2, ((PxStroke) drawn.get(0).get(1)).width);
    assertEquals(PxRadii.ZERO, drawn.get(0).get(2));
  }

  @Test
  void roundedOrTransparentLineBordersAreNotOpaque() {
    // Rounded corners lower the opacity of an opaque stroke to TRANSLUCENT.
    assertEquals(Opacity.TRANSLUCENT, LineBorder.of(RED_2, Radii.FIVE).createPainter(96).opacity);
    LineBorder invisible = LineBorder.of(SolidStroke.of(Color.TRANSPARENT, Quantum.px(2)));
    assertEquals(Opacity.TRANSPARENT, invisible.createPainter(96).opacity);
    // A fully transparent border is reported as TRANSPARENT and paints nothing at all.
    assertEquals(List.of(), paint(invisible).calls);
  }

  @Test
  void compoundBorderAddsWidthsAndPaintsEachInsideThePrevious() {
    CompoundBorder border = CompoundBorder.of(LineBorder.of(RED_2), EmptyBorder.of(Insets.of(3)), LineBorder.of(BLUE_1));
    Border.Painter painter = border.createPainter(96);
    // Widths add up: 2 + 3 + 1 gives 6 on every side.
    assertEquals(PxInsets.of(6), painter.pxWidth);
    // The empty border in the middle paints nothing, so the compound border as a whole is only
    // TRANSLUCENT.
    assertEquals(Opacity.TRANSLUCENT, painter.opacity);
    // The second line border is drawn inside the first two borders, so each side of BOX is shrunk
    // by 2 + 3 = 5: (15, 25, 90, 40). The empty border adds no call.
    assertEquals(List.of(BOX, PxBounds.of(15, 25, 90, 40)), paint(border).of("drawRectangle").stream().map(call -> call.get(0)).toList());
    // A compound border with no parts is refused.
    assertThrows(IllegalArgumentException.class, CompoundBorder::of);
  }

  @Test
  void cellBorderDrawsOnlyItsSidesAlongTheBoxEdges() {
    // The sides follow PxInsets order, top, left, bottom and right, so only the top (2 px) and the
    // bottom (1 px) are set.
    CellBorder border = CellBorder.of(RED_2, null, BLUE_1, null);
    Border.Painter painter = border.createPainter(96);
    assertEquals(PxInsets.of(2, 0, 1, 0), painter.pxWidth);
    assertEquals(Opacity.OPAQUE, painter.opacity);
    // A dashed side makes the whole border TRANSLUCENT.
    assertEquals(Opacity.TRANSLUCENT, CellBorder.of(RED_2, DashedStroke.of(Color.RED), null, null).createPainter(96).opacity);

    // Canvas.drawHLine(fromX, toX, y, stroke): the bottom line first, then the top line.
    List<List<Object>> lines = paint(border).of("drawHLine");
    // The bottom line lies on the last row of the box, at 20 + 50 - 1 = 69, and the top line on
    // row 20; both start at x 10.
    assertEquals(List.of(List.of(10, 69), List.of(10, 20)), lines.stream().map(call -> List.of(call.get(0), call.get(2))).toList());
    // A cell border with no side at all is refused.
    assertThrows(IllegalArgumentException.class, () -> CellBorder.of(null, null, null, null));
  }

  @Test
  void emptyBorderReservesSpaceAndPaintsNothing() {
    Border.Painter painter = EmptyBorder.of(Insets.of(1, 2, 3, 4)).createPainter(192);
    // At 192 dpi every inset doubles.
    assertEquals(PxInsets.of(2, 4, 6, 8), painter.pxWidth);
    assertEquals(Opacity.TRANSPARENT, painter.opacity);
    assertEquals(List.of(), paint(EmptyBorder.of(Insets.of(1))).calls);
  }

  @Test
  void strokesConvertTheirWidthAndReportOpacity() {
    // 3 pt at 96 dpi is 3 × 96 / 72 = 4 px.
    assertEquals(4, SolidStroke.of(Color.RED, Quantum.point(3)).toPxStroke(96).width);
    assertEquals(2, DashedStroke.of(Color.RED).toPxStroke(192).width);
    assertEquals(Opacity.OPAQUE, RED_2.opacity());
    assertEquals(Opacity.TRANSLUCENT, DashedStroke.of(Color.RED).opacity());
    // A partial alpha of 9 makes an otherwise solid stroke TRANSLUCENT.
    assertEquals(Opacity.TRANSLUCENT, SolidStroke.of(Color.RED.withAlpha(9)).opacity());
    assertEquals(Opacity.TRANSPARENT, DashedStroke.of(Color.TRANSPARENT).opacity());
  }

  @Test
  void separatorBarIsCentredAcrossItsBounds() {
    Separator separator = Separator.of(RectangleStyle.of(Color.RED), Quantum.px(3));
    CanvasRecorder recorder = new CanvasRecorder();
    separator.createHPainter(96).paint(PxBounds.of(0, 0, 100, 10), recorder.canvas);
    separator.createVPainter(96).paint(PxBounds.of(0, 0, 10, 100), recorder.canvas);
    // The 3 px bar is centred across 10 px at offset 3, because (10 - 3) / 2 rounds down; it spans
    // the full length, horizontally at y 3 and vertically at x 3.
    assertEquals(List.of(Arrays.asList(PxBounds.of(0, 3, 100, 3), Color.RED, null, PxRadii.ZERO),
        Arrays.asList(PxBounds.of(3, 0, 3, 100), Color.RED, null, PxRadii.ZERO)), recorder.of("fillRectangle"));

    // A zero thickness returns the shared NONE instance.
    assertSame(Separator.NONE, Separator.of(RectangleStyle.of(Color.RED), Quantum.ZERO));
    // Painters can be null, both for NONE and for a transparent style, so callers must check
    // before painting.
    assertNull(Separator.NONE.createHPainter(96));
    assertNull(Separator.of(RectangleStyle.TRANSPARENT, Quantum.px(3)).createVPainter(96));
  }

  @Test
  void gradientNeedsExactlyOneRemainingTransitionAndConvertsItsPositions() {
    ColorGradient gradient = ColorGradient.of(Color.RED,
        IList.of(ColorTransition.ofAbsolute(Quantum.px(10), Color.GREEN), ColorTransition.ofRemaining(Color.BLUE)),
        ColorGradient.Direction.LEFT_TO_RIGHT);
    PxColorGradient pixels = gradient.toPxPaint(192);
    // At 192 dpi the absolute position of 10 px becomes 20.
    assertEquals(20, pixels.transitions.get(0).absolute());
    assertTrue(pixels.transitions.get(1).isRemaining());
    assertEquals(Opacity.OPAQUE, pixels.opacity());
    // A gradient that ends in transparent is TRANSLUCENT.
    assertEquals(Opacity.TRANSLUCENT, ColorGradient.of(Color.RED, Color.TRANSPARENT, ColorGradient.Direction.TOP_TO_BOTTOM).opacity());

    // Exactly one remaining transition is required: a gradient with none is refused, and so is one
    // with two.
    assertThrows(IllegalArgumentException.class,
        () -> ColorGradient.of(Color.RED, IList.of(ColorTransition.ofAbsolute(Quantum.px(10), Color.GREEN)), ColorGradient.Direction.LEFT_TO_RIGHT));
    assertThrows(IllegalArgumentException.class, () -> ColorGradient.of(Color.RED,
        IList.of(ColorTransition.ofRemaining(Color.GREEN), ColorTransition.ofRemaining(Color.BLUE)), ColorGradient.Direction.LEFT_TO_RIGHT));
  }

  @Test
  void gradientInterpolatesFromItselfToTheOther() {
    ColorGradient from = ColorGradient.of(Color.RED, Color.BLUE, ColorGradient.Direction.LEFT_TO_RIGHT);
    ColorGradient to = from.withDirection(ColorGradient.Direction.TOP_TO_BOTTOM);
    // The ends of interpolation return the operands themselves: the same from at 0 and the same to
    // at 1.
    assertSame(from, from.interpolate(to, 0.0));
    assertSame(to, from.interpolate(to, 1.0));
  }

  @Test
  void colorAlphaOutOfRangeIsRefused() {
    // A plain colour is its own pixel paint, whatever the dpi.
    assertSame(Color.RED, Color.RED.toPxPaint(192));
    // An alpha of 256 is out of range, whether set through withAlpha or through Color.of.
    assertThrows(IllegalArgumentException.class, () -> Color.RED.withAlpha(256));
    assertThrows(IllegalArgumentException.class, () -> Color.of(0, 0, 0, 256));
  }
}
