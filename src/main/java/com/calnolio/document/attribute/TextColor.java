package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A pair of {@link #fillColor} and {@link #backgroundColor} of a text
 */
@EnhancedBySuperJava
public final class TextColor extends FacelessBeamableValue implements Stateful<TextColor> {
    /**
     * The contract for beaming this class.
     */
    public static final BeamInfo<TextColor> BEAM_INFO =
            BeamInfo.of(TextColor.class, 779, 4199);

    /**
     * Factory to make a new {@link TextColor textcolor} with the given {@link #fillColor fill} color and a transparent {@link #backgroundColor}.
     *
     * @param fillColor the text {@link #fillColor}
     * @return a new {@link TextColor}
     */
    public static TextColor of(@NotNull Paint<?> fillColor) {
        // The background defaults to Color.TRANSPARENT.
        return new TextColor(fillColor, Color.TRANSPARENT);
    }

    /**
     * Factory to make a new {@link TextColor textcolor} with the given {@link #fillColor fill} and {@link #backgroundColor} colors.
     *
     * @param fillColor       the text {@link #fillColor}
     * @param backgroundColor the text {@link #backgroundColor}
     * @return a new {@link TextColor}
     */
    public static TextColor of(@NotNull Paint<?> fillColor, @NotNull Paint<?> backgroundColor) {
        return new TextColor(fillColor, backgroundColor);
    }

    @NotNull
    public final Paint<?> fillColor;
    @NotNull
    public final Paint<?> backgroundColor;

    @EnhancedBySuperJava
    private TextColor(@NotNull Paint<?> fillColor, @NotNull Paint<?> backgroundColor) {
        super();
        this.fillColor = fillColor;
        // Neither color is checked for null here.
        this.backgroundColor = backgroundColor;
        BEAM_INFO.validate(this);
    }

    /**
     * Returns a copy of this {@link TextColor}, with the specified {@link #fillColor}.
     *
     * @param fillColor the new {@link #fillColor}
     * @return a copy of this {@link TextColor}
     */
    public TextColor withFillColor(Paint<?> fillColor) {
        // Returns this unchanged when the fill is equal, avoiding a new object. A null argument
        // throws here, because equals is called on it.
        return fillColor.equals(this.fillColor) ? this : of(fillColor, this.backgroundColor);
    }

    /**
     * Returns a copy of this {@link TextColor}, with the specified {@link #backgroundColor}.
     *
     * @param backgroundColor the new {@link #backgroundColor}
     * @return a copy of this {@link TextColor}
     */
    public TextColor withBackgroundColor(Paint<?> backgroundColor) {
        // Returns this unchanged when the background is equal. A null argument throws, as with
        // withFillColor.
        return backgroundColor.equals(this.backgroundColor) ? this : of(this.fillColor, backgroundColor);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected TextColor(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Both colors come from one reader in sequence, fill first, matching the write order.
        ValueReader valueReader = reader.position("fillColor");
        // The Paint type argument is read with readAny, matching writeAny in $write.
        fillColor = (Paint) valueReader.readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        backgroundColor = (Paint) valueReader.readBeamable(Paint.class, new GenericReader[]{ValueReader::readAny});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(TextColor color, ValueWriter writer) throws IOException {
        // The fill must be written before the background, or the reading constructor will swap
        // them.
        writer.writeBeamable(color.fillColor, new GenericWriter[]{ValueWriter::writeAny})
                .writeBeamable(color.backgroundColor, new GenericWriter[]{ValueWriter::writeAny});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Both colors take part in equality and in hashCode.
        if (o != null && getClass() == o.getClass()) {
            TextColor color = (TextColor) o;
            return Objects.equals(fillColor, color.fillColor) && Objects.equals(backgroundColor, color.backgroundColor);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(fillColor, backgroundColor);
    }
}
