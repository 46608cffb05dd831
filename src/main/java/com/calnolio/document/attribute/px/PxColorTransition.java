/*
 * Holds one gradient stop in pixel space: an end color plus an absolute position in pixels, a
 * relative value, or neither. The value -1 marks an unset position, and a transition with both
 * positions unset counts as "remaining". PxColorGradient relies on this to require exactly one
 * remaining stop. The reader constructor and $write store the raw fields, sentinels included, in
 * the same order.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.ColorTransition;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PxColorTransition extends FacelessBeamableValue {
    public static final BeamInfo<PxColorTransition> BEAM_INFO =
            BeamInfo.of(PxColorTransition.class, 779, 5882);

    public final @NotNull Color endColor;
    /**
     * Holds -1 when the transition is not absolute. Any stored -1 therefore reads as "not
     * absolute".
     */
    private final int absolutePixel;
    /**
     * Holds -1 when the transition is not relative. The value is compared exactly against -1,
     * which a double represents exactly.
     */
    private final double relativeValue;

    //region SuperJava
    public static PxColorTransition of(ColorTransition colorTransition, int dpi) {
        return new PxColorTransition(colorTransition, dpi);
    }

    @EnhancedBySuperJava
    private PxColorTransition(ColorTransition colorTransition, int dpi) {
        endColor = colorTransition.endColor;
        // An absolute position is converted to whole pixels with the caller's dpi. Otherwise the
        // -1 sentinel is stored.
        absolutePixel = colorTransition.isAbsolute()
                ? colorTransition.absolute().toPixel(dpi)
                : -1;
        // A relative value is kept as its double value without dpi conversion. Otherwise the -1
        // sentinel is stored.
        relativeValue = colorTransition.isRelative()
                ? colorTransition.relative().doubleValue()
                : -1;

        BEAM_INFO.validate(this);
    }

    //endregion

    public boolean isAbsolute() {
        return absolutePixel != -1;
    }

    public boolean isRelative() {
        return relativeValue != -1;
    }

    public boolean isRemaining() {
        // True only when neither position was set. This is the case PxColorGradient counts.
        return absolutePixel == -1 && relativeValue == -1;
    }

    public int absolute() {
        // Callers must test isAbsolute first. The -1 sentinel is not meant to reach them as a
        // pixel value.
        Checks.checkState(isAbsolute());
        return absolutePixel;
    }

    public double relative() {
        // Callers must test isRelative first, for the same reason as absolute().
        Checks.checkState(isRelative());
        return relativeValue;
    }

    @Override
    public @NotNull String toString() {
        // Prints the raw fields, so an unset position shows as -1.
        return "PxColorTransition {" + endColor + ", absolute= " + absolutePixel + ", relative= " + relativeValue + "}";
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxColorTransition(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("endColor");
        endColor = (Color) valueReader.readBeamableParticle(Color.BEAM_INFO);
        // The sentinels are read back as stored, so isAbsolute, isRelative and isRemaining give
        // the same answers after a round trip.
        absolutePixel = valueReader.readInt();
        relativeValue = valueReader.readDouble();
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxColorTransition transition, ValueWriter writer) throws IOException {
        writer.writeBeamableParticle(transition.endColor).writeInt(transition.absolutePixel)
                .writeDouble(transition.relativeValue);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxColorTransition transition = (PxColorTransition) o;
            // Double.compare is used for relativeValue so that comparison agrees with the
            // boxed-Double hashing in hashCode.
            return Objects.equals(endColor, transition.endColor) && absolutePixel == transition.absolutePixel
                    && Double.compare(relativeValue, transition.relativeValue) == 0;
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(endColor, absolutePixel, relativeValue);
    }
}
