/*
 * Runtime-retained annotation for parameters and fields that states the UI language of a text
 * value; each Language constant holds the LanguageTag of the same name in its languageTag field.
 */
package com.calnolio.document.locale;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface UIText {
    Language value();

    enum Language {
        DE(LanguageTag.DE),
        EN(LanguageTag.EN),
        NL(LanguageTag.NL),
        FR(LanguageTag.FR),
        RU(LanguageTag.RU),
        CN(LanguageTag.CN),
        ES(LanguageTag.ES);

        public final LanguageTag languageTag;

        Language(LanguageTag languageTag) {
            this.languageTag = languageTag;
        }
    }
}
