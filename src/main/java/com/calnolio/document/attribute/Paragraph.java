package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.scotty.BeamInfo;
import com.calnolio.base.scotty.FacelessBeamableValue;
import com.calnolio.base.string.Text;
import com.calnolio.base.superjava.EnhancedBySuperJava;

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
}
