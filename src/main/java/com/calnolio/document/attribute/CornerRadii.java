/*
 * Holds one immutable radius per corner of a rectangle and carries it through the beam format.
 * Instances come only from allCorners and of, and both end in the private constructor, which
 * checks the object against BEAM_INFO once every field is set. $write and the reader constructor
 * must keep one field order, because all four values have the type Radius and a swap would go
 * unnoticed. Equality and hashing cover all four corners.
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
public final class CornerRadii extends FacelessBeamableValue {
    public static final BeamInfo<CornerRadii>
        BEAM_INFO = BeamInfo.of(CornerRadii.class, 779, 3968);

    /**
     * Must stay below BEAM_INFO. Static fields initialize from top to bottom, and the constructor
     * calls BEAM_INFO.validate, which would find BEAM_INFO still null if ZERO came first.
     */
    public static final CornerRadii ZERO = allCorners(Radius.ZERO);

    public static CornerRadii allCorners(@NotNull Radius radius) {
        return of(radius, radius, radius, radius);
    }

    /**
     * Parameters run counterclockwise from the top left, not clockwise, so values passed in
     * another order put the radii on the wrong corners without any error.
     */
    public static CornerRadii of(@NotNull Radius topLeft, @NotNull Radius bottomLeft,
                                 @NotNull Radius bottomRight, @NotNull Radius topRight) {
        return new CornerRadii(topLeft, bottomLeft, bottomRight, topRight);
    }

    @NotNull public final Radius topLeft;

    @NotNull public final Radius bottomLeft;

    @NotNull public final Radius bottomRight;

    @NotNull public final Radius topRight;

    @EnhancedBySuperJava
    private CornerRadii(@NotNull Radius topLeft, @NotNull Radius bottomLeft,
                        @NotNull Radius bottomRight, @NotNull Radius topRight) {
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.topRight = topRight;
        // Runs last so the check sees all four corners assigned.
        BEAM_INFO.validate(this);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected CornerRadii(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Same corner order as the factory and $write: topLeft, bottomLeft, bottomRight, topRight.
        ValueReader valueReader = reader.position("topLeft");
        topLeft = (Radius) valueReader.readBeamable(Radius.class);
        bottomLeft = (Radius) valueReader.readBeamable(Radius.class);
        bottomRight = (Radius) valueReader.readBeamable(Radius.class);
        topRight = (Radius) valueReader.readBeamable(Radius.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(CornerRadii radii, ValueWriter writer) throws IOException {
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
            CornerRadii radii = (CornerRadii) o;
            return Objects.equals(topLeft, radii.topLeft) && Objects.equals(bottomLeft, radii.bottomLeft)
                    && Objects.equals(bottomRight, radii.bottomRight) && Objects.equals(topRight, radii.topRight);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal instances always get equal
        // hash codes.
        return Objects.hash(topLeft, bottomLeft, bottomRight, topRight);
    }
}
