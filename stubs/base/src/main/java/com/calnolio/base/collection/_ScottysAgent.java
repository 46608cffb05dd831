// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection;

import com.calnolio.base.collection._internal.BooleanImpl;
import com.calnolio.base.collection._internal.DoubleImpl;
import com.calnolio.base.collection._internal.IntImpl;
import com.calnolio.base.collection._internal.ListImpl;
import com.calnolio.base.collection._internal.ListSetImpl;
import com.calnolio.base.collection._internal.MapImpl;
import com.calnolio.base.collection._internal.NodeImpl;
import com.calnolio.base.collection._internal.ObjectImpl;
import com.calnolio.base.collection._internal.OptionalImpl;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.ILinkedMap;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.WSet;
import com.calnolio.base.collection.solo.WBoolean;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WInt;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.collection.tree.WNode;
import com.calnolio.base.scotty.underthehood.BeamableDef;
import com.calnolio.base.scotty.underthehood.ScottysAgent;
import com.calnolio.base.scotty.underthehood.Types;

/**
 * Beams the collections: the generic ones as typed definitions (one reader and writer per type
 * argument), WBoolean, WInt and WDouble as plain ones. Listeners are not beamed.
 */
public final class _ScottysAgent implements ScottysAgent {

  /** Module 1, types 100 (IList) to 110 (WNode), in the order of {@link #load}. */
  private static final long[] BEAM_IDS = new long[11];

  static {
    for (int i = 0; i < BEAM_IDS.length; i++) {
      BEAM_IDS[i] = 1L << 32 | (100 + i);
    }
  }

  @Override
  public long[] getManagedBeamIds() {
    return BEAM_IDS.clone();
  }

  @Override
  public BeamableDef<?> load(long beamId) {
    int[] ids = ScottysAgent.splitBeamId(beamId);
    if (ids[0] != 1) {
      return null;
    }
    return switch (ids[1]) {
      case 100 -> ScottysAgent.register(IList.BEAM_INFO, "IList")
          .field(0, "elements", Types.ANY)
          .readTyped(ListImpl::read)
          .writeTyped((value, writer, writers) -> ListImpl.write((ListImpl<?>) value, writer, writers));
      case 101 -> ScottysAgent.register(ISet.BEAM_INFO, "ISet")
          .field(0, "elements", Types.ANY)
          .readTyped(ListSetImpl::readISet)
          .writeTyped((value, writer, writers) -> ListImpl.write((ListSetImpl<?>) value, writer, writers));
      case 102 -> ScottysAgent.register(WSet.BEAM_INFO, "WSet")
          .field(0, "elements", Types.ANY)
          .readTyped(ListSetImpl::readWSet)
          .writeTyped((value, writer, writers) -> ListImpl.write((ListSetImpl<?>) value, writer, writers));
      case 103 -> ScottysAgent.register(IMap.BEAM_INFO, "IMap")
          .field(0, "entries", Types.ANY)
          .readTyped(MapImpl::readIMap)
          .writeTyped((value, writer, writers) -> MapImpl.write((MapImpl<?, ?>) value, writer, writers));
      case 104 -> ScottysAgent.register(ILinkedMap.BEAM_INFO, "ILinkedMap")
          .field(0, "entries", Types.ANY)
          .readTyped(MapImpl::readILinkedMap)
          .writeTyped((value, writer, writers) -> MapImpl.write((MapImpl<?, ?>) value, writer, writers));
      case 105 -> ScottysAgent.register(WObject.BEAM_INFO, "WObject")
          .field(0, "value", Types.ANY)
          .readTyped(ObjectImpl::read)
          .writeTyped((value, writer, writers) -> ObjectImpl.write((ObjectImpl<?>) value, writer, writers));
      case 106 -> ScottysAgent.register(WOptional.BEAM_INFO, "WOptional")
          .field(0, "value", Types.ANY)
          .readTyped(OptionalImpl::read)
          .writeTyped((value, writer, writers) -> OptionalImpl.write((OptionalImpl<?>) value, writer, writers));
      case 107 -> ScottysAgent.register(WBoolean.BEAM_INFO, "WBoolean")
          .field(0, "value", Types.BOOLEAN)
          .read(BooleanImpl::read)
          .write((value, writer) -> BooleanImpl.write((BooleanImpl) value, writer));
      case 108 -> ScottysAgent.register(WInt.BEAM_INFO, "WInt")
          .field(0, "value", Types.INT)
          .read(IntImpl::read)
          .write((value, writer) -> IntImpl.write((IntImpl) value, writer));
      case 109 -> ScottysAgent.register(WDouble.BEAM_INFO, "WDouble")
          .field(0, "value", Types.DOUBLE)
          .read(DoubleImpl::read)
          .write((value, writer) -> DoubleImpl.write((DoubleImpl) value, writer));
      case 110 -> ScottysAgent.register(WNode.BEAM_INFO, "WNode")
          .field(0, "branch", Types.BOOLEAN)
          .readTyped(NodeImpl::read)
          .writeTyped((value, writer, writers) -> NodeImpl.write((NodeImpl<?>) value, writer, writers));
      default -> null;
    };
  }
}
