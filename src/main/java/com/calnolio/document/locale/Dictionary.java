/*
 * Translates English UI text into another language. Instances come from DictionaryImpl for a
 * language tag, and the given handler receives errors.
 */
package com.calnolio.document.locale;

import com.calnolio.document.locale._internal.DictionaryImpl;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public interface Dictionary {

    static Dictionary of(LanguageTag pLanguageTag, Consumer<Exception> pErrorHandler) {
        return DictionaryImpl.of(pLanguageTag, pErrorHandler);
    }

    @NotNull
    String translate_en(@UIText(UIText.Language.EN) @NotNull String pValue);

}
