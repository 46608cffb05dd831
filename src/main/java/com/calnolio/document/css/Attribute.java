/*
 * Describes a typed attribute: a qualified id, whether null is allowed, whether values arrive
 * wrapped in a Stateful, and the expected class. The four factories cover each nullable/stateful
 * combination. validateValue checks a candidate value against these rules, and toString renders
 * the declaration used in its error messages.
 */
package com.calnolio.document.css;

import com.calnolio.base.string.Qid;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Attribute {
    public static Attribute ofStateful(String id, Class<?> clazz) {
        return new Attribute(id, false, true, clazz);
    }
    public static Attribute ofNullableStateful(String id, Class<?> clazz) {
        return new Attribute(id, true, true, clazz);
    }
    public static Attribute of(String id, Class<?> clazz) {
        return new Attribute(id, false, false, clazz);
    }
    public static Attribute ofNullable(String id, Class<?> clazz) {
        return new Attribute(id, true, false, clazz);
    }

    public final Qid id;
    public final boolean nullable; // may the value be null?
    /**
     * When set, the value must be a Stateful, and its defaultValue is what gets checked against
     * clazz.
     */
    public final boolean stateful;
    public final Class<?> clazz;


    private Attribute(String id, boolean nullable, boolean stateful, Class<?> clazz) {
        this.id = Qid.of(id);
        this.nullable = nullable;
        this.stateful = stateful;
        this.clazz = clazz;
    }

    @NotNull
    public Object validateValue(@Nullable Object value) {
        // An allowed null is returned as the Css.NULL sentinel, so callers always get a non-null
        // result.
        if (value == null) {
            if (nullable) {
                return Css.NULL;
            } else {
                throw new IllegalArgumentException(this + " null not allowed");
            }
        }

        // Only the check uses the Stateful's default; the original wrapper is what gets returned.
        Object check = value;
        if (stateful) {
            if (!Stateful.class.isAssignableFrom(check.getClass())) {
                throw new IllegalArgumentException(this + ": wrong class " + check.getClass());
            }
            check = ((Stateful) check).defaultValue();
        }
        if (!clazz.isAssignableFrom(check.getClass())) {
            throw new IllegalArgumentException(this + ": wrong class " + check.getClass() + ", should be " + clazz);
        } else {
            return value;
        }
    }

    @Override
    public String toString() {
        String prefix = nullable ? "@Nullable " : "";
        String postfix = stateful ? "Stateful<" + clazz.getSimpleName() + ">" : clazz.getSimpleName();
        // Example: ofNullableStateful with String.class renders as "@Nullable Stateful<String> "
        // followed by the id.
        return prefix + postfix + " " + id;
    }
}
