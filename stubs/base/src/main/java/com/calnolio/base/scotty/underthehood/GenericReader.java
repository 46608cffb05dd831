// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty.underthehood;

import java.io.IOException;

/**
 * Reads one value of a type argument of a generified beamable.
 */
@FunctionalInterface
public interface GenericReader {

  Object read(ValueReader reader) throws IOException;
}
