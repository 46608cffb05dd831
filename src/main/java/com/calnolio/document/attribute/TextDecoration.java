package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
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
import org.jetbrains.annotations.Nullable;

/**
 * The {@link #line}, {@link #style} and {@link #color} decorating the text.
 */
@EnhancedBySuperJava
public final class TextDecoration extends FacelessBeamableValue implements Stateful<TextDecoration> {
    /**
     * The contract for beaming this class.
     */
    public static final BeamInfo<TextDecoration> BEAM_INFO =
            BeamInfo.of(TextDecoration.class, 779, 5644);

    /**
     * The indirection to select the {@link Line} of the decoration.
     */
    @EnhancedBySuperJava
    public enum Line implements BeamableEnum {
        NONE,
        UNDERLINE,
        LINE_THROUGH,
        OVERLINE;

        public static final BeamInfo<Line> BEAM_INFO =
                BeamInfo.ofEnum(Line.class, 779, 5645);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    /** The indirection to select the {@link Style} of the decoration. */
    @EnhancedBySuperJava
    public enum Style implements BeamableEnum {
        SOLID,
        DASHED,
        DOTTED,
        DOUBLE,
        WAVY,
        SOLID_THICK;

        public static final BeamInfo<Style> BEAM_INFO =
                    BeamInfo.ofEnum(Style.class,
                                    779, 5646);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    /**
     * Built with SOLID style and a null color. The factory returns this for any Line.NONE, so the
     * style and color given there are dropped.
     */
    public static final TextDecoration NONE = new TextDecoration(Line.NONE, Style.SOLID, null);
    /**
     * Not canonical: of(UNDERLINE, SOLID, null) builds a new instance that is equal to this one
     * but not identical.
     */
    public static final TextDecoration UNDERLINE = new TextDecoration(Line.UNDERLINE, Style.SOLID, null);
    public static final TextDecoration LINE_THROUGH = new TextDecoration(Line.LINE_THROUGH, Style.SOLID, null);

    /**
     * Factory to make a new {@link TextDecoration textdecoration} with the given {@link Line line}.
     * If the line direction is {@link Line#NONE} the result is the {@link TextDecoration#NONE} instance and the color is ignored.
     *
     * @param direction the text {@link #line} direction
     * @return a new {@link TextDecoration}
     */
    public static TextDecoration of(@NotNull Line direction, @NotNull Style style, @Nullable Paint<?> color) {
        // Collapses every Line.NONE request to the shared NONE instance, ignoring style and color.
        return direction == Line.NONE ? NONE : new TextDecoration(direction, style, color);
    }

    /** The direction of the text highlight. */
    @NotNull
    public final Line line;

    /** The {@link Style} of the text highlight. */
    @NotNull
    public final Style style;

    /**
     * The color of the highlight.
     * If the {@link #line} direction is {@link Line#NONE} the color is ignored.
     */
    @Nullable
    public final Paint<?> color;


    /**
     * Private, so outside the reading constructor, a line of NONE only ever appears in the NONE
     * constant.
     */
    @EnhancedBySuperJava
    private TextDecoration(@NotNull Line line, @NotNull Style style, @Nullable Paint<?> color) {
        super();
        this.line = line;
        this.style = style;
        // May be null, and it is null in all three constants.
        this.color = color;
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        // Identity check: a read-in decoration with line NONE that is not this exact instance
        // prints its fields instead.
        return this == NONE ? "NONE" : "line=" + line + ", style=" + style +", color=" + color;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected TextDecoration(BeamableObjectReader reader) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("line");
        // The fields are read in the order line, style, color, matching $write.
        line = (Line) valueReader.readBeamable(Line.class);
        style = (Style) valueReader.readBeamable(Style.class);
        // The color is read as nullable, so a missing color becomes null.
        color = (Paint) valueReader.readNullable(nullableReader -> (Paint) nullableReader.readBeamable(Paint.class,
                new GenericReader[]{ValueReader::readAny}));
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(TextDecoration decoration, ValueWriter writer) throws IOException {
        writer.writeBeamable(decoration.line).writeBeamable(decoration.style)
                .writeBeamable(decoration.color, new GenericWriter[]{ValueWriter::writeAny});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            TextDecoration decoration = (TextDecoration) o;
            // The color is compared null-safely, so two null colors count as equal.
            return Objects.equals(line, decoration.line) && Objects.equals(style, decoration.style)
                    && Objects.equals(color, decoration.color);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(line, style, color);
    }
}
