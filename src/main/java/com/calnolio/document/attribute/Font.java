/*
 * Describes a logical font as five non-null values: a Family name, a Quantum size, and the Style,
 * Weight and Kerning enums. A Decoration enum sits alongside, but no Font field uses it. Fonts are
 * made only through the of factories, which call the private constructor. Each constructor,
 * whether it builds directly or reads beamed data, ends by validating against BEAM_INFO. Beaming
 * writes and reads the five fields in one fixed order, and equals and hashCode cover the same
 * five, so equality depends on exactly what is beamed.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableEnum;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A logical font: {@link #family}, {@link #size}, {@link #style}, {@link #weight} and
 * {@link #kerning}. PxFont is its pixel counterpart.
 */
@EnhancedBySuperJava
public final class Font extends FacelessBeamableValue {

    /**
     * The contract for beaming this class.
     */
    public static final BeamInfo<Font> BEAM_INFO = BeamInfo.of(Font.class, 779, 3388);

    /**
     * The name of a font family. Beamed as a particle carrying one string.
     */
    @EnhancedBySuperJava
    public static final class Family extends BeamableParticle implements Stateful<Font.Family> {

        /**
         * Family is beamed as a particle, so it carries its own BeamInfo made by ofParticle, apart
         * from Font's.
         */
        public static final BeamInfo<Font.Family> BEAM_INFO = BeamInfo.ofParticle(Font.Family.class, 779, 5649);

        /**
         * The OS-default font family, named by the generic CSS family "system-ui"; the back end
         * maps it to the platform's user-interface font.
         */
        public static final Font.Family OS_DEFAULT = of("system-ui");

        /**
         * The family name, kept exactly as given.
         */
        @NotNull
        public final String name;

        /**
         * Names that differ only in case make distinct families, because equals compares the
         * strings exactly.
         */
        public static Font.Family of(@NotNull String name) {
            return new Font.Family(name);
        }

        @EnhancedBySuperJava
        private Family(@NotNull String name) {
            this.name = name;
            // Validation runs after the field is set, so it sees the finished object.
            BEAM_INFO.validate(this);
        }

        @Override
        public String toString() {
            // Returning the bare name makes Font.toString begin with it, for example system-ui.
            return name;
        }

        @Override
        @GeneratedBySuperJava
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o != null && getClass() == o.getClass()) {
                Font.Family family = (Font.Family) o;
                return Objects.equals(name, family.name);
            }
            return false;
        }

        @Override
        @GeneratedBySuperJava
        public int hashCode() {
            return Objects.hash(name);
        }

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }

        @GeneratedBySuperJava
        protected Family(BeamableParticleReader pReader) throws IOException {
            // Reads the single string written by $write.
            name = pReader.readString();
            pReader.validate(this, BEAM_INFO);
        }

        @GeneratedBySuperJava
        protected static void $write(Font.Family family, BeamableParticleWriter pWriter) throws IOException {
            // Writes only the name, the one value the reading constructor reads back.
            pWriter.writeString(family.name);
        }
    }

    @EnhancedBySuperJava
    public enum Style implements BeamableEnum, Stateful<Font.Style> {
        NORMAL,
        ITALIC;

        public static final BeamInfo<Font.Style> BEAM_INFO = BeamInfo.ofEnum(Font.Style.class, 779, 3395);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    @EnhancedBySuperJava
    public enum Weight implements BeamableEnum, Stateful<Font.Weight> {
        NORMAL,
        BOLD;

        public static final BeamInfo<Font.Weight> BEAM_INFO = BeamInfo.ofEnum(Font.Weight.class, 779, 3396);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    /**
     * Whether the font's kerning pairs are applied between letters.
     */
    @EnhancedBySuperJava
    public enum Kerning implements BeamableEnum, Stateful<Font.Kerning> {
        NORMAL,
        NONE;

        public static final BeamInfo<Font.Kerning> BEAM_INFO = BeamInfo.ofEnum(Font.Kerning.class, 779, 5650);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    @EnhancedBySuperJava
    public enum Decoration implements BeamableEnum {
        NONE,
        UNDERLINE,
        LINE_THROUGH;

        public static final BeamInfo<Font.Decoration> BEAM_INFO = BeamInfo.ofEnum(Font.Decoration.class, 779, 3903);

        @GeneratedBySuperJava
        public BeamId beamId() {
            return BEAM_INFO.beamId();
        }
    }

    @NotNull
    public final Font.Family family;
    @NotNull
    public final Quantum size;
    @NotNull
    public final Font.Style style;
    @NotNull
    public final Font.Weight weight;
    @NotNull
    public final Font.Kerning kerning;

    /**
     * A font of normal style, weight and kerning.
     */
    public static Font of(@NotNull Font.Family family, @NotNull Quantum size) {
        // Font.of(family, Quantum.px(10)) gives NORMAL style, NORMAL weight and NORMAL kerning,
        // which means kerning pairs are applied.
        return of(family, size, Style.NORMAL, Weight.NORMAL, Kerning.NORMAL);
    }

    public static Font of(@NotNull Font.Family family, @NotNull Quantum size, @NotNull Font.Style style,
                          @NotNull Font.Weight weight, @NotNull Font.Kerning kerning) {
        return new Font(family, size, style, weight, kerning);
    }

    @EnhancedBySuperJava
    private Font(@NotNull Font.Family family, @NotNull Quantum size, @NotNull Font.Style style,
                 @NotNull Font.Weight weight, @NotNull Font.Kerning kerning) {
        this.family = family;
        this.size = size;
        this.style = style;
        this.weight = weight;
        this.kerning = kerning;
        // Runs last, once all five fields are assigned.
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order separated by spaces: the family name, the size's
        // own text, then NORMAL NORMAL NORMAL for a default font.
        return family + " " + size + " " + style + " " + weight + " " + kerning;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Font(BeamableObjectReader reader) throws IOException {
        super(reader);
        // Read in the order $write writes them: family, size, style, weight, kerning.
        ValueReader valueReader = reader.position("family");
        // Family is read as a particle with its own BEAM_INFO and the others as beamables by
        // class, matching how $write emits each one.
        family = (Font.Family) valueReader.readBeamableParticle(Font.Family.BEAM_INFO);
        size = (Quantum) valueReader.readBeamable(Quantum.class);
        style = (Font.Style) valueReader.readBeamable(Font.Style.class);
        weight = (Font.Weight) valueReader.readBeamable(Font.Weight.class);
        kerning = (Font.Kerning) valueReader.readBeamable(Font.Kerning.class);
        // Validation waits until every field has been read.
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Font font, ValueWriter writer) throws IOException {
        writer.writeBeamableParticle(font.family).writeBeamable(font.size).writeBeamable(font.style)
                .writeBeamable(font.weight).writeBeamable(font.kerning);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Font font = (Font) o;
            // Every field, Family included, is compared by value, so two Fonts built from equal
            // parts are equal and hash alike.
            return Objects.equals(family, font.family) && Objects.equals(size, font.size)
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
