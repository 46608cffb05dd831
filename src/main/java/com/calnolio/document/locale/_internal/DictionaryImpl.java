/*
 * Loads UI translations for one language from every locale.csv resource and looks up English
 * source texts. Dictionaries are kept per LanguageTag in a static map. Each one fills its
 * translation map once, in its constructor, by reading tab-separated files whose header row names
 * the language columns.
 */
package com.calnolio.document.locale._internal;

import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.resource.ResourceTunnels;
import com.calnolio.document.locale.Dictionary;
import com.calnolio.document.locale.LanguageTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

public final class DictionaryImpl implements Dictionary {
    /**
     * Static cache keyed by language tag; of passes a factory for a new DictionaryImpl, so
     * resource files are read only when that factory runs.
     */
    private static final WMap<LanguageTag, DictionaryImpl> instances = WMap.of();

    public static Dictionary of(LanguageTag languageTag, Consumer<Exception> errorHandler) {
        return instances.presentReturningValue(languageTag, () -> new DictionaryImpl(languageTag, errorHandler));
    }

    private final LanguageTag tag;
    private final WMap<String, String> translations = WMap.of();

    private DictionaryImpl(LanguageTag tag, Consumer<Exception> errorHandler) {
        this.tag = tag;
        loadTranslations(errorHandler);
    }

    private void loadTranslations(Consumer<Exception> errorHandler) {
        try {
            // Each classpath-relative name maps to a resource at "/" + name + "/locale.csv", e.g.
            // "app" gives "/app/locale.csv"; the callback parses each file found.
            ResourceTunnels.readAll(classpathRelativeFileName -> "/" + classpathRelativeFileName + "/locale.csv",
                    (fileName, bytes) -> {
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(JdkIoBridge.asJdkInputStream(bytes), StandardCharsets.UTF_8))) {
                            final String headLine = reader.readLine();
                            // The header's tab-separated cells are language tags; in later rows,
                            // column 0 holds the English key that translate_en looks up.
                            final String[] languageTags = headLine.split("\t");
                            // Picks the first header column whose tag equals this dictionary's tag
                            // value, ignoring case; a file without such a column adds nothing.
                            final OptionalInt currentLanguageColumn = IntStream.range(0, languageTags.length)
                                    .filter(index -> isCurrentLanguage(languageTags[index]))
                                    .findFirst();
                            if (currentLanguageColumn.isPresent()) {
                                while (true) {
                                    final String contentLine = reader.readLine();
                                    if (contentLine == null) {
                                        break;
                                    } else if (!contentLine.isBlank()) {
                                        final String[] line = contentLine.split("\t");
                                        final int column = currentLanguageColumn.getAsInt();
                                        // Rows too short to reach the column, or with a blank cell
                                        // there, are skipped, so lookups fall back instead of
                                        // returning empty text.
                                        if (column < line.length && !line[column].isBlank()) {
                                            translations.present(line[0], () -> line[column]);
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        } catch (IOException e) {
            // Read failures go to the handler instead of being thrown, so construction completes
            // with whatever translations were loaded before the failure.
            errorHandler.accept(e);
        }
    }

    @Override
    public @NotNull
    String translate_en(@NotNull String translatable) {
        if (tag.equals(LanguageTag.EN)) {
            return translatable;
        } else {
            // A missing key falls back to the input with the tag value appended, e.g. "Save" with
            // tag value "de" gives "Save (de)".
            return translations.getOrDefault(translatable, () -> translatable + " (" + tag.value + ")");
        }
    }

    private boolean isCurrentLanguage(String languageTag) {
        return tag.value.equalsIgnoreCase(languageTag);
    }
}
