/*
 * Holds one piece of text as a beamable value, together with its styling and a map of
 * integer-keyed parameters. toString() renders the value's text and replaces each "%key" token
 * with the string form of the matching parameter. The factories all end in the private
 * constructor, which rejects any run whose rendered text is empty. Serialization writes and reads
 * the fields in the fixed order value, style, params.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.RMap;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.DeeplyImmutableBeamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.ValueReader;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A run represents a piece of text that unifies a value and styling attributes for it.
 * Occurrences of {@code %key} in the value's text are replaced by the matching parameter in {@link Run#toString()}.
 */
@EnhancedBySuperJava
public final class Run extends FacelessBeamableValue {

    /**
     * Type descriptor behind beamId() and the validate calls in both constructors.
     */
    public static final BeamInfo<Run> BEAM_INFO = BeamInfo.of(Run.class, 779, 4972);
    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    /**
     * Its toString() supplies the template that the params are substituted into.
     */
    @NotNull
    public final DeeplyImmutableBeamable value;

    @NotNull
    public final RunStyle style;

    /**
     * Keys are the numbers that follow "%" in the value's text. For example, key 2 fills the token
     * "%2".
     */
    @NotNull
    public final IMap<Integer, DeeplyImmutableBeamable> params;

    @GeneratedBySuperJava
    protected Run(BeamableObjectReader $reader) throws IOException {
        super($reader);
        // Reads start at the "value" position and follow the order value, style, params, which is
        // the order $write uses. Reordering either side breaks round trips.
        ValueReader $rr = $reader.position("value");
        this.value = $rr.readBeamable(DeeplyImmutableBeamable.class);
        this.style = $rr.readBeamable(RunStyle.class);
        // The map's keys are read as ints and its values as beamables, mirroring the
        // writeIntObject and writeBeamable pair in $write.
        this.params = $rr.readBeamable(IMap.class, ValueReader::readInt, r -> r.readBeamable(DeeplyImmutableBeamable.class));
        $reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Run object, ValueWriter $writer) throws IOException {
        $writer.writeBeamable(object.value)
               .writeBeamable(object.style)
               .writeBeamable(object.params, ValueWriter::writeIntObject, ValueWriter::writeBeamable);
    }

    /**
     * Wraps the string in Text with no params and RunStyle.NONE. An empty string fails the
     * non-empty check in the constructor.
     */
    public static Run of(@NotNull String text) {
        return of(Text.of(text));
    }

    public static Run of(@NotNull String text, @NotNull RunStyle style) {
        return of(Text.of(text), style);
    }

    public static Run of(@NotNull DeeplyImmutableBeamable value) {
        return new Run(value, IMap.of(), RunStyle.NONE);
    }

    public static Run of(@NotNull DeeplyImmutableBeamable value, @NotNull RunStyle style) {
        return new Run(value, IMap.of(), style);
    }

    /**
     * The only factory that accepts params. The other factories pass an empty IMap.
     */
    public static Run of(@NotNull DeeplyImmutableBeamable value, @NotNull IMap<Integer, DeeplyImmutableBeamable> params, @NotNull RunStyle style) {
        return new Run(value, params, style);
    }

    @EnhancedBySuperJava
    private Run(@NotNull DeeplyImmutableBeamable value, @NotNull IMap<Integer, DeeplyImmutableBeamable> params, @NotNull RunStyle style) {
        this.value = value;
        this.params = params;
        this.style = style;
        // Runs only after all three fields are assigned, because toString() reads value and
        // params. A value whose text is empty, or whose substituted result is empty, throws.
        Checks.checkArgument(!this.toString().isEmpty());
        BEAM_INFO.validate(this);
    }

    @Override
    public String toString() {
        // For example, the value "Page %1 of %2" with params {1: 3, 2: 9} renders as "Page 3 of
        // 9". Each entry replaces every occurrence of its token, and entries are applied in the
        // map's iteration order.
        String s = value.toString();

        for (RMap.Entry<Integer, DeeplyImmutableBeamable> entry : this.params) {
            s = s.replace("%" + entry.key(), entry.value().toString());
        }

        return s;
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        // Two runs are equal only when value, style and params all match. The exact-class check
        // above keeps other types out.
        Run other = (Run) o;
        return Objects.equals(value, other.value)
                && Objects.equals(style, other.style)
                && Objects.equals(params, other.params);
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(value, style, params);
    }
}
