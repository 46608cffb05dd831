// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.collection._internal;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.ListChangeEvent;
import com.calnolio.base.collection.tree.RBranch;
import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.RTree;
import com.calnolio.base.collection.tree.WBranch;
import com.calnolio.base.collection.tree.WLeaf;
import com.calnolio.base.collection.tree.WNode;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;

/** The tree node behind {@link WBranch} and {@link WLeaf}; a leaf has an empty, immutable child list. */
public final class NodeImpl<E> implements WBranch<E>, WLeaf<E> {

  private static final ListSetImpl<?> NO_CHILDREN = new ListSetImpl<>(true, true);

  private E payload;
  private final boolean branch;
  private final ListSetImpl<RNode<E>> children;
  private final OptionalImpl<RBranch<E>> parent = new OptionalImpl<>();
  /** Set on a root attached to a tree. */
  private TreeImpl<E> tree;

  public NodeImpl(E payload, boolean branch) {
    this.payload = payload;
    this.branch = branch;
    this.children = branch ? new Children() : (ListSetImpl<RNode<E>>) NO_CHILDREN;
  }

  /** The children of a branch; they get and lose their parent link here. */
  private final class Children extends ListSetImpl<RNode<E>> {

    Children() {
      super(false, true);
    }

    @Override
    protected void splicing(int index, List<RNode<E>> removed, List<RNode<E>> inserted) {
      for (RNode<E> node : inserted) {
        if (node.hasParent() && !removed.contains(node)) {
          throw new IllegalStateException("the node already has a parent");
        }
      }
      removed.forEach(node -> ((NodeImpl<E>) node).parent.clear());
      inserted.forEach(node -> ((NodeImpl<E>) node).parent.set(NodeImpl.this));
    }
  }

  /** The live payload view of the children. */
  private final class PayloadView<P> extends ListSetImpl<P> {

    private final Function<? super P, ? extends WNode<E>> nodeOf;
    private final Consumer<? super P> onInject;
    private boolean mirroring;

    PayloadView(Function<? super P, ? extends WNode<E>> nodeOf, Consumer<? super P> onInject) {
      super(false, true);
      this.nodeOf = nodeOf;
      this.onInject = onInject;
      children.forEach(node -> add((P) node.payload()));
      children.onListChanged((ListChangeEvent<RNode<E>> change) -> mirror(() -> apply(change, node -> (P) node.payload(), null)));
    }

    @Override
    protected void splicing(int index, List<P> removed, List<P> inserted) {
      if (!mirroring) {
        inserted.forEach(onInject);
        List<RNode<E>> nodes = new ArrayList<>();
        inserted.forEach(payload -> nodes.add(nodeOf.apply(payload)));
        mirror(() -> children.splice(index, removed.size(), nodes));
      }
    }

    private void mirror(Runnable change) {
      if (!mirroring) {
        mirroring = true;
        try {
          change.run();
        } finally {
          mirroring = false;
        }
      }
    }
  }

  /** The tree of a root. */
  private static final class TreeImpl<E> implements RTree<E> {

    private final NodeImpl<E> root;

    TreeImpl(NodeImpl<E> root) {
      this.root = root;
    }

    @Override
    public RNode<E> root() {
      return root;
    }

    @Override
    public E payloadRoot() {
      return root.payload;
    }
  }

  public static <E> RTree<E> createTree(RNode<E> root) {
    NodeImpl<E> node = (NodeImpl<E>) root;
    if (node.hasParent() || node.tree != null) {
      throw new IllegalStateException("not a root without tree");
    }
    node.tree = new TreeImpl<>(node);
    return node.tree;
  }

  private NodeImpl<E> root() {
    NodeImpl<E> node = this;
    while (node.hasParent()) {
      node = (NodeImpl<E>) node.parent();
    }
    return node;
  }

  @Override
  public E payload() {
    return payload;
  }

  @Override
  public ListSetImpl<RNode<E>> children() {
    return children;
  }

