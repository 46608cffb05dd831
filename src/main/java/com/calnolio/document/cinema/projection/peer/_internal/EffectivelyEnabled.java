package com.calnolio.document.cinema.projection.peer._internal;

/**
 * User interaction status of components and component peers
 */
public enum EffectivelyEnabled {
    /**
     * The element or element's peer is in an enabled state, and is affected by user interactions (such as clicks) and
     * style changes (i.e. when a pseudo-class like ":hover" is triggered)
     */
    ENABLED,
    /**
     * The element or element's peer appears as {@link #ENABLED}, but they're unaffected by user interactions and style
     * changes.
     */
    ASLEEP,
    /**
     * The element or element's peer does not appear at all and doesn't react to user interaction or styling.
     */
    DISABLED
}
