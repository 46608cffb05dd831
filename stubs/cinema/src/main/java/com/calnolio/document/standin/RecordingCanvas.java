// Stand-in back end for running the library here: a canvas without pixels that records its draw calls.
package com.calnolio.document.standin;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPaint;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxPolygon;
import com.calnolio.document.attribute.px.PxPolyline;
import com.calnolio.document.attribute.px.PxRadii;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.OffScreenCanvas;
import com.calnolio.document.cinema.projection.peer.OnScreenCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the clip, translation and alpha that the run methods set, and records every
 * draw call with its arguments moved into device coordinates (translation applied). The clip is
 * kept in device coordinates too; getClip and setClip speak the caller's translated coordinates.
 */
public abstract class RecordingCanvas implements Canvas {

  /**
   * One draw call: the Canvas method name, its arguments in declaration order (coordinates, bounds,
   * points and shapes in device coordinates), and the clip and alpha in force.
   * fillRectangle always has four arguments: bounds, paint, stroke (or null), radii (ZERO if none).
   */
  public record DrawCall(String name, List<Object> args, PxBounds clip, double alpha) {
    public Object arg(int index) {
      return args.get(index);
    }
  }

  private final List<DrawCall> calls = new ArrayList<>();
  private PxBounds clip;
  private int tx;
  private int ty;
  private double alpha = 1.0;

  RecordingCanvas(PxBounds clip) {
    this.clip = clip;
  }

  /**
   * The calls recorded so far (for the on-screen canvas: since the last paint started).
   */
  public List<DrawCall> calls() {
    return List.copyOf(calls);
  }

  void reset(PxBounds clip) {
    calls.clear();
    this.clip = clip;
    tx = 0;
    ty = 0;
    alpha = 1.0;
  }

  private void record(String name, Object... args) {
    calls.add(new DrawCall(name, Collections.unmodifiableList(Arrays.asList(args)), clip, alpha));
  }

  private PxBounds device(PxBounds bounds) {
    return bounds.move(tx, ty);
  }

  private PxPoint device(PxPoint point) {
    return point.plus(tx, ty);
  }

  private IList<PxPoint> device(IList<PxPoint> points) {
    final int dx = tx;
    final int dy = ty;
    return IList.ofAll(points.map(point -> point.plus(dx, dy)));
  }

  @Override
  public OffScreenCanvas createOffScreenCanvas(@NotNull PxSize size, boolean forceTransparent) {
    return new OffScreen(size);
  }

  @Override
  public void drawOffScreenCanvas(@NotNull OffScreenCanvas offScreen, @NotNull PxPoint at) {
    record("drawOffScreenCanvas", offScreen, device(at));
  }

  @Override
  public void drawOffScreenCanvas(@NotNull OffScreenCanvas offScreen, @NotNull PxBounds srcBounds, @NotNull PxPoint at) {
    record("drawOffScreenCanvas", offScreen, srcBounds, device(at));
  }

  @Override
  public void drawString(int x, int baseLine, int length, String text, @NotNull PxTextStyle textStyle) {
    record("drawString", x + tx, baseLine + ty, length, text, textStyle);
  }

  @Override
  public void drawImage(@NotNull PaintableImage image, @NotNull PxBounds bounds) {
    record("drawImage", image, device(bounds));
  }

  @Override
  public void fillRectangle(@NotNull PxBounds bounds, PxPaint paint) {
    fillRectangle(bounds, paint, null, PxRadii.ZERO);
  }

  @Override
  public void fillRectangle(@NotNull PxBounds bounds, PxPaint paint, @Nullable PxStroke stroke, @NotNull PxRadii radii) {
    record("fillRectangle", device(bounds), paint, stroke, radii);
  }

  @Override
  public void fillRectangle(@NotNull PxBounds bounds, PxPaint paint, @NotNull PxRadii radii) {
    fillRectangle(bounds, paint, null, radii);
  }

