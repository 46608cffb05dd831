/*
 * Contract for code that adds default rules to a CssBuilder.
 */
package com.calnolio.document.css;

public interface CssDefaultsProvider {
    void apply(CssBuilder builder);
}
