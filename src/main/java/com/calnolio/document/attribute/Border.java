/*
 * Abstract base for serializable border values that turn into a Painter at a given dpi. The
 * painter carries per-side pixel insets and an opacity, and it draws into a Canvas within the
 * bounds it is given. Border has no fields, so its writer writes nothing and its equality depends
 * only on the runtime class. None is a shared border that reports zero insets and paints nothing.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.css.Stateful;

import java.io.IOException;

@EnhancedBySuperJava
public abstract class Border extends FacelessBeamableValue implements Stateful<Border> {
  /**
   * Abstract registration; each concrete subclass shown declares its own BEAM_INFO and returns it
   * from beamId.
   */
  public static final BeamInfo<Border> BEAM_INFO = BeamInfo.ofAbstract(Border.class, 779, 5021);

  @EnhancedBySuperJava
  public Border() {
    BEAM_INFO.validate(this);
  }

  /**
   * The painter's pxWidth tells callers how many pixels the border takes on each side at that dpi.
   */
  public abstract Painter createPainter(int dpi);

  @GeneratedBySuperJava
  protected Border(BeamableObjectReader reader) throws IOException {
    super(reader);
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(Border border, ValueWriter writer) throws IOException {
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      return true;
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return 0;
  }

  @EnhancedBySuperJava
  public static final class None extends Border {
    public static final BeamInfo<Border.None> BEAM_INFO = BeamInfo.of(Border.None.class, 779, 5212);
    /**
     * The constructor is private, so callers use this instance; copies made by the reader
     * constructor still compare equal because equality goes by class.
     */
    public static final None INSTANCE = new None();

    /**
     * One painter serves every dpi: it has zero insets, is transparent, and its paint method draws
     * nothing.
     */
    private static final Painter EMPTY_PAINTER = new Painter(PxInsets.ZERO, Opacity.TRANSPARENT) {
      @Override public void paint(PxBounds bounds, Canvas canvas) {
      }
    };

    @EnhancedBySuperJava
    private None() {
      BEAM_INFO.validate(this);
    }

    @Override
    public Painter createPainter(int dpi) {
      return EMPTY_PAINTER;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
      return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected None(BeamableObjectReader reader) throws IOException {
      super(reader);
      reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Border.None none, ValueWriter writer) throws IOException {
      Border.$write(none, writer);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o != null && getClass() == o.getClass()) {
        return super.equals(o);
      }
      return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
      return super.hashCode();
    }
  }

  public abstract static class Painter {
    public final PxInsets pxWidth;
    public final Opacity opacity;

    /**
     * Package-private, so only classes in this package can subclass Painter.
     */
    Painter(PxInsets pxWidth, Opacity opacity) {
      this.pxWidth = pxWidth;
      this.opacity = opacity;
    }

    public abstract void paint(PxBounds canvasBounds, Canvas canvas);
  }
}