  @Override
  public RBranch<E> parent() {
    return parent.get();
  }

  @Override
  public OptionalImpl<RBranch<E>> parentAsSolo() {
    return parent;
  }

  @Override
  public boolean hasParent() {
    return parent.isPresent();
  }

  @Override
  public boolean isRoot() {
    return parent.isNull();
  }

  @Override
  public boolean isBranch() {
    return branch;
  }

  @Override
  public boolean hasTree() {
    return root().tree != null;
  }

  @Override
  public int indexInParent() {
    return ((NodeImpl<E>) parent()).children.indexOf(this);
  }

  @Override
  public RTree<E> tree() {
    TreeImpl<E> tree = root().tree;
    if (tree == null) {
      throw new NoSuchElementException("no tree");
    }
    return tree;
  }

  @Override
  public <T extends E> NodeImpl<T> asBranch() {
    if (!branch) {
      throw new IllegalStateException("not a branch");
    }
    return (NodeImpl<T>) (NodeImpl<?>) this;
  }

  @Override
  public E payloadParent() {
    return parent().payload();
  }

  @Override
  public E payloadRoot() {
    return root().payload;
  }

  @Override
  public ObjectIterable<E> payloadChildren() {
    return children.map(RNode::payload);
  }

  @Override
  public ObjectIterable<RNode<E>> followedByDescendants() {
    return Views.of(() -> {
      ArrayList<RNode<E>> nodes = new ArrayList<>();
      collect(this, nodes);
      return nodes.iterator();
    });
  }

  private static <E> void collect(RNode<E> node, ArrayList<RNode<E>> nodes) {
    nodes.add(node);
    node.children().forEach(child -> collect(child, nodes));
  }

  @Override
  public ObjectIterable<E> payloadAncestors() {
    return Views.of(() -> {
      ArrayList<E> payloads = new ArrayList<>();
      for (RNode<E> node = this; node.hasParent(); node = node.parent()) {
        payloads.add(node.payloadParent());
      }
      return payloads.iterator();
    });
  }

  @Override
  public ObjectIterable<E> payloadDescendants() {
    return followedByDescendants().skip(1).map(RNode::payload);
  }

  @Override
  public ObjectIterable<E> payloadFollowedByAncestors() {
    return payloadAncestors().headedBy(payload);
  }

  @Override
  public <P> ListSetImpl<P> createPayloadChildren(Function<? super P, ? extends WNode<E>> nodeOf,
                                                   Consumer<? super P> onInject) {
    return new PayloadView<>(nodeOf, onInject);
  }

  @Override
  public BeamId beamId() {
    return WNode.BEAM_INFO.beamId();
  }

  /** Reads a node with its payload, parent and children (which may refer back to it). */
  public static <E> NodeImpl<E> read(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
    ValueReader values = reader.position("branch");
    NodeImpl<E> node = new NodeImpl<>(null, values.readBoolean());
    reader.register(node);
    node.payload = (E) readers[0].read(values);
    RBranch<E> parent = (RBranch<E>) values.readBeamable(WNode.class, readers);
    if (parent != null) {
      node.parent.set(parent);
    }
    if (node.branch) {
      for (int n = values.readInt(); n > 0; n--) {
        node.children.add((RNode<E>) values.readBeamable(WNode.class, readers));
      }
    }
    if (values.readBoolean()) {
      node.tree = new TreeImpl<>(node);
    }
    return node;
  }

  public static void write(NodeImpl<?> node, ValueWriter writer, GenericWriter[] writers) throws IOException {
    writer.writeBoolean(node.branch);
    writers[0].write(writer, node.payload);
    writer.writeBeamable(node.parent.getOrNull(), writers);
    if (node.branch) {
      writer.writeInt(node.children.size());
      for (Object child : node.children.elements) {
        writer.writeBeamable(child, writers);
      }
    }
    writer.writeBoolean(node.tree != null);
  }
}
