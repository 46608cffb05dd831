/*
 * Keeps a Locale and an error handler per thread in two ThreadLocals. current() reads the locale.
 * executeLocalized installs both for the length of one task and then restores the previous pair.
 * registerToThread and clearFromThread set or reset them directly. The translate_en overloads
 * build a Dictionary for a language tag and translate an English key, and the overloads that take
 * arguments pass the result through String.format.
 */
package com.calnolio.document.locale;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * A set of preferences (only a language by now) used in user interactions with the system.
 */
@EnhancedBySuperJava
public final class Locale extends FacelessBeamableValue {

    /**
     * Declared before DEFAULT because the constructor that DEFAULT runs calls BEAM_INFO.validate.
     */
    public static final BeamInfo<Locale> BEAM_INFO = BeamInfo.of(Locale.class, 779, 4520);

    public static final Locale DEFAULT = of(LanguageTag.EN);

    /**
     * A thread that never registers a locale sees DEFAULT.
     */
    private static final ThreadLocal<Locale> localeHolder = ThreadLocal.withInitial(() -> DEFAULT);
    /**
     * The default handler wraps any exception it receives in an IllegalStateException and throws
     * it. On an unregistered thread, reported errors therefore propagate to the caller.
     */
    private static final ThreadLocal<Consumer<Exception>> errorHandlerHolder = ThreadLocal.withInitial(() -> $e -> {
        throw new IllegalStateException($e);
    });

    /**
     * The language used to resolve dictionary values
     */
    @NotNull
    public final LanguageTag languageTag;

    @NotNull
    public static Locale of(@NotNull LanguageTag pLanguageTag) {
        return new Locale(pLanguageTag);
    }

    @EnhancedBySuperJava
    private Locale(@NotNull LanguageTag pLanguageTag) {
        languageTag = pLanguageTag;
        BEAM_INFO.validate(this);
    }

    @NotNull
    public static Locale current() {
        return localeHolder.get();
    }

    public static void executeLocalized(@NotNull Locale pLocale, @NotNull Consumer<Exception> pErrorHandler, @NotNull Runnable pRunnable) {
        // The outer pair is captured before it is replaced so that nested calls unwind correctly.
        // For example, with DE outside and FR inside, DE is active again once the inner call
        // returns.
        Locale $previousLocale = localeHolder.get();
        Consumer<Exception> $previousErrorHandler = errorHandlerHolder.get();
        registerToThread(pLocale, pErrorHandler);
        try {
            pRunnable.run();
        } finally {
            // The finally block restores the outer pair even if the task throws. It writes the
            // pair back with set rather than remove, so a thread that was on the defaults now
            // holds them as explicit values.
            registerToThread($previousLocale, $previousErrorHandler);
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public static <T> T executeLocalized(@NotNull Locale pLocale, @NotNull Consumer<Exception> pErrorHandler, @NotNull Supplier<T> pSupplier) {
        Locale $previousLocale = localeHolder.get();
        Consumer<Exception> $previousErrorHandler = errorHandlerHolder.get();
        registerToThread(pLocale, pErrorHandler);
        try {
            return pSupplier.get();
        } finally {
            registerToThread($previousLocale, $previousErrorHandler);
        }
    }

    /**
     * Nothing is restored automatically. On pooled threads these values stay in place until
     * clearFromThread or another register call.
     */
    public static void registerToThread(@NotNull Locale pLocale, @NotNull Consumer<Exception> pErrorHandler) {
        localeHolder.set(pLocale);
        errorHandlerHolder.set(pErrorHandler);
    }

    /**
     * After remove, the next get on this thread yields the initial values again: DEFAULT and the
     * rethrowing handler.
     */
    public static void clearFromThread() {
        localeHolder.remove();
        errorHandlerHolder.remove();
    }

    @NotNull
    public static String translate_en(@UIText(UIText.Language.EN) @NotNull String pKey) {
        // A Dictionary is built on each call from the thread's current locale and handler.
        Locale $locale = localeHolder.get();
        Consumer<Exception> $errorHandler = errorHandlerHolder.get();
        Dictionary $dict = Dictionary.of($locale.languageTag, $errorHandler);
        return $dict.translate_en(pKey);
    }

    @NotNull
    public static String translate_en(@UIText(UIText.Language.EN) @NotNull String pKey, LanguageTag pLanguageTag) {
        // The language is given explicitly, but errors still go to this thread's handler.
        Consumer<Exception> $errorHandler = errorHandlerHolder.get();
        Dictionary $dict = Dictionary.of(pLanguageTag, $errorHandler);
        return $dict.translate_en(pKey);
    }

    @NotNull
    public static String translate_en(@UIText(UIText.Language.EN) @NotNull String pKey, LanguageTag pLanguageTag, IList<Object> pArgs) {
        // The key is translated first, and the result is then used as the format. For example, "%d
        // files" with arguments [3] gives the translated form of "3 files". A mismatch between the
        // translated specifiers and the arguments makes String.format throw.
        return String.format(translate_en(pKey, pLanguageTag), pArgs.toArray(Object.class));
    }

    @NotNull
    public static String translate_en(@UIText(UIText.Language.EN) @NotNull String pKey, IList<Object> pArgs) {
        return String.format(translate_en(pKey), pArgs.toArray(Object.class));
    }

    @NotNull
    public static String translate_en(@UIText(UIText.Language.EN) @NotNull String pKey, Locale pLocale, Consumer<Exception> pOnException) {
        // Uses neither the thread's locale nor its handler, so the result does not depend on the
        // calling thread.
        Dictionary $dict = Dictionary.of(pLocale.languageTag, pOnException);
        return $dict.translate_en(pKey);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Locale(BeamableObjectReader pReader) throws IOException {
        super(pReader);
        // Reads the tag from the "languageTag" position. $write emits it as the single particle.
        languageTag = (LanguageTag) pReader.position("languageTag").readBeamableParticle(LanguageTag.BEAM_INFO);
        pReader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Locale pLocale, ValueWriter pWriter) throws IOException {
        pWriter.writeBeamableParticle(pLocale.languageTag);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Locale $other = (Locale) o;
        return Objects.equals(languageTag, $other.languageTag);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(languageTag);
    }
}
