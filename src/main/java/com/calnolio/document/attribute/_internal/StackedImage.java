/*
 * Combines a list of images into one image whose layers are painted in list order into the same
 * bounds. Its size is the largest width and the largest height found among the layers, measured at
 * the default dpi. Serialization reads and writes the list under the "imageData" field registered
 * in _ScottysAgent.
 */
package com.calnolio.document.attribute._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class StackedImage extends Image {

  public static final BeamInfo<StackedImage> BEAM_INFO =
      BeamInfo.of(StackedImage.class, 779, 0x120e);

  private final IList<Image> images;

  @EnhancedBySuperJava
  public StackedImage(IList<Image> images) {
    // Construction fails this check unless images.isPresent() holds.
    Checks.checkState(images.isPresent());
    this.images = images;
    BEAM_INFO.validate(this);
  }

  @Override public Painter createPainter(boolean disabled) {
    return new StackedPainter(disabled);
  }

  private final class StackedPainter implements Painter {

    private final IList<Painter> painters;

    private StackedPainter(boolean disabled) {
      // One painter per layer is created up front with the same disabled flag, so each layer keeps
      // its own painter state across paints.
      painters = IList.ofAll(images.map(image -> image.createPainter(disabled)));
    }

    @Override public void paint(
        Canvas canvas, Runnable onRepaintRequest, int dpi, PxBounds bounds) {
      // Each layer gets the same canvas, dpi, bounds and repaint callback, in list order.
      for (Painter painter : painters) {
        painter.paint(canvas, onRepaintRequest, dpi, bounds);
      }
    }
  }

  @Override public Size size() {
    double width = 0;
    double height = 0;
    for (Image image : images) {
      // Sizes are compared as pixels at one fixed dpi and converted back with Quantum.px. For
      // layers of 10x40 px and 30x20 px the result is 30x40 px, which need not be the size of any
      // single layer.
      final int defaultDpi = Quantum.DEFAULT_DPI;
      Size imgSize = image.size();
      width = Numerics.maxOf(width, imgSize.width.toDoublePixel(defaultDpi));
      height = Numerics.maxOf(height, imgSize.height.toDoublePixel(defaultDpi));
    }
    return Size.of(Quantum.px(width), Quantum.px(height));
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected StackedImage(BeamableObjectReader reader) throws IOException {
    super(reader);
    // Each element is read back as an Image, matching the per-element writer in $write.
    images = (IList) reader.position("imageData")
        .readBeamable(IList.class, new GenericReader[]{imageReader -> (Image) imageReader.readBeamable(Image.class)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(StackedImage image, ValueWriter writer) throws IOException {
    Image.$write(image, writer);
    writer.writeBeamable(image.images,
        new GenericWriter[]{(valueWriter, value) -> valueWriter.writeBeamable((Beamable) value)});
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      StackedImage image = (StackedImage) o;
      // Equality requires the exact same class, equal image lists and equal inherited Image state.
      return Objects.equals(images, image.images) && super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return Objects.hash(images) * 31 + super.hashCode();
  }

}
