/*
 * Wraps a single required stroke as the style for drawing a polyline. The factory passes it to a
 * private constructor that validates the new instance. Serialization writes and reads only the
 * stroke field, and equality and hashing depend on it alone.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class PolylineStyle extends FacelessBeamableValue implements Stateful<PolylineStyle> {

    /**
     * Used to validate each instance in both constructors and to supply the identifier returned by
     * beamId.
     */
    public static final BeamInfo<PolylineStyle> BEAM_INFO = BeamInfo.of(PolylineStyle.class, 779, 4603);

    @NotNull
    public final Stroke stroke;

    /**
     * Creates a new polyline style.
     *
     * @param stroke - the stroke to be used
     * @return the new polyline style
     */
    public static PolylineStyle of(@NotNull Stroke stroke) {
        // Every call creates a new instance; there is no shared default style here.
        return new PolylineStyle(stroke);
    }

    @EnhancedBySuperJava
    private PolylineStyle(@NotNull Stroke stroke) {
        this.stroke = stroke;

        // Runs after the stroke is assigned, so the check sees the complete object.
        BEAM_INFO.validate(this);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PolylineStyle(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Reads the stroke from the position named after the field, as the only value this class
        // adds after the superclass part.
        stroke = (Stroke) reader.position("stroke").readBeamable(Stroke.class);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PolylineStyle style, ValueWriter writer) throws IOException {
        // Writes only the stroke, the one value the protected constructor reads for this class.
        writer.writeBeamable(style.stroke);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PolylineStyle style = (PolylineStyle) o;
            // Two styles are equal exactly when their strokes are equal, and hashCode hashes the
            // same single field.
            return Objects.equals(stroke, style.stroke);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(stroke);
    }
}
