/*
 * Holds a run of text in one resolved text style together with its measured width, and derives new
 * runs from it by cutting, emptying or adding extra width for justification. The width is measured
 * once with the TextMetrics looked up for the style's font; every derived segment reuses that
 * metrics object instead of looking it up again. Extra width from justify is spread over the space
 * characters when drawing, so a justified segment must hold at least one space. Two segments are
 * equal when style, text and both widths match; the metrics and the cached space count play no
 * part.
 */
package com.calnolio.document.paragraph._internal;

import com.calnolio.base.string.UnicodeCategory;
import com.calnolio.base.superjava.NoSuperJava;
import com.calnolio.base.superjava.Value;
import com.calnolio.document.attribute.px.PxTextStyle;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.paragraph.TextPaintSugar;

import java.util.Objects;

/**
 * Represents a part of a ParagraphLine that has a uniform TextStyle.
 */
public final class ParagraphLineSegment implements Value {
    public final PxTextStyle textStyle;
    /**
     * Width of the text as measured by textMetrics; it never includes additionalAdvance.
     */
    public final int advance;
    /**
     * Extra width added by justify; zero for segments made by any other constructor, and only a
     * positive value counts as justified.
     */
    public final int additionalAdvance;
    public final String text;

    /**
     * Shared by every segment derived from this one and left out of equals and hashCode.
     */
    public final transient TextMetrics textMetrics;
    /**
     * -1 means the spaces have not been counted yet; spaceCount fills it on first use.
     */
    private transient int cachedSpaceCount = -1;

    /**
     * Looks up the metrics for the style's font and measures the whole text once.
     */
    public ParagraphLineSegment(String text, PxTextStyle textStyle, TextMetrics.Lookup textMetricsLookup) {
        this.textStyle = textStyle;
        this.textMetrics = textMetricsLookup.textMetrics(textStyle.font);
        this.text = text;
        this.advance = this.textMetrics.advance(text);
        this.additionalAdvance = 0;
    }

    /**
     * Keeps style and metrics but remeasures the new text and drops any extra width; the space
     * cache starts again at -1, so it is recounted for the new text.
     */
    private ParagraphLineSegment(ParagraphLineSegment segment, String newText) {
        this.textStyle = segment.textStyle;
        this.textMetrics = segment.textMetrics;
        this.text = newText;
        this.advance = this.textMetrics.advance(newText);
        this.additionalAdvance = 0;
    }

    /**
     * Copies text and measured width and only sets the extra width; spaces are counted now because
     * draw divides by this count, and the assert keeps that divisor above zero.
     */
    private ParagraphLineSegment(ParagraphLineSegment segment, int newAdditionalAdvance) {
        this.textStyle = segment.textStyle;
        this.textMetrics = segment.textMetrics;
        this.text = segment.text;
        this.advance = segment.advance;
        this.additionalAdvance = newAdditionalAdvance;
        this.cachedSpaceCount = spaceCount();
        assert this.cachedSpaceCount > 0;
    }

    /**
     * Returns this only for the full range of an unjustified segment; any other case, including
     * the full range of a justified one, yields a new segment without extra width.
     */
    public ParagraphLineSegment split(int start, int end) {
        if (start == 0 && end == this.text.length() && !hasAdditionalAdvance()) {
            return this;
        }

        return new ParagraphLineSegment(this, this.text.substring(start, end));
    }

    /**
     * Gives the same text without extra width, or this when there is none.
     */
    public ParagraphLineSegment left() {
        if (hasAdditionalAdvance()) {
            return new ParagraphLineSegment(this, text);
        }

        return this;
    }

    /**
     * Returns this only when the text is already empty and unjustified; otherwise a new empty
     * segment in the same style.
     */
    public ParagraphLineSegment empty() {
        if (hasAdditionalAdvance()) {
            return new ParagraphLineSegment(this, "");
        }

        return this.text.isEmpty() ? this : new ParagraphLineSegment(this, "");
    }

