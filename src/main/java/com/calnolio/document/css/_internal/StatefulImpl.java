/*
 * Holds a default value plus an ordered map of selector-keyed overrides, and resolves a value for
 * a set of state ids. The resolver scans every override, keeps the matching selector with the
 * highest specificity, and falls back to the default when no selector matches. The reading
 * constructor and the static `$write` handle the default first and then the map. Both use the
 * first generic reader or writer for every `T` value, so the two must keep the same order.
 * Equality and hashing cover both fields.
 */
package com.calnolio.document.css._internal;

import com.calnolio.base.collection.map.ILinkedMap;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.collection.set.RSet;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Qid;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Selector;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A value with a fallback plus selector-keyed overrides; lookup picks the most specific selector
 * matching the states.
 */
@EnhancedBySuperJava
public final class StatefulImpl<T extends DeeplyImmutableBeamable> extends FacelessBeamableValue implements Stateful<T> {
    /**
     * Module 779, number 4284; these must match the `case 4284` registration in `_ScottysAgent`.
     */
    public static final BeamInfo<StatefulImpl> BEAM_INFO = BeamInfo.of(StatefulImpl.class, 779, 4284);
    @NotNull
    private final T staticValue;
    private final ILinkedMap<Selector, T> dynamicValues;

    @EnhancedBySuperJava
    public StatefulImpl(@NotNull T staticValue, ILinkedMap<Selector, T> dynamicValues) {
        // This check runs only when assertions are enabled, so it is no guard in production.
        assert dynamicValues.isPresent();

        this.staticValue = staticValue;
        this.dynamicValues = dynamicValues;
        // Runs after both fields are assigned, so validation sees a fully built object.
        BEAM_INFO.validate(this);
    }

    @Override
    @NotNull
    public T defaultValue() {
        return staticValue;
    }

    @Override
    public boolean isDynamic() {
        // Returns true even when the override map is empty.
        return true;
    }

    @Override
    @NotNull
    public T get(RSet<Qid> states) {
        // With no states or no overrides nothing can match, so the search is skipped.
        if (states.isEmpty() || dynamicValues.isEmpty()) {
            return staticValue;
        } else {
            @Nullable RMap.Entry<Selector, T> best = null;

            // Iterates in the linked map's order, which decides ties below.
            for (RMap.Entry<Selector, T> e : dynamicValues) {
                if (e.key().matches(states)) {
                    if (best == null) {
                        best = e;
                    } else {
                        // Using `>=` lets a later entry win a tie. Example: if A (specificity 1),
                        // B (2) and C (2) all match, B replaces A and then C replaces B, so C is
                        // returned.
                        if (e.key().specificity() >= best.key().specificity()) {
                            best = e;
                        }
                    }
                }
            }

            // `best` stays null when the loop finds no matching selector.
            return best == null ? staticValue : best.value();
        }
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected StatefulImpl(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
        super(reader);
        // One positioned reader serves both fields in sequence: the default first, then the map.
        ValueReader valueReader = reader.position("staticValue");
        staticValue = (T) (Beamable) readers[0].read(valueReader);
        // Keys are decoded as `Selector`, and values go through the same `T` reader as the
        // default.
        dynamicValues = (ILinkedMap<Selector, T>) valueReader.readBeamable(ILinkedMap.class,
                new GenericReader[]{keyReader -> (Selector) keyReader.readBeamable(Selector.class),
                        entryReader -> (DeeplyImmutableBeamable) readers[0].read(entryReader)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(StatefulImpl impl, ValueWriter writer, GenericWriter[] writers) throws IOException {
        // Written in the same order the reading constructor consumes.
        writers[0].write(writer, impl.staticValue);
        // The caller's `T` writer is reused for map values, so defaults and overrides are encoded
        // alike.
        writer.writeBeamable(impl.dynamicValues,
                new GenericWriter[]{(keyWriter, key) -> keyWriter.writeBeamable((Beamable) key), writers[0]});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            StatefulImpl other = (StatefulImpl) o;
            return Objects.equals(staticValue, other.staticValue) && Objects.equals(dynamicValues, other.dynamicValues);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(staticValue, dynamicValues);
    }
}
