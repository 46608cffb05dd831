/*
 * Holds an immutable list of Runs, with factories that build one from a string, a Text, a
 * Paragraph, an array or a list and return the shared EMPTY when there is no run. inject returns a
 * new instance with one run appended instead of changing the list. Serialization writes and reads
 * the runs as one beamable list whose elements are Runs.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamId;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.scotty.underthehood.BeamableObjectReader;
import com.calnolio.base.scotty.underthehood.GenericReader;
import com.calnolio.base.scotty.underthehood.GenericWriter;
import com.calnolio.base.scotty.underthehood.ValueWriter;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;
import com.calnolio.base.superjava.GeneratedBySuperJava;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A rich text defines a sequence of {@link Run}s
 * of a styled and plain text part.
 * <p>
 * The rich text is immutable.
 */
@EnhancedBySuperJava
public final class RichText extends FacelessBeamableValue {

    @NotNull
    public static RichText of(String plain) {
        // An empty string yields EMPTY; a null string throws a NullPointerException from isEmpty.
        return plain.isEmpty() ? EMPTY : of(Run.of(plain));
    }

    @NotNull
    public static RichText of(Text text) {
        // The Text's string becomes a single Run.
        return text.isEmpty() ? EMPTY : of(Run.of(text.value));
    }

    @NotNull
    public static RichText of(Paragraph paragraph) {
        return paragraph.isEmpty() ? EMPTY : new RichText(paragraph.runs);
    }

    @NotNull
    public static RichText of(Run... runs) {
        // Called with no arguments, this gives an empty list and so EMPTY.
        return of(IList.of(runs));
    }

    @NotNull
    public static RichText of(IList<Run> runs) {
        // Every factory that builds from runs ends here or at the Paragraph check, so an empty
        // list always yields EMPTY; inject does not pass through here.
        return runs.isEmpty() ? EMPTY : new RichText(runs);
    }

    /**
     * Must stay above EMPTY, because the constructor calls BEAM_INFO.validate during class
     * initialization.
     */
    public static final BeamInfo<RichText> BEAM_INFO = BeamInfo.of(RichText.class, 0x30B, 0x168A);

    public static final RichText EMPTY = new RichText(IList.of());

    public final IList<Run> runs;

    @EnhancedBySuperJava
    private RichText(IList<Run> runs) {
        this.runs = runs;
        BEAM_INFO.validate(this);
    }

    public boolean isEmpty() {
        return runs.isEmpty();
    }

    public boolean isPresent() {
        return runs.isPresent();
    }

    @NotNull
    public RichText inject(Run run) {
        // Appends the run at the end; EMPTY.inject(run) gives a new one-run text.
        return new RichText(IList.ofAll(runs.followedBy(run)));
    }

    @Override
    public String toString() {
        // Joins the runs' toString results in list order with an empty separator.
        return runs.map(Run::toString).toString("");
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected RichText(BeamableObjectReader reader) throws IOException {
        super(reader);
        // The element reader casts each element to Run, the counterpart of the element writer in
        // $write.
        runs = (IList) reader.position("runs")
                .readBeamable(IList.class, new GenericReader[]{runReader -> (Run) runReader.readBeamable(Run.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(RichText text, ValueWriter writer) throws IOException {
        writer.writeBeamable(text.runs,
                new GenericWriter[]{(runWriter, run) -> runWriter.writeBeamable((Beamable) run)});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            RichText text = (RichText) o;
            // Two texts are equal when their run lists are equal, element by element as the list
            // defines it.
            return Objects.equals(runs, text.runs);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(runs);
    }

}
