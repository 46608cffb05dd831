// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.scotty;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that creates the value of a transient final field. The reader constructors call these
 * methods themselves; the framework does nothing with this marker.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TransientFinalValueGenerator {

  /**
   * The name of the transient final field whose value the method creates.
   */
  String value();
}
