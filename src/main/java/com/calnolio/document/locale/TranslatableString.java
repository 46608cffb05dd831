/*
 * An immutable, serializable value made of an English template and its arguments. Translation
 * applies a function to the template and then runs String.format with the arguments. By default
 * that function is Locale.translate_en, which uses the calling thread's locale. Any
 * TranslatableString argument is first translated with the same function, recursively. BEAM_INFO
 * carries validateArguments as a check, and both constructors call validate. Equality and hash
 * cover text and arguments, and toString translates.
 */
package com.calnolio.document.locale;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.IListBuilder;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serializable, deeply-immutable, beamable object to translate a text
 * <p>
 * For internationalisation, UI text strings have to be translatable. This value type allows the injection of parameters into a simple
 * template and renders the resulting text using the locale of the current thread.
 */
@EnhancedBySuperJava
public final class TranslatableString extends FacelessBeamableValue implements Serializable, DeeplyImmutableBeamable {
    /**
     * The check function returns null for a valid candidate, or a message naming the first
     * argument it rejects.
     */
    public static final BeamInfo<TranslatableString> BEAM_INFO = BeamInfo.of(TranslatableString.class, 779, 6314).check(TranslatableString::validateArguments).build();

    /**
     * Keeps Java serialization compatible as long as this value stays the same.
     */
    private static final long serialVersionUID = 58457745616587894L;

    /**
     * English template text
     */
    private final String text;

    /**
     * Each parameter must be a serializable, deeply immutable object
     */
    private final IList<Object> arguments;

    @EnhancedBySuperJava
    private TranslatableString(@UIText(UIText.Language.EN) @NotNull String pText, @NotNull IList<Object> pArguments) {
        text = pText;
        arguments = pArguments;
        BEAM_INFO.validate(this);
    }

    /**
     * With an empty argument list, translateWith takes the branch without String.format. A
     * template such as "100%" is therefore returned without any formatting.
     */
    public static TranslatableString of(@UIText(UIText.Language.EN) @NotNull String pText) {
        return new TranslatableString(pText, IList.of());
    }

    /**
     * Parameters of this translatable string
     *
     * @param pArguments
     *     the arguments. Every parameter must be immutable & serializable. For example, it is not allowed to pass in a mutable instance of java.util.List.
     */
    public static TranslatableString of(@UIText(UIText.Language.EN) @NotNull String pText, @NotNull IList<Object> pArguments) {
        return new TranslatableString(pText, pArguments);
    }

    /**
     * Parameters of this translatable string
     *
     * @param pArguments
     *     the arguments. Every parameter must be immutable & serializable. For example, it is not allowed to pass in a mutable instance of java.util.List.
     */
    public static TranslatableString of(@UIText(UIText.Language.EN) @NotNull String pText, @NotNull Object... pArguments) {
        // The arguments are wrapped with IList.of. A call with only a template, of("x"), selects
        // the one-argument overload, because Java prefers a non-varargs match.
        return new TranslatableString(pText, IList.of(pArguments));
    }

    public String translate() {
        return translateDefault(this);
    }

    public String translate(Function<@NotNull String, @NotNull String> pTranslateFn) {
        return translateWith(this, pTranslateFn);
    }

    /**
     * Because toString translates, printing or logging this value uses the current thread's locale
     * and may call its error handler.
     */
    @Override
    public String toString() {
        return translate();
    }

    private static String translateDefault(TranslatableString pTranslatableString) {
        return translateWith(pTranslatableString, Locale::translate_en);
    }

    private static String translateWith(@NotNull TranslatableString pTranslatableString, @NotNull Function<@NotNull String, @NotNull String> pTranslateFn) {
        IList<Object> $args = pTranslatableString.arguments;
        // If isPresent is false, the template is only translated and never formatted.
        if ($args.isPresent()) {
            IListBuilder<Object> $newArgs = IListBuilder.ofInitialCapacity($args.size());
            Iterator<Object> $iterator = $args.iterator();
            while ($iterator.hasNext()) {
                Object $arg = $iterator.next();
                // A nested string is translated with the same function, so one call translates a
                // whole tree of nested strings. For example, of("Saved %s", of("file")) translates
                // "file" first and then formats the translated outer template with it.
                if ($arg instanceof TranslatableString) {
                    $newArgs.inject(((TranslatableString) $arg).translate(pTranslateFn));
                } else {
                    $newArgs.inject($arg);
                }
            }
            // The template is translated after the arguments. The translated text must keep
            // specifiers that match the argument count and order.
            String $fmt = pTranslateFn.apply(pTranslatableString.text);
            return String.format($fmt, $newArgs.build().toArray(Object.class));
        } else {
            return pTranslateFn.apply(pTranslatableString.text);
        }
    }

    @Nullable
    private static String validateArguments(TranslatableString pCandidate) {
        Iterator<Object> $iterator = pCandidate.arguments.iterator();
        while ($iterator.hasNext()) {
            Object $arg = $iterator.next();
            if (!($arg instanceof Serializable)) {
                return "All parameters must be serializable. Parameters of class " + $arg.getClass() + " are not allowed.";
            }
            if (!isDeeplyImmutableValue($arg)) {
                return "All parameters must be deeply immutable. Parameters of class " + $arg.getClass() + " are not allowed.";
            }
        }
        return null;
    }

    private static boolean isDeeplyImmutableValue(Object $arg) {
        // Only these boxed types, String and DeeplyImmutableBeamable qualify, so Short, Float and
        // Character are rejected even though they are serializable. TranslatableString implements
        // DeeplyImmutableBeamable, which makes nesting allowed.
        return ($arg instanceof DeeplyImmutableBeamable) || ($arg instanceof Boolean) || ($arg instanceof Byte) || ($arg instanceof Integer) || ($arg instanceof Long) || ($arg instanceof Double) || ($arg instanceof String);
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected TranslatableString(BeamableObjectReader pReader) throws IOException {
        super(pReader);
        // Both fields are read from the "value" position in the order text, then arguments,
        // matching $write.
        ValueReader $valueReader = pReader.position("value");
        text = $valueReader.readString();
        // Each list element is read with readAny, the mirror of the writeAny used in $write.
        arguments = (IList) $valueReader.readBeamable(IList.class, new GenericReader[]{ValueReader::readAny});
        pReader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(TranslatableString pString, ValueWriter pWriter) throws IOException {
        pWriter.writeString(pString.text).writeBeamable(pString.arguments, new GenericWriter[]{ValueWriter::writeAny});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            TranslatableString $other = (TranslatableString) o;
            return Objects.equals(text, $other.text) && Objects.equals(arguments, $other.arguments);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(text, arguments);
    }
}
