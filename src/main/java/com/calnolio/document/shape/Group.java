/*
 * Combines several shapes into one whose painter paints every child painter in list order into the
 * same bounds and hit-tests against them. The group's layout takes the largest width, height and
 * ascent of its children and their smallest strike-through offset; since child widths and heights
 * are right and bottom edges, this yields the extent of the whole set. Whether the group is
 * dynamic is worked out once from the children in each constructor and stored, because the flag is
 * transient and not written out. Only the children and the Shape part are serialized.
 */
package com.calnolio.document.shape;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Quantum;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.layout.LayoutPref;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class Group extends Shape<Group> {
    public static final BeamInfo<Group> BEAM_INFO = BeamInfo.of(Group.class, 779, 4433);

    /**
     * List order is paint order.
     */
    private final IList<Shape<?>> children;

    /**
     * True when any child is dynamic; transient, so the reading constructor has to recompute it.
     */
    private transient boolean dynamic;

    @NotNull
    public static Group of(IList<Shape<?>> children) {
        return new Group(children, null);
    }

    @NotNull
    public static Group of(Shape<?>... children) {
        // Wraps the varargs array in an IList.
        return new Group(IList.of(children), null);
    }

    @EnhancedBySuperJava
    private Group(@NotNull IList<Shape<?>> children, @Nullable Quantum ascent) {
        super(ascent);
        this.children = children;
        // Computed once here rather than on each isDynamic call.
        this.dynamic = children.anyMatch(Shape::isDynamic);

        BEAM_INFO.validate(this);
    }

    @Override
    public Group withAscent(Quantum ascent) {
        return new Group(children, ascent);
    }

    @Override
    public boolean isDynamic() {
        return this.dynamic;
    }

    @Override
    @NotNull
    public Shape.Painter createPainter(RSet<Qid> significantState, int dpi) {
        // Creates one painter per child in the same order and folds their layouts into the group's
        // layout.
        final IListBuilder painterBuilder = IListBuilder.ofInitialCapacity(children.size());

        // All accumulators start at zero, so an empty group has zero size and ascent, and sizes
        // can never drop below zero.
        int maxWidth = 0;
        int maxHeight = 0;
        int maxAscent = 0;
        // Starting at zero means only negative child offsets can lower it.
        int minStrikeThroughOffset = 0;

        for (Shape<?> child : children) {
            final Shape.Painter childPainter = child.createPainter(significantState, dpi);

            painterBuilder.inject(childPainter);

            final LayoutPref childLayoutPref = childPainter.layoutPref;

            maxWidth = Numerics.maxOf(maxWidth, childLayoutPref.width);
            maxHeight = Numerics.maxOf(maxHeight, childLayoutPref.height);
            maxAscent = Numerics.maxOf(maxAscent, childLayoutPref.ascent);
            // The most negative offset wins; for example children with offsets -15 and -5 give
            // -15, and widths 50 and 30 give 50.
            minStrikeThroughOffset = Numerics.minOf(minStrikeThroughOffset, childLayoutPref.strikeThroughOffset);
        }

        // The largest child ascent goes through pixelAscent, the same hook the leaf shapes feed
        // their baseline to.
        final LayoutPref layoutPref = LayoutPref.of(maxWidth, maxHeight, pixelAscent(maxAscent, dpi), minStrikeThroughOffset);
        final IList<Shape.Painter> painters = painterBuilder.build();

        return new GroupPainter(layoutPref, painters);
    }

    @Override
    public String toString() {
        return "Group: " + children.toString();
    }

    private static final class GroupPainter extends Shape.Painter {
        private final IList<Shape.Painter> painters;

        private GroupPainter(LayoutPref layoutPref, IList<Shape.Painter> painters) {
            super(layoutPref);
            this.painters = painters;
        }

        @Override
        public boolean isNormalizedRectangle() {
            // An empty group counts as a normalized rectangle; otherwise only the first painter
            // decides.
            return this.painters.isEmpty() || this.painters.first().isNormalizedRectangle();
        }

        @Override
        public boolean contains(PxPoint point) {
            // The point is inside the group when any child contains it; the loop stops at the
            // first hit.
            for (Shape.Painter painter : this.painters) {
                if (painter.contains(point)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public void paint(Canvas canvas, PxBounds bounds) {
            // Every child paints with the full group bounds, later children after earlier ones.
            this.painters.forEach(painter -> painter.paint(canvas, bounds));
        }
    }


// =================================================================================================================
// :: Auto-Generated Code
// =================================================================================================================

    @GeneratedBySuperJava public BeamId beamId() { return BEAM_INFO.beamId(); }

    /**
     * Reads the Shape part and then the children, each read as any Shape subtype.
     */
    @GeneratedBySuperJava protected Group(BeamableObjectReader $reader) throws IOException {
        super($reader, new GenericReader[]{nested -> nested.readBeamable(Group.class)});
        final ValueReader $valueReader = $reader.position("children");
        children = $valueReader.readBeamable(IList.class, nested -> nested.readBeamable(Shape.class, ValueReader::readAny));
        // Recomputed because the transient flag is never written.
        dynamic = children.anyMatch(Shape::isDynamic);
        $reader.validate(this, BEAM_INFO);
    }

    /**
     * Writes the Shape part and then the children with their concrete types, as the reading
     * constructor expects.
     */
    @GeneratedBySuperJava protected static void $write(Group $value, ValueWriter $writer) throws IOException {
        Shape.$write($value, $writer, new GenericWriter[]{(nested, value) -> nested.writeBeamable((Beamable) value)});
        $writer
            .writeBeamable($value.children, (nested, value) -> nested.writeBeamable((Shape) value, ValueWriter::writeAny));
    }

    @Override @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Group other = (Group) o;
        // The dynamic flag follows from the children, so comparing it adds no further condition in
        // practice.
        return Objects.equals(children, other.children) &&
               dynamic == other.dynamic &&
               super.equals(o);
    }

    @Override @GeneratedBySuperJava
    public int hashCode() {
        // Mixes children and flag with Shape's hash so the ascent also affects it.
        return Objects.hash(children, dynamic) * 31 + super.hashCode();
    }
}
