/*
 * Defines the abstract base for images that have a logical size and draw themselves through a
 * Painter. A caller asks an image for a painter, normal or disabled, then calls paint with a
 * Canvas, a dpi and pixel bounds. A painter that cannot draw yet uses the callback to ask for a
 * repaint later. The base beams no fields, so its reading constructor only validates.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;

/**
 * An image with a logical size. Its painter draws it into pixel bounds at a given dpi.
 */
@EnhancedBySuperJava
public abstract class Image extends FacelessBeamableValue {
  /**
   * Registered as abstract. The concrete images in _internal carry their own BeamInfo and id.
   */
  public static final BeamInfo<Image> BEAM_INFO = BeamInfo.ofAbstract(Image.class, 779, 4618);

  @EnhancedBySuperJava
  public Image() {
    // Every subclass instance passes through here, so each one is validated against the abstract
    // BEAM_INFO.
    BEAM_INFO.validate(this);
  }

  public abstract Size size();

  /**
   * A disabled painter draws the image in its disabled form.
   */
  public abstract Image.Painter createPainter(boolean disabled);

  @GeneratedBySuperJava
  protected Image(BeamableObjectReader reader) throws IOException {
    super(reader);
    reader.validate(this, BEAM_INFO);
  }

  /**
   * Writes nothing: the base has no fields, and its reading constructor reads none.
   */
  @GeneratedBySuperJava
  protected static void $write(Image image, ValueWriter writer) throws IOException {
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Any two Images of the same concrete class are equal here. Subclasses add their field
    // comparisons and call this last. That agrees with the constant hashCode.
    if (o != null && getClass() == o.getClass()) {
      return true;
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    // A constant value keeps images that are equal also hashing alike, whatever fields they hold.
    return 0;
  }

  public interface Painter {
    /**
     * Paints into the bounds. A painter that cannot draw yet (an image still loading) calls
     * onRepaintRequest once it can.
     */
    void paint(Canvas canvas, Runnable onRepaintRequest, int dpi, PxBounds bounds);
  }
}
