/*
 * Turns a ColorGradient into its pixel-space form by converting every transition with the same
 * dpi, and keeps the start color and direction unchanged. BEAM_INFO carries a check that exactly
 * one transition is "remaining". Both the converting constructor and the reader constructor run
 * that check, so no instance with zero or several remaining transitions is built. Opacity is
 * derived on first request from the start color and every transition's end color, then kept in a
 * transient cache. The reader constructor and $write move startColor, transitions and direction in
 * the same order.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorGradient;
import com.calnolio.document.attribute.Opacity;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EnhancedBySuperJava
public final class PxColorGradient extends FacelessBeamableValue implements PxPaint {
    /**
     * The registered check runs validateRemainingTransitions whenever BEAM_INFO.validate or
     * reader.validate is called for an instance.
     */
    public static final BeamInfo<PxColorGradient> BEAM_INFO =
            BeamInfo.of(PxColorGradient.class, 779, 5881)
            .check(PxColorGradient::validateRemainingTransitions)
            .build();

    public final @NotNull Color startColor;
    public final @NotNull IList<PxColorTransition> transitions;
    public final @NotNull ColorGradient.Direction direction;

    /**
     * Null until opacity() first runs. It is not written by $write and not compared in equals or
     * hashCode, so it plays no part in identity or serialized form.
     */
    private transient @Nullable Opacity opacityCache;

    //region SuperJava

    public static PxColorGradient of(ColorGradient gradient, int dpi) {
        return new PxColorGradient(gradient, dpi);
    }

    /**
     * Each transition is converted with the same dpi as the gradient, so all absolute
     * positions share one pixel density.
     */
    @EnhancedBySuperJava
    private PxColorGradient(ColorGradient gradient, int dpi) {
        startColor = gradient.startColor;
        // Each ColorTransition is mapped through PxColorTransition.of with the gradient's dpi
        // before being collected into an IList.
        transitions = IList.ofAll(gradient.transitions.map(t -> PxColorTransition.of(t, dpi)));
        direction = gradient.direction;

        // Validation runs only after all fields are set, because the check reads transitions.
        BEAM_INFO.validate(this);
    }

    //endregion

    @Override
    public Color defaultColor() {
        return startColor;
    }

    @Override
    public @NotNull Opacity opacity() {
        // The fields are final, so the derived value cannot change and one computation per
        // instance is enough.
        if(opacityCache == null) {
            Opacity op = startColor.opacity();
            // Folds opacity pairwise. Both sides opaque gives OPAQUE, both transparent gives
            // TRANSPARENT, and any mix gives TRANSLUCENT. Example: an opaque start, then an opaque
            // end (OPAQUE), then a transparent end gives TRANSLUCENT. With no transitions, the
            // start color's own opacity is returned.
            for(PxColorTransition t : transitions) {
                Opacity opNew = t.endColor.opacity();
                if(op.isOpaque() && opNew.isOpaque()) {
                    op = Opacity.OPAQUE;
                } else if(op.isTransparent() && opNew.isTransparent()) {
                    op = Opacity.TRANSPARENT;
                } else {
                    op = Opacity.TRANSLUCENT;
                }
            }
            opacityCache = op;
        }
        return opacityCache;
    }

    @Override
    public @NotNull String toString() {
        // Produces, for example, direction[start -> t1 -> t2], using IList's separator-taking
        // toString for the transitions.
        return direction + "[" + startColor + " -> " + transitions.toString(" -> ") + "]";
    }

    // ---------------------------------------------------------------------------------------------

    private @Nullable String validateRemainingTransitions() {
        int remaining = 0;
        for(PxColorTransition t : transitions) {
            if(t.isRemaining()) {
                remaining++;
            }
        }
        return remaining == 1 ? null
                : "exactly one remaining color transitions needed, was " + remaining;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxColorGradient(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Fields are read one after another from the "startColor" position, so this order must
        // stay identical to the write order in $write.
        ValueReader valueReader = reader.position("startColor");
        startColor = (Color) valueReader.readBeamableParticle(Color.BEAM_INFO);
        // Each list element is read back as a PxColorTransition through the per-element reader
        // passed in the array.
        transitions = (IList) valueReader.readBeamable(IList.class,
                new GenericReader[]{elementReader -> (PxColorTransition) elementReader.readBeamable(PxColorTransition.class)});
        direction = (ColorGradient.Direction) valueReader.readBeamable(ColorGradient.Direction.class);
        // Reruns the remaining-transition check on deserialized data, which is not built through
        // the converting constructor.
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxColorGradient gradient, ValueWriter writer) throws IOException {
        // The write order startColor, transitions, direction must match the reads in the reader
        // constructor.
        writer.writeBeamableParticle(gradient.startColor)
                .writeBeamable(gradient.transitions,
                new GenericWriter[]{(elementWriter, element) -> elementWriter.writeBeamable((Beamable) element)})
                .writeBeamable(gradient.direction);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxColorGradient gradient = (PxColorGradient) o;
            return Objects.equals(startColor, gradient.startColor) && Objects.equals(transitions, gradient.transitions)
                    && Objects.equals(direction, gradient.direction);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(startColor, transitions, direction);
    }
}