  @Override
  public void drawRectangle(@NotNull PxBounds bounds, @NotNull PxStroke stroke, @NotNull PxRadii radii) {
    record("drawRectangle", device(bounds), stroke, radii);
  }

  @Override
  public void fillEllipse(@NotNull PxBounds bounds, PxPaint paint, @Nullable PxStroke stroke) {
    record("fillEllipse", device(bounds), paint, stroke);
  }

  @Override
  public void fillPolygon(@NotNull PxPolygon polygon, PxPaint paint, @Nullable PxStroke stroke) {
    record("fillPolygon", PxPolygon.of(device(polygon.points)), paint, stroke);
  }

  @Override
  public void drawLine(int x1, int y1, int x2, int y2, @NotNull PxStroke stroke) {
    record("drawLine", x1 + tx, y1 + ty, x2 + tx, y2 + ty, stroke);
  }

  @Override
  public void drawHLine(int fromX, int toX, int y, @NotNull PxStroke stroke) {
    record("drawHLine", fromX + tx, toX + tx, y + ty, stroke);
  }

  @Override
  public void drawVLine(int x, int fromY, int toY, @NotNull PxStroke stroke) {
    record("drawVLine", x + tx, fromY + ty, toY + ty, stroke);
  }

  @Override
  public void drawPolyline(@NotNull PxPolyline polyline, @NotNull PxStroke stroke) {
    record("drawPolyline", PxPolyline.of(device(polyline.points)), stroke);
  }

  @Override
  public @NotNull PxBounds intersectReturningOldClip(@NotNull PxBounds clip) {
    PxBounds oldClip = getClip();
    this.clip = this.clip.intersection(device(clip));
    return oldClip;
  }

  @Override
  public void runClipped(@NotNull PxBounds clip, Runnable action) {
    PxBounds oldClip = intersectReturningOldClip(clip);
    action.run();
    setClip(oldClip);
  }

  @Override
  public void runTranslated(int tx, int ty, Runnable action) {
    translate(tx, ty);
    action.run();
    translate(-tx, -ty);
  }

  @Override
  public void translate(int tx, int ty) {
    this.tx += tx;
    this.ty += ty;
  }

  /**
   * Clips to the bounds and moves the origin to their top left corner while the action runs.
   */
  @Override
  public void runClippedAndTranslated(@NotNull PxBounds clip, Runnable action) {
    runClipped(clip, () -> runTranslated(clip.x, clip.y, action));
  }

  @Override
  public void runWithAlpha(double alpha, Runnable action) {
    double oldAlpha = this.alpha;
    this.alpha = oldAlpha * alpha;
    action.run();
    this.alpha = oldAlpha;
  }

  @Override
  public @NotNull PxBounds getClip() {
    return clip.move(-tx, -ty);
  }

  @Override
  public void setClip(@NotNull PxBounds clip) {
    this.clip = device(clip);
  }

  /** Nothing is blended here, so overwriting draws as usual. */
  @Override
  public void runOverwrite(Runnable action) {
    action.run();
  }

  /**
   * The window's canvas; StandInWindow resets it to the client area before each paint.
   */
  public static final class OnScreen extends RecordingCanvas implements OnScreenCanvas {
    OnScreen() {
      super(PxBounds.NONE);
    }
  }

  /**
   * Records its own draw calls, in its own coordinates; drawing it records a drawOffScreenCanvas call.
   */
  public static final class OffScreen extends RecordingCanvas implements OffScreenCanvas {
    private final PxSize size;

    OffScreen(PxSize size) {
      super(PxBounds.of(PxPoint.ORIGIN, size));
      this.size = size;
    }

    @Override
    public @NotNull PxSize size() {
      return size;
    }

    @Override
    public boolean isCompatibleWith(@NotNull Canvas onScreen) {
      return onScreen instanceof RecordingCanvas;
    }
  }
}
