/*
 * Holds a font description of family, size, style, weight and kerning as one immutable value. The
 * static factory passes the arguments straight to the constructor, which validates once all fields
 * are set. The reader constructor and $write transfer the five fields in the same fixed order, and
 * equality and hashing cover all five fields.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.DeeplyImmutableBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.attribute.Font;

import java.io.IOException;
import java.util.Objects;

/**
 * The values are kept exactly as passed in. Unlike the other classes here, nothing is converted
 * with dpi.
 */
@EnhancedBySuperJava
public final class PxFont extends DeeplyImmutableBeamableValue {
    public static final BeamInfo<PxFont> BEAM_INFO =
            BeamInfo.of(PxFont.class, 779, 5866);

    /**
     * None of these fields carries a null annotation, and the constructor assigns them without
     * checks.
     */
    public final Font.Family family;
    /**
     * Compared with Double.compare in equals. NaN therefore equals NaN, while 0.0 and -0.0 differ.
     */
    public final double size;
    public final Font.Style style;
    public final Font.Weight weight;
    public final Font.Kerning kerning;

    //region SuperJava
    public static PxFont of(Font.Family family, double size, Font.Style style, Font.Weight weight, Font.Kerning kerning) {
        return new PxFont(family, size, style, weight, kerning);
    }

    @EnhancedBySuperJava
    private PxFont(Font.Family family, double size, Font.Style style, Font.Weight weight, Font.Kerning kerning) {
        this.family = family;
        this.size = size;
        this.style = style;
        this.weight = weight;
        this.kerning = kerning;

        // Validation happens only after all five fields are assigned.
        BEAM_INFO.validate(this);
    }

    //endregion

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected PxFont(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Fields are read one after another from the "family" position: family, size, style,
        // weight, kerning. This order must stay identical to $write.
        ValueReader valueReader = reader.position("family");
        family = (Font.Family) valueReader.readBeamableParticle(Font.Family.BEAM_INFO);
        size = valueReader.readDouble();
        style = (Font.Style) valueReader.readBeamable(Font.Style.class);
        weight = (Font.Weight) valueReader.readBeamable(Font.Weight.class);
        kerning = (Font.Kerning) valueReader.readBeamable(Font.Kerning.class);
        // Validation is repeated for deserialized data, which does not pass through the factory
        // constructor.
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(PxFont font, ValueWriter writer) throws IOException {
        // The write order must match the reads in the reader constructor field for field.
        writer.writeBeamableParticle(font.family).writeDouble(font.size).writeBeamable(font.style)
                .writeBeamable(font.weight).writeBeamable(font.kerning);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PxFont font = (PxFont) o;
            // Double.compare keeps equals consistent with hashCode, because Objects.hash boxes
            // size into a Double whose hash follows the same bit-level equality.
            return Objects.equals(family, font.family) && Double.compare(size, font.size) == 0
                    && Objects.equals(style, font.style) && Objects.equals(weight, font.weight)
                    && Objects.equals(kerning, font.kerning);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(family, size, style, weight, kerning);
    }
}
