/*
 * Tells the serialization system which beamable types this package handles and how to build their
 * definitions. getManagedBeamIds lists the seven ids it manages. load turns one id into a
 * definition: it splits the id into module and type parts, and for module 779 registers the
 * matching class with its superclass, its fields, its reader constructor and its static $write
 * method. Any other id yields null.
 */
package com.calnolio.document.attribute._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.io.Uri;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Type;
import com.calnolio.base.scotty.underthehood.Types;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Border;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Image;
import com.calnolio.document.attribute.Insets;
import com.calnolio.document.attribute.Radii;
import com.calnolio.document.attribute.Size;

@GeneratedBySuperJava
public final class _ScottysAgent implements ScottysAgent {

  @Override public long[] getManagedBeamIds() {
    return new long[]{
      3345779527554L,
      3345779528203L,
      3345779528204L,
      3345779528205L,
      3345779528206L,
      3345779528207L,
      3345779528208L
    };
  }

  @Override public BeamableDef<?> load(long beamId) {
    // split[0] is the module part and split[1] the type part. The type values in the switch are
    // the ones each class passes to BeamInfo.of, such as 0x1210 for MultiResolutionImage and
    // 0x120e for StackedImage.
    int[] split = ScottysAgent.splitBeamId(beamId);
    int moduleId = split[0];
    int typeId = split[1];
    if (moduleId == 779) {
      switch (typeId) {
        // Each case returns the registered definition directly, so no case falls through to the
        // next. Decoration is the only type here whose superclass is FacelessBeamableValue rather
        // than Image.
        case 0xf82: return ScottysAgent.register(Decoration.BEAM_INFO, "Decoration")
          .superClass(FacelessBeamableValue.BEAM_INFO.beamId())
          .field(0, "backgroundRadii", Radii.BEAM_INFO.type)
          .field(0, "padding", Insets.BEAM_INFO.type)
          .field(0, "border", Border.BEAM_INFO.type)
          .read(Decoration::new)
          .write((object, writer) -> Decoration.$write((Decoration)object, writer));
        case 0x120b: return ScottysAgent.register(DisabledImage.BEAM_INFO, "DisabledImage")
          .superClass(Image.BEAM_INFO.beamId())
          .field(0, "originImage", Image.BEAM_INFO.type)
          .read(DisabledImage::new)
          .write((object, writer) -> DisabledImage.$write((DisabledImage)object, writer));
        case 0x120c: return ScottysAgent.register(FileImage.BEAM_INFO, "FileImage")
          .superClass(Image.BEAM_INFO.beamId())
          .field(0, "fileExtension", Types.STRING)
          .read(FileImage::new)
          .write((object, writer) -> FileImage.$write((FileImage)object, writer));
        case 0x120d: return ScottysAgent.register(HBoxedImage.BEAM_INFO, "HBoxedImage")
          .superClass(Image.BEAM_INFO.beamId())
          .field(0, "imageData", Types.generified(IList.BEAM_INFO.type, new Type[]{Image.BEAM_INFO.type}))
          .read(HBoxedImage::new)
          .write((object, writer) -> HBoxedImage.$write((HBoxedImage)object, writer));
        // The field names and their order match the reader constructor and $write of the class:
        // MultiResolutionImage positions to "size" and then reads uris. Likewise StackedImage
        // below uses "imageData". Renaming or reordering a field on one side alone breaks reading.
        case 0x1210: return ScottysAgent.register(MultiResolutionImage.BEAM_INFO, "MultiResolutionImage")
          .superClass(Image.BEAM_INFO.beamId())
          .field(0, "size", Size.BEAM_INFO.type)
          .field(0, "uris", Types.generified(IMap.BEAM_INFO.type, new Type[]{Types.INT, Uri.BEAM_INFO.type}))
          .read(MultiResolutionImage::new)
          .write((object, writer) -> MultiResolutionImage.$write((MultiResolutionImage)object, writer));
        case 0x120f: return ScottysAgent.register(DefaultImage.BEAM_INFO, "DefaultImage")
          .superClass(Image.BEAM_INFO.beamId())
          .field(0, "size", Size.BEAM_INFO.type)
          .field(0, "uri", Uri.BEAM_INFO.type)
          .field(0, "color", Types.nullable(Color.BEAM_INFO.type))
          .read(DefaultImage::new)
          .write((object, writer) -> DefaultImage.$write((DefaultImage)object, writer));
        case 0x120e: return ScottysAgent.register(StackedImage.BEAM_INFO, "StackedImage")
          .superClass(Image.BEAM_INFO.beamId())
          .field(0, "imageData", Types.generified(IList.BEAM_INFO.type, new Type[]{Image.BEAM_INFO.type}))
          .read(StackedImage::new)
          .write((object, writer) -> StackedImage.$write((StackedImage)object, writer));
      }
    }
    // Reached for any type id not listed in the switch and for any other module id.
    return null;
  }

}
