/*
 * Immutable, serializable placement of a node within its parent: its bounds, its clipped area and
 * an optional label with its own bounds and clip. Factories fold every fully clipped case into the
 * shared NONE instance, so presence is an identity check. Union and viewport helpers derive
 * combined or inset areas from the stored bounds. Serialization goes through BEAM_INFO, the reader
 * factory and $write, whose field order must match the definition registered by the agent.
 */
package com.calnolio.document.layout;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.Factory;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxInsets;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Bounds and clip relative to the parent, optionally with the bounds and clip of a label.
 * <p>
 * We can have the following scenarios:
 * <ol start="0">
 * <li><b>invisible view</b>: {@link #NONE}.</li>
 * <li><b>present view, no label</b>: labelView is null.</li>
 * <li>If we have a <b>label view</b>, labelView is non-null.</li>
 * </ol>
 */
@EnhancedBySuperJava
public final class View extends FacelessBeamableValue {

    /**
     * Module 779 and type 5315 must match the case the agent uses to register this type, or stored
     * Views cannot be resolved.
     */
    public static final BeamInfo<View> BEAM_INFO = BeamInfo.of(View.class, 779, 5315);

    /**
     * Bounds and clip of a label.
     */
    @EnhancedBySuperJava
    static final class LabelView extends FacelessBeamableValue {

        static final BeamInfo<LabelView> BEAM_INFO = BeamInfo.of(LabelView.class, 779, 5522);

        @EnhancedBySuperJava
        private LabelView(@NotNull PxBounds labelBoundsInParent, @NotNull PxBounds labelClipInParent) {
            // A label is only kept when its clip is present, and that clip must lie inside the
            // label bounds.
            assert labelClipInParent.isPresent();
            assert labelBoundsInParent.contains(labelClipInParent);
            this.labelBoundsInParent = labelBoundsInParent;
            this.labelClipInParent = labelClipInParent;
            // Validation runs after both fields are assigned so it sees a complete object.
            BEAM_INFO.validate(this);
        }

        @NotNull
        private final PxBounds labelBoundsInParent;

        @NotNull
        private final PxBounds labelClipInParent;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("labelBoundsInParent=").append(labelBoundsInParent);
            // The clip is printed only when it differs, keeping output short for unclipped labels.
            if (!labelBoundsInParent.equals(labelClipInParent)) {
                builder.append(" clipped to ").append(labelClipInParent);
            }
            return builder.toString();
        }

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }

        @GeneratedBySuperJava
        protected LabelView(BeamableObjectReader reader) throws IOException {
            super(reader);
            // Fields are read positionally in the same order $write emits them, so reordering
            // either side corrupts stored data.
            ValueReader valueReader = reader.position("labelBoundsInParent");
            labelBoundsInParent = valueReader.<PxBounds>readBeamable(PxBounds.class);
            labelClipInParent = valueReader.<PxBounds>readBeamable(PxBounds.class);
            reader.validate(this, BEAM_INFO);
        }

        @GeneratedBySuperJava
        protected static void $write(LabelView value, ValueWriter writer) throws IOException {
            writer
                .writeBeamable(value.labelBoundsInParent)
                .writeBeamable(value.labelClipInParent);
        }

        @Override
        @GeneratedBySuperJava
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && getClass() == o.getClass()) {
                LabelView that = (LabelView) o;
                return Objects.equals(labelBoundsInParent, that.labelBoundsInParent)
                        && Objects.equals(labelClipInParent, that.labelClipInParent);
            }
            return false;
        }

        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return Objects.hash(labelBoundsInParent, labelClipInParent);
        }
    }

    /**
     * The singleton uses identity-compared PxBounds.NONE for both fields, which the constructor's
     * assertion relies on.
     */
    public static final View NONE = new View(PxBounds.NONE, PxBounds.NONE, null);

    public static View of(int x, int y, int w, int h) {
        return of(PxBounds.of(x, y, w, h));
    }

    public static View of(@NotNull PxBounds boundsAndClipInParent) {
        return of(boundsAndClipInParent, boundsAndClipInParent);
    }

    public static View of(@NotNull PxBounds boundsInParent, @NotNull PxBounds clipInParent) {
        // An empty clip means nothing is visible, so the shared NONE is returned instead of a new
        // instance.
        return clipInParent.isEmpty() ? NONE : new View(boundsInParent, clipInParent, null);
    }

    public static View of(@NotNull PxBounds boundsInParent, @NotNull PxBounds clipInParent,
                          @NotNull PxBounds labelBoundsInParent, @NotNull PxBounds labelClipInParent) {
        // The view is NONE only when both the node and the label are clipped away.
        if (clipInParent.isEmpty() && labelClipInParent.isEmpty()) {
            return NONE;
        }
        LabelView labelView = null;
        if (labelClipInParent.isPresent()) {
            labelView = new LabelView(labelBoundsInParent, labelClipInParent);
        }
        // When only the label is visible, the node's bounds are reset to NONE so that a label-only
        // view stores no stale node geometry.
        if (clipInParent.isEmpty()) {
            clipInParent = PxBounds.NONE;
            boundsInParent = PxBounds.NONE;
        }
        return new View(boundsInParent, clipInParent, labelView);
    }

    @EnhancedBySuperJava
    private View(@NotNull PxBounds boundsInParent, @NotNull PxBounds clipInParent,
                 @Nullable LabelView labelView) {
        // The assertion allows three shapes: the exact NONE parts, a present clip inside the
        // bounds, or any view with a label, whose node parts may be NONE.
        assert (boundsInParent == PxBounds.NONE && clipInParent == PxBounds.NONE && labelView == null) ||
                (clipInParent.isPresent() &&  boundsInParent.contains(clipInParent)) ||
                labelView != null;

        this.boundsInParent = boundsInParent;
        this.clipInParent = clipInParent;
        this.labelView = labelView;
        BEAM_INFO.validate(this);
    }

    @NotNull
    private final PxBounds boundsInParent;

    @NotNull
    private final PxBounds clipInParent;

    @Nullable
    private final LabelView labelView;

    /**
     * Deserialization applies the same folding as the factories, so an empty clip without a label
     * yields the NONE singleton and isPresent keeps working by identity.
     */
    @Factory
    private static View createView(BeamableObjectReader reader, @NotNull PxBounds boundsInParent, @NotNull PxBounds clipInParent, @Nullable LabelView labelView) throws IOException {
        View view;
        if (!clipInParent.isEmpty() || labelView != null) {
            view = new View(boundsInParent, clipInParent, labelView);
        } else {
            view = View.NONE;
        }
        // The instance actually returned, possibly the shared NONE, is registered with the reader.
        reader.register(view);
        return view;
    }

    public boolean isPresent() {
        // Identity works because every constructor path for an empty view hands out this one
        // instance.
        return this != NONE;
    }

    public boolean isNone() {
        return this == NONE;
    }

    /**
     * @return bounds of the node, relative to the parent
     */
    @NotNull
    public PxBounds boundsInParent() {
        return boundsInParent;
    }

    /**
     * @return clipped bounds of the node, relative to the parent
     */
    @NotNull
    public PxBounds clipInParent() {
        return clipInParent;
    }

    /**
     * If you just need the whole united area, then use {@link #unitedBoundsInParent()}.
     *
     * @return bounds of the label, or {@link PxBounds#NONE} if there is no label
     */
    @NotNull
    public PxBounds labelBoundsInParent() {
        return labelView == null ? PxBounds.NONE : labelView.labelBoundsInParent;
    }

    /**
     * @see #labelBoundsInParent()
     */
    @NotNull
    public PxBounds labelClipInParent() {
        return labelView == null ? PxBounds.NONE : labelView.labelClipInParent;
    }


    /**
     * @return union of node bounds and label bounds
     */
    @NotNull
    public PxBounds unitedBoundsInParent() {
        PxBounds merge = boundsInParent;
        if (labelView != null) {
            // The label bounds are merged in whether or not the label clip is present.
            merge = merge.union(labelView.labelBoundsInParent);
        }
        return merge;
    }

    /**
     * Similar to {@link #unitedBoundsInParent()}.
     *
     * @return union of node clip and label clip
     */
    @NotNull
    public PxBounds unitedClipInParent() {
        PxBounds united = clipInParent();
        // Only a present label clip is merged, so an absent one cannot widen the result.
        if (labelView != null && labelView.labelClipInParent.isPresent()) {
            united = united.union(labelView.labelClipInParent);
        }
        return united;
    }

    /**
     * @return {@link #boundsInParent()} minus the given insets
     */
    public PxBounds  viewPortBoundsInParent(PxInsets insets) {
        return boundsInParent.minus(insets);
    }

    /**
     * Viewport bounds as local coordinates.
     * <p>{@link #boundsInParent()} made local and subtracted with insets
     */
    public PxBounds viewPortBoundsInLocal(PxInsets insets) {
        // The bounds are first shifted to the node's own origin, then the insets are removed.
        return boundsInParent.toLocal().minus(insets);
    }

    /**
     * Viewport clip area.
     *
     * @return viewport bounds intersected with {@link #clipInParent()}
     */
    public PxBounds viewPortClipInParent(PxInsets insets) {
        return viewPortBoundsInParent(insets).intersection(clipInParent);
    }

    /**
     * Viewport clip area as local coordinates.
     *
     * @see #viewPortClipInParent(PxInsets)
     */
    public PxBounds viewPortClipInLocal(PxInsets insets) {
        PxBounds vpClip = viewPortClipInParent(insets);
        // An empty clip maps to NONE rather than being shifted, so callers get the same marker as
        // for no clip.
        if (vpClip.isEmpty()) {
            return PxBounds.NONE;
        }
        // Shifting by the negated bounds origin converts parent coordinates into the node's local
        // ones.
        return vpClip.move(-boundsInParent.x, -boundsInParent.y);
    }

    @Override
    public String toString() {
        if (isPresent()) {
            StringBuilder b = new StringBuilder("{");
            b.append("boundsInParent=").append(boundsInParent);
            if (!boundsInParent.equals(clipInParent)) {
                b.append(" clipped to ").append(clipInParent);
            }
            if (labelView != null) {
                b.append(", ").append(labelView);
            }
            b.append("}");
            return b.toString();
        }
        return "NONE";
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    static View readView(BeamableObjectReader reader) throws IOException {
        // The three reads follow the stored field order: bounds, clip, then a nullable label.
        ValueReader valueReader = reader.position("boundsInParent");
        View view = createView(
                reader,
                valueReader.<PxBounds>readBeamable(PxBounds.class),
                valueReader.<PxBounds>readBeamable(PxBounds.class),
                valueReader.<LabelView>readNullable((reader2)->reader2.readBeamable(LabelView.class))
        );
        reader.validate(view, BEAM_INFO);
        return view;
    }

    @GeneratedBySuperJava
    protected static void $write(View value, ValueWriter writer) throws IOException {
        // The write order must stay in step with readView and with the field list registered by
        // the agent.
        writer
            .writeBeamable(value.boundsInParent)
            .writeBeamable(value.clipInParent)
            .writeBeamable(value.labelView);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            View view = (View) o;
            return Objects.equals(boundsInParent, view.boundsInParent)
                    && Objects.equals(clipInParent, view.clipInParent)
                    && Objects.equals(labelView, view.labelView);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(boundsInParent, clipInParent, labelView);
    }

}
