// Replacement for the absent module com.calnolio.base, written from the library's callers.
package com.calnolio.base.superjava;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type or method as open for overriding. Marker only.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Open {

  /**
   * Whether an override must call the super implementation first.
   */
  boolean callSuperFirst() default false;
}
