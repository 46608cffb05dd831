// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.crypto;

/**
 * A 128-bit key. The library only passes it through (Async's background task supervision), so it
 * has no members.
 */
public final class Key128 {
}
