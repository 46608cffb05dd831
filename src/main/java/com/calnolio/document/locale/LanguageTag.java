/*
 * An immutable, beamable value holding one language code string, such as "en_US". Construction
 * validates the instance against BEAM_INFO. The reader constructor reads the string and $write
 * writes it. Equality and hash use only that string, so two tags built from the same text are
 * equal even though of returns a new instance each time.
 */
package com.calnolio.document.locale;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.BeamableParticle;
import com.calnolio.base.scotty.underthehood.BeamableParticleReader;
import com.calnolio.base.scotty.underthehood.BeamableParticleWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Value type for {@link Locale}
 */
@EnhancedBySuperJava
public final class LanguageTag extends BeamableParticle {

    /**
     * Must be declared before the constants below. The constructor called by of runs
     * BEAM_INFO.validate, and static fields initialise in textual order.
     */
    public static final BeamInfo<LanguageTag> BEAM_INFO = BeamInfo.ofParticle(LanguageTag.class, 779, 3378);

    /**
     * These are ordinary instances built through of, not the only instances. Compare tags with
     * equals, not ==.
     */
    public static final LanguageTag EN = of("en_US");
    public static final LanguageTag DE = of("de_DE");
    public static final LanguageTag NL = of("nl_NL");
    public static final LanguageTag FR = of("fr_FR");
    public static final LanguageTag RU = of("ru_RU");
    public static final LanguageTag CN = of("zh_CN");
    public static final LanguageTag ES = of("es_ES");

    /**
     * Internal language representation like this: "en_US".
     */
    @NotNull
    public final String value;

    public static LanguageTag of(@NotNull String pValue) {
        return new LanguageTag(pValue);
    }

    @EnhancedBySuperJava
    private LanguageTag(@NotNull String pValue) {
        value = pValue;
        BEAM_INFO.validate(this);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            LanguageTag $other = (LanguageTag) o;
            return Objects.equals(value, $other.value);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(value);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected LanguageTag(BeamableParticleReader pReader) throws IOException {
        // Reads the single string that $write emits. Both must change together to keep stored data
        // readable.
        value = pReader.readString();
        pReader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(LanguageTag pTag, BeamableParticleWriter pWriter) throws IOException {
        pWriter.writeString(pTag.value);
    }
}
