/*
 * Border with an optional stroke on each of its four sides, at least one of which must be present.
 * createPainter converts each stroke to a pixel stroke at the dpi and builds insets from their
 * widths, using 0 for missing sides. It folds the sides' opacities into one and hands everything
 * to StrokeBorderPainter. That painter draws each side inside the given bounds and splits double
 * strokes into thirds where two double strokes meet at a corner, so their lines join.
 * Serialization writes the empty Border part, then the four strokes in top, left, bottom, right
 * order.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxDoubleStroke;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class CellBorder extends Border {
  /**
   * Rejects a border whose four strokes are all null.
   */
  public static final BeamInfo<CellBorder> BEAM_INFO =
      BeamInfo.of(CellBorder.class, 779, 5024)
          .check(CellBorder::checkStrokes)
          .build();

  @Nullable
  public final Stroke topStroke;
  @Nullable
  public final Stroke leftStroke;
  @Nullable
  public final Stroke bottomStroke;
  @Nullable
  public final Stroke rightStroke;

  /**
   * A null side draws nothing and takes no space.
   */
  public static CellBorder of(@Nullable Stroke top, @Nullable Stroke left, @Nullable Stroke bottom, @Nullable Stroke right) {
    return new CellBorder(top, left, bottom, right);
  }

  @EnhancedBySuperJava
  private CellBorder(@Nullable Stroke topStroke, @Nullable Stroke leftStroke, @Nullable Stroke bottomStroke, @Nullable Stroke rightStroke) {
    this.topStroke = topStroke;
    this.leftStroke = leftStroke;
    this.bottomStroke = bottomStroke;
    this.rightStroke = rightStroke;
    BEAM_INFO.validate(this);
  }

  @Override
  public Painter createPainter(int dpi) {
    PxStroke top = topStroke == null ? null : topStroke.toPxStroke(dpi);
    PxStroke left = leftStroke == null ? null : leftStroke.toPxStroke(dpi);
    PxStroke bottom = bottomStroke == null ? null : bottomStroke.toPxStroke(dpi);
    PxStroke right = rightStroke == null ? null : rightStroke.toPxStroke(dpi);
    // A 3px top stroke with the other sides null yields insets of 3, 0, 0, 0, passed in top, left,
    // bottom, right order.
    PxInsets insets = PxInsets.of(
        top == null ? 0 : top.width,
        left == null ? 0 : left.width,
        bottom == null ? 0 : bottom.width,
        right == null ? 0 : right.width);
    // Folds the opacity of each present side into one value, starting from null; the merge uses
    // the Stroke values, not the pixel strokes.
    @Nullable Opacity opacity = mergeOpacity(null, topStroke);
    opacity = mergeOpacity(opacity, leftStroke);
    opacity = mergeOpacity(opacity, bottomStroke);
    opacity = mergeOpacity(opacity, rightStroke);
    // checkStrokes guarantees at least one non-null side, so the fold never ends as null.
    assert opacity != null;
    return new StrokeBorderPainter(insets, opacity, top, left, bottom, right);
  }

  /**
   * A null accumulator takes the stroke's opacity, two transparent values stay transparent, and
   * two opaque values stay opaque; any other pairing yields TRANSLUCENT. A missing stroke leaves
   * the accumulator unchanged.
   */
  private Opacity mergeOpacity(@Nullable Opacity opacity, @Nullable Stroke stroke) {
    if (stroke == null) {
      return opacity;
    } else {
      if (opacity == null) {
        return stroke.opacity();
      } else if (opacity.isTransparent() && stroke.opacity().isTransparent()) {
        return Opacity.TRANSPARENT;
      } else if (opacity.isOpaque() && stroke.opacity().isOpaque()) {
        return Opacity.OPAQUE;
      } else {
        return Opacity.TRANSLUCENT;
      }
    }
  }

  private String checkStrokes() {
    if (topStroke == null && leftStroke == null && bottomStroke == null && rightStroke == null) {
      return "at least one stroke must be set";
    } else {
      return null;
    }
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected CellBorder(BeamableObjectReader reader) throws IOException {
    super(reader);
    // Four nullable reads, starting at topStroke, in the order they are written.
    ValueReader fieldReader = reader.position("topStroke");
    topStroke = (Stroke) fieldReader.readNullable(nested -> (Stroke) nested.readBeamable(Stroke.class));
    leftStroke = (Stroke) fieldReader.readNullable(nested -> (Stroke) nested.readBeamable(Stroke.class));
    bottomStroke = (Stroke) fieldReader.readNullable(nested -> (Stroke) nested.readBeamable(Stroke.class));
    rightStroke = (Stroke) fieldReader.readNullable(nested -> (Stroke) nested.readBeamable(Stroke.class));
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(CellBorder border, ValueWriter writer) throws IOException {
    // The base part goes first, then the strokes in the same order the reader constructor reads
    // them.
    Border.$write(border, writer);
    writer.writeBeamable(border.topStroke).writeBeamable(border.leftStroke).writeBeamable(border.bottomStroke)
        .writeBeamable(border.rightStroke);
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      CellBorder border = (CellBorder) o;
      return Objects.equals(topStroke, border.topStroke) && Objects.equals(leftStroke, border.leftStroke)
          && Objects.equals(bottomStroke, border.bottomStroke)
          && Objects.equals(rightStroke, border.rightStroke) && super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    // Combines the stroke hash with the base class hash, matching the fields that equals compares.
    return Objects.hash(topStroke, leftStroke, bottomStroke, rightStroke) * 31 + super.hashCode();
  }

  /**
   * Holds the pixel strokes for one dpi; pxWidth holds the per-side thickness used to place each
   * line.
   */
  private static final class StrokeBorderPainter extends Painter {
    @Nullable
    private final PxStroke topStroke;
    @Nullable
    private final PxStroke leftStroke;
    @Nullable
    private final PxStroke bottomStroke;
    @Nullable
    private final PxStroke rightStroke;

    private StrokeBorderPainter(
        PxInsets pxWidth,
        Opacity opacity,
        @Nullable PxStroke topStroke,
        @Nullable PxStroke leftStroke,
        @Nullable PxStroke bottomStroke,
        @Nullable PxStroke rightStroke) {
      super(pxWidth, opacity);
      this.topStroke = topStroke;
      this.leftStroke = leftStroke;
      this.bottomStroke = bottomStroke;
      this.rightStroke = rightStroke;
    }

    @Override
    public void paint(PxBounds bounds, Canvas canvas) {
      // Sides are drawn right, left, bottom, top, so where lines overlap at a corner the later
      // side covers the earlier one.
      int x = bounds.x;
      int y = bounds.y;
      int width = bounds.width;
      int height = bounds.height;

      // True only for sides whose pixel stroke is a PxDoubleStroke.
      boolean topDouble = this.topStroke != null && this.topStroke instanceof PxDoubleStroke;
      boolean leftDouble = this.leftStroke != null && this.leftStroke instanceof PxDoubleStroke;
      boolean bottomDouble = this.bottomStroke != null && this.bottomStroke instanceof PxDoubleStroke;
      boolean rightDouble = this.rightStroke != null && this.rightStroke instanceof PxDoubleStroke;

      // Where double strokes meet, each is drawn as two thirds-wide lines so the inner lines join at the corner.
      if (this.rightStroke != null) {
        int r = pxWidth.right;
        // The split drawing applies only when this side is double and a neighboring horizontal
        // side is also double.
        if (rightDouble && (topDouble || bottomDouble)) {
          // The width must divide by three so the outer line, gap and inner line are each a whole
          // number of pixels.
          assert r % 3 == 0;
          // The inner line starts below the top stroke's outer line and gap: with a top of 6 and a
          // right of 9, startTop is 4 and each right third is 3 wide.
          int startTop = topDouble ? 2 * (pxWidth.top / 3) : 0;
          int endBottom = bottomDouble ? 2 * (pxWidth.bottom / 3) : 0;
          int hr = r / 3;
          // Inner third, at the inner edge, shortened so it stops at the neighboring inner lines.
          canvas.fillRectangle(PxBounds.of(x + width - r, y + startTop , hr, height - startTop - endBottom), this.rightStroke.color);
          // Outer third, at the right edge and full height, so it meets the outer lines of the top
          // and bottom strokes.
          canvas.fillRectangle(PxBounds.of(x + width - r + hr * 2, y , hr, height), this.rightStroke.color);
        } else {
          // Any other right stroke is drawn by the canvas starting r pixels in from the right
          // edge.
          canvas.drawVLine(x + width - r, y, y + height, this.rightStroke);
        }
      }
      if (this.leftStroke != null) {
        int l = pxWidth.left;
        if (leftDouble && (topDouble || bottomDouble)) {
          assert l % 3 == 0;
          int startTop = topDouble ? 2 * (pxWidth.top / 3) : 0;
          int endBottom = bottomDouble ? 2 * (pxWidth.bottom / 3) : 0;
          int hl = l / 3;
          // On the left, the outer third sits at x with full height, and the inner third sits at x
          // plus two thirds and is shortened.
          canvas.fillRectangle(PxBounds.of(x, y, hl, height), this.leftStroke.color);
          canvas.fillRectangle(PxBounds.of(x + hl * 2, y + startTop, hl, height - startTop - endBottom), this.leftStroke.color);
        } else {
          canvas.drawVLine(x, y, y + height, this.leftStroke);
        }
      }
      if (this.bottomStroke != null) {
        int b = pxWidth.bottom;
        // Horizontal sides mirror the vertical case, checking the left and right neighbors.
        if (bottomDouble && (leftDouble || rightDouble)) {
          assert b % 3 == 0;
          int startLeft = leftDouble ? 2 * (pxWidth.left / 3) : 0;
          int endRight = rightDouble ? 2 * (pxWidth.right / 3) : 0;
          int hb = b / 3;
          // The inner third lies at the top of the bottom inset, trimmed at its left and right
          // ends; the outer third below it runs the full width.
          canvas.fillRectangle(PxBounds.of(x + startLeft, y + height - b, width - startLeft - endRight, hb), this.bottomStroke.color);
          canvas.fillRectangle(PxBounds.of(x, y + height - hb, width, hb), this.bottomStroke.color);
        } else {
          // Drawn starting b pixels above the bottom edge.
          canvas.drawHLine(x, x + width, y + height - b, this.bottomStroke);
        }
      }
      if (this.topStroke != null) {
        int t = pxWidth.top;
        if (topDouble && (leftDouble || rightDouble)) {
          assert t % 3 == 0;
          int startLeft = leftDouble ? 2 * (pxWidth.left / 3) : 0;
          int endRight = rightDouble ? 2 * (pxWidth.right / 3) : 0;
          int ht = t / 3;
          // The outer third runs along the top edge at full width; the inner third sits two thirds
          // down and is trimmed at both ends.
          canvas.fillRectangle(PxBounds.of(x, y, width, ht), this.topStroke.color);
          canvas.fillRectangle(PxBounds.of(x + startLeft, y + 2 * ht, width - startLeft - endRight, ht), this.topStroke.color);
        } else {
          canvas.drawHLine(x, x + width, y, this.topStroke);
        }
      }
    }
  }
}
