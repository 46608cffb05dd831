// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection.tree;

import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;

/** A writable tree node: a {@link WBranch} or a {@link WLeaf}. */
public interface WNode<E> extends RNode<E>, Beamable {

  BeamInfo<WNode> BEAM_INFO = BeamInfo.of(WNode.class, 1, 110);

  @Override
  <T extends E> WBranch<T> asBranch();
}