    public void draw(Canvas canvas, int x, int y) {
        // Unjustified text is drawn in one call at its measured width.
        if (this.additionalAdvance == 0) {
            TextPaintSugar.drawText(this.text, this.textStyle, this.textMetrics, x, y, this.advance, canvas);

            return;
        }

        // Justified text is drawn in chunks that each end at a space, so the extra width lands
        // after each space.
        final StringBuilder chunkBuilder = new StringBuilder();

        int xOffset = 0;
        // Example: additionalAdvance 7 over 3 spaces gives 2 per space and a remainder of 1, so
        // the first space chunk gets +3 and the next two +2 each, 7 in total.
        int additionalAdvancePerSpace = this.additionalAdvance / this.cachedSpaceCount;
        int remainingAdditionalAdvanceForLeadingSpaces = this.additionalAdvance - this.cachedSpaceCount * additionalAdvancePerSpace;
        assert remainingAdditionalAdvanceForLeadingSpaces < this.cachedSpaceCount;

        for (int i = 0; i < this.text.length(); i++) {
            final char ch = this.text.charAt(i);

            chunkBuilder.append(ch);

            if (UnicodeCategory.ofChar(ch).isSpace()) {
                final String chunk = chunkBuilder.toString();

                int chunkAdvance = this.textMetrics.advance(chunk) + additionalAdvancePerSpace;

                // Leftover pixels go one at a time to the earliest spaces.
                if (remainingAdditionalAdvanceForLeadingSpaces > 0) {
                    chunkAdvance += 1;
                    remainingAdditionalAdvanceForLeadingSpaces -= 1;
                }

                TextPaintSugar.drawText(chunk, this.textStyle, this.textMetrics, x + xOffset, y, chunkAdvance, canvas);

                chunkBuilder.setLength(0);

                xOffset += chunkAdvance;
            }
        }

        // Text after the last space gets no extra width.
        if (chunkBuilder.length() != 0) {
            final String chunk = chunkBuilder.toString();
            final int chunkAdvance = this.textMetrics.advance(chunk);

            TextPaintSugar.drawText(chunk, this.textStyle, this.textMetrics, x + xOffset, y, chunkAdvance, canvas);

            xOffset += chunkAdvance;
        }

        // Checks that the separately measured chunks add up to the whole measured width plus the
        // extra width.
        assert xOffset == this.advance + this.additionalAdvance;
    }

    /**
     * Only an unjustified segment may be justified; zero returns this, and any other amount needs
     * the text to contain a space.
     */
    public ParagraphLineSegment justify(int additionalAdvance) {
        assert !hasAdditionalAdvance();
        return additionalAdvance == 0 ? this : new ParagraphLineSegment(this, additionalAdvance);
    }

    /**
     * The full range reuses the cached width; any other range is measured afresh, and extra width
     * is never counted.
     */
    public int advance(int start, int end) {
        if (start == 0 && end == this.text.length()) {
            return this.advance;
        }

        return this.textMetrics.advance(this.text.substring(start, end));
    }

    /**
     * Counts characters whose Unicode category is space and caches the result.
     */
    public int spaceCount() {
        if (this.cachedSpaceCount == -1) {
            int spaceCount = 0;
            final int textLength = this.text.length();

            for (int i = 0; i < textLength; i++) {
                if (UnicodeCategory.ofChar(this.text.charAt(i)).isSpace()) {
                    spaceCount++;
                }
            }

            this.cachedSpaceCount = spaceCount;
        }

        return this.cachedSpaceCount;
    }

    @Override
    @NoSuperJava
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Metrics are ignored, so segments measured with different metrics objects still compare
        // by their stored widths.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ParagraphLineSegment other = (ParagraphLineSegment) o;

        return this.advance == other.advance &&
               this.additionalAdvance == other.additionalAdvance &&
               this.textStyle.equals(other.textStyle) &&
               this.text.equals(other.text);
    }

    @Override
    @NoSuperJava
    public int hashCode() {
        return Objects.hash(this.textStyle, this.advance, this.additionalAdvance, this.text);
    }

    /**
     * Only a positive extra width counts as justification.
     */
    private boolean hasAdditionalAdvance() {
        return this.additionalAdvance > 0;
    }
}
