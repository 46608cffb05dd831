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

/**
 * A paragraph of text made up of formatted runs.
 */
@EnhancedBySuperJava
public final class Paragraph extends FacelessBeamableValue {

    public static final BeamInfo<Paragraph> BEAM_INFO = BeamInfo.of(Paragraph.class, 779, 4974);

    /**
     * This shared instance is what every factory returns for empty input. Only inject creates
     * paragraphs without going through this check.
     */
    public static final Paragraph EMPTY = new Paragraph(IList.of());

    public final IList<Run> runs;

    /**
     * Creates a new paragraph from the given unformatted string.
     *
     * @param text the string to use as text
     * @return the paragraph with the text
     */
    public static Paragraph of(String text) {
        // An empty string gives EMPTY, not a paragraph holding one empty run.
        return text.isEmpty() ? EMPTY : of(Run.of(text));
    }

    /**
     * Creates a new paragraph from the given unformatted text.
     *
     * @param text the text to use as content
     * @return the paragraph with the text as content
     */
    public static Paragraph of(Text text) {
        return text.isEmpty() ? EMPTY : of(Run.of(text.value));
    }

    /**
     * Creates a paragraph from the given rich text.
     */
    public static Paragraph of(RichText text) {
        // The rich text's run list is used as it is, with no copy made here.
        return text.isEmpty() ? EMPTY : new Paragraph(text.runs);
    }

    /**
     * Creates a paragraph from given runs.
     */
    public static Paragraph of(Run... runs) {
        return Paragraph.of(IList.of(runs));
    }

    /**
     * Creates a paragraph from given runs.
     */
    public static Paragraph of(IList<Run> runs) {
        return runs.isEmpty() ? EMPTY : new Paragraph(runs);
    }

    /**
     * Creates a new paragraph with given list of runs.
     *
     * @param runs the list of runs to use as content
     */
    @EnhancedBySuperJava
    private Paragraph(IList<Run> runs) {
        this.runs = runs;

        BEAM_INFO.validate(this);
    }

    /**
     * @return {@code true} if this paragraph is empty
     */
    public boolean isEmpty() {
        return runs.isEmpty();
    }

    /**
     * @return {@code true} if this paragraph is present, otherwise {@code false}
     */
    public boolean isPresent() {
        return runs.isPresent();
    }

    /**
     * Injects a run at the end to the paragraph.
     *
     * @param run the run to be added to the paragraph
     * @return a new paragraph with the run appended
     */
    public Paragraph inject(Run run) {
        // This always builds a new paragraph, even from EMPTY, so the result holds at least one
        // run and is never the EMPTY instance.
        return new Paragraph(IList.ofAll(runs.followedBy(run)));
    }

    @Override
    public String toString() {
        // The run strings are joined with an empty separator, so formatting is not shown.
        return runs.map(Object::toString).toString("");
    }

    @GeneratedBySuperJava
    public BeamId beamId() {
        return BEAM_INFO.beamId();
    }

    @GeneratedBySuperJava
    protected Paragraph(BeamableObjectReader reader) throws IOException {
        super(reader);
        // An empty list read here is not collapsed to EMPTY, which is harmless because isEmpty and
        // equals look only at runs.
        runs = (IList) reader.position("runs")
                .readBeamable(IList.class, new GenericReader[]{runReader -> (Run) runReader.readBeamable(Run.class)});
        reader.validate(this, BEAM_INFO);
    }

    @GeneratedBySuperJava
    protected static void $write(Paragraph paragraph, ValueWriter writer) throws IOException {
        writer.writeBeamable(paragraph.runs,
                new GenericWriter[]{(runWriter, run) -> runWriter.writeBeamable((Beamable) run)});
    }

    @Override
    @GeneratedBySuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            Paragraph paragraph = (Paragraph) o;
            return Objects.equals(runs, paragraph.runs);
        }
        return false;
    }

    @Override
    @GeneratedBySuperJava
    public int hashCode() {
        return Objects.hash(runs);
    }
}
