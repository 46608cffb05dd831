/*
 * Wraps a single value with no overrides and returns it as the default. It serializes just that
 * one field through the first generic reader or writer, and equality and hashing depend on the
 * value alone.
 */
package com.calnolio.document.css._internal;

import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.scotty.DeeplyImmutableBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;
import com.calnolio.document.css.Stateful;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@EnhancedBySuperJava
public final class StaticValueImpl<T extends DeeplyImmutableBeamable> extends DeeplyImmutableBeamableValue implements Stateful<T> {

    @EnhancedBySuperJava
    public StaticValueImpl(T value) {
        // Assigned before validation so the check sees the field set.
        this.value = value;
        BEAM_INFO.validate(this);
    }

    @Override
    @NotNull
    public T defaultValue() {
        return value;
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected StaticValueImpl(BeamableObjectReader reader, GenericReader[] readers) throws IOException {
        super(reader);
        ValueReader valueReader = reader.position("value");
        // The `T` value is decoded by the caller-supplied first generic reader, mirroring
        // `$write`.
        value = (T) (Beamable) readers[0].read(valueReader);
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(StaticValueImpl impl, ValueWriter writer, GenericWriter[] writers) throws IOException {
        writers[0].write(writer, impl.value);
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            StaticValueImpl other = (StaticValueImpl) o;
            return Objects.equals(value, other.value);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(value);
    }

    /**
     * Module 779, number 4821, matching the `case 4821` registration in `_ScottysAgent`. As a
     * static field it is initialized before any instance, so the constructor can use it despite
     * appearing later.
     */
    public static final BeamInfo<StaticValueImpl> BEAM_INFO = BeamInfo.of(StaticValueImpl.class, 779, 4821);
    private final T value;
}
