/*
 * Describes an image by a logical size plus a map from dpi to a source uri, and paints it by
 * loading the source that best fits the requested dpi. Each painter from createPainter keeps its
 * own per-dpi cache. The first paint at a dpi starts a load through the current Cinema and draws
 * nothing. The load callback stores the result and asks for a repaint, so a later paint at that
 * dpi draws from the cache. The reader constructor and $write are registered for this class in
 * _ScottysAgent, and both handle size before uris.
 */
package com.calnolio.document.attribute._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.io.Uri;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Size;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.Canvas;

import java.io.IOException;
import java.util.Objects;

@EnhancedBySuperJava
public final class MultiResolutionImage extends Image {

  public static final BeamInfo<MultiResolutionImage> BEAM_INFO =
      BeamInfo.of(MultiResolutionImage.class, 779, 0x1210);

  /**
   * Keys are dpi values and values are the uri to load at that dpi; uriFor needs at least one
   * entry.
   */
  private final IMap<Integer, Uri> uris;
  private final Size size;

  @EnhancedBySuperJava
  public MultiResolutionImage(
      Size size,
      IMap<Integer, Uri> uris) {
    this.size = size;
    this.uris = uris;
    BEAM_INFO.validate(this);
  }

  @Override public Painter createPainter(boolean disabled) {
    return new CachePainter(disabled);
  }

  private final class CachePainter implements Painter {
    /**
     * Loaded images are kept by dpi. The requested set marks each dpi whose load has started, so
     * repeated paints before the callback arrives do not start a second load for the same dpi.
     */
    private final WMap<Integer, PaintableImage> cache = WMap.of();
    private final WSet<Integer> requested = WSet.of();
    private final boolean disabled;

    private CachePainter(boolean disabled) {
      this.disabled = disabled;
    }

    @Override public void paint(
        Canvas canvas, Runnable onRepaintRequest, int dpi, PxBounds bounds) {
      if (cache.containsKey(dpi)) {
        canvas.drawImage(cache.get(dpi), bounds);
      } else if (!requested.contains(dpi)) {
        requested.inject(dpi);
        final Uri uri = uriFor(dpi);
        // The image is requested at the logical size converted to pixels for this dpi, not at the
        // size of bounds, so one cached entry serves every bounds painted at that dpi.
        PxSize size = PxSize.of(MultiResolutionImage.this.size.width.toPixel(dpi),
            MultiResolutionImage.this.size.height.toPixel(dpi));
        Cinema.current().loadImage(uri, size, null, image -> {
          // The disabled variant is made once, inside the callback, so every cached entry is
          // already in the form the painter draws.
          if (disabled) {
            image = image.createDisabledImage();
          }
          cache.inject(dpi, image);
          // Nothing was drawn for this dpi when the load started, so the caller must repaint to
          // show the now-cached image.
          onRepaintRequest.run();
        });
      }
    }

    /**
     * Example with keys {96, 192}: dpi 120 and dpi 240 both give 192, and dpi 72 gives 96. The map
     * must not be empty, or no key matches and lowerDpi is null.
     */
    private Uri uriFor(int dpi) {
      if (uris.containsKey(dpi)) {
        return uris.get(dpi);
      }
      // The keys are sorted ascending, so the first key above dpi is the nearest larger one. After
      // reversing, the first key below dpi is the nearest smaller one. A larger source is
      // preferred over a smaller one.
      ObjectIterable<Integer> keys = uris.keys().sorted(Integer::compareTo);
      Integer higherDpi = keys.firstMatchOrNull(key -> key > dpi);
      if (higherDpi != null) {
        return uris.get(higherDpi);
      }
      Integer lowerDpi = keys.reversed().firstMatchOrNull(key -> key < dpi);
      assert lowerDpi != null : "no uri was found for the  unexpected dpi: " + dpi;
      return uris.get(lowerDpi);
    }
  }

  @Override public Size size() {
    return size;
  }

  @GeneratedBySuperJava
  public BeamId beamId() {
    return BEAM_INFO.beamId();
  }

  @GeneratedBySuperJava
  protected MultiResolutionImage(BeamableObjectReader reader) throws IOException {
    super(reader);
    ValueReader valueReader = reader.position("size");
    // The fields are read in the same order $write writes them: size, then uris with int keys and
    // Uri particle values.
    size = (Size) valueReader.readBeamable(Size.class);
    uris = (IMap) valueReader.readBeamable(IMap.class,
        new GenericReader[]{ValueReader::readInt, uriReader -> (Uri) uriReader.readBeamableParticle(Uri.BEAM_INFO)});
    reader.validate(this, BEAM_INFO);
  }

  @GeneratedBySuperJava
  protected static void $write(MultiResolutionImage image, ValueWriter writer) throws IOException {
    Image.$write(image, writer);
    writer.writeBeamable(image.size)
        .writeBeamable(image.uris,
            new GenericWriter[]{(valueWriter, value) -> valueWriter.writeIntObject((Integer) value),
                (valueWriter, value) -> valueWriter.writeBeamableParticle((BeamableParticle) value)});
  }

  @Override
  @GeneratedBySuperJava
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Equality requires the exact same class, then compares size, uris and the inherited Image
    // state.
    if (o != null && getClass() == o.getClass()) {
      MultiResolutionImage image = (MultiResolutionImage) o;
      return Objects.equals(size, image.size) && Objects.equals(uris, image.uris) && super.equals(o);
    }
    return false;
  }

  @Override
  @GeneratedBySuperJava
  public int hashCode() {
    return Objects.hash(size, uris) * 31 + super.hashCode();
  }

}
