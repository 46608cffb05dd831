/*
 * Holds four corner lengths in the order topLeft, bottomLeft, bottomRight, topRight, the same
 * order the factories, the constructors and the serialized form use. Both of and fromQuantums map
 * four zero corners to the shared ZERO. The constructors are private and called only from those
 * two factories and the constant initializers, so the only all-zero instance is ZERO and isZero
 * and isPresent can test identity. Deserialization runs read → fromQuantums → the reader
 * constructor or ZERO, then validation.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.Factory;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.base.superjava.NoSuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The corner radii of a rectangle, one for each of its four corners.
 */
@EnhancedBySuperJava
public final class Radii extends FacelessBeamableValue implements Stateful<Radii> {

    @NotNull
    public static Radii of(@NotNull Quantum radius) {
        // Uses one length for all four corners; a zero radius therefore yields ZERO.
        return of(radius, radius, radius, radius);
    }

    @NotNull
    public static Radii of(@NotNull Quantum topLeft, @NotNull Quantum bottomLeft,
                           @NotNull Quantum bottomRight, @NotNull Quantum topRight) {
        // Quantum.isZero ignores the unit, so four zero lengths in gap units or -0.0 pixels also
        // give ZERO, which holds pixel zeros.
        if (topLeft.isZero() && bottomLeft.isZero() && bottomRight.isZero() && topRight.isZero()) {
            return ZERO;
        }
        return new Radii(topLeft, bottomLeft, bottomRight, topRight);
    }

    /**
     * Must stay above ZERO and FIVE, because their constructors call BEAM_INFO.validate during
     * class initialization.
     */
    public static final BeamInfo<Radii> BEAM_INFO = BeamInfo.of(Radii.class, 0x30B, 0x139A);

    /**
     * All four corners are not rounded
     */
    public static final Radii ZERO = new Radii(Quantum.ZERO, Quantum.ZERO, Quantum.ZERO, Quantum.ZERO);

    /**
     * All four corners are rounded with the border radius 5px
     */
    public static final Radii FIVE = of(Quantum.px(5.0));

    /**
     * The radii for the top left corner.
     */
    @NotNull
    public final Quantum topLeft;

    /**
     * The radii for the bottom left corner.
     */
    @NotNull
    public final Quantum bottomLeft;

    /**
     * The radii for the bottom right corner.
     */
    @NotNull
    public final Quantum bottomRight;

    /**
     * The radii for the top right corner.
     */
    @NotNull
    public final Quantum topRight;

    @EnhancedBySuperJava
    private Radii(@NotNull Quantum topLeft, @NotNull Quantum bottomLeft, @NotNull Quantum bottomRight,
                  @NotNull Quantum topRight) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
        BEAM_INFO.validate(this);
    }

    @Factory
    @NotNull
    private static Radii fromQuantums(BeamableObjectReader reader, @NotNull Quantum topLeft,
                                      @NotNull Quantum bottomLeft, @NotNull Quantum bottomRight,
                                      @NotNull Quantum topRight) throws IOException {
        // ZERO is not built through super(reader), so it is handed to reader.register explicitly;
        // the non-zero branch gives the reader to the constructor's super call instead.
        if (topLeft.isZero() && bottomLeft.isZero() && bottomRight.isZero() && topRight.isZero()) {
            reader.register(ZERO);
            return ZERO;
        }
        return new Radii(reader, topLeft, bottomLeft, bottomRight, topRight);
    }

    @NoSuperJava
    private Radii(BeamableObjectReader reader, @NotNull Quantum topLeft, @NotNull Quantum bottomLeft,
                  @NotNull Quantum bottomRight, @NotNull Quantum topRight) throws IOException {
        // No validation here; read validates the result after both branches of fromQuantums.
        super(reader);
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
    }

    public boolean isZero() {
        // An identity check is enough because every all-zero set of corners is turned into ZERO by
        // the factories.
        return this == ZERO;
    }

    public boolean isPresent() {
        return this != ZERO;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    static Radii read(BeamableObjectReader reader) throws IOException {
        ValueReader valueReader = reader.position("topLeft");
        // Java evaluates arguments left to right, so the four reads fill topLeft, bottomLeft,
        // bottomRight, topRight, matching the write order in $write.
        Radii radii = fromQuantums(reader, (Quantum) valueReader.readBeamable(Quantum.class),
                (Quantum) valueReader.readBeamable(Quantum.class), (Quantum) valueReader.readBeamable(Quantum.class),
                (Quantum) valueReader.readBeamable(Quantum.class));
        reader.validate(radii, BEAM_INFO);
        return radii;
    }

    @GeneratedBySuperJava
    protected static void $write(Radii radii, ValueWriter writer) throws IOException {
        // The order here must match the four reads in read.
        writer.writeBeamable(radii.topLeft).writeBeamable(radii.bottomLeft).writeBeamable(radii.bottomRight)
                .writeBeamable(radii.topRight);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Radii radii = (Radii) o;
            // Corners are compared by value and unit, so px(8) and GAP_1 make unequal radii even
            // though both are 8 px at 96 DPI.
            return Objects.equals(topLeft, radii.topLeft) && Objects.equals(bottomLeft, radii.bottomLeft)
                    && Objects.equals(bottomRight, radii.bottomRight) && Objects.equals(topRight, radii.topRight);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(topLeft, bottomLeft, bottomRight, topRight);
    }

}
