/*
 * Pairs two lengths, hRadius and vRadius, and has a one-argument factory that uses the same length
 * for both. Every instance, whether built by a factory or read back, passes through BEAM_INFO
 * validation, which includes a check against negative values. Unlike Radii, no factory maps zero
 * to the shared ZERO, so zero radii must be compared with equals.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class Radius extends FacelessBeamableValue {

    @NotNull
    public static Radius of(@NotNull Quantum radius) {
        // The same Quantum instance fills both fields.
        return new Radius(radius, radius);
    }

    @NotNull
    public static Radius of(@NotNull Quantum hRadius, @NotNull Quantum vRadius) {
        return new Radius(hRadius, vRadius);
    }

    /**
     * checkNonNegative is registered as a check and runs on every validate call. The field must
     * stay above ZERO, whose constructor validates.
     */
    public static final BeamInfo<Radius> BEAM_INFO = BeamInfo.of(Radius.class, 0x30B, 0xF7F)
            .check(Radius::checkNonNegative)
            .build();

    public static final Radius ZERO = new Radius(Quantum.ZERO, Quantum.ZERO);

    @NotNull
    public final Quantum hRadius;

    @NotNull
    public final Quantum vRadius;

    @EnhancedBySuperJava
    private Radius(@NotNull Quantum hRadius, @NotNull Quantum vRadius) {
        this.hRadius = hRadius;
        this.vRadius = vRadius;
        BEAM_INFO.validate(this);
    }

    public boolean isRound() {
        // Both lengths must be non-zero; e.g. hRadius 4 px with vRadius 0 is not round.
        return !hRadius.isZero() && !vRadius.isZero();
    }

    private String checkNonNegative() {
        // Only the numbers are tested, whatever the unit; -0.0 < 0 is false, so negative zero
        // passes.
        if (hRadius.value < 0 || vRadius.value < 0) {
            return "illegal radius, values have to be greater than or equal to zero, but was " + hRadius.value + " and "
                    + vRadius.value;
        }
        // A null result means the check passed; a string is the failure message.
        return null;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Radius(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("hRadius");
        hRadius = (Quantum) valueReader.readBeamable(Quantum.class);
        vRadius = (Quantum) valueReader.readBeamable(Quantum.class);
        // Validation runs after both fields are read, so read-back radii get the same
        // negative-value check.
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Radius radius, ValueWriter writer) throws IOException {
        writer.writeBeamable(radius.hRadius).writeBeamable(radius.vRadius);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Radius radius = (Radius) o;
            return Objects.equals(hRadius, radius.hRadius) && Objects.equals(vRadius, radius.vRadius);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(hRadius, vRadius);
    }

}
